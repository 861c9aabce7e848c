/*
 * Home screen of the lock app. On creation it seeds shared system settings (the service on/off
 * flag, the personal text, and four shortcut slots defaulting to this package), starts the
 * home-key watcher and an interstitial ad, and wires each menu tile to a settings screen or a
 * store link. The service checkbox writes the same "COUPLEPHOTO_SERVICE_ONOFF" setting that
 * LockBoot reads, so toggling it here decides what that receiver does. Static helpers at the end
 * read and write the default shared preferences, with "" and false as the missing-value defaults.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidfire.logger.HomeWatcher;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import dev.andro.lock.couple.exit.ExitActivity;

public class HomeActivity extends Activity {

	RelativeLayout r_security, r_Personalization, r_advance,r_lock_now;
	RelativeLayout rel_animation_personalize, rel_other_lock;
	ImageView moreapps, rateus;
	CheckBox chk_on_off;
	int HELP_OPEN, SERVICE_ON;
	String pakage_name;
	static boolean homeclick = true;
	AdRequest interstial_adRequest;
	InterstitialAd admob_interstitial;
	ShimmerTextView slidetounlock;
	Shimmer shimmer;
	Typeface face;
	Boolean show_ad;
	String COLOR_BG;
	HomeWatcher mHomeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		pakage_name = getPackageName().trim();

		// Both flags come from Settings.System rather than app preferences and default to 0 when
		// unset; a SERVICE_ON of 1 means the lock service was left on.
		SERVICE_ON = Settings.System.getInt(getContentResolver(),"COUPLEPHOTO_SERVICE_ONOFF", 0);
		HELP_OPEN = Settings.System.getInt(getContentResolver(),"COUPLEPHOTO_HELP", 0);

		// The lock-screen text is seeded only when absent, so a value set elsewhere is not
		// overwritten on later launches.
		if (Settings.System.getString(getContentResolver(), "COUPLEPHOTO_PERSONAL_TXT") == null) {
			Settings.System.putString(getContentResolver(),"COUPLEPHOTO_PERSONAL_TXT", "Device is Lock");
		}
		// This runs unconditionally, so the default PIN entry is written again on every create.
		Preferences.writeString(this, "COUPLEPHOTO_DEFAULT_PIN_CODE", "5599");
		
		// Besides requesting the ad, this registers the home-key watcher, so home presses are
		// handled from here on.
		LoadAd();
		// pakage name set for this app
		for (int i = 0; i < 4; i++) {
			String stored_package = Settings.System.getString(getContentResolver(),
					RBHelper.shortcutname + i);
			if (stored_package == null || stored_package.isEmpty()) {
				Settings.System.putString(getContentResolver(),
						RBHelper.shortcutname + i, pakage_name);
			}
		}
		face = Typeface.createFromAsset(this.getAssets(), "QOCR.ttf");
		r_security = (RelativeLayout) findViewById(R.id.home_security_layout);
		r_Personalization = (RelativeLayout) findViewById(R.id.home_pers0nlization_layout);
		r_advance = (RelativeLayout) findViewById(R.id.home_advance_layout);
		r_lock_now=(RelativeLayout) findViewById(R.id.home_lock_now_layout);
		rel_animation_personalize = (RelativeLayout) findViewById(R.id.home_animation_personalize);
		rel_other_lock = (RelativeLayout) findViewById(R.id.home_otherlock_layout);
		moreapps = (ImageView) findViewById(R.id.home_moreapps);
		rateus = (ImageView) findViewById(R.id.home_rateus);

		// shimmer Text Load Us
		shimmer = new Shimmer();
		// The shimmer sweeps left to right over 2000 ms, and each pass starts after a 2000 ms
		// delay.
		shimmer.setDuration(2000).setStartDelay(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
		
		slidetounlock = (ShimmerTextView) findViewById(R.id.locknow_txt);
		slidetounlock.setTypeface(face);
		shimmer.start(slidetounlock);


		// service on/off condition flllow
		chk_on_off = (CheckBox) findViewById(R.id.home_chk_on_off);
		// This check state is immediately replaced by the branch below, which mirrors the stored
		// flag.
		chk_on_off.setChecked(true);


		// Only the exact value 1 starts the service at launch; any other stored value is shown as
		// stopped.
		if (SERVICE_ON == 1) {
			showSuperToast("Service Already Start.");
			chk_on_off.setChecked(true);
			startService(new Intent(HomeActivity.this, LockerService.class));
		} else {
			showSuperToast("Service Not Start.");
			chk_on_off.setChecked(false);
		}


		
		// onclick function in service star or stop
		chk_on_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already reflects the new state when the click fires, so checked means
				// the user has just turned the service on; the flag is persisted so that later
				// launches and LockBoot see it.
				if (chk_on_off.isChecked()) {
					Settings.System.putInt(getContentResolver(),"COUPLEPHOTO_SERVICE_ONOFF", 1);
					startService(new Intent(HomeActivity.this,LockerService.class));
					showSuperToast("Service Start.");

				} else {
					Settings.System.putInt(getContentResolver(),"COUPLEPHOTO_SERVICE_ONOFF", 0);
					// destroy locker service
					stopService(new Intent(HomeActivity.this,LockerService.class));			
					//Restart Locker service to restore PI;
					startService(new Intent(HomeActivity.this,LockerService.class));
					// After the service has been started again, the stop is announced through a
					// broadcast with the com.androidfire.Restore_Pi action.
					Intent i=new Intent();
					i.setAction("com.androidfire.Restore_Pi");
					sendBroadcast(i);
					showSuperToast("Service Stop.");
				}
			}

		});

		r_security.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, SecurityActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		r_Personalization.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, PersonalizationActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});

		r_advance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, AdvanceActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});

		r_lock_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the lock screen and finishes this activity, so leaving the lock screen
				// does not return to this menu.
				startActivity(new Intent(HomeActivity.this, MainActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});

		rel_animation_personalize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,ScreenLockAnimationSettings.class));
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		rel_other_lock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RateOtherLock();
			}
		});

		moreapps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				More_apps();
			}
		});

		rateus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Rate_Us();
			}
		});
	}

	/**
	 * Opens RBHelper.other_lock_url with ACTION_VIEW; if no installed app can handle the URI, a
	 * toast is shown instead of letting the exception escape.
	 */
	protected void RateOtherLock() {
		try {

			Uri uri = Uri.parse(RBHelper.other_lock_url);
			Intent intent_applink = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent_applink);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

		} catch (ActivityNotFoundException exception) {

			Toast.makeText(HomeActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
		}

	}

	protected void Rate_Us() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());

		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {

			startActivity(myAppLinkToMarket);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

		} catch (ActivityNotFoundException exception) {

			Toast.makeText(HomeActivity.this, "unable to find market app",
					Toast.LENGTH_LONG).show();
		}

	}

	protected void More_apps() {

		// trim drops surrounding whitespace from the configured link before it is parsed into a
		// Uri.
		String MARKET = RBHelper.more_url.trim();

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET));
		try {
			startActivity(goToMarket);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} catch (ActivityNotFoundException exception) {
			Toast.makeText(HomeActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows a fly-in toast for 1000 ms on the app's toast background colour; it carries the
	 * service status messages.
	 */
	private void showSuperToast(String msg) {
		final SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(SuperToast.TextSize.MEDIUM);
		superToast.setText(msg);
		superToast.show();
	}

	/**
	 * Installs the home-key handler as well as the ad. A home press sends the task back, finishes
	 * the activity and kills the whole process, so nothing else in this process runs after it.
	 */
	private void LoadAd() {
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

		show_ad = true;
		admob_interstitial = new InterstitialAd(HomeActivity.this);
		admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
				// The ad is shown as soon as it loads, but only while show_ad is true; onDestroy
				// clears that flag so a late load does not show anything.
				if (admob_interstitial != null && show_ad) {
					admob_interstitial.show();
				}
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
		// Clearing show_ad stops a pending ad load from being shown, and stopping the watcher ends
		// the home-press handler that kills the process.
		show_ad = false;
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, this opens the exit screen and finishes this activity,
		// using the reverse of the forward slide transition.
		super.onBackPressed();
		Intent i = new Intent(HomeActivity.this, ExitActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	

	/**
	 * commit writes synchronously and returns only after the value is stored, so a read straight
	 * afterwards sees it.
	 */
	public static void setPreference(String key, String value, Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Returns "" when the key is missing.
	 */
	public static String getStringPreference(String key, Context ctx) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		return preferences.getString(key, "");
	}
	
	 /**
	  * Boolean overload of setPreference; a null value would throw NullPointerException when it is
	  * unboxed for putBoolean.
	  */
	 public static void setPreference(String key, Boolean value, Context ctx)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			Editor edit = prefs.edit();
			edit.putBoolean(key, value);
			edit.commit();
		}
		/**
		 * A missing key reads as false.
		 */
		public static boolean getBooleanPreference(String key, Context ctx)
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
			return preferences.getBoolean(key, false);
		}
}
