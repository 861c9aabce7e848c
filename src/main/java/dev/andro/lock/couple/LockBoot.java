/*
 * Receiver that brings the locker service in line with the stored Settings.System on/off flag
 * whenever its broadcast arrives. On 1 it opens MainActivity in a new task and starts
 * LockerService; on 0 it stops the service. The static preference helpers match those in
 * HomeActivity.
 */
package dev.andro.lock.couple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class LockBoot extends BroadcastReceiver {
	int SERVICE_ON;

	@Override
	public void onReceive(Context context, Intent intent) {
		SERVICE_ON = Settings.System.getInt(context.getContentResolver(),
				"COUPLEPHOTO_SERVICE_ONOFF", 0);

		if (SERVICE_ON == 1) {
			Intent i = new Intent(context, MainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context has no activity task
			// to start into.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(i);

			context.startService(new Intent(context, LockerService.class));
		}

		else if (SERVICE_ON == 0) {
			Intent i1 = new Intent(context, LockerService.class);
			context.stopService(i1);
		}

	}
	
	 public static void setPreference(String key, Boolean value, Context ctx)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			Editor edit = prefs.edit();
			edit.putBoolean(key, value);
			edit.commit();
		}
		public static boolean getBooleanPreference(String key, Context ctx)
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
			return preferences.getBoolean(key, false);
		}
	
	
}
