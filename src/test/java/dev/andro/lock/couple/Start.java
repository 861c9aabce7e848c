/*
 * Runs as a single JUnit test under Robolectric. It resolves the manifest's launcher activity from
 * the package manager's launch intent, builds and sets it up, draws its decor view into a PNG
 * file, and then prints the visible non-empty texts depth-first.
 */
package dev.andro.lock.couple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under its host, Robolectric: opens the manifest's launcher activity, writes its
 * window to target/start.png and prints the texts it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the MAIN and LAUNCHER filter in the manifest, so the
		// app must declare such an activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The system property start.png can override the output path. The file's directory must
		// already exist for FileOutputStream to open it.
		File png = new File(System.getProperty("start.png", "target/start.png"));
		screenshot(activity.getWindow().getDecorView(), png);
		System.out.println("Started " + launcher.getName() + "; screenshot: " + png.getAbsolutePath());
		printTexts(activity.getWindow().getDecorView());
	}

	static void screenshot(View root, File png) throws Exception {
		// The bitmap takes the laid-out size of the view, so the view needs non-zero size;
		// createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are printed, each indented by two spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
