/*
 * Tests of the shortcut slot list. Clicking slot 2 starts PickerAppActivity, and choosing an app
 * there stores its package in Settings.System. After the slot list's delayed refresh, the choice
 * shows both in the settings list and on the lock screen. The second test checks that this refresh
 * stops once the screen is destroyed.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.getString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSettingsTest {

	@Test
	public void pickingAnAppForSlotTwoShowsItInTheSettingsAndOnTheLockScreen() throws Exception {
		TestSupport.installOtherApp();
		Robolectric.buildActivity(HomeActivity.class).setup();
		ShortcutSettings settings = Robolectric.buildActivity(ShortcutSettings.class).setup().get();
		ListView slots = settings.findViewById(R.id.shortcut_app_list);
		// This clicks position 2, with no row view, as a tap on slot 2 would.
		slots.performItemClick(null, 2, 0);
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(PickerAppActivity.class.getName(), picker.getComponent().getClassName());

		PickerAppActivity pick = Robolectric.buildActivity(PickerAppActivity.class, picker).setup().get();
		ListView apps = pick.getListView();
		int notes = -1;
		for (int i = 0; i < apps.getCount(); i++) {
			// The picker's rows hold plain label strings, so the bold "Notes" label from
			// installOtherApp must appear here as the String "Notes".
			if ("Notes".equals(apps.getAdapter().getItem(i))) {
				notes = i;
			}
		}
		apps.performItemClick(null, notes, 0);
		assertTrue(pick.isFinishing());
		assertEquals(TestSupport.OTHER_APP, getString(RBHelper.shortcutname + 2));

		// The slot list shows the new label only after a second of looper time.
		TestSupport.idle(1000);
		assertEquals("Notes", slots.getAdapter().getItem(2));

		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShortcutView shortcuts = lock.findViewById(R.id.main_shortcuts);
		// Each slot is a ViewGroup whose child 1 is the label.
		TextView name = (TextView) ((android.view.ViewGroup) shortcuts.getChildAt(2)).getChildAt(1);
		assertEquals("Notes", name.getText().toString());
	}

	@Test
	public void theSlotsStopRefreshingOnceTheScreenIsLeft() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		ActivityController<ShortcutSettings> screen = Robolectric.buildActivity(ShortcutSettings.class).setup();
		ListView slots = screen.get().findViewById(R.id.shortcut_app_list);
		screen.get().onBackPressed();
		// The screen is destroyed after the back press, so no refresh may run later.
		screen.pause().stop().destroy();
		TestSupport.idle(1000);
		Object shown = slots.getAdapter();
		TestSupport.idle(3000);
		// 3000 ms later the same adapter instance is still set, so no refresh replaced it.
		assertSame(shown, slots.getAdapter());
	}
}
