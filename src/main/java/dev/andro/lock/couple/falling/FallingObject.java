package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A bitmap that crosses the canvas a few pixels a frame in one direction (dx, dy: one of them 0,
 * the other 1 or -1) and comes back in at its start edge, at a random place along it, once it has
 * left.
 */
public abstract class FallingObject {
	private static final Random RANDOM = new Random();

	private final Bitmap bitmap;
	private final int canvasHeight, canvasWidth;
	private final int dx, dy;
	/**
	 * Between 2 and 6 pixels a frame, fixed for each object.
	 */
	private final int speed = 2 + RANDOM.nextInt(5);
	private float x, y;
	private boolean touched;

	FallingObject(Bitmap bitmap, int canvasHeight, int canvasWidth, int dx, int dy) {
		this.bitmap = bitmap;
		this.canvasHeight = canvasHeight;
		this.canvasWidth = canvasWidth;
		this.dx = dx;
		this.dy = dy;
		enter();
	}

	/**
	 * Places the object just outside its start edge, not beyond it, so the first handleFalling
	 * does not count it as gone.
	 */
	private void enter() {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (dx == 0) {
			// For example, a 20-wide bitmap on a 320-wide canvas gets x in 0..299; max keeps
			// nextInt's bound positive when the bitmap is as wide as the canvas.
			x = RANDOM.nextInt(Math.max(1, canvasWidth - w));
			y = dy > 0 ? -h : canvasHeight;
		} else {
			x = dx > 0 ? -w : canvasWidth;
			y = RANDOM.nextInt(Math.max(1, canvasHeight - h));
		}
	}

	public boolean isTouched() {
		return touched;
	}

	public void handleTouched(float touchX, float touchY) {
		// Centres the bitmap on the touch point.
		x = touchX - bitmap.getWidth() / 2f;
		y = touchY - bitmap.getHeight() / 2f;
	}

	public void handleFalling() {
		x += dx * speed;
		y += dy * speed;
		// An object counts as gone only once it is wholly past an edge, and re-entering resets
		// only its position, not its speed.
		if (x > canvasWidth || y > canvasHeight || x < -bitmap.getWidth() || y < -bitmap.getHeight()) {
			enter();
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
