/*
 * Shows a yes/no screen without a title bar. Yes only finishes this activity. No starts
 * HomeActivity and then finishes, so the exit screen does not stay on the back stack.
 */
package dev.andro.lock.couple.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import dev.andro.lock.couple.HomeActivity;
import dev.andro.lock.couple.R;

/**
 * Asks whether to leave: Yes closes the app, No goes back to the home screen.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit);

		findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExitActivity.this, HomeActivity.class));
				finish();
			}
		});
	}
}
