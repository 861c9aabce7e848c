package dev.andro.lock.couple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of a Pref* dialog, each showing its entry in the row layout's R.id.text; the row at
 * selectedIndex is shown as the chosen one (-1: none).
 */
public class TextArrayAdapter extends ArrayAdapter<CharSequence> {
	/**
	 * -1 matches no position, so no row is checked.
	 */
	private final int selectedIndex;

	public TextArrayAdapter(Context context, int resource, CharSequence[] entries, int selectedIndex) {
		// The row layout must contain a CheckedTextView with the id R.id.text; the entry text goes
		// there.
		super(context, resource, R.id.text, entries);
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((CheckedTextView) row.findViewById(R.id.text)).setChecked(position == selectedIndex);
		return row;
	}
}
