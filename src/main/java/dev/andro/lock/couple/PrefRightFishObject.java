/*
 * A ListPreference for the right fish choice whose dialog renders its entries through an
 * ImageArrayAdapter with fish drawables. When the dialog is prepared, it maps the stored value to
 * an entry position and installs a custom title. It then sets the adapter with itself as the click
 * handler and lastly calls ListPreference's own builder setup.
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

public class PrefRightFishObject extends ListPreference {
	private int[] resourceIds = null;
	Context mContext;

	public PrefRightFishObject(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListPreference);
		// Six drawables ending with fish_random, given to the adapter in this order alongside
		// getEntries().
		resourceIds = new int[] { R.drawable.fish_right_1,
				R.drawable.fish_right_2, R.drawable.fish_right_3,
				R.drawable.fish_right_4, R.drawable.fish_right_5,
				R.drawable.fish_random };
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The default "1" covers an unset key, and an unknown stored value yields -1 as the index.
		int index = findIndexOfValue(getSharedPreferences().getString(getKey(),
				"1"));

		TextView tv = new TextView(mContext);
		tv.setText("Right Fish");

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
