/*
 * Tests of the lock screen's shortcut slots, with the installed "Notes" app placed in slot 1. What
 * a click on a slot does depends on PIN security and shortcut security: it may launch the app, ask
 * for the PIN, open ShortcutSettings, or do nothing. Slots that are unset or point to an
 * uninstalled package show the add icon.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.OTHER_APP;
import static dev.andro.lock.couple.TestSupport.getString;
import static dev.andro.lock.couple.TestSupport.putInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutViewTest {

	private MainActivity lockWithNotesInSlotOne() throws Exception {
		TestSupport.installOtherApp();
		Robolectric.buildActivity(HomeActivity.class).setup();
		Settings.System.putString(TestSupport.resolver(), RBHelper.shortcutname + 1, OTHER_APP);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Each slot is a ViewGroup with the icon at child 0 and the label at child 1.
	 */
	private ViewGroup slot(MainActivity lock, int i) {
		return (ViewGroup) ((ViewGroup) lock.findViewById(R.id.main_shortcuts)).getChildAt(i);
	}

	private String started(MainActivity lock) {
		Intent next = shadowOf(lock).getNextStartedActivity();
		// An explicit intent is named by its class, and one that targets only a package is named
		// by its package.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getPackage();
	}

	@Test
	public void withPinSecurityOffAShortcutLaunchesItsApp() throws Exception {
		MainActivity lock = lockWithNotesInSlotOne();
		assertEquals("Notes", ((TextView) slot(lock, 1).getChildAt(1)).getText().toString());
		slot(lock, 1).performClick();
		assertTrue(lock.isFinishing());
		assertEquals(OTHER_APP + ".Main", started(lock));
		// Launching from a shortcut also writes "true" to COUPLEPHOTO_PKG_DETAIL in the app's
		// preferences.
		assertEquals("true", Preferences.readString(lock, "COUPLEPHOTO_PKG_DETAIL", "false"));
	}

	@Test
	public void withPinSecurityOnAShortcutAsksForThePinFirst() throws Exception {
		putInt("COUPLEPHOTO_PASSWORD_ONOFF", 1);
		MainActivity lock = lockWithNotesInSlotOne();
		slot(lock, 1).performClick();
		Intent pin = shadowOf(lock).getNextStartedActivity();
		assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
		// The package the PIN screen must open travels in the "sv" extra.
		assertEquals(OTHER_APP, pin.getStringExtra("sv"));
	}

	@Test
	public void anEmptySlotOpensShortcutSettingsAndShortcutSecurityOffDoesNothing() throws Exception {
		MainActivity lock = lockWithNotesInSlotOne();
		slot(lock, 0).performClick();
		assertEquals(ShortcutSettings.class.getName(), started(lock));

		// With shortcut security at 0, a filled slot neither launches anything nor finishes the
		// screen.
		putInt("COUPLEPHOTO_SHORTCUT_SECURITY_ON", 0);
		MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
		slot(off, 1).performClick();
		assertFalse(off.isFinishing());
		assertNull(shadowOf(off).getNextStartedActivity());
	}

	@Test
	public void unsetAndUninstalledSlotsFallBackToTheAddIcon() throws Exception {
		Settings.System.putString(TestSupport.resolver(), RBHelper.shortcutname + 3, "gone.app");
		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Building the lock screen fills unset slot 0 with the app's own package name.
		assertEquals(lock.getPackageName(), getString(RBHelper.shortcutname + 0));
		for (int i : new int[] { 0, 3 }) {
			ImageView icon = (ImageView) slot(lock, i).getChildAt(0);
			// Both slot 0, which holds the app's own package, and slot 3, which holds an
			// uninstalled one, show the add icon with an empty label.
			assertEquals(R.drawable.ic_add, shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals("", ((TextView) slot(lock, i).getChildAt(1)).getText().toString());
		}
		slot(lock, 3).performClick();
		assertEquals(ShortcutSettings.class.getName(), started(lock));
	}
}
