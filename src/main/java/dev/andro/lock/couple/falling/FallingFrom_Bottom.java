package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A bubble that enters below the canvas at a random x and rises. */
public class FallingFrom_Bottom extends FallingObject {

	public FallingFrom_Bottom(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		super(bitmap, canvasHeight, canvasWidth);
	}

	@Override
	protected void enter() {
		x = randomAlong(canvasWidth, bitmap.getWidth());
		y = canvasHeight;
	}

	@Override
	protected void move() {
		y -= speed;
	}

	@Override
	protected boolean hasLeft() {
		return y < -bitmap.getHeight();
	}
}
