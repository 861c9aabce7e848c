/*
 * Tests of the PIN screen that a lock-screen shortcut opens when PIN security is on. The helper
 * sets up the PIN and the slot, clicks the slot on MainActivity, and builds PinActivity from the
 * intent that click started. The right PIN launches the app and LockerService, and cancel returns
 * to the lock screen.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.OTHER_APP;
import static dev.andro.lock.couple.TestSupport.putInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

	/** The PIN screen as a lock-screen shortcut to OTHER_APP opens it. */
	private PinActivity openFromShortcut() throws Exception {
		TestSupport.installOtherApp();
		Robolectric.buildActivity(HomeActivity.class).setup();
		putInt("COUPLEPHOTO_PASSWORD_ONOFF", 1);
		TestSupport.setPin("2468");
		// Slot 2's app is stored in Settings.System under RBHelper.shortcutname followed by the
		// slot number.
		Settings.System.putString(TestSupport.resolver(), RBHelper.shortcutname + 2, OTHER_APP);
		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) lock.findViewById(R.id.main_shortcuts)).getChildAt(2).performClick();
		Intent pin = shadowOf(lock).getNextStartedActivity();
		return Robolectric.buildActivity(PinActivity.class, pin).setup().get();
	}


	@Test
	public void theSetPinOpensTheShortcutsApp() throws Exception {
		PinActivity pin = openFromShortcut();
		// A wrong PIN must leave the screen open.
		TestSupport.type(pin, "pin_btn_no_", "1111");
		assertFalse(pin.isFinishing());

		// The set PIN finishes the screen, starts OTHER_APP's launcher activity, and then starts
		// LockerService.
		TestSupport.type(pin, "pin_btn_no_", "2468");
		assertTrue(pin.isFinishing());
		assertEquals(OTHER_APP + ".Main", shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LockerService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void itsDialogCloserEndsWithTheScreen() throws Exception {
		// Here the screen is also the owner, so the thread must run in PinActivity's own code.
		TestSupport.assertItsThreadEndsWithIt(PinActivity.class, PinActivity.class);
	}

	@Test
	public void cancelGoesBackToTheLockScreen() throws Exception {
		PinActivity pin = openFromShortcut();
		pin.findViewById(R.id.pin_txt_cancel).performClick();
		// Cancel starts MainActivity again before finishing.
		assertEquals(MainActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pin.isFinishing());
	}

	@Test
	@Config(qualifiers = "w400dp")
	public void everyDigitButtonIsAFifthOfTheScreenWide() throws Exception {
		PinActivity pin = openFromShortcut();
		// Integer division truncates. For example, a display 400 pixels wide gives 80, and one 403
		// wide also gives 80.
		int fifth = pin.getResources().getDisplayMetrics().widthPixels / 5;
		for (int digit = 0; digit <= 9; digit++) {
			// The ten buttons are found by name, pin_btn_no_0 through pin_btn_no_9.
			int id = pin.getResources().getIdentifier("pin_btn_no_" + digit, "id", pin.getPackageName());
			assertEquals("button " + digit, fifth, pin.findViewById(id).getLayoutParams().width);
		}
	}
}
