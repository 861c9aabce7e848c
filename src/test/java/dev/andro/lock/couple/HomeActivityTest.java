/*
 * Robolectric tests of HomeActivity's navigation rows, its service switch, the path from Back to
 * ExitActivity and both exit buttons. They also test how HomeWatcher handles close-system-dialogs
 * broadcasts with and without a reason extra. Started activities and services are read from
 * Robolectric's shadow queues, and each read consumes the next queued intent.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.getInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.androidfire.logger.HomeWatcher;

import dev.andro.lock.couple.exit.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private String next(Activity activity) {
		// Takes the next intent from the activity's queue of started activities; if nothing was
		// started, the null result fails the call.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] rows = { R.id.home_security_layout, R.id.home_pers0nlization_layout, R.id.home_advance_layout,
				R.id.home_animation_personalize, R.id.home_lock_now_layout };
		Class<?>[] screens = { SecurityActivity.class, PersonalizationActivity.class, AdvanceActivity.class,
				ScreenLockAnimationSettings.class, MainActivity.class };
		// Rows and screens are paired by index, and each click must queue the matching screen
		// next.
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(home));
		}
		// At least one of the rows also finishes HomeActivity; only the final state is checked,
		// not which row did it.
		assertTrue(home.isFinishing());
	}

	@Test
	public void serviceSwitchWritesTheFlagAndStartsOrStopsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CheckBox onOff = home.findViewById(R.id.home_chk_on_off);
		// With no stored switch, the box starts unchecked.
		assertEquals(false, onOff.isChecked());

		onOff.performClick();
		assertEquals(1, getInt("COUPLEPHOTO_SERVICE_ONOFF"));
		// The started service is read from the application's shadow queue.
		assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		onOff.performClick();
		assertEquals(0, getInt("COUPLEPHOTO_SERVICE_ONOFF"));
		assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A newly built screen shows the stored 0, so the box's state comes from the setting and
		// not from the earlier instance.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(false, ((CheckBox) again.findViewById(R.id.home_chk_on_off)).isChecked());
	}

	@Test
	public void backOpensTheExitScreenWhoseButtonsDoWhatTheySay() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		assertEquals(ExitActivity.class.getName(), next(home));

		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		exit.findViewById(R.id.exit_no).performClick();
		assertEquals(HomeActivity.class.getName(), next(exit));
		// No both starts HomeActivity and finishes the exit screen.
		assertTrue(exit.isFinishing());

		ExitActivity leave = Robolectric.buildActivity(ExitActivity.class).setup().get();
		leave.findViewById(R.id.exit_yes).performClick();
		assertTrue(leave.isFinishing());
		// Yes finishes the exit screen and starts nothing.
		assertEquals(null, shadowOf(leave).getNextStartedActivity());
	}

	@Test
	public void homeWatcherTellsHomeFromLongHomeAndIgnoresReasonlessBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		final int[] calls = new int[2];
		HomeWatcher watcher = new HomeWatcher(app);
		watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				calls[0]++;
			}

			@Override
			public void onHomeLongPressed() {
				calls[1]++;
			}
		});
		watcher.startWatch();

		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		TestSupport.idle(0);
		// Without a reason extra, neither callback runs.
		assertEquals(0, calls[0] + calls[1]);

		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		TestSupport.idle(0);
		// Each reason maps to exactly one callback: "homekey" to onHomePressed and "recentapps" to
		// onHomeLongPressed.
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
	}
}
