/*
 * A ListPreference for the left fish choice whose dialog shows its entries through an
 * ImageArrayAdapter alongside fish drawables. Preparing the dialog converts the saved string to an
 * entry position, sets a custom title view, and installs the adapter with this preference as its
 * click listener. It then lets ListPreference complete the builder.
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

public class PrefLeftFishObject extends ListPreference {
	private int[] resourceIds = null;
	Context mContext;

	public PrefLeftFishObject(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListPreference);
		// Six drawables, the last one fish_random, passed to the adapter in this order together
		// with getEntries().
		resourceIds = new int[] { R.drawable.fish_left_1,
				R.drawable.fish_left_2, R.drawable.fish_left_3,
				R.drawable.fish_left_4, R.drawable.fish_left_5,
				R.drawable.fish_random };
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		int index = findIndexOfValue(getSharedPreferences().getString(getKey(),
				"1"));
		TextView tv = new TextView(mContext);
		tv.setText("Left Fish");
		tv.setBackgroundColor(mContext.getResources().getColor(
				R.color.list_row_normal_color));
		tv.setPadding(20, 20, 10, 20);
		tv.setGravity(Gravity.LEFT);
		tv.setTextColor(mContext.getResources().getColor(R.color.white));
		tv.setTextSize(20);
		builder.setCustomTitle(tv);
		ListAdapter listAdapter = new ImageArrayAdapter(getContext(),
				R.layout.preference_listitem, getEntries(), resourceIds, index);
		// This preference can serve as the dialog's click listener because ListPreference
		// implements DialogInterface.OnClickListener.
		builder.setAdapter(listAdapter, this);

		super.onPrepareDialogBuilder(builder);
	}
}
