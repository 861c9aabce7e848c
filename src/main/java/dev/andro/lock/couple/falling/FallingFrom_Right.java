package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A fish that enters right of the canvas at a random height and swims left. */
public class FallingFrom_Right extends FallingObject {

	public FallingFrom_Right(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		super(bitmap, canvasHeight, canvasWidth);
	}

	@Override
	protected void enter() {
		x = canvasWidth;
		y = randomAlong(canvasHeight, bitmap.getHeight());
	}

	@Override
	protected void move() {
		x -= speed;
	}

	@Override
	protected boolean hasLeft() {
		return x < -bitmap.getWidth();
	}
}
