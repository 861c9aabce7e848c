/*
 * Shows four shortcut slots in a list and keeps each slot's app label and icon current. Each
 * slot's package name is read from Settings.System under RBHelper.shortcutname plus the slot
 * index. One Handler loop per slot polls that setting once a second, writes into the shared values
 * and image arrays, and rebuilds the list adapter. Tapping a row passes its position to
 * PickerAppActivity as the slot to edit. A banner ad is loaded, and a HomeWatcher is started in
 * LoadAd and stopped in onDestroy.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidfire.logger.HomeWatcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShortcutSettings extends Activity {

	private LinearLayout mContent;
	static boolean homeclick = true;
	String pakage_name;

	/**
	 * Loop bound for the slots; onCreate sizes values and image with a literal 4, so raising this
	 * alone would make the pollers index past the arrays.
	 */
	private int CAPACITY = 4;

	LinearLayout main_l_list;
	ListView main_list;
	HelpPageListAdapter hpadapter;

	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	HomeWatcher mHomeWatcher;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// Must run before setContentView, otherwise the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_shortcut);
		pakage_name = getPackageName().trim();

		// Has to follow setContentView because LoadAd looks up the banner view in the inflated
		// layout.
		LoadAd();

		// Shared by all four pollers: slot i writes only element i, and elements stay null until
		// that slot's package has been resolved once.
		values = new String[4];
		image = new Drawable[4];

		FontsOverride.setDefaultFont(this, "DEFAULT", "Roboto-Regular.ttf");
		FontsOverride.setDefaultFont(this, "MONOSPACE", "Roboto-Regular.ttf");
		FontsOverride.setDefaultFont(this, "SANS_SERIF", "Roboto-Regular.ttf");

		main_l_list = (LinearLayout) findViewById(R.id.shortcut_linear_list);
		main_list = (ListView) findViewById(R.id.shortcut_app_list);

		for (int i = 0; i < CAPACITY; i++) {

			// A per-iteration final copy, so each Runnable and listener keeps its own slot number
			// instead of the loop's last value.
			final int index = i;

			ShortcutSettings.ShortCut txt = new ShortCut(this.getBaseContext(),
					null);

			// Refreshes the chosen shortcut's label and icon once a second
			Handler h = new Handler();
			h.post(new Runnable() {

				@Override
				public void run() {
					String stored_package = Settings.System
							.getString(
									ShortcutSettings.this
											.getContentResolver(),
									RBHelper.shortcutname + index);

					PackageManager pm = ShortcutSettings.this
							.getPackageManager();
					// With no stored value the slot leaves its array entries and the adapter
					// untouched this tick, but the loop below still reschedules it.
					if (stored_package != null) {

						ApplicationInfo ai;

						try {

							ai = pm.getApplicationInfo(stored_package, 0);
							String App_Name = pm
									.getApplicationLabel(ai).toString();
							Drawable Icon = pm.getApplicationIcon(ai);

							txt.setName(App_Name);

							values[index] = App_Name;
							image[index] = Icon;

							txt.setImage(Icon);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();

							try {
								ai = pm.getApplicationInfo(pakage_name, 0);
								String App_Name = pm
										.getApplicationLabel(ai).toString();
								Drawable Icon = pm.getApplicationIcon(ai);

								txt.setName(App_Name);

								values[index] = App_Name;
								image[index] = Icon;

								txt.setImage(Icon);
							} catch (PackageManager.NameNotFoundException e1) {
								e1.printStackTrace();
							}

						}

						// Any slot's tick rebuilds the adapter from the whole arrays, so with four
						// slots the list may be reset up to four times a second.
						hpadapter = new HelpPageListAdapter(
								ShortcutSettings.this, values, image);
						main_list.setAdapter(hpadapter);

					}
					// The poll reschedules itself until the screen is destroyed, so each of the four
					// slots keeps a one-second loop running while it exists.
					if (!isDestroyed()) {
						h.postDelayed(this, 1000);
					}
				}
			});

			txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PickerAppActivity.setCursor(index);
					startActivity(new Intent(ShortcutSettings.this,
							PickerAppActivity.class));

				}
			});

		}

		main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// The row position is used directly as the slot index, so row 2 edits the value
				// stored under shortcutname plus 2.
				PickerAppActivity.setCursor(position);
				startActivity(new Intent(ShortcutSettings.this,
						PickerAppActivity.class));

			}

		});

	}

	/**
	 * Besides the banner, installs the Home-key watcher whose handler ends the whole app.
	 */
	private void LoadAd() {
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {

				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				finish();
				// Killing the process after finishing stops everything running in it, including
				// the polling loops, without waiting for onDestroy.
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();

		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);

		banner_adRequest = new AdRequest.Builder().build();

		admob_banner_view_bottom.loadAd(banner_adRequest);
	}

	@Override
	protected void onDestroy() {
		// Pairs with startWatch in LoadAd so the watcher does not outlive the screen.
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
		// Applied after finish so the closing uses the slide-left and slide-right animations.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	String[] values;
	Drawable[] image;

	class ShortCut extends LinearLayout {

		ImageView icon;

		TextView name;
		/**
		 * The height is 55 pixels.
		 */
		LinearLayout.LayoutParams pro = new LayoutParams(LayoutParams.WRAP_CONTENT, 55);

		public ShortCut(Context context, AttributeSet attrs) {
			super(context, attrs);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150, 150);
			icon = new ImageView(context);
			icon.setLayoutParams(params);
			// This replaces the 150 by 150 parameters set just above, so the icon ends up
			// wrap-content wide and 55 pixels high.
			icon.setLayoutParams(pro);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			name = new TextView(context);
			name.setLayoutParams(params1);
			// The single-argument setTextSize takes scaled pixels, so this is 20 sp.
			name.setTextSize(20);
			name.setTextColor(Color.WHITE);

			name.setGravity(Gravity.CENTER_HORIZONTAL);

			addView(icon);
			addView(name);

		}

		public void setName(String named) {
			name.setText(named);
		}

		public void setImage(Drawable d) {
			icon.setImageDrawable(d);
		}

	}

}
