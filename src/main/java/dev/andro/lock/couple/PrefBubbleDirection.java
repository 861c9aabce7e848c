/*
 * Turns a list preference into a dialog where each entry has a picture beside it and a custom
 * "Bubble Falling Direction" title. The constructor fixes two drawables by position, and
 * onPrepareDialogBuilder gives the entries, the drawables and the stored value's index to
 * ImageArrayAdapter.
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

public class PrefBubbleDirection extends ListPreference {
	private int[] resourceIds = null;
	Context mContext;

	public PrefBubbleDirection(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListPreference);
		// Matched to entries by position: entry 0 gets downward, entry 1 upward. The styled
		// attributes are recycled without being read.
		resourceIds = new int[] { R.drawable.downward, R.drawable.upward };
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The stored value defaults to "1"; findIndexOfValue gives -1 when that value is not among
		// the entry values.
		int index = findIndexOfValue(this.getSharedPreferences().getString(
				this.getKey(), "1"));
		TextView title = new TextView(mContext);
		title.setText("Bubble Falling Direction");
		title.setBackgroundColor(mContext.getResources().getColor(
				R.color.list_row_normal_color));
		title.setPadding(20, 20, 10, 20);
		title.setGravity(Gravity.LEFT);
		title.setTextColor(mContext.getResources().getColor(R.color.white));
		title.setTextSize(20);
		builder.setCustomTitle(title);
		ListAdapter listAdapter = new ImageArrayAdapter(getContext(),
				R.layout.preference_listitem, getEntries(), resourceIds, index);
		builder.setAdapter(listAdapter, this);

		super.onPrepareDialogBuilder(builder);
	}
}
