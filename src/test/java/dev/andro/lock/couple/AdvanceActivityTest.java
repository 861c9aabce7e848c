/*
 * Robolectric tests of AdvanceActivity. They check that each checkbox toggles its system-settings
 * flag and that getAPIVersion parses the release string. They also check that emergency unlock
 * turns on only after the positive button of its confirmation dialog.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.getInt;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvanceActivityTest {

	@Test
	public void eachSwitchWritesItsFlag() {
		AdvanceActivity screen = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
		int[] boxes = { R.id.advance_vibration_chk, R.id.advance_sound_chk, R.id.advance_shortcut_chk,
				R.id.advance_background_clean_chk };
		String[] flags = { "COUPLEPHOTO_VIBRATION_ON", "COUPLEPHOTO_SOUND_ON", "COUPLEPHOTO_SHORTCUT_SECURITY_ON",
				"COUPLEPHOTO_CLEAN_BACKGROUND" };
		// These are the expected values after the first click. The first three flags go from on to
		// 0, background clean goes from off to 1, and the second click restores the other value.
		int[] after = { 0, 0, 0, 1 };
		for (int i = 0; i < boxes.length; i++) {
			screen.findViewById(boxes[i]).performClick();
			assertEquals(flags[i], after[i], getInt(flags[i]));
			screen.findViewById(boxes[i]).performClick();
			assertEquals(flags[i], 1 - after[i], getInt(flags[i]));
		}
	}

	@Test
	public void theApiVersionIsTheReleasesFirstTwoCharactersOrOne() {
		String[] releases = { "4.4", "9" };
		// "4.4" gives 4 because its first two characters "4." parse as 4.0. "9" is shorter than
		// two characters, so it gives 1.
		float[] versions = { 4, 1 };
		for (int i = 0; i < releases.length; i++) {
			ShadowBuild.setVersionRelease(releases[i]);
			assertEquals(releases[i], versions[i], AdvanceActivity.getAPIVersion(), 0);
		}
	}

	@Test
	public void emergencyUnlockIsOnOnlyThroughItsDialog() {
		AdvanceActivity screen = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
		screen.findViewById(R.id.advance_emergency_unlock).performClick();
		// The click alone only opens the dialog; the flag still reads -1 until the dialog's
		// positive button is pressed.
		assertEquals(-1, getInt("COUPLEPHOTO_EMERGENCY_UNLOCK"));

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(0);
		assertEquals(1, getInt("COUPLEPHOTO_EMERGENCY_UNLOCK"));

		// Once emergency unlock is on, a further click turns it off at once, without the dialog.
		screen.findViewById(R.id.advance_emergency_unlock).performClick();
		assertEquals(0, getInt("COUPLEPHOTO_EMERGENCY_UNLOCK"));
	}
}
