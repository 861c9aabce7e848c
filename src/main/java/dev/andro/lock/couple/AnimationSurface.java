/*
 * Draws an animated scene on a SurfaceView: a sideways-scrolling background built from a bitmap
 * and its mirror, two framed photos composited through a mask, and bubble and fish sprites kept in
 * four lists by entry side. A Handler sends DRAW_MSG to itself. Each drawPaper call may spawn
 * sprites, then paints the background, the frames and the sprites in that order, and schedules the
 * next call. Settings come from the default SharedPreferences in setview and are refreshed by
 * onSharedPreferenceChanged, which can rebuild bitmaps or empty lists. The surface callback
 * measures the canvas and builds the background before the loop starts.
 */
package dev.andro.lock.couple;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import dev.andro.lock.couple.falling.FallingFrom_Bottom;
import dev.andro.lock.couple.falling.FallingFrom_Left;
import dev.andro.lock.couple.falling.FallingFrom_Right;
import dev.andro.lock.couple.falling.FallingFrom_Top;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Deprecation warnings are silenced for the platform calls used below, such as Display.getWidth
 * and getHeight, PreferenceManager, the no-argument Handler constructor and the single-argument
 * GestureDetector constructor.
 */
@SuppressWarnings({"deprecation"})
public class AnimationSurface extends SurfaceView implements SurfaceHolder.Callback,GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener {
	
	// bgr is the background scaled to twice the screen width, and bgrReverse is its horizontal
	// mirror at the same size; drawBackground shows slices of both side by side.
	private Bitmap bgr, bgrReverse;
	private float bgX = 0;


	// There is one list per entry side. drawPaper appends at most one object per list on every
	// tenth call, but only while the list holds fewer than MAX_SIZE objects. Only the first
	// bubbleQuantity or fishQuantity entries are updated and drawn.
	private ArrayList< FallingFrom_Bottom > fallingList_Bottom;
	private ArrayList< FallingFrom_Top > fallingList_Top;
	private ArrayList< FallingFrom_Left > fallingList_Left;
	private ArrayList< FallingFrom_Right > fallingList_Right;

	private Paint paint;
	private Random rand;
	
	public Bitmap bubble1, bubble2, bubble3, bubble4, bubble5;

	Bitmap fish_left_1, fish_left_2, fish_left_3, fish_left_4, fish_left_5;
	Bitmap fish_right_1, fish_right_2, fish_right_3, fish_right_4, fish_right_5;
	
	private GestureDetector detector;
	private float touchX, touchY;

	
	// The canvas size is read in surfaceCreated and handed to every new sprite; both values stay 0
	// until that callback has run.
	private int heightOfCanvas;
	private int widthOfCanvas;

	
	// Image flags: "0" picks one of five bitmaps at random for each new sprite, "1" to "5" fix one
	// bitmap, and any other value falls back to the first bitmap.
	private String bubbleColorFlag;
	private String fishLeftImageFlag, fishRightImageFlag;
	private String backgroundFlag;

	private String frameFlag;
	// Static, so every instance shares the position choice; "0", "1" and "2" place both frames at
	// an eighth, a third or a half of the screen height.
	public static String positionFlag;

	String bubbleDirectionFlag;
	String fishDirectionFlag;
	
	// Direction codes: bubbles use 0 for the top list and 1 for the bottom list; fish use 0 for
	// the left list, 1 for the right list and 2 for both.
	private int fishMovingDirection;
	private int bubbleMovingDirection;
	// bubbleSpeed is the delay in milliseconds between frames of the whole scene, fish included.
	// The quantities cap how many list entries are drawn, not how many are created.
	private int fishSpeed, bubbleSpeed;
	private int fishQuantity, bubbleQuantity;

	WindowManager wm;
	WindowManager window_manager;

	Display window_display, display;
	
	// Static artwork for the current frame choice. SetFrameLeft and SetFrameRight size the photo
	// and the composite from these bitmaps, so both must be loaded before either method runs.
	public static Bitmap frameToSet_Left;
	public static Bitmap frameToSet_Right;

	private Bitmap currentBackgroundBitmap;
	// Size of bgr after scaling: twice the screen width by the screen height.
	int bgrW,bgrH;

	/**
	 *  Photo, mask and composed images for the left and right frames.
	 */
	Bitmap image_original1, image_original2,  main_result_image1 ,main_result_image2, image_mask1 ,image_mask2 ;
	Bitmap frame_result_image1 , frame_result_image2 ;

	
	int screenW,screenH;

	
	//Matrices used when creating the bitmaps (matrix flips horizontally).
	Matrix matrix , matrix_frame1 , matrix_frame2;

	Canvas main_canvas;   //Canvas variable to draw image.

	
	//Check reverse background.
	boolean reverseBackroundFirst ;

	// Between frames bgrScroll stays in 0 to bgrW-1, because drawBackground resets it to 0 on
	// reaching bgrW.
	int bgrScroll,dBgrX;   //bgrScroll==scroll position , dBgrX=change by.

	DisplayMetrics window_display_metrices;
	float screen_width, screen_height;
	float density = 1;

	SurfaceView surface_view;
	SurfaceHolder surface_holder;
	// Each sprite list stops growing at 101 entries even when a quantity setting is higher,
	// because the check is size < MAX_SIZE.
	private final static int MAX_SIZE = 101;
	// Starts at -1 so that the first drawPaper call sees 0 and spawns at once.
	private int count;

	private boolean fishDown;
	// The only message code the Handler reacts to; removing it from the queue stops the loop.
	private final static int DRAW_MSG = 0;

	int dest_height1 , dest_width1;  // Left frame co-ordinates (y,x).
	int dest_height2 , dest_width2;  // Right frame co-ordinates (y,x).

	Context mContext;

