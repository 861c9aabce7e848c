/*
 * Keeps a screen-off receiver registered from onCreate to onDestroy. On each screen-off it reads
 * the service switch from system settings and, when it is 1, starts MainActivity in a new task.
 * START_STICKY asks the system to recreate the service if its process is killed. onBind returns
 * null, so the service only runs when started.
 */
package dev.andro.lock.couple;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Settings;

/**
 * While it runs, opens the lock screen each time the screen goes off and the service switch
 * (COUPLEPHOTO_SERVICE_ONOFF) is on at that moment.
 */
public class LockerService extends Service {

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The switch is read on every broadcast, not cached, so turning it off takes effect
			// without restarting the service. A missing setting counts as 0, which is off.
			if (Settings.System.getInt(getContentResolver(), "COUPLEPHOTO_SERVICE_ONOFF", 0) == 1) {
				Intent lock = new Intent(context, MainActivity.class);
				// NEW_TASK is needed because the activity is started from a service, not from an
				// activity.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
