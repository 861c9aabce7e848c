/*
 * A ListPreference for the background choice whose dialog lists its entries through an
 * ImageArrayAdapter next to small background drawables. Preparing the dialog derives the selected
 * position from the saved string and gives the dialog a styled TextView title. It sets the adapter
 * with this preference as the listener, then hands the builder to ListPreference.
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

public class Prefbg extends ListPreference {
	private int[] resourceIds = null;
	Context mContext;

	public Prefbg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListPreference);
		// Five background drawables, in the order the adapter receives them with getEntries().
		resourceIds = new int[] { R.drawable.small_bg_1, R.drawable.small_bg_2,
				R.drawable.small_bg_3, R.drawable.small_bg_4,
				R.drawable.small_bg_5 };
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		int index = findIndexOfValue(getSharedPreferences().getString(getKey(),
				"1"));
		TextView tv = new TextView(mContext);
		tv.setText("Background");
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

		// Called last so that ListPreference completes a builder that already holds the custom
		// title and adapter.
		super.onPrepareDialogBuilder(builder);
	}
}
