/*
 * Tests how LockerService's screen-off receiver follows the system-settings switch, and how
 * LockBoot handles boot. screenOff sends the broadcast, runs pending work and returns the next
 * started activity, or null when none was started.
 */
package dev.andro.lock.couple;

import static dev.andro.lock.couple.TestSupport.putInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestSupport.idle(0);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensTheLockScreenOnlyWhileTheSwitchIsOn() {
		ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		// The switch is set after the service is created, because it is read when the broadcast
		// arrives, not at creation.
		putInt("COUPLEPHOTO_SERVICE_ONOFF", 1);
		Intent lock = screenOff();
		assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
		// NEW_TASK must be set because the start comes from a service, not from an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		putInt("COUPLEPHOTO_SERVICE_ONOFF", 0);
		assertNull(screenOff());

		putInt("COUPLEPHOTO_SERVICE_ONOFF", 1);
		// The switch is still on, yet after destroy no lock screen opens, because onDestroy
		// unregistered the receiver.
		service.destroy();
		assertNull(screenOff());
	}

	@Test
	public void bootStartsTheLockScreenAndServiceOnlyWhileTheSwitchIsOn() {
		ShadowApplication shadowApp = shadowOf(app);
		new LockBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With the switch unset, which counts as off, boot opens nothing and stops the service.
		assertNull(shadowApp.getNextStartedActivity());
		assertEquals(LockerService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

		putInt("COUPLEPHOTO_SERVICE_ONOFF", 1);
		new LockBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		assertEquals(LockerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		// Exactly one receiver answers BOOT_COMPLETED.
		assertEquals(1, shadowApp.getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).size());
	}
}
