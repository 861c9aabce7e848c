/*
 * Tests of the animation settings screen. The helper clicks a preference the way a user would,
 * opening its list dialog. The tests check each dialog's rows, thumbnails and check marks, check
 * that a choice reaches an AnimationSurface that already exists, and check that a picked gallery
 * photo is stored as a readable file and drawn in its frame.
 */
package dev.andro.lock.couple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockAnimationSettingsTest {

	private ScreenLockAnimationSettings open() {
		return Robolectric.buildActivity(ScreenLockAnimationSettings.class).setup().get();
	}

	/** Clicks the preference with this key as a user would, through the screen's list. */
	private void click(ScreenLockAnimationSettings screen, String key) {
		// The preference is found by identity among the root adapter's rows, and its position is
		// passed to onItemClick, just as a tap on that row would.
		ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == screen.findPreference(key)) {
				screen.getPreferenceScreen().onItemClick(null, null, i, 0);
				// The looper is run so the dialog is showing before the caller reads it.
				TestSupport.idle(100);
				return;
			}
		}
		// The key is not among the screen's rows; the error carries the key.
		throw new AssertionError(key);
	}

	@Test
	public void eachPreferenceListsItsThumbnailsAndMarksTheStoredValue() {
		ScreenLockAnimationSettings screen = open();
		String[] keys = { "wallpaper_background_key", "wallpaper_choose_frame_key", "wallpaper_position_key",
				"wallpaper_bubble_falling_speed_key", "wallpaper_bubble_number_key",
				"wallpaper_bubble_moving_direction_key", "wallpaper_fish_falling_speed_key",
				"wallpaper_fish_moving_direction_key", "wallpaper_fish_left_image_key",
				"wallpaper_fish_right_image_key" };
		for (String key : keys) {
			ListPreference pref = (ListPreference) screen.findPreference(key);
			click(screen, key);
			ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			// PrefPosition lists only text. Every other list preference has a resourceIds array
			// with one thumbnail per entry.
			int[] images = pref instanceof PrefPosition ? null : ReflectionHelpers.getField(pref, "resourceIds");
			int marked = pref.findIndexOfValue(pref.getValue());
			// The stored value must match one of the entries, so exactly one row can be checked.
			assertTrue(key, marked >= 0);
			assertEquals(key, images == null ? pref.getEntries().length : images.length, list.getAdapter().getCount());
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				android.view.View row = list.getAdapter().getView(i, null, list);
				CheckedTextView text = row.findViewById(R.id.text);
				assertEquals(key + i, pref.getEntries()[i], text.getText());
				// Only the row at the stored value's index may be checked.
				assertEquals(key + i, i == marked, text.isChecked());
				if (images != null) {
					ImageView image = row.findViewById(R.id.image);
					assertEquals(key + i, images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
				}
			}
			// The dialog is dismissed before the next preference opens its own.
			ShadowDialog.getLatestDialog().dismiss();
		}
		int[] fish = ReflectionHelpers.getField(screen.findPreference("wallpaper_fish_left_image_key"), "resourceIds");
		// In the left-fish list, the value "0" shows the random-fish thumbnail.
		assertEquals(R.drawable.fish_random, fish[((ListPreference) screen.findPreference(
				"wallpaper_fish_left_image_key")).findIndexOfValue("0")]);
	}

	@Test
	public void aChoiceReachesARunningAnimationSurface() {
		ScreenLockAnimationSettings screen = open();
		// The surface is created before the choice is made, so the change must reach a surface
		// that is already running.
		AnimationSurface surface = new AnimationSurface(screen);
		click(screen, "wallpaper_background_key");
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// This clicks row 3 at position 3 with id 3. The value "3" must then appear both in the
		// default preferences and in the surface's backgroundFlag.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		TestSupport.idle(100);
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(screen).getString("wallpaper_background_key", null));
		assertEquals("3", ReflectionHelpers.getField(surface, "backgroundFlag"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPhotoIsStoredAsAFilePathAndShowsInItsFrame() throws Exception {
		ScreenLockAnimationSettings screen = open();
		AnimationSurface surface = new AnimationSurface(screen);
		click(screen, "photo_key_right");
		android.content.Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());

		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The PNG bytes are served under the content Uri, and that Uri is returned as the picker's
		// RESULT_OK data.
		shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(picked));

		String path = ScreenLockAnimationSettings.getGalleryImagePathRight("photo_key_right", screen);
		assertTrue(new File(path).canRead());
		// Only the right frame was picked, so the left path stays the empty string.
		assertEquals("", ScreenLockAnimationSettings.getGalleryImagePathLeft("photo_key_left", screen));
		// The 200 by 200 green image must now be the surface's right image.
		assertEquals(Color.GREEN, surface.image_original2.getPixel(10, 10));
	}
}
