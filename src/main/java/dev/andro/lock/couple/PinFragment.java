/*
 * Shows a four-digit PIN pad that must be passed before the hosting activity closes and, when the
 * intent carries an "sv" package, before that app is launched. onCreateView stops LockerService,
 * reads the stored PINs and switches, sizes the dots and keys from the screen width, wires the
 * keys, and starts a thread that pings a handler every second to close system dialogs. Each key
 * goes through pinbutton_click, which appends a digit, redraws the dots with setpin_bg and
 * schedules unlock_app at four digits. A match ends in onCan, which starts LockerService again and
 * finishes the activity; onDestroyView stops the dialog-closing thread.
 */
package dev.andro.lock.couple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

public class PinFragment extends Fragment {
	TextView cancel_txt;
	Runnable runnable;
	Button no1, no2, no3, no4, no5, no6, no7, no8, no9, no0, thelock, back;
	/**
	 * The four progress dots; setpin_bg fills the first n of them for n entered digits.
	 */
	ImageView edit1, edit2, edit3, edit4;

	/**
	 * sv is the package from the "sv" extra, LOCK_PIN_CODE and DEFAULT_PIN_CODE are the two
	 * accepted PINs, PKG_DETAIL is the string "true" or "false", and unlocker holds the last
	 * checked entry.
	 */
	String sv, LOCK_PIN_CODE, DEFAULT_PIN_CODE, PKG_DETAIL, unlocker;

	EditText unlock;
	RelativeLayout main_layout;
	Typeface face;
	private Handler mainhandler;
	private Thread closer;

	/**
	 * Both are 1 for on: SOUND_ON plays a click per key, PASSWORD_ON shows the pad.
	 */
	int SOUND_ON, PASSWORD_ON;
	static Bitmap bmImg;
	static TableLayout tableLayout;
	private HomeKeyLocker mHomeKeyLocker;

	/**
	 * Releases the home key lock that onCreateView takes; it is only taken again when the view is
	 * created again.
	 */
	@Override
	public void onPause() {
		mHomeKeyLocker.unlock();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// LockerService stays stopped while the pad is up; onCan and the app-launch branch start
		// it again.
		getActivity().stopService(
				new Intent(getActivity(), LockerService.class));
		View v = inflater.inflate(R.layout.pin_fragment, container, false);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int heightPixels = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		face = Typeface.createFromAsset(getActivity().getAssets(),
				"Exo-Regular.otf");
		FontsOverride.setDefaultFont(getActivity(), "DEFAULT",
				"Roboto-Thin.ttf");
		FontsOverride.setDefaultFont(getActivity(), "MONOSPACE",
				"Roboto-Thin.ttf");
		FontsOverride.setDefaultFont(getActivity(), "SANS_SERIF",
				"Roboto-Thin.ttf");
		// Settings defaults: the pad is hidden (0) and sound is on (1) unless set. Either PIN can
		// be null, and equals(null) is false, so a null PIN never matches.
		PASSWORD_ON = Settings.System.getInt(getActivity()
				.getContentResolver(), "COUPLEPHOTO_PASSWORD_ONOFF", 0);
		LOCK_PIN_CODE = Preferences.readString(getActivity(),
				"COUPLEPHOTO_LOCK_PIN_CODE", null);
		DEFAULT_PIN_CODE = Preferences.readString(getActivity(),
				"COUPLEPHOTO_DEFAULT_PIN_CODE", null);
		SOUND_ON = Settings.System.getInt(getActivity().getContentResolver(),
				"COUPLEPHOTO_SOUND_ON", 1);
		PKG_DETAIL = Preferences.readString(getActivity(),
				"COUPLEPHOTO_PKG_DETAIL", "false");

		main_layout = (RelativeLayout) v.findViewById(R.id.pinfrag_main_layout);
		// With PASSWORD_ON not 1 the whole pad is GONE, but the home key lock and dialog closing
		// below still start.
		if (PASSWORD_ON == 1) {
			main_layout.setVisibility(View.VISIBLE);

		} else {
			main_layout.setVisibility(View.GONE);
		}
		cancel_txt = (TextView) v.findViewById(R.id.pinfrag_txt_cancel);
		cancel_txt.setTypeface(face);
		unlock = (EditText) v.findViewById(R.id.pinfrag_et_pin);
		thelock = (Button) v.findViewById(R.id.pinfrag_btn_continue);
		back = (Button) v.findViewById(R.id.pinfrag_btn_back);

		edit1 = (ImageView) v.findViewById(R.id.pinfrag_round_1);
		ViewGroup.LayoutParams eparams1 = edit1.getLayoutParams();
		// Dots are a twentieth of the screen width, e.g. 54 px squares on a 1080 px wide screen.
		eparams1.width = width / 20;
		eparams1.height = width / 20;

		edit2 = (ImageView) v.findViewById(R.id.pinfrag_round_2);
		ViewGroup.LayoutParams eparams2 = edit2.getLayoutParams();
		eparams2.width = width / 20;
		eparams2.height = width / 20;

		edit3 = (ImageView) v.findViewById(R.id.pinfrag_round_3);
		ViewGroup.LayoutParams eparams3 = edit3.getLayoutParams();
		eparams3.width = width / 20;
		eparams3.height = width / 20;

		edit4 = (ImageView) v.findViewById(R.id.pinfrag_round_4);
		ViewGroup.LayoutParams eparams4 = edit4.getLayoutParams();
		eparams4.width = width / 20;
		eparams4.height = width / 20;

		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.pinfrag_view_layout);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// The pad container takes 90% of the width: 1080 - 108 = 972 px.
		params.width = width - width / 10;

