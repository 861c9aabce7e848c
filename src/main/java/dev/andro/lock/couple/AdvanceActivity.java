/*
 * Settings screen for the lock's advanced options. onCreate reads six integer flags from system
 * settings and ticks the matching checkboxes, and each box's click listener writes 1 or 0 back
 * under the same key. The vibration, sound, shortcut and clean boxes also show a short toast. The
 * emergency box goes through a dialog first. The notification box instead mirrors whether this
 * package is an enabled notification listener, opens the system listener settings when clicked,
 * and is refreshed in onResume. LoadAd starts a home-key watcher and loads a banner plus an
 * interstitial, which shows itself once loaded unless onDestroy has cleared show_ad.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdvanceActivity extends Activity {

	CheckBox notification_unlock,background_clean_chk,vibration_chk,sound_chk,shortcut_chk,emergency_unlock;
	RelativeLayout r_Notification_Access;
	/**
	 * Snapshots of the stored flags, taken once in onCreate; the click handlers write the settings
	 * directly and never update these fields.
	 */
	int CLEAN_BACKGROUND, EMERGENCY_UNLOCK, VIBRATION_ON,
			SOUND_ON, SHORTCUT_SECURITY_ON, NOTIFICATION_SERVICE_ON;
	/* Ads */
	AdRequest interstial_adRequest, banner_adRequest;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view_bottom;
	/**
	 * Set true in LoadAd and false in onDestroy, so an interstitial that finishes loading after
	 * the screen is gone is not shown.
	 */
	Boolean show_ad;
	/* end ads */
	HomeWatcher mHomeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advance);
		LoadAd();

		// Missing keys fall back to 0 for background cleaning and emergency unlock and to 1 for
		// the other four, so on a first run the vibration, sound and shortcut boxes start ticked
		// while the emergency and clean boxes start unticked.
		CLEAN_BACKGROUND = Settings.System.getInt(getContentResolver(),
				"COUPLEPHOTO_CLEAN_BACKGROUND", 0);
		EMERGENCY_UNLOCK = Settings.System.getInt(getContentResolver(),
				"COUPLEPHOTO_EMERGENCY_UNLOCK", 0);
		VIBRATION_ON = Settings.System.getInt(getContentResolver(),
				"COUPLEPHOTO_VIBRATION_ON", 1);
		SOUND_ON = Settings.System.getInt(getContentResolver(),
				"COUPLEPHOTO_SOUND_ON", 1);
		SHORTCUT_SECURITY_ON = Settings.System.getInt(getContentResolver(),
				"COUPLEPHOTO_SHORTCUT_SECURITY_ON", 1);
		NOTIFICATION_SERVICE_ON = Settings.System.getInt(getContentResolver(),
				"COUPLEPHOTO_NOTIFICATION_SERVICE_ON", 1);

		r_Notification_Access = (RelativeLayout) findViewById(R.id.advance_rel_Notification_Access);
		notification_unlock = (CheckBox) findViewById(R.id.advance_notification_unlock);

		// The secure setting lists the enabled notification listener components; finding this
		// package name anywhere in it counts as access granted, and a null value counts as not
		// granted.
		String enabledListeners = Settings.Secure.getString( getContentResolver(), "enabled_notification_listeners");
		String myPackage = getPackageName();
		if (enabledListeners != null && enabledListeners.contains(myPackage)) {
			notification_unlock.setChecked(true);
		} else {
			notification_unlock.setChecked(false);
		}

		
		// Clicking writes 0 to the notification flag and hands the real grant decision to the
		// system settings screen.
		notification_unlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Settings.System.putInt(getContentResolver(), "COUPLEPHOTO_NOTIFICATION_SERVICE_ON", 0);
					Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
	    			startActivity(i);
	    			// The box is ticked before the user has decided; onResume re-derives it from
	    			// the actual listener list once the settings screen is closed.
	    			notification_unlock.setChecked(true);
	    		} catch (ActivityNotFoundException e) {
	    			// Thrown when no activity on the device handles the listener-settings intent,
	    			// so access cannot be granted and the box is unticked.
	    			showSuperToast("Device Can't Suppot");
	    			notification_unlock.setChecked(false);
	    		}
			}
		});

		
		emergency_unlock = (CheckBox) findViewById(R.id.advance_emergency_unlock);
		emergency_unlock.setChecked(true);
		// Any stored value other than exactly 1, such as 0 or 2, leaves the box unticked.
		if (EMERGENCY_UNLOCK == 1) {
			emergency_unlock.setChecked(true);
		} else {
			emergency_unlock.setChecked(false);
		}
		emergency_unlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ticking alone stores nothing. The flag becomes 1 only when the dialog's Activate
				// button is pressed; closing the dialog otherwise unticks the box. Unticking writes 0
				// at once, with no dialog.
				if (emergency_unlock.isChecked()) {
					new AlertDialog.Builder(AdvanceActivity.this)
					.setTitle("Secret Emergency unlock")
					.setMessage(
							"This Feature was made to make you unlock screen when you " +
							"are in hurry, also a hidden way to unlock" +
							" \n\n\nUsage:\n\n-Press on the clock text.\n\n\nNote:\nThis " +
							"will not work when the pin security is active.")
							.setPositiveButton(
									"Activate",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											Settings.System
											.putInt(
													getContentResolver(),
													"COUPLEPHOTO_EMERGENCY_UNLOCK",
													1);
										}
									})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface arg0) {
									emergency_unlock.setChecked(false);
								}
							}).setIcon(R.drawable.ic_launcher)
									.show();
				} else {
					Settings.System.putInt(getContentResolver(),
							"COUPLEPHOTO_EMERGENCY_UNLOCK", 0);
				}

			}
		});

		vibration_chk = (CheckBox) findViewById(R.id.advance_vibration_chk);
		vibration_chk.setChecked(true);
		if (VIBRATION_ON == 1) {
			vibration_chk.setChecked(true);
		} else {
			vibration_chk.setChecked(false);
		}

		vibration_chk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked already holds the new state here, because a CheckBox toggles itself
				// before calling its click listener.
				if (vibration_chk.isChecked()) {
					Settings.System.putInt(getContentResolver(),
							"COUPLEPHOTO_VIBRATION_ON", 1);
					showSuperToast("vibration On");
				}else{
					Settings.System.putInt(getContentResolver(),"COUPLEPHOTO_VIBRATION_ON", 0);
					showSuperToast("vibration Off");
				}
			}
		});
		sound_chk = (CheckBox) findViewById(R.id.advance_sound_chk);
		sound_chk.setChecked(true);
		if (SOUND_ON == 1) {
			sound_chk.setChecked(true);
		} else {
			sound_chk.setChecked(false);
		}
		sound_chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (sound_chk.isChecked()) {
					Settings.System.putInt(getContentResolver(),"COUPLEPHOTO_SOUND_ON", 1);
					showSuperToast("Sound On");
				}else{
					Settings.System.putInt(getContentResolver(),"COUPLEPHOTO_SOUND_ON", 0);
					showSuperToast("Sound Off");
				}
			}
		});

		shortcut_chk = (CheckBox) findViewById(R.id.advance_shortcut_chk);
		shortcut_chk.setChecked(true);
		if (SHORTCUT_SECURITY_ON == 1) {
			shortcut_chk.setChecked(true);
		} else {
			shortcut_chk.setChecked(false);
		}
		shortcut_chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (shortcut_chk.isChecked()) {
					Settings.System.putInt(getContentResolver(), "COUPLEPHOTO_SHORTCUT_SECURITY_ON", 1);
					showSuperToast("Shortcut Security On");
				}else{
					Settings.System.putInt(getContentResolver(), "COUPLEPHOTO_SHORTCUT_SECURITY_ON", 0);
					showSuperToast("Shortcut Security Off");
				}
			}
		});

		background_clean_chk = (CheckBox) findViewById(R.id.advance_background_clean_chk);
		background_clean_chk.setChecked(true);
		if (CLEAN_BACKGROUND == 1) {
			background_clean_chk.setChecked(true);
		} else {
			background_clean_chk.setChecked(false);
		}
		background_clean_chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here a stored 1 pairs with the toast "Animation Off" and 0 with "Animation On".
				if (background_clean_chk.isChecked()) {
					Settings.System.putInt(getContentResolver(),"COUPLEPHOTO_CLEAN_BACKGROUND", 1);
					showSuperToast("Animation Off");
				}else{
					Settings.System.putInt(getContentResolver(), "COUPLEPHOTO_CLEAN_BACKGROUND", 0);
					showSuperToast("Animation On");
				}
			}
		});
	}

	/**
	 * Builds a new fly-in toast of short duration with the app's background colour on every call;
	 * nothing is reused between calls.
	 */
	private void showSuperToast(String msg) {
		SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(SuperToast.Duration.SHORT);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(SuperToast.TextSize.MEDIUM);
		superToast.setText(msg);
		superToast.show();
	}

	static boolean homeclick = true;

	/**
	 * Runs from onCreate after setContentView, which it needs because it looks up the banner view
	 * by id.
	 */
	private void LoadAd() {
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				
				// Pressing home sends the task to the back, finishes this screen and then kills
				// the app's own process.
				moveTaskToBack(true);

				finish();
				// Killing this process ends every component running in it, and static fields such
				// as homeclick start from their initial values on the next launch.
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

		show_ad = true;
		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		// The interstitial is shown from onAdLoaded as soon as its request completes, so it can
		// appear over this screen shortly after it opens.
		admob_interstitial = new InterstitialAd(AdvanceActivity.this);
		admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
				// A failed load only logs, so no interstitial appears and nothing is retried.
				if (admob_interstitial != null && show_ad)
					admob_interstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});
	}

	@Override
	protected void onDestroy() {
		show_ad = false;
		// The watcher started in LoadAd is stopped here, so home presses after this screen is
		// destroyed no longer reach the listener that kills the process.
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	/**
	 * Reads the first two characters of the release string as a number, for example "11.0" gives
	 * 11 and "4.4" gives "4." and so 4. If parsing fails or the string is shorter than two
	 * characters, 1 is returned.
	 */
	public static float getAPIVersion() {
		float apiLevel = 1;
		try {
			apiLevel = Float.valueOf(Build.VERSION.RELEASE.substring(0, 2));
		} catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
			Log.e("myApp", "error retriving api version" + nfe.getMessage());
		}
		return apiLevel;
	}



	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeats the onCreate check because the user may have changed access in the system screen
		// opened by the notification box and then returned here.
		String enabledListeners = Settings.Secure.getString( getContentResolver(), "enabled_notification_listeners");
		String myPackage = getPackageName();
		if (enabledListeners != null && enabledListeners.contains(myPackage)) {
			notification_unlock.setChecked(true);
		} else {
			notification_unlock.setChecked(false);
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// overridePendingTransition must follow finish so the slide animation replaces the default
		// exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
