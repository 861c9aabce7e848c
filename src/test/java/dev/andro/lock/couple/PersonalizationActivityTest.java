/*
 * Tests of the personalization screen. The personal-text and theme-colour rows open dialogs only
 * when COUPLEPHOTO_SERVICE_ONOFF is 1, and whatever those dialogs accept is written to
 * Settings.System. The shortcut row starts ShortcutSettings.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.getString;
import static dev.andro.lock.couple.TestSupport.putInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalizationActivityTest {

	private PersonalizationActivity open() {
		return Robolectric.buildActivity(PersonalizationActivity.class).setup().get();
	}

	@Test
	public void personalTextAndThemeColourAreRefusedWhileTheServiceIsOff() {
		PersonalizationActivity screen = open();
		screen.findViewById(R.id.personalize_personalText).performClick();
		screen.findViewById(R.id.personalize_theme_color_layout).performClick();
		// The service setting is unset here, so neither click may show a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void personalTextIsStoredTrimmedAndKeptWhenTheAppOpensAgain() {
		putInt("COUPLEPHOTO_SERVICE_ONOFF", 1);
		open().findViewById(R.id.personalize_personalText).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_pin_et_pin)).setText("  Us two  ");
		dialog.findViewById(R.id.dialog_pin_btn_continue).performClick();
		assertEquals("Us two", getString("COUPLEPHOTO_PERSONAL_TXT"));
		// Setting up HomeActivity again must not overwrite the stored text.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals("Us two", getString("COUPLEPHOTO_PERSONAL_TXT"));
	}

	@Test
	public void themeColourIsStoredAsDecimalText() {
		putInt("COUPLEPHOTO_SERVICE_ONOFF", 1);
		open().findViewById(R.id.personalize_theme_color_layout).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// OK is pressed without changing the picker, so its initial colour is stored. -1 is the
		// signed decimal form of 0xFFFFFFFF, which is opaque white.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is run so that any work posted by the click finishes before the setting is
		// read.
		TestSupport.idle(0);
		assertEquals("-1", getString("COUPLEPHOTO_COLOR_BG"));
	}

	@Test
	public void shortcutRowOpensShortcutSettings() {
		PersonalizationActivity screen = open();
		screen.findViewById(R.id.personalize_Shortcut_layout).performClick();
		assertEquals(ShortcutSettings.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