	// Loads resources and settings through setview before the surface exists. mHandler is set by a
	// field initializer, so it already exists when the surface callbacks fire.
	public AnimationSurface(Context context) {
		super(context);
		mContext = context;
		setview();

		surface_holder = getHolder();
		// This anonymous callback is the one added to the holder here, rather than the class's own
		// Callback methods.
		surface_holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e("Surface Destroy ::","Surface Destroy call....");
				// The redraw loop stops with the surface; surfaceCreated starts it again.
				mHandler.removeMessages(DRAW_MSG);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// read the canvas size, prepare the background and frames, then start drawing

				Log.e("Surface Created ::", "Surface Created call....");
				window_manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				window_display = window_manager.getDefaultDisplay();
				window_display_metrices = new DisplayMetrics();
				display.getMetrics(window_display_metrices);

				density = window_display_metrices.density;
				screen_width = display.getWidth();
				screen_height = display.getHeight();

				// The canvas is locked only to learn its size, and it is posted back unchanged
				// once the bitmaps are built.
				Canvas canvas = holder.lockCanvas();
				heightOfCanvas = canvas.getHeight();
				widthOfCanvas = canvas.getWidth();

				System.out.println("Width = " + widthOfCanvas +  ", Height = " + heightOfCanvas);
				// The background must exist before the first DRAW_MSG, because drawBackground
				// draws bgr and bgrReverse. The frames are also rebuilt here from the stored
				// frameFlag.
				updateBackgroundForIndex(backgroundFlag);
				updateFrameForIndex(frameFlag);
				holder.unlockCanvasAndPost(canvas);
				// Starts the loop; each drawPaper call then schedules the next one.
				mHandler.sendEmptyMessage(DRAW_MSG);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Log.e("Surface Changed ::", "Surface Changed call....");
			}
		});
	}

	// Runs once from the constructor. It loads the sprite bitmaps, reads screen metrics and every
	// setting, registers the preference listener and builds the first frame composites.
	// Integer.parseInt throws NumberFormatException if a stored speed or quantity is not a whole
	// number.
	private void setview() {
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();

		fallingList_Bottom = new ArrayList< FallingFrom_Bottom >();
		fallingList_Top = new ArrayList< FallingFrom_Top  >();
		fallingList_Left = new ArrayList< FallingFrom_Left  >();
		fallingList_Right = new ArrayList< FallingFrom_Right  >();

		// load the bubble image
		bubble1 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble1);
		bubble2 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble2);
		bubble3 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble3);
		bubble4 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble4);
		bubble5 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble5);

		// load the fish image
		fish_left_1 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_1);
		fish_left_2 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_2);
		fish_left_3 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_3);
		fish_left_4 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_4);
		fish_left_5 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_5);


		fish_right_1 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_1);
		fish_right_2 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_2);
		fish_right_3 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_3);
		fish_right_4 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_4);
		fish_right_5 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_5);


		//Get the screen height and width
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);  // Get the width & height of our screen.

		screen_height = displaymetrics.heightPixels;
		screen_width  = displaymetrics.widthPixels;

		window_manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		window_display = window_manager.getDefaultDisplay();
		window_display_metrices = new DisplayMetrics();
		display.getMetrics(window_display_metrices);

		density = window_display_metrices.density;
		// These Display values replace the metrics read above, and later sizing uses them.
		screen_width = display.getWidth();
		screen_height = display.getHeight();

		// Set the background scroll initial value is zero.
		bgrScroll = 0;

		dBgrX = 1;    //dBgrX= it scroll to right direction.

		reverseBackroundFirst = false;      //Initial value is  false.

		// used to flip the bitmap
		matrix = new Matrix();
		matrix.setScale(-1, 1);

		// Paint is used to draw images
		paint = new Paint();
		paint.setAntiAlias(true);

		//Frame counter used to add new bubbles and fish every 10 frames.
		count = -1;

		rand = new Random();

		// using GestureListener to detect the finger touch
		detector = new GestureDetector(this);
		touchX = -1;
		touchY = -1;

		// load the setup from the shared preferences
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Registering makes later edits reach onSharedPreferenceChanged; the reads below set the
		// starting values.
		pref.registerOnSharedPreferenceChangeListener(this);
		String bubbleSpeedString = pref.getString(ScreenLockAnimationSettings.wallpaper_bubble_falling_speed_key, "20");
		String bubbleQuantityString = pref.getString(ScreenLockAnimationSettings.wallpaper_bubble_number_key, "10");
		bubbleSpeed = Integer.parseInt(bubbleSpeedString);
		bubbleQuantity = Integer.parseInt(bubbleQuantityString);
		bubbleColorFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_bubble_image_key, "0");

		// load setup from the shared preferences
		String fishSpeedString = pref.getString(ScreenLockAnimationSettings.wallpaper_fish_falling_speed_key, "20");
		String fishQuantityString = pref.getString(ScreenLockAnimationSettings.wallpaper_fish_number_key, "10");
		fishSpeed = Integer.parseInt(fishSpeedString);
		fishQuantity = Integer.parseInt(fishQuantityString);

		fishLeftImageFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_fish_left_image_key, "0");
		fishRightImageFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_fish_right_image_key, "0");

		backgroundFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_background_key, "0");
		frameFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_choose_frame_key, "0");

		positionFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_position_key,"2");

		// set the bubble and fish moving direction from the shared preferences
		String bubbleDirectionFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_bubble_moving_direction_key,"1");

		// Any value other than "0", including the default "1", selects bottom-to-top.
		if (bubbleDirectionFlag.equals("0")){
			bubbleMovingDirection = 0;  // from top to bottom
		}else{
			bubbleMovingDirection = 1;  // from bottom to top
		}

		String fishDirectionFlag = pref.getString(ScreenLockAnimationSettings.wallpaper_fish_moving_direction_key, "2");

		// A value other than "0", "1" or "2" leaves fishMovingDirection at its int default of 0.
		if (fishDirectionFlag.equals("0")){
			fishMovingDirection = 0;  //from left to right
		}else if (fishDirectionFlag.equals("1")){
			fishMovingDirection = 1; //from right to left
		}else if (fishDirectionFlag.equals("2")){
			fishMovingDirection = 2; //both direction
		}

		/// Set the frame (left,right) of screen [home screen.]
		frameToSet_Left   = BitmapFactory.decodeResource(getResources(),R.drawable.frame1_left);
		frameToSet_Right  = BitmapFactory.decodeResource(getResources(),R.drawable.frame1_right);

		/// Function for set the frame. [Left and Right.] calliing....
		SetFrameLeft();
		SetFrameRight();
	}

	// Does the same measuring and background setup as the constructor's callback, but does not
	// rebuild the frames.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// read the canvas size, prepare the background, then start drawing
		
		Log.e("Surface Created ::","Surface Created call....");
		Canvas canvas = holder.lockCanvas();
		heightOfCanvas = canvas.getHeight();
		widthOfCanvas = canvas.getWidth();

		System.out.println("Width = " + widthOfCanvas +  ", Height = " + heightOfCanvas);
		updateBackgroundForIndex(backgroundFlag);
		holder.unlockCanvasAndPost(canvas);

		// start the redraw loop
		mHandler.sendEmptyMessage(DRAW_MSG);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
		Log.e("Surface Changed ::","Surface Changed call....");

	}

	// Pending DRAW_MSG messages are removed first so that drawPaper cannot run after the bitmaps
	// below are recycled. Each bitmap is recycled and set to null only if present, so repeated
	// calls skip fields already cleared.
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		
		mHandler.removeMessages(DRAW_MSG); 

		// recycle the bitmaps
		if (currentBackgroundBitmap != null) {
			currentBackgroundBitmap.recycle();
			currentBackgroundBitmap = null;
		}
		
		if (bgr != null) {
			bgr.recycle();
			bgr = null;
		}
		
		if (bgrReverse != null){
			bgrReverse.recycle();
			bgrReverse = null;
		}
		
		if (bubble1 != null) {
			bubble1.recycle();
			bubble1 = null;
		}
		
		if (bubble2 != null) {
			bubble2.recycle();
			bubble2 = null;
		}
		
		if (bubble3 != null) {
			bubble3.recycle();
			bubble3 = null;
		}
		
		if (bubble4 != null) {
			bubble4.recycle();
			bubble4 = null;
		}
		
		if (bubble5 != null) {
			bubble5.recycle();
			bubble5 = null;
		}
		
		if (fish_left_1 != null) {
			fish_left_1.recycle();
			fish_left_1 = null;
		}
		
		if (fish_left_2 != null) {
			fish_left_2.recycle();
			fish_left_2 = null;
		}
		
		if (fish_left_3 != null) {
			fish_left_3.recycle();
			fish_left_3 = null;
		}
		
		if (fish_left_4 != null) {
			fish_left_4.recycle();
			fish_left_4 = null;
		}
		
		if (fish_left_5 != null) {
			fish_left_5.recycle();
			fish_left_5 = null;
		}
		
		if (fish_right_1 != null) {
			fish_right_1.recycle();
			fish_right_1 = null;
		}
		
		if (fish_right_2 != null) {
			fish_right_2.recycle();
			fish_right_2 = null;
		}
		
		if (fish_right_3!= null) {
			fish_right_3.recycle();
			fish_right_3 = null;
		}
		
		if (fish_right_4 != null) {
			fish_right_4.recycle();
			fish_right_4 = null;
		}
		
		if (fish_right_5 != null) {
			fish_right_5.recycle();
			fish_right_5 = null;
		}
	}

	
	// The gesture callbacks consume nothing: each one returns false or does nothing.
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
			
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	// Handler that drives the redraw loop.
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg){

			super.handleMessage(msg);

			switch (msg.what){
			case DRAW_MSG:

				// redraw our scene
				drawPaper();
				break;
			}

		}
	};
	
   	// One frame. Every tenth call may add sprites. It then locks the canvas, draws the background
   	// and frames, advances and draws the visible sprites, posts the canvas and schedules the next
   	// call after bubbleSpeed milliseconds.
   	private void drawPaper(){
		//The count variable have been declared on above.
		count ++;
		
		
		// 10000 is a multiple of 10, so the reset keeps spawns ten calls apart: 9990 spawns, then
		// 10000 becomes 0 and spawns again.
		if (count >= 10000){
			// keep the counter small
			count =0;
		}

		//This about the Falling game objects [Bubble and Goldfish]
		if (count % 10 == 0){
    		
			// Random object from the random list if the flag is 0.
			//If the flag is not 0, it will be set the object depend on it.
    		
			if (bubbleMovingDirection == 0){   //From Top to Bottom.

				// Only the list for the active direction grows; the other list keeps whatever it
				// already held.
				if (fallingList_Top.size() < MAX_SIZE){
					
					Bitmap bubble_top_temp = bubble1;
					
					if (bubbleColorFlag.equals("0")){
						
						// nextInt(5) gives 0 to 4, so index runs from 1 to 5 and each bubble image
						// is equally likely.
						int index = rand.nextInt( 5 ) + 1;
						
						switch( index ){
						case 1:
							bubble_top_temp  = bubble1;
							break;
						case 2:
							bubble_top_temp  = bubble2;
							break;
						case 3:
							bubble_top_temp  = bubble3;
							break;
						case 4:
							bubble_top_temp  = bubble4;
							break;
						case 5:
							bubble_top_temp  = bubble5;
							break;
						default:
							bubble_top_temp  = bubble1;
							break;
						}
						
					}else if (bubbleColorFlag.equals("1")){
						bubble_top_temp  = bubble1;

					}else if (bubbleColorFlag.equals("2")){
						bubble_top_temp  = bubble2;
						
					}else if (bubbleColorFlag.equals("3")){
						bubble_top_temp  = bubble3;
						
					}else if (bubbleColorFlag.equals("4")){
						bubble_top_temp  = bubble4;
						
					}else if (bubbleColorFlag.equals("5")){
						bubble_top_temp  = bubble5;
					}

					// Each sprite receives the canvas size, so surfaceCreated must have set
					// heightOfCanvas and widthOfCanvas first.
					FallingFrom_Top object_top = new FallingFrom_Top(bubble_top_temp, heightOfCanvas, widthOfCanvas);
					fallingList_Top.add(object_top);
				}
			}else if( bubbleMovingDirection == 1){  //From Bottom to Top.

				if (fallingList_Bottom.size() < MAX_SIZE){
					
					Bitmap bubble_bottom_temp = bubble1;
					
					if (bubbleColorFlag.equals("0")){
						
						int index = rand.nextInt( 5 ) + 1;
						
						switch( index ){
						case 1:
							bubble_bottom_temp  = bubble1;
							break;
						case 2:
							bubble_bottom_temp  = bubble2;
							break;
						case 3:
							bubble_bottom_temp  = bubble3;
							break;
						case 4:
							bubble_bottom_temp  = bubble4;
							break;
						case 5:
							bubble_bottom_temp  = bubble5;
							break;
						default:
							bubble_bottom_temp  = bubble1;
							break;
						}
						
					}else if (bubbleColorFlag.equals("1")){
						bubble_bottom_temp  = bubble1;
						
					}else if (bubbleColorFlag.equals("2")){
						bubble_bottom_temp  = bubble2;
						
					}else if (bubbleColorFlag.equals("3")){
						bubble_bottom_temp  = bubble3;
						
					}else if (bubbleColorFlag.equals("4")){
						bubble_bottom_temp  = bubble4;
						
					}else if (bubbleColorFlag.equals("5")){
						bubble_bottom_temp  = bubble5;
					}
					
					FallingFrom_Bottom object_bottom = new FallingFrom_Bottom(bubble_bottom_temp, heightOfCanvas, widthOfCanvas);
					fallingList_Bottom.add(object_bottom);
				}
			}

			// Fish pick their list by direction. Mode 2 feeds both lists in the same call, so up
			// to two fish appear every tenth call.
			if( fishMovingDirection == 0){  //From Left to Right.
				
				if (fallingList_Left.size() < MAX_SIZE){
					
					Bitmap fish_left_temp = fish_left_1;
					
					if (fishLeftImageFlag.equals("0")){
						
						int index = rand.nextInt( 5 ) + 1;
						
						switch( index ){
						case 1:
							fish_left_temp  = fish_left_1;
							break;
						case 2:
							fish_left_temp  = fish_left_2;
							break;
						case 3:
							fish_left_temp  = fish_left_3;
							break;
						case 4:
							fish_left_temp  = fish_left_4;
							break;
						case 5:
							fish_left_temp  = fish_left_5;
							break;
						default:
							fish_left_temp  = fish_left_1;
							break;
						}
						
					}else if (fishLeftImageFlag.equals("1")){
						fish_left_temp  = fish_left_1;
					
					}else if (fishLeftImageFlag.equals("2")){
						fish_left_temp  = fish_left_2;
					
					}else if (fishLeftImageFlag.equals("3")){
						fish_left_temp  = fish_left_3;
					
					}else if (fishLeftImageFlag.equals("4")){
						fish_left_temp  = fish_left_4;
						
					}else if (fishLeftImageFlag.equals("5")){
						fish_left_temp  = fish_left_5;
					}
					
					FallingFrom_Left object_left = new FallingFrom_Left(fish_left_temp, heightOfCanvas, widthOfCanvas);
					fallingList_Left.add(object_left);
				}
			}else if (fishMovingDirection == 1){    //From Right to Left Side.
				
				if (fallingList_Right.size() < MAX_SIZE){
					
					Bitmap fish_right_temp = fish_right_1;
					
					if (fishRightImageFlag.equals("0")){
						
						int index = rand.nextInt( 5 ) + 1;
						
						switch( index ){
						case 1:
							fish_right_temp  = fish_right_1;
							break;
						case 2:
							fish_right_temp  = fish_right_2;
							break;
						case 3:
							fish_right_temp  = fish_right_3;
							break;
						case 4:
							fish_right_temp  = fish_right_4;
							break;
						case 5:
							fish_right_temp  = fish_right_5;
							break;
						default:
							fish_right_temp  = fish_right_1;
							break;
						}
						
					}else if (fishRightImageFlag.equals("1")){
						fish_right_temp  = fish_right_1;
					
					}else if (fishRightImageFlag.equals("2")){
						fish_right_temp  = fish_right_2;
					
					}else if (fishRightImageFlag.equals("3")){
						fish_right_temp  = fish_right_3;
					
					}else if (fishRightImageFlag.equals("4")){
						fish_right_temp  = fish_right_4;
					
					}else if (fishRightImageFlag.equals("5")){
						fish_right_temp  = fish_right_5;
					}

					FallingFrom_Right object_right = new FallingFrom_Right(fish_right_temp, heightOfCanvas, widthOfCanvas);
					fallingList_Right.add(object_right);

				}
				
			}else if (fishMovingDirection == 2){    //From Left and Right to Both Side.
				
				if (fallingList_Left.size() < MAX_SIZE){
					
					Bitmap fish_left_temp = fish_left_1;
					
					if (fishLeftImageFlag.equals("0")){
						
						int index = rand.nextInt( 5 ) + 1;
						
						switch( index ){
						case 1:
							fish_left_temp  = fish_left_1;
							break;
						case 2:
							fish_left_temp  = fish_left_2;
							break;
						case 3:
							fish_left_temp  = fish_left_3;
							break;
						case 4:
							fish_left_temp  = fish_left_4;
							break;
						case 5:
							fish_left_temp  = fish_left_5;
							break;
						default:
							fish_left_temp  = fish_left_1;
							break;
						}
						
					}else if (fishLeftImageFlag.equals("1")){
						fish_left_temp  = fish_left_1;
					
					}else if (fishLeftImageFlag.equals("2")){
						fish_left_temp  = fish_left_2;
					
					}else if (fishLeftImageFlag.equals("3")){
						fish_left_temp  = fish_left_3;
					
					}else if (fishLeftImageFlag.equals("4")){
						fish_left_temp  = fish_left_4;
						
					}else if (fishLeftImageFlag.equals("5")){
						fish_left_temp  = fish_left_5;
					}
					
					FallingFrom_Left object_left = new FallingFrom_Left(fish_left_temp, heightOfCanvas, widthOfCanvas);
					fallingList_Left.add(object_left);
				}
				
				//Add an object for the right-side fish.
				if( fallingList_Right.size() < MAX_SIZE){
		
					Bitmap fish_right_temp = fish_right_1;
					
				//Check the right image flag.	 
					if( fishRightImageFlag.equals("0")){
						
						int index = rand.nextInt( 5 ) + 1;
						
						switch( index ){
						case 1:
							fish_right_temp  = fish_right_1;
							break;
						case 2:
							fish_right_temp  = fish_right_2;
							break;
						case 3:
							fish_right_temp  = fish_right_3;
							break;
						case 4:
							fish_right_temp  = fish_right_4;
							break;
						case 5:
							fish_right_temp  = fish_right_5;
							break;
						default:
							fish_right_temp  = fish_right_1;	
							break;
						}
						
					}else if ( fishRightImageFlag.equals("1") ){
						fish_right_temp  = fish_right_1;
					
					}else if ( fishRightImageFlag.equals("2") ){
						fish_right_temp  = fish_right_2;
					
					}else if ( fishRightImageFlag.equals("3") ){
						fish_right_temp  = fish_right_3;
					
					}else if ( fishRightImageFlag.equals("4") ){
						fish_right_temp  = fish_right_4;
					
					}else if ( fishRightImageFlag.equals("5") ){
						fish_right_temp  = fish_right_5;
					}
					
					FallingFrom_Right	
						object_right = new FallingFrom_Right( fish_right_temp, heightOfCanvas, widthOfCanvas );
					fallingList_Right.add( object_right );
				}
			}
		}

		// An exception from here on skips the reschedule at the end, so the loop stays stopped
		// until something sends DRAW_MSG again.
		try{
			SurfaceHolder holder = surface_holder;
			Canvas canvas = holder.lockCanvas();
			// The background is drawn first and also draws the frames, so sprites drawn afterward
			// pass in front of the photos.
			drawBackground(canvas);

				
				if (bubbleMovingDirection == 0){
					
					// Only the first min(quantity, size) sprites move and draw. With
					// bubbleQuantity 10 and 25 stored objects, entries 10 to 24 stay frozen and
					// hidden.
					int sizeTop = Math.min( bubbleQuantity, fallingList_Top.size());
					for (int i = 0 ; i < sizeTop ; i++){
						FallingFrom_Top object_top = fallingList_Top.get(i);
						// A touched sprite is handed touchX and touchY, which setview starts at
						// -1; every other sprite takes its normal step.
						if (object_top.isTouched()){
							object_top.handleTouched(touchX, touchY);
						}else{
							object_top.handleFalling();
						}
						object_top.draw(canvas,paint);
					}
					
				}else if (bubbleMovingDirection == 1){
					
					int sizeBottom = Math.min( bubbleQuantity, fallingList_Bottom.size());
					for (int i = 0 ; i < sizeBottom ; i++){
						FallingFrom_Bottom object_bottom = fallingList_Bottom.get(i);
						if (object_bottom.isTouched()){
							object_bottom.handleTouched(touchX, touchY);
						}else{
							object_bottom.handleFalling();
						}
						object_bottom.draw(canvas,paint);
					}
				}
				
				if (fishMovingDirection == 0){
					
					int sizeLeft = Math.min( fishQuantity, fallingList_Left.size());
					for (int i = 0 ; i < sizeLeft ; i++){
						FallingFrom_Left object_left = fallingList_Left.get(i);
						if (object_left.isTouched()){
							object_left.handleTouched(touchX, touchY);
						}else{
							object_left.handleFalling();
						}
						object_left.draw(canvas, paint);
					}
				
				}else if (fishMovingDirection == 1){
					
					int sizeRight = Math.min( fishQuantity, fallingList_Right.size());
					for (int i = 0 ; i < sizeRight ; i++){
						FallingFrom_Right object_right = fallingList_Right.get(i);
						if (object_right.isTouched()){
							object_right.handleTouched(touchX, touchY);
						}else{
							object_right.handleFalling();
						}
						object_right.draw(canvas, paint);
					}
				
				}else if (fishMovingDirection == 2){
					
					// Left fish are drawn before right fish, so right fish cover left ones where
					// they overlap.
					int sizeLeft = Math.min( fishQuantity, fallingList_Left.size());
					for (int i = 0 ; i < sizeLeft ; i++){
						FallingFrom_Left object_left = fallingList_Left.get(i);
						if (object_left.isTouched()){
							object_left.handleTouched(touchX, touchY);
						}else{
							object_left.handleFalling();
						}
						object_left.draw(canvas,paint);
					}
					
					int sizeRight = Math.min( fishQuantity, fallingList_Right.size());
					for (int i = 0 ; i < sizeRight ; i++){
						FallingFrom_Right object_right = fallingList_Right.get(i);
						if (object_right.isTouched()){
							object_right.handleTouched(touchX, touchY);
						}else{
							object_right.handleFalling();
						}
						object_right.draw(canvas , paint);
					}
				
				}
				
				try{
					// If unlockCanvasAndPost throws, the reschedule that follows is skipped as
					// well.
					holder.unlockCanvasAndPost(canvas);
					
					// repeat the delay.
					mHandler.sendEmptyMessageDelayed(DRAW_MSG, bubbleSpeed);

				}catch (Exception e)
				{
					e.printStackTrace();
				}

		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	// Draw the screen background.
	private void drawBackground(Canvas c ){
		// The canvas is kept in main_canvas because drawFrame, called at the end, draws onto that
		// field.
		try {
			main_canvas =c;

			// Scroll background left to right.
			Rect fromRect1 = new Rect(0, 0, bgrW - bgrScroll, bgrH);
			// Example with bgrW 2160 and bgrScroll 100: bgr columns 0 to 2060 land at x 100 to
			// 2160, and the last 100 columns of bgrReverse land at x 0 to 100. Because bgrReverse
			// is a mirror, those columns hold bgr's first 100 in reverse order, so the seam at x
			// 100 joins matching pixels.
			Rect toRect1   = new Rect(bgrScroll, 0, bgrW, bgrH);
			Rect fromRect2 = new Rect(bgrW - bgrScroll, 0, bgrW, bgrH);
			Rect toRect2   = new Rect(0, 0, bgrScroll, bgrH);

			// When the flag is set the two bitmaps swap roles, so each full pass changes which
			// copy enters from the left.
			if( !reverseBackroundFirst){
				main_canvas.drawBitmap(bgr,        fromRect1, toRect1, null);
				main_canvas.drawBitmap(bgrReverse, fromRect2, toRect2, null);
			}else{
				main_canvas.drawBitmap(bgr,        fromRect2, toRect2, null);
				main_canvas.drawBitmap(bgrReverse, fromRect1, toRect1, null);
			}
			// bgrScroll is used for moving background in left and right.
			bgrScroll += dBgrX;   //dBgrX= it scroll to right direction.

			// At bgrW the whole image has slid across. Resetting to 0 and swapping the pair shows
			// the same picture as the end of the pass, so the scroll goes on without a jump.
			if( bgrScroll >= bgrW ){
				bgrScroll = 0;
				reverseBackroundFirst = !reverseBackroundFirst;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		drawFrame();
	}

	// Draws each masked photo and then its frame on top at the same corner, left pair before right
	// pair. Any exception is printed, and the remaining draws of this call are skipped.
	public void drawFrame() {
				
		try{
			main_canvas.drawBitmap( main_result_image1, dest_width1, dest_height1, paint);				// this will draw first image created by (mask and image.)
			main_canvas.drawBitmap( frame_result_image1, dest_width1, dest_height1, paint);				// this will draw frame over that image.

			main_canvas.drawBitmap( main_result_image2, dest_width2, dest_height2, paint);				// this will draw second image created by (mask and image.)
			main_canvas.drawBitmap( frame_result_image2, dest_width2, dest_height2, paint);				// this will draw frame over that image.

		} catch (Exception e) {
			e.printStackTrace();
		}
   }
	// Selection reads the backgroundFlag field, not the index argument; the callers pass that same
	// field. A flag outside "0" to "4" leaves bgr as it was before the scaling below.
	private void updateBackgroundForIndex(String index)
	{
		if(backgroundFlag.equals("0")){
			bgr  = BitmapFactory.decodeResource(getResources(), R.drawable.background_1);
		}
		if(backgroundFlag.equals("1")){
			bgr  = BitmapFactory.decodeResource(getResources(), R.drawable.background_2);
		}
		if(backgroundFlag.equals("2")){
			bgr  = BitmapFactory.decodeResource(getResources(), R.drawable.background_3);
		}
		if(backgroundFlag.equals("3")){
			bgr  = BitmapFactory.decodeResource(getResources(), R.drawable.background_4);
		}
		if(backgroundFlag.equals("4")){
			bgr  = BitmapFactory.decodeResource(getResources(), R.drawable.background_5);
		}
		// Twice the screen width gives the slices in drawBackground room to scroll; on a
		// 1080-pixel-wide screen bgrW becomes 2160.
		bgr = Bitmap.createScaledBitmap( bgr, (int)(screen_width * 2), (int)screen_height, true);

		bgrW = bgr.getWidth();
		bgrH = bgr.getHeight();

		Matrix matrix = new Matrix();
		matrix.setScale(-1, 1);

		// A mirrored copy at the same size as bgr, so fromRect1 and fromRect2 fit both bitmaps.
		bgrReverse = Bitmap.createBitmap( bgr, 0, 0, (int)(screen_width * 2), (int)screen_height, matrix, true);
	}

	// Loads the left and right artwork pair for "0" to "4", keeping the current pair for other
	// values, and then rebuilds both composites from it.
	public void updateFrameForIndex(String frameIndex){
		// Set image of frame left and frame right.
		if(frameIndex.equals("0")){
			frameToSet_Left   = BitmapFactory.decodeResource(getResources(),R.drawable.frame1_left);
			frameToSet_Right   = BitmapFactory.decodeResource(getResources(),R.drawable.frame1_right);
		}
		if(frameIndex.equals("1")){
			frameToSet_Left   = BitmapFactory.decodeResource(getResources(),R.drawable.frame2_left);
			frameToSet_Right   = BitmapFactory.decodeResource(getResources(),R.drawable.frame2_right);
		}
		if(frameIndex.equals("2")){
			frameToSet_Left   = BitmapFactory.decodeResource(getResources(),R.drawable.frame3_left);
			frameToSet_Right   = BitmapFactory.decodeResource(getResources(),R.drawable.frame3_right);
		}
		if(frameIndex.equals("3")){
			frameToSet_Left   = BitmapFactory.decodeResource(getResources(),R.drawable.frame4_left);
			frameToSet_Right   = BitmapFactory.decodeResource(getResources(),R.drawable.frame4_right);
		}
		if(frameIndex.equals("4")){
			frameToSet_Left   = BitmapFactory.decodeResource(getResources(),R.drawable.frame5_left);
			frameToSet_Right   = BitmapFactory.decodeResource(getResources(),R.drawable.frame5_right);
		}
		SetFrameLeft();
		SetFrameRight();
	}

	// Builds the left composites and their draw position from positionFlag. The composites are a
	// photo masked to the frame shape and the frame itself, both at a third of the screen size.
	// Display size is read again on each call.
	public void SetFrameLeft(){
		window_manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		window_display = window_manager.getDefaultDisplay();
		window_display_metrices = new DisplayMetrics();
		display.getMetrics(window_display_metrices);

		density = window_display_metrices.density;
		screen_width = display.getWidth();
		screen_height = display.getHeight();
		
		// These are screen sizes, not frame sizes; each output bitmap becomes a third of them.
		int frame_width = (int)screen_width;       // Matrix image of frame left
		int frame_height = (int)screen_height;

		// set position of frame left.
		if(positionFlag.equals("0"))        // Top
		{
			// On a 1080x1920 screen with flag "2", the left frame sits at (180, 960) and, being
			// 360 pixels wide, ends at x 540 where the right one starts. A flag outside "0" to "2"
			// keeps the previous position.
			dest_width1  = (int) (screen_width/6);
			dest_height1 = (int) (screen_height/8);
		}

		else if(positionFlag.equals("1"))   // Middle
		{
			dest_width1  = (int) (screen_width/6);
			dest_height1 = (int) (screen_height/3);
		}
		else if(positionFlag.equals("2"))  // Bottom
		{
			dest_width1  = (int) (screen_width/6);
			dest_height1 = (int) (screen_height/2);
		}

		
		// A new Matrix is the identity, so the createBitmap copies made through matrix_frame1 keep
		// the image unflipped.
		matrix_frame1 = new Matrix();
		// The demo image and the mask are loaded first.
		image_original1=BitmapFactory.decodeResource( getResources() ,R.drawable.demo_image);
		image_mask1 = BitmapFactory.decodeResource(getResources() ,R.drawable.mask_drawable);
		String selected_image_path1 = ScreenLockAnimationSettings.getGalleryImagePathLeft( ScreenLockAnimationSettings.photo_key_left, mContext );

		if( selected_image_path1.length() > 0 || selected_image_path1 != null ) {  		// load the picked photo if the file exists

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			File imgFile = new  File( selected_image_path1 );
			// When the file is absent, image_original1 keeps the demo image decoded above.
			if( imgFile.exists()){
				// Decoded at the largest power-of-two reduction that still covers the frame.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile( imgFile.getAbsolutePath(), options);
				// Example: a 4000x3000 photo and a 400x500 frame give min(10, 6) = 6, which the
				// decoder rounds down to the power of two 4, yielding 1000x750.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth / frameToSet_Left.getWidth(),
						options.outHeight / frameToSet_Left.getHeight()));
				options.inJustDecodeBounds = false;
				image_original1 = BitmapFactory.decodeFile( imgFile.getAbsolutePath(), options);
			}
		} else{
			image_original1=BitmapFactory.decodeResource( getResources() , R.drawable.demo_image );			// otherwise load this image from drawable folder.
		}
		
		// Draw the photo inset inside the frame and keep only the part covered by the mask (DST_IN).

		int img_width = 80;
		int img_height = 80;

		// The photo shrinks by 80 pixels each way, so when drawn at (40, 40) below it leaves a
		// 40-pixel band on every side inside the frame-sized canvas. The frame artwork must be
		// wider and taller than 80 pixels, since createScaledBitmap rejects sizes of 0 or less.
		image_original1 = Bitmap.createScaledBitmap( image_original1, (frameToSet_Left.getWidth() - img_width), (frameToSet_Left.getHeight() - img_height), true);
		
		/*main_result_image 				-> bitmap where image created by (mask and image.)
		image_mask						-> it is a mask image to we use this to create "main_result_image"!
		Bitmap.createBitmap				-> it will create a bitmap with full width and height of the frame image.
		-------------------------------------------------------------------------------------------------------------------------------------------------------- */
		
		main_result_image1 = Bitmap.createBitmap(frameToSet_Left.getWidth(), frameToSet_Left.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas mCanvas = new Canvas( main_result_image1 );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		// DST_IN keeps the photo pixels already on the canvas only where the mask has alpha,
		// scaled by that alpha; the mask's own colors are discarded.
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );
		mCanvas.drawBitmap( image_original1, img_width/2, img_height/2, null );
		mCanvas.drawBitmap( image_mask1, 0, 0, paint );
		// This paint is a local that shadows the field of the same name, so the field paint used
		// by drawFrame is never given this mode.
		paint.setXfermode( null );

		// scale the result to a third of the screen size.
		main_result_image1 = Bitmap.createScaledBitmap( main_result_image1, frame_width/3, frame_height/3, true );

		// copy the scaled image through matrix_frame1.
		main_result_image1 = Bitmap.createBitmap( main_result_image1, 0, 0, frame_width/3, frame_height/3, matrix_frame1, true);

		// The frame artwork is copied into a fresh ARGB_8888 bitmap before scaling, so the static
		// frameToSet_Left itself is not altered.
		frame_result_image1 = Bitmap.createBitmap( frameToSet_Left.getWidth(),frameToSet_Left.getHeight(), Bitmap.Config.ARGB_8888 );
		Canvas frameCanvas = new Canvas( frame_result_image1 );
		frameCanvas.drawBitmap(frameToSet_Left, 0, 0, null);
		
		// Scale the frame to a third of the screen size.
		frame_result_image1 = Bitmap.createScaledBitmap( frame_result_image1, frame_width/3, frame_height/3, true );

		// copy the scaled frame through matrix_frame1.
		frame_result_image1 = Bitmap.createBitmap( frame_result_image1, 0, 0, frame_width/3, frame_height/3, matrix_frame1, true );
	}

	// Builds the right composites the same way as SetFrameLeft, with the same sizes and masking,
	// but from the right artwork and with x at half the screen width.
	public void SetFrameRight(){
		window_manager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		window_display = window_manager.getDefaultDisplay();
		window_display_metrices = new DisplayMetrics();
		display.getMetrics(window_display_metrices);

		density = window_display_metrices.density;
		screen_width = display.getWidth();
		screen_height = display.getHeight();
		
		int frame_width = (int)screen_width;
		int frame_height = (int)screen_height;

		// set position of frame right according to the top,middle,botton postition.
		if(positionFlag.equals("0"))       // Top
		{
			// For every flag, x is half the screen width; on 1080 pixels that is 540, just where
			// the 360-pixel-wide left frame ends.
			dest_width2 = (int) (screen_width/2);
			dest_height2 = (int) (screen_height/8);
		}

		else if(positionFlag.equals("1"))   //Middle
		{
			dest_width2 = (int) (screen_width/2);
			dest_height2 = (int) (screen_height/3);
		}
		else if(positionFlag.equals("2"))  //Bottom
		{
			dest_width2 = (int) (screen_width/2);
			dest_height2 = (int) (screen_height/2);
		}

		matrix_frame2 = new Matrix();
		image_original2=BitmapFactory.decodeResource( getResources() , R.drawable.demo_image);
		image_mask2 = BitmapFactory.decodeResource( getResources() , R.drawable.mask_drawable);
		String selected_image_path2 = ScreenLockAnimationSettings.getGalleryImagePathRight( ScreenLockAnimationSettings.photo_key_right, mContext );

		// load the picked photo if the file exists, otherwise keep the image from the drawable folder.
		if( selected_image_path2.length() > 0 || selected_image_path2 != null ) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			File imgFile = new  File( selected_image_path2 );
			// When the file is absent, image_original2 keeps the demo image decoded above.
			if( imgFile.exists()){
				// Decoded at the largest power-of-two reduction that still covers the frame.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile( imgFile.getAbsolutePath(), options);
				options.inSampleSize = Math.max(1, Math.min(options.outWidth / frameToSet_Right.getWidth(),
						options.outHeight / frameToSet_Right.getHeight()));
				options.inJustDecodeBounds = false;
				image_original2 = BitmapFactory.decodeFile( imgFile.getAbsolutePath(), options);
			}
		} else {
			image_original2=BitmapFactory.decodeResource( getResources(), R.drawable.demo_image );
		}

		// Draw the photo inset inside the frame and keep only the part covered by the mask (DST_IN).
		int img_width = 80;
		int img_height = 80;

		// Same 80-pixel inset as the left side, so the right artwork must likewise be larger than
		// 80 pixels each way.
		image_original2 = Bitmap.createScaledBitmap( image_original2, (frameToSet_Right.getWidth() - img_width), (frameToSet_Right.getHeight() - img_height), true);

		/*main_result_image 					-> bitmap where image created by (mask and image.)
		image_mask						-> it is a mask image to we use this to create "main_result_image"!
		Bitmap.createBitmap					-> it will create a bitmap with full width and height of the frame image.
		-------------------------------------------------------------------------------------------------------------------------------------------------------- */
		
		main_result_image2 = Bitmap.createBitmap( frameToSet_Right.getWidth(), frameToSet_Right.getHeight(), Bitmap.Config.ARGB_8888 );
    	Canvas mCanvas = new Canvas( main_result_image2 );
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_IN) );
		mCanvas.drawBitmap( image_original2, img_width/2, img_height/2, null );
		mCanvas.drawBitmap( image_mask2, 0, 0, paint );
		paint.setXfermode( null );
		
		// scale the result to a third of the screen size.
		main_result_image2 = Bitmap.createScaledBitmap( main_result_image2, frame_width/3, frame_height/3, true );

		// copy the scaled image through matrix_frame2.
		main_result_image2 = Bitmap.createBitmap( main_result_image2, 0, 0, frame_width/3, frame_height/3, matrix_frame2, true );

		// The frame is copied into a new bitmap before scaling, which leaves the static
		// frameToSet_Right unchanged.
		frame_result_image2 = Bitmap.createBitmap( frameToSet_Right.getWidth(),frameToSet_Right.getHeight(), Bitmap.Config.ARGB_8888 );
		Canvas frameCanvas = new Canvas( frame_result_image2 );
		frameCanvas.drawBitmap(frameToSet_Right, 0, 0, null);

		// Scale the frame to a third of the screen size.
		frame_result_image2 = Bitmap.createScaledBitmap( frame_result_image2, frame_width/3, frame_height/3, true );

		// copy the scaled frame through matrix_frame2.
		frame_result_image2 = Bitmap.createBitmap( frame_result_image2, 0, 0, frame_width/3, frame_height/3, matrix_frame2, true );
	}


	// Updates only the field tied to the changed key, then always rebuilds both frame composites.
	// That final rebuild is what applies a new position; after a frame change, the composites are
	// built twice.
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		if (key.equals(ScreenLockAnimationSettings.wallpaper_bubble_falling_speed_key)){
			String speedStr =  sharedPreferences.getString(key, "20");
			// Takes effect at the next reschedule, since drawPaper reads bubbleSpeed on every
			// frame.
			bubbleSpeed = Integer.parseInt(speedStr);
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_bubble_number_key)){
			String amountStr = sharedPreferences.getString(key , "10");
			bubbleQuantity = Integer.parseInt(amountStr);
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_bubble_moving_direction_key)){

			if ( sharedPreferences.getString(key, "1").equals("0")){
				bubbleMovingDirection = 0;  // from top to bottom
			}else{
				bubbleMovingDirection = 1;  // from bottom to top
			}

		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_bubble_image_key)){
			bubbleColorFlag = sharedPreferences.getString(key, "0");
			// Clearing the lists drops bubbles made with the old image so new ones pick up the
			// changed flag.
			fallingList_Bottom.removeAll(fallingList_Bottom);
			fallingList_Top.removeAll(fallingList_Top);
		}

		// This is a second if-chain, so the fish and scene keys are checked even after a bubble
		// key has matched.
		if (key.equals(ScreenLockAnimationSettings.wallpaper_fish_falling_speed_key)){
			String speedStr= sharedPreferences.getString(key,  "20");
			fishSpeed = Integer.parseInt(speedStr);
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_fish_number_key)){
			String amountStr = sharedPreferences.getString(key,  "10");
			fishQuantity = Integer.parseInt(amountStr);
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_fish_moving_direction_key)){

			String fishDirectionFlag = sharedPreferences.getString(key,  "2");
			if (fishDirectionFlag.equals("0")){
				fishMovingDirection = 0;  //from left to right
			}else if (fishDirectionFlag.equals("1")){
				fishMovingDirection = 1; //from right to left
			}else if (fishDirectionFlag.equals("2")){
				fishMovingDirection = 2; //both direction
			}
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_fish_left_image_key)){
			fishLeftImageFlag = sharedPreferences.getString(key, "0");
			// removeAll with the list itself empties it; fish with the new image appear from the
			// next spawn calls.
			fallingList_Left.removeAll( fallingList_Left );
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_fish_right_image_key)){
			fishRightImageFlag = sharedPreferences.getString(key, "0");
			fallingList_Right.removeAll( fallingList_Right );
		}

		else if (key.equals(ScreenLockAnimationSettings.wallpaper_background_key)){
			backgroundFlag = sharedPreferences.getString(key, "0");
			// Rebuilds bgr and bgrReverse at once; bgrScroll keeps its value, so the new image
			// starts partway through a pass.
			updateBackgroundForIndex(backgroundFlag);
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_choose_frame_key)){
			frameFlag = sharedPreferences.getString(key, "0");
			updateFrameForIndex(frameFlag);
		}
		else if (key.equals(ScreenLockAnimationSettings.wallpaper_position_key)){
			// Only the stored flag changes here; the SetFrameLeft and SetFrameRight calls below
			// turn it into new positions.
			positionFlag = sharedPreferences.getString(key,"2");
		}

		SetFrameLeft();
		SetFrameRight();
	}
}
