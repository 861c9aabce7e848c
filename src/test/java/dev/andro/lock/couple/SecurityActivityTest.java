/*
 * Tests of the security screen. A PIN dialog is driven through its header, text field and continue
 * button to set, reset and confirm the PIN, which is kept in the app's preferences. The on/off
 * checkbox flips COUPLEPHOTO_PASSWORD_ONOFF in Settings.System, and the default-PIN notice is
 * shown only after the set PIN is given.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.getInt;
import static dev.andro.lock.couple.TestSupport.getString;
import static dev.andro.lock.couple.TestSupport.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

	private SecurityActivity open() {
		return Robolectric.buildActivity(SecurityActivity.class).setup().get();
	}

	/** Types into the shown PIN dialog and presses its continue button; returns its header. */
	private String enter(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The header is read before continue is pressed, because the press can change or close the
		// dialog.
		String header = ((TextView) dialog.findViewById(R.id.dialog_pin_txt_header)).getText().toString();
		((EditText) dialog.findViewById(R.id.dialog_pin_et_pin)).setText(text);
		dialog.findViewById(R.id.dialog_pin_btn_continue).performClick();
		return header;
	}

	@Test
	public void setResetAndReenterThePin() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		SecurityActivity security = open();
		security.findViewById(R.id.security_layout).performClick();
		assertEquals("Enter new pin", enter("1234"));
		assertEquals("1234", pin());
		// The PIN must go to the app's preferences only, not to Settings.System.
		assertNull(getString("COUPLEPHOTO_LOCK_PIN_CODE"));
		assertEquals(1, getInt("COUPLEPHOTO_PASSWORD_ONOFF"));

		security.findViewById(R.id.security_reset_layout).performClick();
		// A wrong old PIN closes the dialog without moving on.
		assertEquals("Enter old pin", enter("9999"));
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

		security.findViewById(R.id.security_reset_layout).performClick();
		assertEquals("Enter old pin", enter("1234"));
		assertEquals("Enter new pin", enter("4321"));
		// The second prompt is also headed "Enter new pin". A confirmation of 4322 that does not
		// match 4321 leaves the stored PIN at 1234.
		assertEquals("Enter new pin", enter("4322"));
		assertEquals("1234", pin());

		// On a fresh screen, the default 5599 is accepted as the old PIN, and then 4321 is entered
		// twice and stored.
		open().findViewById(R.id.security_reset_layout).performClick();
		enter("5599");
		enter("4321");
		enter("4321");
		assertEquals("4321", pin());
	}

	@Test
	public void newPinRefusesLettersShortAndLongPins() {
		// These are a letter, three digits and five digits. Each is refused, no PIN is stored, and
		// the switch stays off.
		for (String bad : new String[] { "12a4", "123", "12345" }) {
			SecurityActivity security = open();
			security.findViewById(R.id.pass_on_off).performClick();
			enter(bad);
			assertNull(bad, pin());
			assertEquals(bad, false, ((CheckBox) security.findViewById(R.id.pass_on_off)).isChecked());
		}
	}

	@Test
	public void switchTurnsPinSecurityOffAndOn() {
		SecurityActivity security = open();
		security.findViewById(R.id.security_layout).performClick();
		enter("2468");
		CheckBox onOff = security.findViewById(R.id.pass_on_off);
		// The box is forced on first, so each performClick that follows toggles it: off writes 0,
		// and on writes 1.
		onOff.setChecked(true);
		onOff.performClick();
		assertEquals(0, getInt("COUPLEPHOTO_PASSWORD_ONOFF"));
		onOff.performClick();
		assertEquals(1, getInt("COUPLEPHOTO_PASSWORD_ONOFF"));
		// A new screen reads the stored 1 back as a checked box.
		assertEquals(true, ((CheckBox) open().findViewById(R.id.pass_on_off)).isChecked());
	}

	private String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void defaultPinNoticeShowsTheDefaultPinOnlyAfterTheSetPin() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The default PIN is not stored in Settings.System.
		assertNull(getString("COUPLEPHOTO_DEFAULT_PIN_CODE"));
		SecurityActivity security = open();
		security.findViewById(R.id.security_default_layout).performClick();
		// The message holds two spaces before the colon.
		assertTrue(message().endsWith("Default Pin is  : 5599"));

		TestSupport.setPin("2468");
		for (String typed : new String[] { "1111", "2468" }) {
			security.findViewById(R.id.security_default_layout).performClick();
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) shadowOf(ask).getView()).setText(typed);
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.idle(0);
			// The typed PIN is checked before anything else. Only the set PIN, 2468, replaces the
			// question dialog with the notice, while 1111 leaves the same dialog as the latest.
			assertEquals(typed, typed.equals("2468"), ShadowDialog.getLatestDialog() != ask);
		}
		assertTrue(message().endsWith("Default Pin is  : 5599"));
	}
}
