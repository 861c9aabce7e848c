/*
 * Tests AnimationSurface by reading its private fields through reflection. The first test checks
 * the direction, speed and count flags read from default shared preferences, including changes
 * made after construction. The second drives the drawing loop with a fake surface holder that
 * counts posted frames, stopping and restarting it through the surface callbacks. The third checks
 * FallingObject's re-entry rule on a 30×30 canvas with a 10×10 bitmap.
 */
package dev.andro.lock.couple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import dev.andro.lock.couple.falling.FallingFrom_Bottom;
import dev.andro.lock.couple.falling.FallingFrom_Left;
import dev.andro.lock.couple.falling.FallingFrom_Right;
import dev.andro.lock.couple.falling.FallingFrom_Top;
import dev.andro.lock.couple.falling.FallingObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationSurfaceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/** A surface whose canvas is a bitmap of the screen's size. */
	static class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Each lockCanvas call returns a new Canvas over the same 320×470 bitmap, so drawing needs
		 * no real surface. unlockCanvasAndPost only counts frames.
		 */
		final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		int frames;

		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	}

	private int flag(AnimationSurface surface, String name) {
		// Reads a private int field by name; the generic return value is unboxed to int.
		return ReflectionHelpers.getField(surface, name);
	}

	private float at(AnimationSurface surface, String list, String axis) {
		List<?> objects = ReflectionHelpers.getField(surface, list);
		// Returns the first object of the named list, so that list must not be empty when this is
		// called.
		return ReflectionHelpers.getField(objects.get(0), axis);
	}

	@Test
	public void flagsComeFromTheSettingsAndTheirChanges() {
		AnimationSurface defaults = new AnimationSurface(context);
		// With no stored settings, bubble direction is 1, fish direction is 2 and bubble speed is
		// 20.
		assertEquals(1, flag(defaults, "bubbleMovingDirection"));
		assertEquals(2, flag(defaults, "fishMovingDirection"));
		assertEquals(20, flag(defaults, "bubbleSpeed"));

		prefs.edit().putString("wallpaper_bubble_moving_direction_key", "0")
				.putString("wallpaper_fish_moving_direction_key", "7")
				.putString("wallpaper_bubble_number_key", "5").commit();
		AnimationSurface surface = new AnimationSurface(context);
		assertEquals(0, flag(surface, "bubbleMovingDirection"));
		// A stored fish direction of "7" reads back as 0.
		assertEquals(0, flag(surface, "fishMovingDirection"));
		assertEquals(5, flag(surface, "bubbleQuantity"));

		prefs.edit().putString("wallpaper_fish_moving_direction_key", "1")
				.putString("wallpaper_bubble_falling_speed_key", "10").commit();
		// This is the same instance, changed after construction, so the surface picks up
		// preference changes without being rebuilt.
		assertEquals(1, flag(surface, "fishMovingDirection"));
		assertEquals(10, flag(surface, "bubbleSpeed"));
	}

	@Test
	public void objectsMoveFrameAfterFrameInTheSetDirections() {
		AnimationSurface surface = new AnimationSurface(context);
		CanvasHolder holder = new CanvasHolder();
		// The holder field is set directly so that the drawing loop locks this holder's canvas.
		// Then every registered callback is told that the surface exists.
		surface.surface_holder = holder;
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		TestSupport.idle(0);
		float bubbleY = at(surface, "fallingList_Bottom", "y");
		float leftX = at(surface, "fallingList_Left", "x");
		float rightX = at(surface, "fallingList_Right", "x");
		// After idling 20 * 5, more than five frames must have been posted. In that time the
		// bubble must have risen, the left fish moved right and the right fish moved left.
		TestSupport.idle(20 * 5);
		assertTrue(holder.frames > 5);
		// The default bubble direction 1 uses the bottom list, whose bubbles rise, so y decreases.
		assertTrue(at(surface, "fallingList_Bottom", "y") < bubbleY);
		assertTrue(at(surface, "fallingList_Left", "x") > leftX);
		assertTrue(at(surface, "fallingList_Right", "x") < rightX);

		// Bubble direction 0 switches to the top list while the loop is running; the longer wait
		// comes before the top list is sampled.
		prefs.edit().putString("wallpaper_bubble_moving_direction_key", "0").commit();
		TestSupport.idle(20 * 10);
		float topY = at(surface, "fallingList_Top", "y");
		TestSupport.idle(20 * 5);
		// Top bubbles move down, so y grows.
		assertTrue(at(surface, "fallingList_Top", "y") > topY);

		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// After surfaceDestroyed, no more frames are posted.
		int frames = holder.frames;
		TestSupport.idle(20 * 5);
		assertEquals(frames, holder.frames);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		TestSupport.idle(20 * 5);
		// More than frames + 1 means at least two new frames, which shows that the loop restarted
		// after surfaceCreated.
		assertTrue(holder.frames > frames + 1);
	}

	@Test
	public void eachObjectComesBackInAtItsStartEdgeOnceItHasLeft() {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		FallingObject[] objects = { new FallingFrom_Top(bitmap, 30, 30), new FallingFrom_Bottom(bitmap, 30, 30),
				new FallingFrom_Left(bitmap, 30, 30), new FallingFrom_Right(bitmap, 30, 30) };
		String[] axes = { "y", "y", "x", "x" };
		// These are the start edges set by enter(): top at -height (-10), bottom at canvasHeight
		// (30), left at -width (-10) and right at canvasWidth (30).
		float[] starts = { -10, 30, -10, 30 };
		for (int i = 0; i < objects.length; i++) {
			float start = ReflectionHelpers.getField(objects[i], axes[i]);
			assertEquals(starts[i], start, 0);
			boolean cameBack = false;
			// At the slowest speed of 2, an object leaves after 21 frames (for example y goes from
			// -10 to 32, which is more than 30) and is put back at its start edge, well within 40
			// frames.
			for (int frame = 0; frame < 40 && !cameBack; frame++) {
				objects[i].handleFalling();
				float now = ReflectionHelpers.getField(objects[i], axes[i]);
				// A leaving object is reset within the same handleFalling call, so the position
				// read here stays between -10 and 30, inside the asserted range.
				assertTrue(now >= -10 && now <= 36);
				// Exact float equality works because enter() sets the start value again as a whole
				// number.
				cameBack = now == start;
			}
			assertTrue(axes[i] + i, cameBack);
		}
	}
}
