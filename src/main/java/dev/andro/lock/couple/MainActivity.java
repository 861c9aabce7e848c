/*
 * Builds the lock screen from system settings that are read once in onCreate. These flags decide
 * whether the animated surface is added and whether a tap on the clock unlocks. They also decide
 * whether reaching the pager's second page vibrates, and whether it unlocks at once or leaves the
 * PIN page in charge. Unlocking starts LockerService and finishes the activity.
 */
package dev.andro.lock.couple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * The lock screen: the animated scene, the clock, the personal text, the shortcuts, and a pager
 * whose second page unlocks, through the PIN pad when pin security is on.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * These are copies of the settings taken in onCreate. Later changes to the settings are not
	 * seen until the screen is built again.
	 */
	int PASSWORD_ON, EMERGENCY_UNLOCK, VIBRATION_ON, CLEAN_BACKGROUND;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// SHOW_WHEN_LOCKED puts this window above the system keyguard, and DISMISS_KEYGUARD asks
		// the system to dismiss a keyguard that is not secure.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_main);

		PASSWORD_ON = Settings.System.getInt(getContentResolver(), "COUPLEPHOTO_PASSWORD_ONOFF", 0);
		EMERGENCY_UNLOCK = Settings.System.getInt(getContentResolver(), "COUPLEPHOTO_EMERGENCY_UNLOCK", 0);
		// Vibration defaults to on (1) when it was never set; the other flags default to off (0).
		VIBRATION_ON = Settings.System.getInt(getContentResolver(), "COUPLEPHOTO_VIBRATION_ON", 1);
		CLEAN_BACKGROUND = Settings.System.getInt(getContentResolver(), "COUPLEPHOTO_CLEAN_BACKGROUND", 0);
		String COLOR_BG = Settings.System.getString(getContentResolver(), "COUPLEPHOTO_COLOR_BG");

		// Index 0 places the animation behind the root's other children.
		if (CLEAN_BACKGROUND != 1) {
			((FrameLayout) findViewById(R.id.main_root)).addView(new AnimationSurface(this), 0);
		}

		TextView clock = (TextView) findViewById(R.id.main_clock);
		TextView personal = (TextView) findViewById(R.id.main_personal_txt);
		personal.setText(Settings.System.getString(getContentResolver(), "COUPLEPHOTO_PERSONAL_TXT"));
		// A null setting keeps the layout's colours. Otherwise parseInt needs a decimal int
		// string; for example "-1" is 0xFFFFFFFF, which is opaque white.
		if (COLOR_BG != null) {
			clock.setTextColor(Integer.parseInt(COLOR_BG));
			personal.setTextColor(Integer.parseInt(COLOR_BG));
		}
		clock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the clock unlocks only when emergency unlock is on and PIN security is
				// off; with the PIN on, only the PIN page can unlock.
				if (EMERGENCY_UNLOCK == 1 && PASSWORD_ON != 1) {
					unlock();
				}
			}
		});

		ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// Page 0 is the slide prompt. Page 1 is the PIN pad, built by
				// PinFragment.newInstance with "pin".
				return position == 0 ? new SlideFragment() : PinFragment.newInstance("pin");
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only arriving at page 1 counts; swiping back to page 0 does nothing.
				if (position != 1) {
					return;
				}
				if (VIBRATION_ON == 1) {
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
				}
				// With PIN security on, the pager stays on page 1 and the PIN pad decides;
				// otherwise the slide alone unlocks.
				if (PASSWORD_ON != 1) {
					unlock();
				}
			}
		});
	}

	void unlock() {
		// Starting the service on each unlock keeps the screen-off receiver alive for the next
		// lock. Calling startService on a service that is already running only delivers another
		// start command.
		startService(new Intent(this, LockerService.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave the lock screen.
	}

	/** The first page: "slide to unlock" shimmering over the scene. */
	public static class SlideFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ShimmerTextView slide = new ShimmerTextView(getActivity());
			slide.setText("slide to unlock  >");
			slide.setTextColor(Color.WHITE);
			slide.setTextSize(26);
			slide.setGravity(Gravity.CENTER);
			new Shimmer().start(slide);
			return slide;
		}
	}
}
