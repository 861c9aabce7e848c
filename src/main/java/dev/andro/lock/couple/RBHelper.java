/*
 * An Application subclass that holds process-wide settings and constants as public static fields
 * and declares no methods. Any class can read or change these fields, and values set at runtime
 * are lost when the process ends.
 */
package dev.andro.lock.couple;

import android.app.Application;

public class RBHelper extends Application {

	public static int game_mode;
	public static String player_name_1 = "";
	public static String player_name_2 = "";
	public static int player_score_1;
	public static int player_score_2;
	public static String sv;
	public static String folder_name = "CoupleAnimatedLockScreen";
	public static boolean isSound = true;
	public static boolean toggleFlag = false;
	public static boolean toggleFlagForComputer = false;
	/**
	 * Ends with an empty id parameter, so the address is only complete once an identifier is
	 * appended.
	 */
	public static String rate_url = "https://play.google.com/store/apps/details?id=";
	public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
	public static String other_lock_url = "https://play.google.com/store/apps/details?id=dev.andro.lock.bubble";
	public static String admob_interstial_ad_unit = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public static String shortcutname = "kinglb";

}
