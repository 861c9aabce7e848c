package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A fish that enters right of the canvas at a random height and swims left. */
public class FallingFrom_Right extends FallingObject {

	public FallingFrom_Right(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		// dx -1 and dy 0, so it starts at x = canvasWidth and moves left.
		super(bitmap, canvasHeight, canvasWidth, -1, 0);
	}
}
