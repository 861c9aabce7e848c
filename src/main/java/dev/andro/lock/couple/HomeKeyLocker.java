package dev.andro.lock.couple;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

/**
 * Keeps the Home key from leaving a screen while it shows: a see-through overlay window tied to
 * the activity, which lets touches through to the views below it.
 */
public class HomeKeyLocker {

	/**
	 * Non-null exactly while the overlay is shown.
	 */
	private Dialog mOverlayDialog;

	public void lock(Activity activity) {
		// A second lock while locked adds no second overlay.
		if (mOverlayDialog == null) {
			mOverlayDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			// These flags let touches and key focus pass to the activity below the overlay.
			mOverlayDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			mOverlayDialog.show();
		}
	}

	public void unlock() {
		if (mOverlayDialog != null) {
			mOverlayDialog.dismiss();
			// Cleared so that a later lock can show a new overlay.
			mOverlayDialog = null;
		}
	}
}