		no1 = (Button) v.findViewById(R.id.pinfrag_btn_no_1);
		ViewGroup.LayoutParams params1 = no1.getLayoutParams();
		// Keys are a fifth of the width, 216 px squares at 1080 px, so a row of three is 648 px.
		params1.width = width / 5;
		params1.height = width / 5;
		no1.setTypeface(face);

		no2 = (Button) v.findViewById(R.id.pinfrag_btn_no_2);
		ViewGroup.LayoutParams params2 = no2.getLayoutParams();
		params2.width = width / 5;
		params2.height = width / 5;
		no2.setTypeface(face);

		no3 = (Button) v.findViewById(R.id.pinfrag_btn_no_3);
		ViewGroup.LayoutParams params3 = no3.getLayoutParams();
		params3.width = width / 5;
		params3.height = width / 5;
		no3.setTypeface(face);

		no4 = (Button) v.findViewById(R.id.pinfrag_btn_no_4);
		ViewGroup.LayoutParams params4 = no4.getLayoutParams();
		params4.width = width / 5;
		params4.height = width / 5;
		no4.setTypeface(face);

		no5 = (Button) v.findViewById(R.id.pinfrag_btn_no_5);
		ViewGroup.LayoutParams params5 = no5.getLayoutParams();
		params5.width = width / 5;
		params5.height = width / 5;
		no5.setTypeface(face);

		no6 = (Button) v.findViewById(R.id.pinfrag_btn_no_6);
		ViewGroup.LayoutParams params6 = no6.getLayoutParams();
		params6.width = width / 5;
		params6.height = width / 5;
		no6.setTypeface(face);

		no7 = (Button) v.findViewById(R.id.pinfrag_btn_no_7);
		ViewGroup.LayoutParams params7 = no7.getLayoutParams();
		params7.width = width / 5;
		params7.height = width / 5;
		no7.setTypeface(face);

		no8 = (Button) v.findViewById(R.id.pinfrag_btn_no_8);
		ViewGroup.LayoutParams params8 = no8.getLayoutParams();
		params8.width = width / 5;
		params8.height = width / 5;
		no8.setTypeface(face);

		no9 = (Button) v.findViewById(R.id.pinfrag_btn_no_9);
		ViewGroup.LayoutParams params9 = no9.getLayoutParams();
		params9.width = width / 5;
		params9.height = width / 5;
		no9.setTypeface(face);

