package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A fish that enters left of the canvas at a random height and swims right. */
public class FallingFrom_Left extends FallingObject {

	public FallingFrom_Left(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		super(bitmap, canvasHeight, canvasWidth);
	}

	@Override
	protected void enter() {
		x = -bitmap.getWidth();
		y = randomAlong(canvasHeight, bitmap.getHeight());
	}

	@Override
	protected void move() {
		x += speed;
	}

	@Override
	protected boolean hasLeft() {
		return x > canvasWidth;
	}
}
