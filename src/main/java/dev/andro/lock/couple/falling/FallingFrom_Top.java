package dev.andro.lock.couple.falling;

import android.graphics.Bitmap;

/** A bubble that enters above the canvas at a random x and moves down. */
public class FallingFrom_Top extends FallingObject {

	public FallingFrom_Top(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		// dx 0 and dy 1, so it starts at y = -height and moves down.
		super(bitmap, canvasHeight, canvasWidth, 0, 1);
	}
}
