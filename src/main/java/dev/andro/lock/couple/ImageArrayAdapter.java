package dev.andro.lock.couple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Rows of a Pref* dialog: entry i with the image imageIds[i]; the row at selectedIndex is shown
 * as the chosen one (-1: none).
 */
public class ImageArrayAdapter extends TextArrayAdapter {
	/**
	 * Must hold an id for every entry position.
	 */
	private final int[] imageIds;

	public ImageArrayAdapter(Context context, int resource, CharSequence[] entries, int[] imageIds,
			int selectedIndex) {
		super(context, resource, entries, selectedIndex);
		this.imageIds = imageIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout must also contain R.id.image.
		View row = super.getView(position, convertView, parent);
		((ImageView) row.findViewById(R.id.image)).setImageResource(imageIds[position]);
		return row;
	}
}
