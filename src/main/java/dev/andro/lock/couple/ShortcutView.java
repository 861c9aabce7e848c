/*
 * Builds a row of four shortcut tiles from the same Settings.System slots that ShortcutSettings
 * edits. The constructor reads each slot, stores this app's package name into any slot that is
 * missing or empty, and resolves the package to a label and icon. A slot that holds this app's own
 * package, or whose package cannot be found, shows an "add" icon with no label. A tap stores the
 * slot's package in RBHelper.sv and, when shortcut security is on, finishes the host Activity and
 * opens PinActivity, ShortcutSettings or the chosen app. The context must be an Activity, because
 * it is cast to one both for finishing and for reading display metrics.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

public class ShortcutView extends LinearLayout {

	private int CAPACITY = 4;
	private PackageManager pm;
	String pakage_name;
	Context mContext;
	/**
	 * Read once in the constructor; later changes to these settings take effect only when the view
	 * is built again.
	 */
	int PASSWORD_ON, SHORTCUT_SECURITY_ON;

	public ShortcutView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		pm = context.getPackageManager();

		pakage_name = mContext.getPackageName().trim();

		// Missing keys default to password off (0) and shortcut security on (1).
		PASSWORD_ON = Settings.System.getInt(context.getContentResolver(),
				"COUPLEPHOTO_PASSWORD_ONOFF", 0);

		SHORTCUT_SECURITY_ON = Settings.System.getInt(
				context.getContentResolver(),
				"COUPLEPHOTO_SHORTCUT_SECURITY_ON", 1);

		for (int i = 0; i < CAPACITY; i++) {

			final int index = i;

			ApplicationInfo ai = null;

			String s = Settings.System.getString(context.getContentResolver(),
					RBHelper.shortcutname + i);

			// Seeds the slot for later readers, but s keeps its old value for the rest of this
			// pass.
			if (s == null || s.isEmpty()) {
				Settings.System.putString(context.getContentResolver(),
						RBHelper.shortcutname + index, pakage_name);
			}

			String selected = s;

			try {
				ai = pm.getApplicationInfo(selected, 0);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Falling back to this app's package steers the tile into the "add" branch below.
				try {
					selected = pakage_name;

					ai = pm.getApplicationInfo(pakage_name, 0);
				} catch (final PackageManager.NameNotFoundException e2) {
					e2.printStackTrace();
				}
			}

			ShortCut sc = new ShortCut(context, attrs);

			String App_Name;
			Drawable Icon;

			// An empty slot (own package) shows the "add" icon
			if (selected.equals(context.getPackageName())) {

				App_Name = "";
				Icon = this.getResources().getDrawable(
						R.drawable.ic_add);

			} else {

				App_Name = pm.getApplicationLabel(ai).toString();
				Icon = pm.getApplicationIcon(ai);

			}

			Shortcutter st = new Shortcutter(App_Name, Icon);

			sc.setName(st.getName());
			sc.setImage(st.getIcon());
			addView(sc);

			sc.setOnClickListener(new View.OnClickListener() {

				// Read when the listener is created, after the seeding above, so a slot changed
				// later is not seen by this tile until it is rebuilt.
				String target = Settings.System.getString(
						context.getContentResolver(), RBHelper.shortcutname
								+ index);

				@Override
				public void onClick(View arg0) {

					try {

						RBHelper.sv = target;

						// With security off, a tap does nothing at all.
						if (SHORTCUT_SECURITY_ON == 1) {

							Preferences
									.writeString(mContext,
											"COUPLEPHOTO_PKG_DETAIL", "true");
							((Activity) context).finish();

							// The PIN screen is used only for a real target app; an "add" tile
							// goes straight to ShortcutSettings.
							if (PASSWORD_ON == 1
									&& !RBHelper.sv.equals(getContext()
											.getPackageName())) {
								Intent x = new Intent(getContext(),
										PinActivity.class);
								x.putExtra("sv", target);
								context.startActivity(x);
							} else {
								// This toast appears whenever the PIN screen is skipped, including
								// for "add" tiles.
								showSuperToast("Set New Password");
								if (RBHelper.sv.equals(getContext()
										.getPackageName())) {
									Intent x = new Intent(getContext(),
											ShortcutSettings.class);
									context.startActivity(x);
								} else {
									Intent LaunchIntent = context
											.getPackageManager()
											.getLaunchIntentForPackage(RBHelper.sv);
									context.startActivity(LaunchIntent);
								}

								// Started on both non-PIN paths, after the next screen has been
								// launched.
								context.startService(new Intent(context,
										LockerService.class));
							}

						}

					} catch (Exception e) {
						// Any failure while routing the tap, such as a host that is not an
						// Activity, falls back to opening ShortcutSettings.
						e.printStackTrace();
						Intent x = new Intent(getContext(),
								ShortcutSettings.class);
						context.startActivity(x);
					}

				}
			});

		}
	}

	/**
	 * Shows a one-second fly-in toast styled with the app's toast background color.
	 */
	private void showSuperToast(String msg) {

		SuperToast superToast = new SuperToast(getContext());
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(SuperToast.TextSize.MEDIUM);
		superToast.setText(msg);

		superToast.show();

	}

	class ShortCut extends LinearLayout {

		ImageView icon;
		TextView name;
		LinearLayout.LayoutParams pro = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Typeface face;

		public ShortCut(Context context, AttributeSet attrs) {
			super(context, attrs);

			// The cast needs an Activity context; an application context would throw here.
			DisplayMetrics displaymetrics = new DisplayMetrics();

			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);

			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;

			// Horizontal icon padding is a 22nd of the screen width, e.g. 1080 / 22 = 49 pixels on
			// each side with integer division.
			int newwidth = width / 22;

			// The typeface is loaded from assets again for every tile, so four times per
			// ShortcutView.
			face = Typeface.createFromAsset(context.getAssets(), "Exo-Regular.otf");

			this.setOrientation(LinearLayout.VERTICAL);

			icon = new ImageView(context);
			icon.setPadding(newwidth, 5, newwidth, 5);
			// The icon spans the tile's width and the padding narrows it.
			icon.setLayoutParams(pro);

			name = new TextView(context);
			name.setTextSize(15);
			name.setTextColor(Color.WHITE);
			name.setTypeface(face);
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

	/**
	 * Holds the label and icon chosen for a slot before they are copied onto its tile.
	 */
	class Shortcutter {
		Drawable Icon;
		String App_Name;

		public Shortcutter(String name, Drawable d) {
			App_Name = name;
			Icon = d;
		}

		public Drawable getIcon() {
			return Icon;
		}

		public String getName() {
			return App_Name;
		}

	}
}
