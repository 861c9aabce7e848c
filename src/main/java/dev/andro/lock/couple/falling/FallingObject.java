package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A bitmap that crosses the canvas a few pixels a frame and comes back in at its start edge once
 * it has left; the subclasses say from where.
 */
public abstract class FallingObject {
	static final Random RANDOM = new Random();

	protected final Bitmap bitmap;
	protected final int canvasHeight, canvasWidth;
	protected final int speed = 2 + RANDOM.nextInt(5);
	protected float x, y;
	private boolean touched;

	protected FallingObject(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		this.bitmap = bitmap;
		this.canvasHeight = canvasHeight;
		this.canvasWidth = canvasWidth;
		enter();
	}

	/** Puts the object just outside its start edge. */
	protected abstract void enter();

	/** Moves the object on by its speed. */
	protected abstract void move();

	/** Whether the object has left the canvas at the far edge. */
	protected abstract boolean hasLeft();

	/** A random place along an edge of the given length for something of the given size. */
	static int randomAlong(int length, int size) {
		return RANDOM.nextInt(Math.max(1, length - size));
	}

	public boolean isTouched() {
		return touched;
	}

	public void handleTouched(float touchX, float touchY) {
		x = touchX - bitmap.getWidth() / 2f;
		y = touchY - bitmap.getHeight() / 2f;
	}

	public void handleFalling() {
		move();
		if (hasLeft()) {
			enter();
		}
	}

	public void drawLeaf(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
