/*
 * Reads and writes strings in the private shared preferences file named "Preferences". This file
 * is separate from the default shared preferences used by ScreenLockAnimationSettings.
 */
package dev.andro.lock.couple;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own shared preferences file.
 */
public class Preferences {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	}

	public static String readString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		// commit writes synchronously, so a read made right after this call sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}
}
