/*
 * Helpers shared by the Robolectric tests. Integer and string settings go through Settings.System
 * on the application's resolver, and the lock PIN goes through the app's preferences. Other
 * helpers advance the main looper, type digits by resource name, install the "Notes" app with a
 * launcher activity, and check that a screen's background thread ends. CountingAudio replaces
 * AudioManager's sound effects with a static counter of key clicks.
 */
package dev.andro.lock.couple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** What the tests share: the settings store, the looper, a second installed app, a sound counter. */
final class TestSupport {
	static final String OTHER_APP = "com.example.notes";

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	static void putInt(String key, int value) {
		Settings.System.putInt(resolver(), key, value);
	}

	/**
	 * -1 is returned when the key is unset.
	 */
	static int getInt(String key) {
		return Settings.System.getInt(resolver(), key, -1);
	}

	static String getString(String key) {
		return Settings.System.getString(resolver(), key);
	}

	/** The lock PIN, kept in the app's own preferences. */
	static String pin() {
		return Preferences.readString(RuntimeEnvironment.getApplication(), "COUPLEPHOTO_LOCK_PIN_CODE", null);
	}

	static void setPin(String pin) {
		Preferences.writeString(RuntimeEnvironment.getApplication(), "COUPLEPHOTO_LOCK_PIN_CODE", pin);
	}

	/** Opens the screen and checks that the one thread it starts in owner's code ends with it. */
	static void assertItsThreadEndsWithIt(Class<? extends Activity> screen, Class<?> owner) throws Exception {
		// Threads that already run owner's code are excluded. This includes the test thread when
		// the test class name begins with the owner's name, for example PinActivityTest for
		// PinActivity.
		Set<Thread> before = threadsIn(owner);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		// The sleep gives the new thread time to start and enter owner's code.
		Thread.sleep(100);
		Set<Thread> started = threadsIn(owner);
		started.removeAll(before);
		// Exactly one new thread must appear.
		assertEquals(1, started.size());
		controller.pause().stop().destroy();
		Thread thread = started.iterator().next();
		// The join waits up to 2 s, after which the thread must no longer be alive.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	private static Set<Thread> threadsIn(Class<?> owner) {
		Set<Thread> found = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// The prefix match also counts nested and anonymous classes, such as Owner$1.
				if (frame.getClassName().startsWith(owner.getName())) {
					found.add(thread.getKey());
				}
			}
		}
		return found;
	}

	static void idle(long millis) {
		// This advances the main looper's clock by millis and runs every task that falls due.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Presses the digit buttons named idPrefix + digit, then lets the PIN check run. */
	static void type(Activity screen, String idPrefix, String digits) {
		for (char digit : digits.toCharArray()) {
			// Each digit names its button; for example "pin_btn_no_" and '7' give pin_btn_no_7.
			// getIdentifier returns 0 for an unknown name, so findViewById then returns null.
			screen.findViewById(screen.getResources().getIdentifier(idPrefix + digit, "id", screen.getPackageName()))
					.performClick();
		}
		// 100 ms of looper time lets a delayed PIN check run.
		idle(100);
	}

	/** Installs OTHER_APP, labelled "Notes" in bold, with a launcher activity. */
	static void installOtherApp() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = OTHER_APP;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = OTHER_APP;
		SpannableString label = new SpannableString("Notes");
		// The span covers all five characters, so code that reads the label gets a Spanned and
		// must turn it into plain text.
		label.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(OTHER_APP, OTHER_APP + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN and LAUNCHER filter is what makes OTHER_APP + ".Main" the activity started for
		// the package.
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** Counts the key clicks that the app plays. */
	@Implements(AudioManager.class)
	public static class CountingAudio extends ShadowAudioManager {
		/**
		 * The count is static, so it is shared by every shadow instance and kept across tests
		 * until a caller zeroes it.
		 */
		static int clicks;

		@Implementation
		protected void playSoundEffect(int effectType) {
			// Only key clicks are counted; every other effect is ignored, and no sound is played.
			if (effectType == AudioManager.FX_KEY_CLICK) {
				clicks++;
			}
		}
	}

	private TestSupport() {
	}
}
