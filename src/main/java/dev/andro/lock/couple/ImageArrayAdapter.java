package dev.andro.lock.couple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

/**
 * Rows of a Pref* dialog: entry i with the image imageIds[i]; the row at selectedIndex is shown
 * as the chosen one (-1: none).
 */
public class ImageArrayAdapter extends ArrayAdapter<CharSequence> {
	private final int[] imageIds;
	private final int selectedIndex;

	public ImageArrayAdapter(Context context, int resource, CharSequence[] entries, int[] imageIds,
			int selectedIndex) {
		super(context, resource, R.id.text, entries);
		this.imageIds = imageIds;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((ImageView) row.findViewById(R.id.image)).setImageResource(imageIds[position]);
		((CheckedTextView) row.findViewById(R.id.text)).setChecked(position == selectedIndex);
		return row;
	}
}