		no0 = (Button) v.findViewById(R.id.pinfrag_btn_no_0);
		ViewGroup.LayoutParams params0 = no0.getLayoutParams();
		params0.width = width / 5;
		params0.height = width / 5;
		no0.setTypeface(face);
		// Cancel empties the entry and resets all four dots.
		cancel_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock.setText(null);
				setpin_bg();
			}
		});
		no1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("1");
			}
		});
		no2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("2");
			}
		});
		no3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("3");
			}
		});
		no4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("4");
			}
		});
		no5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("5");
			}
		});
		no6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pinbutton_click("6");
			}
		});
		no7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("7");
			}
		});
		no8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("8");
			}
		});
		no9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("9");
			}
		});
		no0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pinbutton_click("0");
			}
		});
		// Deletes the last digit, e.g. "123" becomes "12"; on an empty entry it only redraws the
		// dots.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (unlock.getText().toString().length() > 0) {
					String lock = unlock.getText().toString();
					lock = lock.substring(0, lock.length() - 1);
					unlock.setText(lock);
				}
				setpin_bg();
			}
		});

		mHomeKeyLocker = new HomeKeyLocker();
		mHomeKeyLocker.lock(getActivity());
		// The filter also trims text given to setText, so a fifth digit appended in
		// pinbutton_click is dropped and the entry stays at four.
		unlock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

		thelock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unlock_app();
			}
		});

		// Closes system dialogs each time a message arrives
		mainhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the main thread; any exception, such as getActivity() returning null
				// after detach, is swallowed so the next tick simply tries again.
				try {
					Intent closeDialog = new Intent(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					getActivity().sendBroadcast(closeDialog);
				} catch (Exception e) {
				}
			}
		};
		// Loops once per second until interrupted; onDestroyView interrupts it, which ends the
		// sleep or the next one with InterruptedException.
		closer = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
						mainhandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		closer.start();

		return v;

	}

	/**
	 * Three outcomes: an entry matching neither PIN shows a toast and clears the pad; a match with
	 * no "sv" extra goes straight to onCan; a match with the extra launches the app only for
	 * DEFAULT_PIN_CODE, or for LOCK_PIN_CODE when PKG_DETAIL is "true". In the remaining case,
	 * LOCK_PIN_CODE with PKG_DETAIL "false", nothing happens and the four digits stay.
	 */
	protected void unlock_app() {
		unlocker = unlock.getText().toString();

		if (!unlocker.equals(LOCK_PIN_CODE)
				&& !unlocker.equals(DEFAULT_PIN_CODE)) {
			showSuperToast("Wrong PIN try again");
			unlock.setText("");
			setpin_bg();
		} else if (getActivity().getIntent().getStringExtra("sv") != null) {
			// Opened for a shortcut's app: a right PIN also launches it
			if (unlocker.equals(DEFAULT_PIN_CODE)
					|| (unlocker.equals(LOCK_PIN_CODE) && PKG_DETAIL
							.equals("true"))) {

				sv = getActivity().getIntent().getStringExtra("sv");
				Intent i = new Intent();
				i.setClass(getActivity().getBaseContext(), LockerService.class);
				getActivity().startService(i);
				Intent LaunchIntent = getActivity().getPackageManager()
						.getLaunchIntentForPackage(sv);
				// The launch runs from a fragment into another app's package, so it is started as
				// a new task.
				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(LaunchIntent);

				// onCan starts LockerService once more and finishes the hosting activity.
				onCan();
			}
		} else {
			onCan();
		}

	}

	/**
	 * The click sound plays before the digit is added, on every press including ones the length
	 * filter drops.
	 */
	protected void pinbutton_click(String pincode) {
		if (SOUND_ON == 1) {
			Button_Sound.PlaySound(getActivity());
		}

		if (unlock.getText().toString().length() <= 4) {
			unlock.setText(unlock.getText() + pincode);
		}

		// Fires each time a press leaves four digits, so pressing again at four schedules another
		// check. setpin_bg below runs first, so the fourth dot shows filled for the 100 ms before
		// unlock_app may clear it.
		if (unlock.getText().toString().length() == 4) {
			// Created on the UI thread, so the delayed check also runs there.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					unlock_app();
				}
			}, 100);
		}

		setpin_bg();
	}

	/**
	 * Length 1 to 4 fills that many dots from the left, e.g. 3 fills edit1 to edit3; 0 or any
	 * other length falls to default and empties all four.
	 */
	private void setpin_bg() {
		int value = unlock.getText().toString().length();
		switch (value) {
		case 1:
			edit1.setBackgroundResource(R.drawable.round_button_press);
			edit2.setBackgroundResource(R.drawable.round_button_normal);
			edit3.setBackgroundResource(R.drawable.round_button_normal);
			edit4.setBackgroundResource(R.drawable.round_button_normal);
			break;
		case 2:
			edit1.setBackgroundResource(R.drawable.round_button_press);
			edit2.setBackgroundResource(R.drawable.round_button_press);
			edit3.setBackgroundResource(R.drawable.round_button_normal);
			edit4.setBackgroundResource(R.drawable.round_button_normal);
			break;
		case 3:
			edit1.setBackgroundResource(R.drawable.round_button_press);
			edit2.setBackgroundResource(R.drawable.round_button_press);
			edit3.setBackgroundResource(R.drawable.round_button_press);
			edit4.setBackgroundResource(R.drawable.round_button_normal);
			break;
		case 4:
			edit1.setBackgroundResource(R.drawable.round_button_press);
			edit2.setBackgroundResource(R.drawable.round_button_press);
			edit3.setBackgroundResource(R.drawable.round_button_press);
			edit4.setBackgroundResource(R.drawable.round_button_press);
			break;
		default:
			edit1.setBackgroundResource(R.drawable.round_button_normal);
			edit2.setBackgroundResource(R.drawable.round_button_normal);
			edit3.setBackgroundResource(R.drawable.round_button_normal);
			edit4.setBackgroundResource(R.drawable.round_button_normal);
		}
	}

	/**
	 * Shared end of both success paths in unlock_app.
	 */
	public void onCan() {
		getActivity().startService(
				new Intent(getActivity(), LockerService.class));
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		closer.interrupt();
		// runnable is never assigned, so the token is null, and a null token makes the handler
		// drop every pending message from closer.
		mainhandler.removeCallbacksAndMessages(runnable);
	}

	/**
	 * The text is stored in the arguments under "msg".
	 */
	public static PinFragment newInstance(String text) {

		PinFragment f = new PinFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	/**
	 * Shows msg as a very short fly-in toast with a medium text size and the app's toast
	 * background.
	 */
	private void showSuperToast(String msg) {
		SuperToast superToast = new SuperToast(getActivity());
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(SuperToast.Duration.VERY_SHORT);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(SuperToast.TextSize.MEDIUM);
		superToast.setText(msg);
		superToast.show();
	}

}
