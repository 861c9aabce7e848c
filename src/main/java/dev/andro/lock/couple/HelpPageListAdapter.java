/*
 * List adapter for the help page that pairs the string at each index with the drawable at the same
 * index. getView inflates one row layout per visible row and caches its text and image views in a
 * holder kept in the row's tag for reuse.
 */
package dev.andro.lock.couple;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpPageListAdapter extends BaseAdapter {
	public static final int REQUEST_PASSPORT_PURCHASE = 2012;

	/**
	 * Holds the row's views so a recycled row skips findViewById; its fields are filled only in
	 * getView.
	 */
	public class AppViewHolder {
		private TextView txtProductName;
		private ImageView imgLogo;

		public void setTxtProductName(String txtProductName) {
			this.txtProductName.setText(txtProductName);
		}

		public void setImgLogo(Drawable image) {
			imgLogo.setImageDrawable(image);
		}
	}

	String[] s_list;
	Drawable[] image_list;
	private Context context;

	LayoutInflater mInflater;

	ImageView img_thumbnail, img_share, img_resubmit;
	TextView txt_name, txt_product;
	RelativeLayout rawlayout;
	AlertDialog.Builder alertDialog;

	public HelpPageListAdapter(Context ctx,
			String s_list[], Drawable[] image) {
		super();
		this.s_list = s_list;
		this.image_list = image;
		this.context = ctx;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return s_list.length;
	}

	@Override
	public String getItem(int index) {
		return s_list[index];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// A null convertView means no row is free to recycle, so a new one is inflated and its
		// holder is stored as the tag that the else branch later reads back.
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.help_listraw, null);
			holder = new AppViewHolder();
			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.row_product);
			holder.imgLogo = (ImageView) convertView
					.findViewById(R.id.row_thumbimage);
			
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		
		// getCount uses s_list's length, so image_list must have at least as many entries or this
		// index throws for the extra rows.
		Drawable image = image_list[position];
		holder.setImgLogo(image);

		String name = s_list[position];
		holder.setTxtProductName(name);
		
		return convertView;
	}
}
