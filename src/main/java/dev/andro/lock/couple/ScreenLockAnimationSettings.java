/*
 * Shows the preference screen from R.xml.animation_settings and turns the two photo entries into
 * gallery pickers. Each photo key's index in PHOTO_KEYS is its request code, which lets
 * onActivityResult map a result back to its key. onActivityResult copies the picked image into a
 * file with that key's name in the app's files directory, then stores the file's absolute path in
 * the default shared preferences. The public key strings are the names that other code uses to
 * read these settings.
 */
package dev.andro.lock.couple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The animation settings that AnimationSurface reads: scene, bubbles, fish, frames and the two
 * photos picked from the gallery.
 */
@SuppressWarnings("deprecation")
public class ScreenLockAnimationSettings extends PreferenceActivity {

	/**
	 * These fields are not final, so any class can reassign them. The two photo keys must name
	 * preferences in R.xml.animation_settings, because the result of findPreference is used
	 * without a null check.
	 */
	public static String wallpaper_bubble_falling_speed_key = "wallpaper_bubble_falling_speed_key";
	public static String wallpaper_bubble_number_key = "wallpaper_bubble_number_key";
	public static String wallpaper_bubble_image_key = "wallpaper_bubble_image_key";
	public static String wallpaper_bubble_moving_direction_key = "wallpaper_bubble_moving_direction_key";
	public static String wallpaper_fish_falling_speed_key = "wallpaper_fish_falling_speed_key";
	public static String wallpaper_fish_number_key = "wallpaper_fish_number_key";
	public static String wallpaper_fish_left_image_key = "wallpaper_fish_left_image_key";
	public static String wallpaper_fish_right_image_key = "wallpaper_fish_right_image_key";
	public static String wallpaper_fish_moving_direction_key = "wallpaper_fish_moving_direction_key";
	public static String wallpaper_background_key = "wallpaper_background_key";
	public static String wallpaper_choose_frame_key = "wallpaper_choose_frame_key";
	public static String wallpaper_position_key = "wallpaper_position_key";
	public static String photo_key_left = "photo_key_left";
	public static String photo_key_right = "photo_key_right";

	/**
	 * Order matters: index 0 (left) is request code 0 and index 1 (right) is request code 1. The
	 * array is built from the fields when the class loads, so reassigning the fields later does
	 * not change it.
	 */
	private static final String[] PHOTO_KEYS = { photo_key_left, photo_key_right };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.animation_settings);
		for (int i = 0; i < PHOTO_KEYS.length; i++) {
			// The index is copied into a final local so that the anonymous listener can capture
			// it.
			final int requestCode = i;
			findPreference(PHOTO_KEYS[i]).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
					// Returning true marks the click as handled.
					return true;
				}
			});
		}
	}

	/** Copies the picked photo into the app's files and stores that file's path under its key. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data leaves the stored path as it was.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// For example, request code 1 gives photo_key_right and the file filesDir/photo_key_right.
		// A new pick overwrites the file of the same name.
		String key = PHOTO_KEYS[requestCode];
		File photo = new File(getFilesDir(), key);
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photo)) {
			byte[] buffer = new byte[8192];
			// The image is copied in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// When the copy fails, no path is stored, so the preference keeps its earlier value. A
			// partly written file may remain.
			return;
		}
		// The path is stored only after try-with-resources has closed both streams, so anyone who
		// reads the path finds the complete file.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString(key, photo.getAbsolutePath()).commit();
	}

	/** The photo path stored under key, or "" when none was picked. */
	public static String getGalleryImagePathLeft(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static String getGalleryImagePathRight(String key, Context context) {
		// This does the same lookup as the left method: the key passed in picks the photo, not the
		// method's name.
		return getGalleryImagePathLeft(key, context);
	}
}
