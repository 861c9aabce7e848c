package com.androidfire.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when Home is pressed or long-pressed, from the reason that the system puts on
 * its close-system-dialogs broadcast. A broadcast with no reason, as the PIN screens send, is not
 * Home.
 */
public class HomeWatcher {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private OnHomePressedListener mListener;
	private BroadcastReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	/**
	 * Each call registers a new receiver and keeps only the latest in mReceiver, and stopWatch
	 * unregisters only that one, so pair every startWatch with one stopWatch.
	 */
	public void startWatch() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any other reason, or none at all, calls nothing.
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					// The listener is called without a check, so set it before startWatch.
					mListener.onHomePressed();
				} else if ("recentapps".equals(reason)) {
					mListener.onHomeLongPressed();
				}
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void stopWatch() {
		mContext.unregisterReceiver(mReceiver);
	}
}
