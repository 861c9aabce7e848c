/*
 * A ListPreference for position whose dialog shows text-only rows through a TextArrayAdapter, with
 * no drawables. When the dialog is prepared, the saved value is looked up among the entry values,
 * and the resulting position goes to the adapter with the entries; that position is -1 when
 * nothing matches.
 */
package dev.andro.lock.couple;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.TextView;

public class PrefPosition extends ListPreference {
	Context mContext;
	public PrefPosition(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListPreference);
		typedArray.recycle();
	}
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		int index = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));
		TextView tv = new TextView(mContext);
		tv.setText("Position");
		tv.setBackgroundColor(mContext.getResources().getColor(
				R.color.list_row_normal_color));
		tv.setPadding(20, 20, 10, 20);
		tv.setGravity(Gravity.LEFT);
		tv.setTextColor(mContext.getResources().getColor(
				R.color.white));
		tv.setTextSize(20);
		builder.setCustomTitle(tv);
		ListAdapter listAdapter = new TextArrayAdapter(getContext(),
				R.layout.preference_text_listitem, getEntries(), index);
		builder.setAdapter(listAdapter, this);

		// Runs after the adapter is set, so ListPreference adds its own selection handling to the
		// builder that already holds the custom title and list.
		super.onPrepareDialogBuilder(builder);
	}
}
