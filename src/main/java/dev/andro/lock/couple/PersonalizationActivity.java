/*
 * Lets the user change lock-screen personalization values kept in system settings under
 * COUPLEPHOTO_ keys. onCreate reads the service flag and the stored values, wires the layout rows
 * to their handlers and starts ad loading. Editing the colour or the personal text works only when
 * the service flag read at creation is 1; otherwise a short toast is shown instead. A home-button
 * watcher, started together with the ads, ends the whole process on a home press, and onDestroy
 * stops it. Two static helpers read and write boolean entries in the default shared preferences.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidfire.logger.HomeWatcher;
import com.androidfire.logger.HomeWatcher.OnHomePressedListener;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class PersonalizationActivity extends Activity {

	/**
	 * Raw strings read from Settings.System in onCreate; getString returns null for any key that
	 * has never been written.
	 */
	String 					BACKGROUND_IMG, BACKGROUND_IMG_PATH, PERSONAL_TXT, personal_text;
	String					COLOR_BG;
	/**
	 * Static, so each onCreate replaces the typeface for the whole class; the personal text dialog
	 * applies it to its views.
	 */
	public static Typeface 	font_type;
	String 					load, picturePath;
	RelativeLayout 			r_Shortcut, r_background, r_theme_color,
			                r_personalText;
	/**
	 * Read only once, in onCreate, so a change to the service flag made while this screen is open
	 * is not seen until the activity is created again.
	 */
	int		 	   	 	SERVICE_ON;

	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest,interstial_adRequest;

	InterstitialAd admob_interstitial;
	/**
	 * Set true in LoadAd and false in onDestroy, so an interstitial that finishes loading after
	 * the screen is gone is not shown.
	 */
	Boolean show_ad;
	static  boolean  homeclick = true;
	HomeWatcher mHomeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personalization);

		// Loaded before any click handler can open the dialog, because the dialog sets this
		// typeface on every one of its views.
		font_type = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");

		// Must come after setContentView, since LoadAd looks up the banner view by id in the
		// inflated layout.
		LoadAd();

		// Defaults to 0 when the key is missing, which keeps the colour and text features locked
		// until the flag is exactly 1.
		SERVICE_ON = Settings.System.getInt(getBaseContext()
				                                    .getContentResolver(),
				"COUPLEPHOTO_SERVICE_ONOFF", 0);

		COLOR_BG = Settings.System.getString(getContentResolver(),
				"COUPLEPHOTO_COLOR_BG");

		BACKGROUND_IMG = Settings.System.getString(getContentResolver(),
				"COUPLEPHOTO_BACKGROUND_IMG");

		BACKGROUND_IMG_PATH = Settings.System.getString(getContentResolver(),
				"COUPLEPHOTO_BACKGROUND_IMG_PATH");

		PERSONAL_TXT = Settings.System.getString(getContentResolver(),
				"COUPLEPHOTO_PERSONAL_TXT");

		r_background = (RelativeLayout) findViewById(R.id.personalize_background_layout);
		r_background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

		r_personalText = (RelativeLayout) findViewById(R.id.personalize_personalText);
		r_personalText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Set_PersonalText();

			}
		});

		r_theme_color = (RelativeLayout) findViewById(R.id.personalize_theme_color_layout);
		r_theme_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Set_Theme_Color();

			}
		});

		r_Shortcut = (RelativeLayout) findViewById(R.id.personalize_Shortcut_layout);
		r_Shortcut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Set_Shortcut();

			}
		});
	}


	/**
	 * Opens ShortcutSettings with a slide-in transition; unlike the colour and text handlers, it
	 * does not check SERVICE_ON.
	 */
	protected void Set_Shortcut() {
		startActivity(new Intent(PersonalizationActivity.this,
				ShortcutSettings.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	protected void Set_Theme_Color() {
		// Any value other than 1, including the default 0, leads to the toast instead of the
		// picker.
		if(SERVICE_ON==1)
		{
			// The picker opens with opaque white as its start colour, not the stored
			// COUPLEPHOTO_COLOR_BG.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(PersonalizationActivity.this, Color.WHITE,
					new OnAmbilWarnaListener() {
						// Executes, when user click Cancel button
						@Override
						public void onCancel(AmbilWarnaDialog dialog){
						}

						// Executes, when user click OK button
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							// Stores the packed ARGB int as a decimal string; for example, opaque
							// white 0xFFFFFFFF is the int -1 and is saved as "-1".
							String newcolor = String.valueOf(color);
							Settings.System.putString(getContentResolver(),
									"COUPLEPHOTO_COLOR_BG", newcolor);

						}
					});
			dialog.show();
		}else{
			showSuperToast("You have to start Pi Locker first");
		}

	}

	protected void Set_PersonalText() {
        // Same guard as the colour picker, with a different toast text.
        if (SERVICE_ON == 1) {
            EnterPersonalTextDialog();
        } else {
            showSuperToast("You Have To Start Lock First");
        }

        }



	String         screen_text_header;
	String         screen_text_message;
	Dialog 		   screen_text_dialog;
	Button 		   screen_text_btn_continue, screen_text_btn_cancel;
	TextView       screen_text_txt_header, screen_text_txt_message;
	EditText       screen_text_et_personal_text;

	/**
	 * Builds a new dialog on every call from the PIN-entry layout, relabels it for free text, and
	 * overwrites the screen_text_ fields each time.
	 */
	public void EnterPersonalTextDialog() {

		screen_text_dialog = new Dialog(this,
				R.style.TransparentBackground);
		screen_text_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		screen_text_dialog.setContentView(R.layout.dialog_enter_pin);
		screen_text_btn_continue = (Button) screen_text_dialog
				.findViewById(R.id.dialog_pin_btn_continue);

		screen_text_btn_cancel = (Button) screen_text_dialog
				.findViewById(R.id.dialog_pin_btn_cancel);

		screen_text_txt_header = (TextView) screen_text_dialog
				.findViewById(R.id.dialog_pin_txt_header);

		screen_text_txt_message = (TextView) screen_text_dialog
				.findViewById(R.id.dialog_pin_txt_message);

		screen_text_et_personal_text = (EditText) screen_text_dialog
				.findViewById(R.id.dialog_pin_et_pin);

		screen_text_et_personal_text.setTypeface(font_type);
		screen_text_et_personal_text.setHint("personal text");
		screen_text_et_personal_text.setInputType(InputType.TYPE_CLASS_TEXT);
		// The EditText is new and empty here, so the cursor is placed at position 0.
		screen_text_et_personal_text
				.setSelection(screen_text_et_personal_text.getText().length());
		screen_text_btn_continue.setTypeface(font_type);
		screen_text_btn_cancel.setTypeface(font_type);
		screen_text_txt_header.setTypeface(font_type);
		screen_text_txt_message.setTypeface(font_type);
		screen_text_header = "Personal text";
		screen_text_message = "Write text here";
		screen_text_txt_header.setText(screen_text_header);
		screen_text_txt_message.setText(screen_text_message);
		screen_text_btn_continue.setText("SET TEXT");
		screen_text_btn_cancel.setText("CANCEL");

		screen_text_btn_continue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leading and trailing spaces are removed, so "  hi  " is saved as "hi". The value
				// overwrites COUPLEPHOTO_PERSONAL_TXT with no length or content check.
				personal_text = screen_text_et_personal_text.getText().toString()
						.trim();
				Settings.System.putString(getContentResolver(),
						"COUPLEPHOTO_PERSONAL_TXT", personal_text);
				screen_text_dialog.dismiss();

			}
		});

		screen_text_btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				screen_text_dialog.dismiss();
			}
		});

		screen_text_dialog.show();
	}



	/**
	 * Shows a fly-in toast for 1000 ms on the themed background; used for both guard messages.
	 */
	private void showSuperToast(String msg) {

		SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(SuperToast.TextSize.MEDIUM);
		superToast.setText(msg);
		superToast.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calls finish explicitly, then sets the reverse slide animation, which mirrors the
		// forward slide used when leaving for ShortcutSettings.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void LoadAd() {

		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomeLongPressed() {

			}

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				// After moving the task back and finishing, the app kills its own process, so the
				// next launch starts in a fresh process.
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);

            }
		});

		mHomeWatcher.startWatch();

		// Set before the interstitial listener is attached, so onAdLoaded always reads a non-null
		// value.
		show_ad = true;
		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();

		admob_banner_view_bottom.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
		interstial_adRequest = new AdRequest.Builder().build();

		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new AdListener() {

			// Shows the interstitial as soon as it loads, unless onDestroy has already cleared
			// show_ad.
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");

				if (admob_interstitial != null && show_ad)
					admob_interstitial.show();

			}

			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}


			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}
		});
	}

	@Override
	protected void onDestroy() {
		show_ad = false;
		// Pairs with startWatch in LoadAd; the watcher lives exactly as long as this activity.
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}


	/**
	 * commit writes synchronously on the calling thread; value is unboxed by putBoolean, so it
	 * must not be null.
	 */
	public static void setPreference(String key, Boolean value,Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBooleanPreference(String key, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns false for any key that was never written.
		return preferences.getBoolean(key, false);
	}

}
