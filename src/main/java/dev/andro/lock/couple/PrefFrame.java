/*
 * A ListPreference whose choice dialog lists its entries through an ImageArrayAdapter together
 * with small frame drawables. When the dialog is prepared, the stored value is turned into an
 * entry position, a styled title view replaces the plain title, and ListPreference's own setup
 * runs last on the same builder.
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

public class PrefFrame extends ListPreference {
	/**
	 * Five frame drawables, handed to the adapter in this order alongside getEntries().
	 */
	private int[] resourceIds = null;
	Context mContext;

	public PrefFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListPreference);
		resourceIds = new int[] { R.drawable.small_frame_1,
				R.drawable.small_frame_2, R.drawable.small_frame_3,
				R.drawable.small_frame_4, R.drawable.small_frame_5 };
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		// A missing preference reads as "1", and a string that matches no entry value gives an
		// index of -1.
		int index = findIndexOfValue(getSharedPreferences().getString(getKey(),
				"1"));

		TextView tv = new TextView(mContext);
		tv.setText("Image Frame");
		tv.setBackgroundColor(mContext.getResources().getColor(
				R.color.list_row_normal_color));
		tv.setPadding(20, 20, 10, 20);
		tv.setGravity(Gravity.LEFT);
		tv.setTextColor(mContext.getResources().getColor(R.color.white));
		tv.setTextSize(20);
		builder.setCustomTitle(tv);
		ListAdapter listAdapter = new ImageArrayAdapter(getContext(),
				R.layout.preference_listitem, getEntries(), resourceIds, index);
		builder.setAdapter(listAdapter, this);

		super.onPrepareDialogBuilder(builder);
	}

}
