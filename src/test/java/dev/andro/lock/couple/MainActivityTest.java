/*
 * Robolectric tests of the lock screen. Each test writes settings into Settings.System or the
 * app's preferences, builds MainActivity, drives its views, and then checks whether the screen
 * finished and started LockerService. The tests share two things: that settings store, and the
 * CountingAudio shadow's static click counter, which is reset before each test.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.putInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CountingAudio.class)
public class MainActivityTest {

	@Before
	public void openHomeFirst() {
		// HomeActivity is set up once before every test, so each lock screen is built after the
		// app's own start has run.
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The counter is static and outlives each test, so it is zeroed here. Otherwise the counts
		// asserted below would include clicks from earlier tests.
		TestSupport.CountingAudio.clicks = 0;
	}

	private MainActivity lock() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Unlocking is seen as two effects together: the activity is finishing, and the next service
	 * started on the application is LockerService. Reading getNextStartedService takes that entry
	 * off the queue.
	 */
	private void assertUnlocked(MainActivity lock) {
		assertTrue(lock.isFinishing());
		assertEquals(LockerService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}


	@Test
	public void lockNowShowsSceneClockPersonalTextInThemeColourAndShortcuts() {
		// The colour is stored as the decimal text of its int, the same form
		// PersonalizationActivityTest reads back.
		Settings.System.putString(TestSupport.resolver(), "COUPLEPHOTO_COLOR_BG", String.valueOf(Color.GREEN));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_lock_now_layout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// The lock screen is built from the intent that HomeActivity actually started, so the
		// lock-now path is what gets tested.
		MainActivity lock = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		// The animated background is the first child of main_root until
		// COUPLEPHOTO_CLEAN_BACKGROUND is set to 1, as the last assertion checks.
		assertTrue(((ViewGroup) lock.findViewById(R.id.main_root)).getChildAt(0) instanceof AnimationSurface);
		TextView clock = lock.findViewById(R.id.main_clock);
		TextView personal = lock.findViewById(R.id.main_personal_txt);
		assertEquals("Device is Lock", personal.getText().toString());
		assertEquals(Color.GREEN, clock.getCurrentTextColor());
		assertEquals(Color.GREEN, personal.getCurrentTextColor());
		assertEquals(4, ((ViewGroup) lock.findViewById(R.id.main_shortcuts)).getChildCount());

		putInt("COUPLEPHOTO_CLEAN_BACKGROUND", 1);
		assertFalse(((ViewGroup) lock().findViewById(R.id.main_root)).getChildAt(0) instanceof AnimationSurface);
	}

	@Test
	public void swipingToTheSecondPageVibratesAndUnlocksWithoutPin() {
		MainActivity lock = lock();
		// A back press must leave the lock screen open.
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
		((ViewPager) lock.findViewById(R.id.main_pager)).setCurrentItem(1);
		Vibrator vibrator = (Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE);
		// Moving to page 1 vibrates for 50 ms. With PIN security off, reaching that page is enough
		// to unlock.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertUnlocked(lock);
	}

	@Test
	public void withPinSecurityTheKeypadRefusesAWrongPinAndTakesTheSetOrDefaultPin() {
		putInt("COUPLEPHOTO_PASSWORD_ONOFF", 1);
		TestSupport.setPin("1357");
		MainActivity lock = lock();
		((ViewPager) lock.findViewById(R.id.main_pager)).setCurrentItem(1);
		assertEquals(View.VISIBLE, lock.findViewById(R.id.pinfrag_main_layout).getVisibility());
		assertFalse(lock.isFinishing());

		// Four wrong digits leave the screen open and clear the field. Each press plays one key
		// click, so the count is 4.
		TestSupport.type(lock, "pinfrag_btn_no_", "1234");
		assertFalse(lock.isFinishing());
		assertEquals("", ((EditText) lock.findViewById(R.id.pinfrag_et_pin)).getText().toString());
		assertEquals(4, TestSupport.CountingAudio.clicks);

		TestSupport.type(lock, "pinfrag_btn_no_", "1357");
		assertUnlocked(lock);

		// Click arithmetic: 1234 gives 4 clicks and 1357 gives 4 more, for 8. The default 5599,
		// typed after sound is turned off, adds none, so the count stays at 8.
		putInt("COUPLEPHOTO_SOUND_ON", 0);
		MainActivity other = lock();
		TestSupport.type(other, "pinfrag_btn_no_", "5599");
		assertUnlocked(other);
		assertEquals(8, TestSupport.CountingAudio.clicks);
	}

	@Test
	public void aRightPinOnALockScreenOpenedForAShortcutsAppLaunchesIt() throws Exception {
		TestSupport.installOtherApp();
		putInt("COUPLEPHOTO_PASSWORD_ONOFF", 1);
		TestSupport.setPin("1357");
		// With COUPLEPHOTO_PKG_DETAIL set to "true" and the package in the "sv" extra, a right PIN
		// launches that package's launcher activity and also unlocks.
		Preferences.writeString(RuntimeEnvironment.getApplication(), "COUPLEPHOTO_PKG_DETAIL", "true");
		Intent forApp = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("sv", TestSupport.OTHER_APP);
		MainActivity lock = Robolectric.buildActivity(MainActivity.class, forApp).setup().get();
		TestSupport.type(lock, "pinfrag_btn_no_", "1357");
		assertEquals(TestSupport.OTHER_APP + ".Main",
				shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		assertUnlocked(lock);
	}

	@Test
	public void theKeypadsDialogCloserEndsWithItsView() throws Exception {
		// The keypad's dialog-closing thread is started from PinFragment code, and it must end
		// when MainActivity is destroyed.
		TestSupport.assertItsThreadEndsWithIt(MainActivity.class, PinFragment.class);
	}

	@Test
	public void pressingTheClockUnlocksOnlyWithEmergencyUnlockOnAndPinSecurityOff() {
		// Each row is {emergency unlock, PIN security, expected finished}. For example, {1, 1, 0}
		// means emergency unlock is on but the PIN is on too, so a clock press does not unlock.
		int[][] cases = { { 1, 0, 1 }, { 1, 1, 0 }, { 0, 0, 0 } };
		for (int[] c : cases) {
			putInt("COUPLEPHOTO_EMERGENCY_UNLOCK", c[0]);
			putInt("COUPLEPHOTO_PASSWORD_ONOFF", c[1]);
			MainActivity lock = lock();
			lock.findViewById(R.id.main_clock).performClick();
			assertEquals(c[2] == 1, lock.isFinishing());
		}
	}
}
