package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A bubble that enters below the canvas at a random x and rises. */
public class FallingFrom_Bottom extends FallingObject {

	public FallingFrom_Bottom(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		// dx 0 and dy -1, so it starts at y = canvasHeight and moves up.
		super(bitmap, canvasHeight, canvasWidth, 0, -1);
	}
}
