/*
 * Shows a full-screen four-digit PIN pad over the keyguard and checks the entered code against a
 * stored PIN and a default PIN, both read from Preferences in onCreate. Digit buttons append to a
 * hidden EditText, each edit calls setpin_bg to fill one dot per digit, and the fourth digit
 * triggers unlock_app. A match restarts LockerService and opens the app named by RBHelper.sv;
 * cancel or Back goes to MainActivity instead. LockerService is stopped when the activity is
 * created. While the activity lives, a background thread makes the main-thread handler broadcast a
 * close-system-dialogs intent once a second, until onDestroy interrupts it.
 */
package dev.andro.lock.couple;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.SuperToast.Animations;

@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PinActivity extends Activity {




	static TableLayout tableLayout;
	static Bitmap bmImg;
	EditText unlock;
	Button thelock,no1, no2, no3, no4, no5, no6, no7, no8, no9, no0,back;
	ImageView edit1,edit2,edit3,edit4;
	TextView cancel_txt;
	/**
	 * The two PIN strings default to null when no preference is stored, so equals() against them
	 * is false and only a stored code can match; PKG_DETAIL defaults to the text "false".
	 */
	String DEFAULT_PIN_CODE,LOCK_PIN_CODE,unlocker,COLOR_BG,BACKGROUND_IMG,BACKGROUND_IMG_PATH,PKG_DETAIL;
	Typeface face;
	int colbg;
	RelativeLayout pinLayout;
	/**
	 * Created inside onCreate on the UI thread, so handleMessage runs there even though messages
	 * are sent from the closer thread.
	 */
	private Handler mainhandler;
	private HomeKeyLocker mHomeKeyLocker;
	String sv;
	Runnable runnable;
	/**
	 * Loops until interrupted, and onDestroy interrupts it.
	 */
	private Thread closer;



	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LockerService stays stopped while the PIN pad is shown; onCan starts it again after a
		// correct PIN.
		stopService(new Intent(this, LockerService.class));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		// With these two flags the window can appear above the system lock screen and dismiss it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		setContentView(R.layout.activity_pin);

		LOCK_PIN_CODE = Preferences.readString(this, "COUPLEPHOTO_LOCK_PIN_CODE", null);
		COLOR_BG =  Settings.System.getString(this.getContentResolver(),"COUPLEPHOTO_COLOR_BG");
		BACKGROUND_IMG = Settings.System.getString(this.getContentResolver(),"COUPLEPHOTO_BACKGROUND_IMG");
		BACKGROUND_IMG_PATH = Settings.System.getString(this.getContentResolver(),"COUPLEPHOTO_BACKGROUND_IMG_PATH");
		PKG_DETAIL = Preferences.readString(getApplicationContext(), "COUPLEPHOTO_PKG_DETAIL", "false");
		DEFAULT_PIN_CODE = Preferences.readString(this, "COUPLEPHOTO_DEFAULT_PIN_CODE", null);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Sizes below use integer division of the screen width. With w = 1080: each PIN dot is 54
		// px square, each digit button 216 px square, and the pad 1080 - 108 = 972 px wide.
		int h = displaymetrics.heightPixels;
		int w = displaymetrics.widthPixels;

		face = Typeface.createFromAsset(getAssets(), "Exo-Regular.otf");

		// Replaces the default, monospace and sans-serif faces with Roboto-Thin; the buttons and
		// cancel text still get the Exo face set on them directly.
		FontsOverride.setDefaultFont(this, "DEFAULT", "Roboto-Thin.ttf");
		FontsOverride.setDefaultFont(this, "MONOSPACE", "Roboto-Thin.ttf");
		FontsOverride.setDefaultFont(this, "SANS_SERIF", "Roboto-Thin.ttf");
		
		pinLayout = (RelativeLayout) findViewById(R.id.pin_layout);
		cancel_txt = (TextView) findViewById(R.id.pin_txt_cancel);
		cancel_txt.setTypeface(face);
		// This field holds the typed digits; the four round ImageViews below show its length as
		// filled dots.
		unlock = (EditText) findViewById(R.id.pin_et_pin);

		thelock = (Button) findViewById(R.id.pin_btn_continue);
		back = (Button)findViewById(R.id.pin_btn_back);
		
		edit1 = (ImageView)findViewById(R.id.pin_round_1);
		ViewGroup.LayoutParams eparams1 = edit1.getLayoutParams();
		eparams1.width = w/20;
		eparams1.height = w/20;
				
		edit2 = (ImageView)findViewById(R.id.pin_round_2);
		ViewGroup.LayoutParams eparams2 = edit2.getLayoutParams();
		eparams2.width = w/20;
		eparams2.height = w/20;
				
		edit3 = (ImageView)findViewById(R.id.pin_round_3);
		ViewGroup.LayoutParams eparams3 = edit3.getLayoutParams();
		eparams3.width = w/20;
		eparams3.height = w/20;
				
		edit4 = (ImageView)findViewById(R.id.pin_round_4);
		ViewGroup.LayoutParams eparams4 = edit4.getLayoutParams();
		eparams4.width = w/20;
		eparams4.height = w/20;
		
		RelativeLayout pinpad = (RelativeLayout) findViewById(R.id.pin_view_layout);
		ViewGroup.LayoutParams params = pinpad.getLayoutParams();
		params.width = w - (w / 10);

		no1 = (Button) findViewById(R.id.pin_btn_no_1);
		ViewGroup.LayoutParams params1 = no1.getLayoutParams();
		params1.width = w / 5;
		params1.height = w / 5;
		no1.setTypeface(face);

		no2 = (Button) findViewById(R.id.pin_btn_no_2);
		ViewGroup.LayoutParams params2 = no2.getLayoutParams();
		params2.width = w / 5;
		params2.height = w / 5;
		no2.setTypeface(face);

		no3 = (Button) findViewById(R.id.pin_btn_no_3);
		ViewGroup.LayoutParams params3 = no3.getLayoutParams();
		params3.width = w / 5;
		params3.height = w / 5;
		no3.setTypeface(face);

		no4 = (Button) findViewById(R.id.pin_btn_no_4);
		ViewGroup.LayoutParams params4 = no4.getLayoutParams();
		params4.width = w / 5;
		params4.height = w / 5;
		no4.setTypeface(face);

		no5 = (Button) findViewById(R.id.pin_btn_no_5);
		ViewGroup.LayoutParams params5 = no5.getLayoutParams();
		params5.width = w / 5;
		params5.height = w / 5;
		no5.setTypeface(face);

		no6 = (Button) findViewById(R.id.pin_btn_no_6);
		ViewGroup.LayoutParams params6 = no6.getLayoutParams();
		params6.width = w / 5;
		params6.height = w / 5;
		no6.setTypeface(face);

		no7 = (Button) findViewById(R.id.pin_btn_no_7);
		ViewGroup.LayoutParams params7 = no7.getLayoutParams();
		params7.width = w / 5;
		params7.height = w / 5;
		no7.setTypeface(face);

		no8 = (Button) findViewById(R.id.pin_btn_no_8);
		ViewGroup.LayoutParams params8 = no8.getLayoutParams();
		params8.width = w / 5;
		params8.height = w / 5;
		no8.setTypeface(face);

		no9 = (Button) findViewById(R.id.pin_btn_no_9);
		ViewGroup.LayoutParams params9 = no9.getLayoutParams();
		params9.width = w / 5;
		params9.height = w / 5;
		no9.setTypeface(face);

		no0 = (Button) findViewById(R.id.pin_btn_no_0);
		ViewGroup.LayoutParams params0 = no0.getLayoutParams();
		params0.width = w / 5;
		params0.height = w / 5;
		no0.setTypeface(face);

		cancel_txt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// Clears the digits and resets all four dots before leaving, so the field starts
				// empty next time.
				unlock.setText(null);
				setpin_bg();
				go_Lock_Screen();
			}
		});

		no1.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) { 
				pinbutton_click("1");
			}  
		});

		no2.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {
				pinbutton_click("2");
			}  
		});

		no3.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("3");
			}
		});

		no4.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("4");
			}  
		});

		no5.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("5");
			}  
		});

		no6.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("6");
			}  
		});

		no7.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("7");
			}  
		});

		no8.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("8");
			}  
		});

		no9.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) { 
				pinbutton_click("9");
			}  
		});

		no0.setOnClickListener (new OnClickListener () {  
			public void onClick(View arg0) {  
				pinbutton_click("0");
			}  
		});


		// Deletes the last typed digit, if there is one, then redraws the dots, e.g. "123" becomes
		// "12" with two dots filled.
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0){
				if(unlock.getText().toString().length() > 0)
				{
					String lock = unlock.getText().toString();
					lock = lock.substring(0, lock.length() - 1);
					unlock.setText(lock);
				}
				setpin_bg();
			}});


		mHomeKeyLocker = new HomeKeyLocker();
		mHomeKeyLocker.lock(this);
			
		// Caps the field at four characters, matching the four dots and the length that triggers
		// the check.
		unlock.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		thelock.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0){
				unlock_app();
			}
		});

		// Each message sends ACTION_CLOSE_SYSTEM_DIALOGS; any exception from the broadcast is
		// caught and ignored so the handler keeps running.
		mainhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					sendBroadcast(closeDialog);
				} catch (Exception e) {
				}
			}  
		};
		// Sleeps one second and then posts an empty message. Interruption during sleep ends the
		// loop by returning.
		closer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while(true){
						Thread.sleep(1000);
						mainhandler.sendEmptyMessage(0);
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();

	}

	/**
	 * Opens MainActivity and finishes this activity, so it is not left on the back stack.
	 */
	protected void go_Lock_Screen() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}
	@Override
	public void onBackPressed() {
		// The superclass finishes the activity; go_Lock_Screen then starts MainActivity, and its
		// own finish() adds nothing more.
		super.onBackPressed();
		go_Lock_Screen();
	}

	/**
	 * Reads the typed text and compares it with the stored and default PINs. A match calls onCan.
	 * Otherwise it shows a toast, clears the field and resets the dots so the next attempt starts
	 * from zero digits.
	 */
	protected void unlock_app() {
		unlocker = unlock.getText().toString();
		if(unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE))
		{
			if(unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE))
			{
				onCan();
			}
			else if(unlocker.equals(DEFAULT_PIN_CODE) || (unlocker.equals(LOCK_PIN_CODE) && PKG_DETAIL.equals("true")))
			{
				sv = getIntent().getStringExtra("sv");
				Intent i = new Intent();  
		        i.setClass(getBaseContext(), LockerService.class);  
		        startService(i);
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(sv);
				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(LaunchIntent);
				onCan();
			}
		}
		else
		{
			showSuperToast("Wrong PIN try again");
			unlock.setText("");
			setpin_bg();
		}

	}

	/**
	 * Appends one digit. When the text reaches four characters, the check is posted 100 ms later,
	 * so the fourth dot is drawn before unlock_app runs. For example, "123" plus "4" gives "1234",
	 * four filled dots, then the check.
	 */
	protected void pinbutton_click(String pincode) {

		if(unlock.getText().toString().length()<=4)
		{
			unlock.setText(unlock.getText() + pincode);
		}
		if(unlock.getText().toString().length()==4)
		{
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			      unlock_app(); 
			     } 
			}, 100L);
		}
		setpin_bg();
	}

	/**
	 * Fills one dot for each typed character. The default case covers an empty field and fills
	 * none.
	 */
	private void setpin_bg()
	{
		int value = unlock.getText().toString().length();
		switch(value){
		case 1: 	edit1.setBackgroundResource(R.drawable.round_button_press);
		edit2.setBackgroundResource(R.drawable.round_button_normal);
		edit3.setBackgroundResource(R.drawable.round_button_normal);
		edit4.setBackgroundResource(R.drawable.round_button_normal);
		break;
		case 2: 	edit1.setBackgroundResource(R.drawable.round_button_press);
		edit2.setBackgroundResource(R.drawable.round_button_press);
		edit3.setBackgroundResource(R.drawable.round_button_normal);
		edit4.setBackgroundResource(R.drawable.round_button_normal);
		break;
		case 3: 	edit1.setBackgroundResource(R.drawable.round_button_press);
		edit2.setBackgroundResource(R.drawable.round_button_press);
		edit3.setBackgroundResource(R.drawable.round_button_press);
		edit4.setBackgroundResource(R.drawable.round_button_normal);
		break;
		case 4: 	edit1.setBackgroundResource(R.drawable.round_button_press);
		edit2.setBackgroundResource(R.drawable.round_button_press);
		edit3.setBackgroundResource(R.drawable.round_button_press);
		edit4.setBackgroundResource(R.drawable.round_button_press);
		break;
		default: 	edit1.setBackgroundResource(R.drawable.round_button_normal);
		edit2.setBackgroundResource(R.drawable.round_button_normal);
		edit3.setBackgroundResource(R.drawable.round_button_normal);
		edit4.setBackgroundResource(R.drawable.round_button_normal);
		break;
		}
	}

	/**
	 * Restarts LockerService and finishes, then starts the launch intent of the package name held
	 * in RBHelper.sv.
	 */
	public void onCan()
	{
		startService(new Intent(this, LockerService.class));

		finish();
		Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(RBHelper.sv);
		startActivity(LaunchIntent);
	}

	/**
	 * Static factory that builds a PinFragment and puts the given text in its arguments under the
	 * key "msg".
	 */
	public static PinFragment newInstance(final String text) {
		final PinFragment f = new PinFragment();
		final Bundle b = new Bundle();
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the once-a-second loop; without this the thread would keep posting to a handler
		// whose activity is gone.
		closer.interrupt();
		// runnable is never assigned, so the token is null, and a null token removes every pending
		// callback and message on this handler.
		mainhandler.removeCallbacksAndMessages(runnable);
	}
	/**
	 * Shows the message briefly with a fly-in animation, on the toast background colour resource.
	 */
	private void showSuperToast(String msg){
		SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(Animations.FLYIN);
		superToast.setDuration(SuperToast.Duration.VERY_SHORT);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(SuperToast.TextSize.MEDIUM);
		superToast.setText(msg);
		superToast.show();
	}
}
