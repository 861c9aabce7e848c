package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A fish that enters left of the canvas at a random height and swims right. */
public class FallingFrom_Left extends FallingObject {

	public FallingFrom_Left(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		// dx 1 and dy 0, so it starts at x = -width and moves right.
		super(bitmap, canvasHeight, canvasWidth, 1, 0);
	}
}
