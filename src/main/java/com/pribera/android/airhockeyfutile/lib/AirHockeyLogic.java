/*
 * Runs the play field of an air hockey game: it builds scaled sprites for the table, goals,
 * mallets and puck for one screen size, moves the puck each frame, resolves mallet strikes, steers
 * the computer mallet and keeps score. processLogic drives one frame. It handles the opponent
 * mallet first (CPU steering in one-player mode, a plain strike check in two-player mode), then
 * the user mallet, then advances the puck. It slows the puck only when nothing was struck, then
 * updates the idle counters; drawObjectsTable and drawObjects paint the result. initializeObjects
 * must run before the drawing, logic and theme methods, and setDifficulty (via preparePlayMode)
 * must follow it because every speed it derives is scaled by screen size. Per-sprite slots (other,
 * misc, point, speed and power values) carry the cooldowns, flags and counters these methods
 * share, and goals call back into the owning AirHockey for sounds, messages and high scores.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.SpriteStatic;

import java.util.Random;

public class AirHockeyLogic {
	/**
	 * Side ids passed to tallyScore and stored in intReceivePuck; placePuckAtStart serves into the
	 * user half for SIDE_USER (or in practice) and into the CPU half otherwise.
	 */
	public final static int SIDE_CPU = 1;
	public final static int SIDE_USER = 2;
	/**
	 * Difficulty feeds linearly into setDifficulty, so each level enlarges the CPU mallet's
	 * per-frame steps and stroke speed; in futile play difficultyIncrement keeps adding one, so
	 * the value can pass DIFFICULTY_INSANE.
	 */
	public final static int DIFFICULTY_EASY = 1;
	public final static int DIFFICULTY_NORMAL = 2;
	public final static int DIFFICULTY_MEDIUM = 3;
	public final static int DIFFICULTY_HARD = 4;
	public final static int DIFFICULTY_HARDER = 5;
	public final static int DIFFICULTY_HARDER2 = 6;
	public final static int DIFFICULTY_INSANE = 7;
	/**
	 * Play modes: PLAYMODE_ONE runs the CPU mallet and the idle counters, PLAYMODE_TWO checks the
	 * upper mallet only for strikes, and PLAYMODE_PRACTICE hides the upper mallet and shows goal
	 * and power text.
	 */
	public final static int PLAYMODE_ONE = 0;
	public final static int PLAYMODE_TWO = 1;
	public final static int PLAYMODE_PRACTICE = 2;
	/**
	 * Threshold for intInactiveCountCPU, which checkForFoul raises by 12 per frame while the puck
	 * sits wholly in the CPU half; 125 frames reach exactly 1500, so it is exceeded on the 126th,
	 * after which the CPU mallet starts a sweep toward the puck.
	 */
	public final static int INACTIVE_CPU_COUNT = 1500;
	public static Random random;

	public final static int  THEME_NORMAL = 0;
	public final static int  THEME_GLOW = 1;
	public final static int  THEME_PAPER = 2;
	public final static int  THEME_ROCK = 3;

	/**
	 * Goal size options read by setGoalObject; GOALS_NORMAL has no case of its own and takes the
	 * default branch, which restores scale 1 on both goals.
	 */
	public final static int GOALS_NORMAL = 52;
	public final static int GOALS_SMALL = 53;
	public final static int GOALS_SMALL_YOUR = 54;
	public final static int GOALS_LARGE = 55;
	public final static int GOALS_LARGE_OPP = 56;

	/**
	 * Mallet size options read by setPaddleObject; PADDLE_NORMAL falls to the default branch that
	 * resets all four mallet sprites to scale 1.
	 */
	public final static int PADDLE_NORMAL = 62;
	public final static int PADDLE_SMALL = 63;
	public final static int PADDLE_SMALL_OPP = 64;
	public final static int PADDLE_LARGE = 65;
	public final static int PADDLE_LARGE_YOUR = 66;

	/**
	 * Table ids handled by setTableObject; TABLE_NORMAL and any unmatched id load the plain table
	 * image.
	 */
	public final static int TABLE_NORMAL = 72;
	public final static int TABLE_GLOW = 73;
	public final static int TABLE_PAPER = 74;
	public final static int TABLE_STONE = 75;
	public final static int TABLE_BLUE = 76;
	
	/**
	 * Mallet colours handled by setPaddleColorObject; PADDLE_COLOR_RED and any unmatched id load
	 * the default mallet image pair.
	 */
	public final static int PADDLE_COLOR_RED = 82;
	public final static int PADDLE_COLOR_GREEN = 83;
	public final static int PADDLE_COLOR_ORANGE = 84;
	public final static int PADDLE_COLOR_BLUE = 85;
	public final static int PADDLE_COLOR_PINK = 86;
	
	
	/**
	 * Closest the CPU mallet may come to a side wall; initializeObjects sets it to 60% of the puck
	 * width.
	 */
	public int MALLET_SIDE_MARGIN = 0;
	/**
	 * Each decelerating frame removes this fraction of the current speed, so a speed of 20 becomes
	 * 19.8, then 19.602.
	 */
	public final static float PUCKSPEED_STEPDOWN_FACTOR = .01f;
	public final static float PUCKSPEED_DIVISOR = 850;
	public final static float PUCKSPEED_FACTOR = 21;
	public final static float SHOW_BOAT_MAX = 10;
	public final static int STEPS_AWAY_FROM_SIDES = 5;
	public final static int PUCK_COLLISION_ADJ = 5;
	public final static int GOAL_HEIGHT = 120;
	/**
	 * Reference puck speeds; initializeObjects replaces both with values proportional to screen
	 * height, with the CPU speed at 80% of the user speed.
	 */
	public float PUCKSPEED_USER = 22;
	public float PUCKSPEED_APP = 18;

	int intDifficulty = 0;

	int playMode;
	/**
	 * Side that receives the next serve, one of SIDE_CPU or SIDE_USER, written by tallyScore after
	 * each goal.
	 */
	int intReceivePuck = 0;
	
	/**
	 * Frame counters of how long the puck has stayed in one half; checkForFoul updates them in
	 * one-player mode only.
	 */
	int intInactiveCountUser = 0;
	int intInactiveCountCPU = 0;
	int intPuckVolley = 0;
	/**
	 * Stroke speed the CPU mallet passes to the puck through its power slot, derived from screen
	 * height and difficulty in setDifficulty.
	 */
	float fSpeedPhone = 0;
	int intGuardBordersX = 14;
	boolean bCollision = false;
	/**
	 * Latched when the puck is partway through a goal line, so the goal checks keep treating it as
	 * inside the mouth; cleared on every serve and every mallet strike, and shared by both goals.
	 */
	boolean bCrossingGoal = false;
	/**
	 * Index into intPlacementAdj, cycling 0 to 4, so consecutive serves start at different x
	 * positions.
	 */
	int intPlacementCnt = 0;
	int intCurrentTheme = 0;

	int intScoreCPU = 0;
	int intScoreUser = 0;
	String strScoreUser = "0";
	String strScoreCPU = "0";
	String strPower = "0";

	
	
	/**
	 * Rest position of the CPU mallet: intGuardX is recomputed after each CPU strike by
	 * paddleSetGuard, and intGuardY is one puck height from the top.
	 */
	int intGuardX;
	int intGuardXadj;
	int intGuardY;
	float fAutoUpDown;
	float fAutoDropBack;
	float fAutoLeftRight;
	float _fPuckSpeed;
	int intPaddleUserDefaultWidth;

	int screenCenterX;
	int screenCenterY;
	/**
	 * Side-to-side flourish state for paddleShowBoating: 0 is idle, positive counts steps to the
	 * right, and negative counts steps to the left.
	 */
	int intShowBoating;
	int processPaddleCPU;	
	int puckMidSize, radiusPuck;
	private float fSpeedFactor;
	private float fSteps;
	private boolean bMovement;
	float fPuckAngleX;
	float fPuckAngleY;
	/**
	 * Serve x offsets from the table centre, in screen pixels scaled from a 320-wide baseline.
	 */
	int[] intPlacementAdj;
	
	int intNewPuckDirectionX;
	int intNewPuckDirectionY;
	
	float _fScaleTable;
	float _fScaleGameObjects;
	/**
	 * Screen width divided by 320; convertToScreenScale multiplies baseline pixel values by it,
	 * and values of 1.2 or less mark a low-resolution screen.
	 */
	float _fScreenScaleFraction;
	
	// screen
	int _screenWidth;
	int _screenHeight;
	
	Context _context;
	AirHockey _airHockey;

	SpriteStatic objTable;
	SpriteStatic objTableAlt;
	SpriteStatic objGoalUser;
	SpriteStatic objGoalCPU;
	SpriteStatic objPuck;
	SpriteStatic objPaddleUser;
	SpriteStatic objPaddleCPU;
	SpriteStatic objPaddleUserAlt;
	SpriteStatic objPaddleCPUAlt;

	/**
	 * Goal-mouth boxes sized to each goal; the goal checks and puckPosition use their horizontal
	 * span.
	 */
	SpriteStatic objScoreCPU;
	SpriteStatic objScoreUser;

	/**
	 * True for the futile variant, where one CPU goal ends the game, the user can never reach a
	 * winning score, and difficulty rises with the user's score.
	 */
	boolean _isFutile;
	
	public static void initRandom() {        
        random = new Random();
    }	
	
	
	public AirHockeyLogic(AirHockey airHockey) {
		_airHockey = airHockey;
		_context = airHockey._context;
		_isFutile = false;
		initRandom();
	}
	
   
    /**
     * Null-safe wrapper, so callers may pass a bitmap that failed to load.
     */
    private void recycle(Bitmap bmp) {
    	if(bmp != null) bmp.recycle();
    }
    
    public void destroyObjects() {
    	objTable.Recycle();
    	objTableAlt.Recycle();
    	objGoalCPU.Recycle();
    	objGoalUser.Recycle();
    	objPaddleUser.Recycle();
    	objPaddleCPU.Recycle();
    	objPuck.Recycle();
    }
    
    /**
     * Scales all derive from width. A 480-wide screen gives a fraction of 1.5 and a table scale of
     * 0.6. A 320-wide screen (fraction 1.0) is low resolution, so it enlarges mallets and goals to
     * 1.35x and the puck to 1.3x the table scale. A height/width ratio under 1.4, such as 480x640
     * at 1.33, then sets both to 0.85x instead, which overrides that boost.
     */
    public void initializeObjects(boolean isFutile, int screenWidth, int screenHeight) {
    	_isFutile = isFutile;
    	_screenWidth = screenWidth;
    	_screenHeight = screenHeight;
    	screenCenterX = _screenWidth/2;
    	screenCenterY = _screenHeight/2;
    	
    	DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
    	float screenScaleFraction = metrics.ydpi;
    	_fScreenScaleFraction = _screenWidth/320.0f;
    	
		_fScaleTable = _screenWidth/800f;
		_fScaleGameObjects = _fScaleTable;
		float _fScalePuck = _fScaleTable; 
		if(_fScreenScaleFraction <= 1.2) {
			// adjust scaling for low-resolution screens
			_fScaleGameObjects = _fScaleTable * 1.35f;
			_fScalePuck =  (_fScaleTable * 1.3f);
		}
		
		
		float screenDimRatio = _screenHeight / (float) _screenWidth;
		
		if(screenDimRatio < 1.4) {
			// adjust scaling for short screens
			_fScaleGameObjects =  (_fScaleTable * 0.85f);
			_fScalePuck =  (_fScaleTable * 0.85f);
		}
    	
		intPlacementAdj = new int[5];
		// Baseline offsets turned into pixels: at a fraction of 1.5, 10 becomes 15 and -30 becomes
		// -45.
		intPlacementAdj[0] =  convertToScreenScale(10);
		intPlacementAdj[1] = convertToScreenScale(-30);
		intPlacementAdj[2] = convertToScreenScale(35);
		intPlacementAdj[3] = convertToScreenScale(-55);
		intPlacementAdj[4] = convertToScreenScale(55);

		// Goals are centred horizontally against the top and bottom edges; the goal sprites must
		// exist before the table is composed, because createTableBitmap draws them into the table
		// image.
		objGoalCPU = new SpriteStatic(_context, R.drawable.goal_top,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		objGoalCPU.setPlacement((_screenWidth - objGoalCPU.getWidth())/2, 0);


		objGoalUser = new SpriteStatic(_context, R.drawable.goal_bottom,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		objGoalUser.setPlacement((_screenWidth - objGoalUser.getWidth())/2, _screenHeight-objGoalUser.getHeight());

		// The table image is composed with the goals baked in, and the call leaves the goal
		// sprites' y positions in the bitmap's own coordinates.
		if(_isFutile) {
			objTable = new SpriteStatic(_context, R.drawable.hockey_table_futile,1, _screenWidth, _screenHeight, _fScaleTable);
			objTable.LoadMainBitmap(createTableBitmap(R.drawable.hockey_table_futile, _fScaleTable), 1);
		} else {
			objTable = new SpriteStatic(_context, R.drawable.hockey_table,1, _screenWidth, _screenHeight, _fScaleTable);
			objTable.LoadMainBitmap(createTableBitmap(R.drawable.hockey_table, _fScaleTable), 1);
		}
		// Centres the table vertically, so a table taller than the screen overhangs top and bottom
		// by equal amounts.
		objTable.setPlacement(0, (_screenHeight-objTable.getHeight())/2);
		objTable.setPointValue(0, TABLE_NORMAL);

		objTableAlt = new SpriteStatic(_context, R.drawable.hockey_table_glow,1, _screenWidth, _screenHeight, _fScaleTable);
		objTableAlt.setPlacement(0, (_screenHeight-objTableAlt.getHeight())/2);

		//userPaddle
		objPaddleUser = new SpriteStatic(_context, R.drawable.hockey_mallet,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		// The user mallet starts 20 pixels in from the bottom-right corner, and its width is
		// recorded as the default size.
		objPaddleUser.setPlacement(_screenWidth-objPaddleUser.getWidth()-20, _screenHeight-objPaddleUser.getHeight()-20);
		intPaddleUserDefaultWidth = objPaddleUser.getWidth();
		if(_isFutile) {
			objPaddleCPU = new SpriteStatic(_context, R.drawable.hockey_mallet_futile,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		} else {
			objPaddleCPU = new SpriteStatic(_context, R.drawable.hockey_mallet,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		}
		// The CPU mallet starts a third of its own size in from the top-left corner.
		objPaddleCPU.setPlacement(objPaddleCPU.getWidth()/3, objPaddleCPU.getHeight()/3);
		//alt
		objPaddleUserAlt = new SpriteStatic(_context, R.drawable.hockey_mallet_glow,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		objPaddleUserAlt.setPlacement(_screenWidth-objPaddleUser.getWidth()-20, _screenHeight-objPaddleUser.getHeight()-20);
		objPaddleCPUAlt = new SpriteStatic(_context, R.drawable.hockey_mallet_glow,1, _screenWidth, _screenHeight, _fScaleGameObjects);
		objPaddleCPUAlt.setPlacement(objPaddleCPU.getWidth()/3, objPaddleCPU.getHeight()/3);
		
		objPuck = new SpriteStatic(_context, R.drawable.hockey_puck_hd,1, _screenWidth, _screenHeight, _fScalePuck);
		objPuck.setPlacement((int) (_screenWidth *.185f), (int) (_screenHeight *.192f));
		objPuck.setDirectionX(0, Elements.X_NONE);
		objPuck.setDirectionY(0, Elements.Y_NONE);
		
		// The side margin and both puck speeds follow the puck size and the screen height, so play
		// feels the same across screen sizes.
		MALLET_SIDE_MARGIN = (int) (objPuck.getWidth() *.60f);
		PUCKSPEED_USER = _screenHeight * .024705882f;
		PUCKSPEED_APP = PUCKSPEED_USER * .8f;
		
		objScoreCPU = new SpriteStatic(_context, 0,1, _screenWidth, _screenHeight, 1);
		// Goal-mouth boxes are built with image id 0, as wide as the goal and GOAL_HEIGHT tall,
		// and lie almost entirely above the top edge and below the bottom edge (the user box
		// starts 6 pixels above the bottom).
		objScoreCPU.setPlacement((_screenWidth - objGoalCPU.getWidth())/2, -1*((int) (GOAL_HEIGHT * .95f)));
		objScoreCPU.setSize(objGoalCPU.getWidth(), GOAL_HEIGHT, 0);
		
		objScoreUser = new SpriteStatic(_context, 0,1, _screenWidth, _screenHeight, 1);
		objScoreUser.setPlacement((_screenWidth - objGoalUser.getWidth())/2, _screenHeight-6);
		objScoreUser.setSize(objGoalUser.getWidth(), GOAL_HEIGHT, 0);
		
		// The guard x centres the CPU mallet; for a 480-wide screen and a 60-wide mallet it is
		// 210.
		intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth);
    	intGuardY = objPuck.getHeight();

		puckMidSize = objPuck.getWidth()/2;
		radiusPuck = objPuck.getWidth()/2;
		intGuardBordersX = 20;
		intNewPuckDirectionX = Elements.X_NONE;
		intNewPuckDirectionY = Elements.Y_NONE;
		fPuckAngleX = 0;
		fPuckAngleY = 0;
		
	}
	/**
	 * Returns null for image id 0. A scale of exactly 1 decodes the image unchanged and ignores
	 * width and height. Any other scale, including 0, uses the explicit width and height when both
	 * are positive, and otherwise multiplies the decoded size by fScale.
	 */
	public static Bitmap LoadBitmapScaled(Context context, int imgId, float fScale, int width, int height) {
		Bitmap bmpNewBitmap = null;
		
		if (imgId == 0) {
			return null;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning inScaled off makes the decoder keep the image's own pixel size instead of
		// applying density scaling, so fScale alone sets the size.
		options.inScaled = false;
		
	
		if(fScale == 1) {
			bmpNewBitmap = BitmapFactory.decodeResource(context.getResources(), imgId, options);
		} else {
			Bitmap bmpSourceTemp;
			if(width > 0 && height > 0) {
				bmpSourceTemp = BitmapFactory.decodeResource(context.getResources(), imgId, options);
				bmpNewBitmap = Bitmap.createScaledBitmap(bmpSourceTemp,width, height, true);
			} else {
				bmpSourceTemp = BitmapFactory.decodeResource(context.getResources(), imgId, options);
				bmpNewBitmap = Bitmap.createScaledBitmap(bmpSourceTemp,(int) (bmpSourceTemp.getWidth() * fScale), (int) (bmpSourceTemp.getHeight() * fScale), true);
			}
		}
		
		return bmpNewBitmap;
	}
	
	/**
	 * Same sizing rules as the resource version, applied to a bitmap already in memory, but a
	 * scale of 1 is still passed through createScaledBitmap.
	 */
	public static Bitmap LoadBitmapScaled(Bitmap bmpSource, float fScale, int width, int height) {
		Bitmap bmpNewBitmap = null;
		
		if (bmpSource == null) {
			return null;
		}

		if(width > 0 && height > 0) {
			bmpNewBitmap = Bitmap.createScaledBitmap(bmpSource,width, height, true);
		} else {
			bmpNewBitmap = Bitmap.createScaledBitmap(bmpSource,(int) (bmpSource.getWidth() * fScale), (int) (bmpSource.getHeight() * fScale), true);
		}
		
		return bmpNewBitmap;
	}
	

	
	/**
	 * On the glow table (misc value 1), a positive countdown in the table's other value shows the
	 * alternate table and uses up one frame of it; otherwise the normal table is drawn.
	 */
	public void drawObjectsTable(Canvas canvas) {
		if(objTable.getMiscValue(0) == 1 && objTable.getOtherValue(0) > 0) {
			objTable.setOtherValue(0, objTable.getOtherValue(0)-1);
			objTableAlt.drawObject(canvas);
		} else {
			objTable.drawObject(canvas);
		}
	}
	
	/**
	 * In practice mode the goal count and last shot power are drawn first. Then the puck is drawn,
	 * then the mallets on top of it; the upper mallet is skipped in practice.
	 */
	public void drawObjects(Canvas canvas) {
		
		if(playMode == PLAYMODE_PRACTICE) {
			_airHockey.paint.setColor(0xFF0000EE);
			if(this._fScreenScaleFraction > 1.2) {
				// Text size follows screen scale on larger screens, but stays a fixed 24 on
				// low-resolution ones.
				_airHockey.paint.setTextSize(convertToScreenScale(22));
			} else {
				_airHockey.paint.setTextSize(24);
			}
			canvas.drawText("Goals: " + strScoreUser, screenCenterX, convertToScreenScale(110), _airHockey.paint);
			
			canvas.drawText(strPower, screenCenterX, screenCenterY - convertToScreenScale(80), _airHockey.paint);
		}
		
		
		objPuck.drawObject(canvas);
		
		if(objTable.getMiscValue(0) == 1) {
			// On the glow table, a mallet whose strike cooldown (other value) is still running is
			// drawn with its glow sprite instead.
			if(objPaddleUser.getOtherValue(0) > 0) {
				// Centres the glow sprite over the normal one: an alt 70 wide over a mallet 60
				// wide is shifted 5 pixels left.
				objPaddleUserAlt.setXpos(0,  objPaddleUser.getXpos(0) - (objPaddleUserAlt.getWidth() - objPaddleUser.getWidth())/2);
				objPaddleUserAlt.setYpos(0, objPaddleUser.getYpos(0) - (objPaddleUserAlt.getHeight() - objPaddleUser.getHeight())/2);
				objPaddleUserAlt.drawObject(canvas);
			} else {
				objPaddleUser.drawObject(canvas);
			}
			if(playMode != PLAYMODE_PRACTICE) {
				if(objPaddleCPU.getOtherValue(0) > 0) {
					objPaddleCPUAlt.setXpos(0,  objPaddleCPU.getXpos(0) - (objPaddleCPUAlt.getWidth() - objPaddleCPU.getWidth())/2);
					objPaddleCPUAlt.setYpos(0, objPaddleCPU.getYpos(0) - (objPaddleCPUAlt.getHeight() - objPaddleCPU.getHeight())/2);
					objPaddleCPUAlt.drawObject(canvas);
				} else {
					objPaddleCPU.drawObject(canvas);
				}
			}
		} else {
			objPaddleUser.drawObject(canvas);
			if(playMode != PLAYMODE_PRACTICE) {
				objPaddleCPU.drawObject(canvas);
			}
		}
	}
	
	/**
	 * Builds a table bitmap in three layers: the scaled background, the two goal sprites, and a
	 * foreground stretched to the full width and the height between the margins.
	 */
	private Bitmap createGlowTableBitmap(int bg_img_id, int fg_img_id, float fScale) {
		Bitmap bmpBG = LoadBitmapScaled(_context, bg_img_id, fScale, 0, 0);
		Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
		Bitmap bmpCanvas = Bitmap.createBitmap(bmpBG.getWidth(), bmpBG.getHeight(), conf); // this creates a MUTABLE bitmap
		
		Canvas canvas = new Canvas(bmpCanvas);
		// draw bg
		canvas.drawBitmap(bmpBG, new Matrix(), null);
		
		// Half of the amount by which the scaled table exceeds the screen height: a 900-tall image
		// on an 800-tall screen gives 50, so the goals sit 50 pixels inside the bitmap's edges.
		int heightMargin = (bmpBG.getHeight() - _screenHeight)/2;
		
		recycle(bmpBG);
		
		objGoalCPU.setYpos(0,  heightMargin);
		objGoalUser.setYpos(0,  bmpCanvas.getHeight()-objGoalUser.getHeight() - heightMargin);

		objGoalCPU.draw(canvas);
		objGoalUser.draw(canvas);

		// Passing scale 0 with an explicit size sends LoadBitmapScaled into its fixed-size branch.
		Bitmap bmpFG = LoadBitmapScaled(_context, fg_img_id, 0, bmpCanvas.getWidth(), bmpCanvas.getHeight() - (heightMargin * 2));
		canvas.drawBitmap(bmpFG, 0, heightMargin, null);
		recycle(bmpFG);
		return bmpCanvas;
	}
	
	/**
	 * Same as the glow version but without a foreground: the background with both goals drawn into
	 * it at the margin offsets.
	 */
	private Bitmap createTableBitmap(int bg_img_id, float fScale) {
		Bitmap bmpBG = LoadBitmapScaled(_context, bg_img_id, fScale, 0, 0);
		Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
		Bitmap bmpCanvas = Bitmap.createBitmap(bmpBG.getWidth(), bmpBG.getHeight(), conf); // this creates a MUTABLE bitmap
		
		Canvas canvas = new Canvas(bmpCanvas);
		// draw bg
		canvas.drawBitmap(bmpBG, new Matrix(), null);
		
		// The height is read before the background is recycled, and only then turned into the
		// margin.
		int heightMargin = bmpBG.getHeight();
		recycle(bmpBG);
		heightMargin = (heightMargin - _screenHeight)/2;

		objGoalCPU.setYpos(0,  heightMargin);
		objGoalUser.setYpos(0,  bmpCanvas.getHeight()-objGoalUser.getHeight() - heightMargin);

		objGoalCPU.draw(canvas);
		objGoalUser.draw(canvas);
		
		return bmpCanvas;
	}
	
	/**
	 * Scales the foreground to the background's width at the screen's aspect ratio and centres it
	 * vertically over the background.
	 */
	private Bitmap createOverlayBitmap(int bg_img_id, int fg_img_id, float fScale) {
		Bitmap bmpBG = LoadBitmapScaled(_context, bg_img_id, fScale, 0, 0);
		
		Bitmap bmpFG = LoadBitmapScaled(_context, fg_img_id, fScale, 0, 0);
		
		float screenDimRatio = _screenHeight / (float) _screenWidth;
		
		int newFGheight = (int) (bmpBG.getWidth() * screenDimRatio);
		bmpFG = Bitmap.createScaledBitmap(bmpFG, bmpBG.getWidth(), newFGheight, true);
		
		// create a new bitmap from the scaled Source (bg)
		Bitmap bmpCanvas = Bitmap.createScaledBitmap(bmpBG, bmpBG.getWidth(), bmpBG.getHeight(), true);		
		Canvas canvas = new Canvas(bmpCanvas);
		
		// draw bg
		canvas.drawBitmap(bmpBG, new Matrix(), null);
		bmpBG.recycle();
		
		// draw fg
		int heightMargin = (bmpCanvas.getHeight()-bmpFG.getHeight())/2;
		
		canvas.drawBitmap(bmpFG, 0, heightMargin, null);
		bmpFG.recycle();
		
		return bmpCanvas;
	}
	
	
	public int getPlayMode() {
		return playMode;
	}
	public int getDifficulty() {
		return intDifficulty;
	}

	public int getInactiveCountCPU() {
		return intInactiveCountCPU;
	}
	
	public void resetInactiveCounts() {
		intInactiveCountCPU = 0;
		intInactiveCountUser = 0;
	}
	
	public void resetScores() {
		intScoreUser  = 0;
		strScoreUser = String.valueOf(intScoreUser);
		intScoreCPU  = 0;
		strScoreCPU = String.valueOf(intScoreCPU);
	}
	
	public int getReceivePuck() {
		return intReceivePuck;
	}
	
	public void setReceivePuck(int intReceivePuck) {
		this.intReceivePuck = intReceivePuck;
	}
	
	public float getPUCKSPEED_USER() {
		return PUCKSPEED_USER;
	}
	
	public float getPUCKSPEED_APP() {
		return PUCKSPEED_APP;
	}
	
	
	/**
	 * Maps a table id to its image and rebuilds the table bitmap with the current goals. The
	 * original id is kept in intCurrentTheme, and the later theme checks compare that value
	 * against THEME_GLOW, THEME_PAPER and THEME_ROCK.
	 */
	public void setTableObject(int tableId) {
		intCurrentTheme = tableId;
		switch(tableId){
			case -100: case TABLE_GLOW:   
				// -100 marks the glow table
				tableId = -100;
				// Misc value 1 flags the glow table; drawObjectsTable and drawObjects read it to
				// choose glow sprites.
				objTable.setMiscValue(0, 1);
				break;
			case TABLE_PAPER:
				tableId = R.drawable.hockey_table_paper;
				objTable.setMiscValue(0, 0);
				break;
			case TABLE_STONE:
				tableId = R.drawable.hockey_table_stone;
				objTable.setMiscValue(0, 0);
				break;
			case TABLE_BLUE:
				tableId = R.drawable.hockey_table_blue;
				objTable.setMiscValue(0, 0);
				break;
			default:
				tableId = R.drawable.hockey_table;
				objTable.setMiscValue(0, 0);
				break;
		}
		Bitmap bmp = null;
		if(tableId != -1) {
			if(tableId == -100) {
				// The point value remembers the table id, so setGoalObject can rebuild the table
				// after resizing the goals.
				objTable.setPointValue(0, TABLE_GLOW);
				// The glow table has two composed variants, the low glow on objTable and the high
				// glow on objTableAlt, which drawObjectsTable switches between.
				bmp = createGlowTableBitmap(R.drawable.hockey_table_glow, R.drawable.hockey_table_lo_glow, _fScaleTable);
				objTable.LoadMainBitmap(bmp, 1);
				recycle(bmp);
				
				bmp = createGlowTableBitmap(R.drawable.hockey_table_glow, R.drawable.hockey_table_hi_glow, _fScaleTable);
				objTableAlt.LoadMainBitmap(bmp, 1);
				recycle(bmp);
			} else {
				objTable.setPointValue(0, intCurrentTheme);
				
				bmp = createTableBitmap(tableId, _fScaleTable);
				objTable.LoadMainBitmap(bmp, 1);
			
				recycle(bmp);
			}
			
			
		}
	}
	
	/**
	 * Resizes the goals unless the current theme is glow, paper or rock, then re-centres the goals
	 * and their goal-mouth boxes and rebuilds the table.
	 */
	public void setGoalObject(int goalId) {
		int idCPU = -1;
		int idUser = -1;

		if(intCurrentTheme != THEME_GLOW && intCurrentTheme != THEME_PAPER && intCurrentTheme != THEME_ROCK) {
			switch(goalId){
				case GOALS_SMALL: 
					idCPU = 0;
					idUser = 0;
					objGoalCPU.setScaleDrawAll(0.81f);
					objGoalUser.setScaleDrawAll(0.81f);
					break;
				case GOALS_SMALL_YOUR: 
					idUser = 0;
					objGoalUser.setScaleDrawAll(0.81f);
					break;
				// GOALS_LARGE has no break, so it enlarges the user goal and then falls into
				// GOALS_LARGE_OPP, which enlarges the CPU goal as well.
				case GOALS_LARGE: 
					idUser = 0;
					objGoalUser.setScaleDrawAll(1.18f);
				case GOALS_LARGE_OPP: 
					idCPU = 0;
					objGoalCPU.setScaleDrawAll(1.18f);
					break;
				default: 
					idCPU = 0;
					idUser = 0;
					objGoalCPU.setScaleDrawAll(1);
					objGoalUser.setScaleDrawAll(1);
					break;
			}
		}
		
		
		if(idCPU != -1) {
			objGoalCPU.setXpos(0, (_screenWidth - objGoalCPU.getWidth())/2);
			objGoalCPU.setYpos(0, 0);
			objScoreCPU.setXpos(0, (_screenWidth - objGoalCPU.getWidth())/2);
			objScoreCPU.setWidth(objGoalCPU.getWidth());
			
			// The guard x is recomputed here because it depends on the CPU mallet's width.
			intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth);
		}
		if(idUser != -1) {
			objGoalUser.setXpos(0, (_screenWidth - objGoalUser.getWidth())/2);
			objGoalUser.setYpos(0, _screenHeight-objGoalUser.getHeight());
			objScoreUser.setXpos(0, (_screenWidth - objGoalUser.getWidth())/2);
			objScoreUser.setWidth(objGoalUser.getWidth());
		}
		// The table image has the goal sprites baked in, so any goal change requires the table to
		// be composed again.
		if(idUser != -1 || idCPU != -1) {
			//reload table
			setTableObject(objTable.getPointValue(0));
		}
	}
	
	/**
	 * Scales the mallet sprites unless the theme is glow, paper or rock. PADDLE_LARGE has no
	 * break, so it enlarges the CPU pair and then falls into PADDLE_LARGE_YOUR, which enlarges the
	 * user pair.
	 */
	public void setPaddleObject(int paddleId) {
		int idCPU = -1;
		int idUser = -1;
		
		if(intCurrentTheme != THEME_GLOW && intCurrentTheme != THEME_PAPER && intCurrentTheme != THEME_ROCK) {
			switch(paddleId){
				case PADDLE_SMALL: 
					objPaddleUser.setScaleDrawAll(0.70f);
					objPaddleUserAlt.setScaleDrawAll(0.70f);
					objPaddleCPU.setScaleDrawAll(0.70f);
					objPaddleCPUAlt.setScaleDrawAll(0.70f);
					break;
				case PADDLE_SMALL_OPP:
					objPaddleCPU.setScaleDrawAll(0.70f);
					objPaddleCPUAlt.setScaleDrawAll(0.70f);
					break;
	
				case PADDLE_LARGE: 
					objPaddleCPU.setScaleDrawAll(1.3f);
					objPaddleCPUAlt.setScaleDrawAll(1.3f);
				case PADDLE_LARGE_YOUR:
					objPaddleUser.setScaleDrawAll(1.3f);
					objPaddleUserAlt.setScaleDrawAll(1.3f);
					break;
				default: 
					objPaddleUser.setScaleDrawAll(1);
					objPaddleUserAlt.setScaleDrawAll(1);
					objPaddleCPU.setScaleDrawAll(1);
					objPaddleCPUAlt.setScaleDrawAll(1);
					break;
			}
			
		}
		
		
		if(idCPU != -1) {
			objPaddleCPU.setXpos(0, objPaddleCPU.getWidth()/3);
			objPaddleCPU.setYpos(0, objPaddleCPU.getHeight()/3);
			objPaddleCPUAlt.setXpos(0, objPaddleCPU.getWidth()/3);
			objPaddleCPUAlt.setYpos(0, objPaddleCPU.getHeight()/3);

			
		}
		if(idUser != -1) {
			setPaddleColorObject(_airHockey.intMalletColor, paddleId);
		}
	}
	
	/**
	 * Loads the user mallet and its glow variant in the chosen colour at the game-object scale,
	 * then places both 20 pixels in from the bottom-right corner.
	 */
	public void setPaddleColorObject(int color, int malletSize) {

		int width = intPaddleUserDefaultWidth;
		
		if(malletSize == -1 && objPaddleUser.getWidth() >= width || objPaddleUser.getWidth() >= width) {
			//same size
		}
		
		int idUser = -1;
		int idUserAlt = -1;
		
		if(intCurrentTheme != THEME_GLOW && intCurrentTheme != THEME_PAPER && intCurrentTheme != THEME_ROCK) {
			switch(color) {
			case PADDLE_COLOR_GREEN:
				idUser = R.drawable.hockey_mallet_green;
				idUserAlt = R.drawable.hockey_mallet_green_glow;
				break;
			case PADDLE_COLOR_BLUE:
				idUser = R.drawable.hockey_mallet_blue;
				idUserAlt = R.drawable.hockey_mallet_blue_glow;
				break;
			case PADDLE_COLOR_PINK:
				idUser = R.drawable.hockey_mallet_pink;
				idUserAlt = R.drawable.hockey_mallet_pink_glow;
				break;
			case PADDLE_COLOR_ORANGE:
				idUser = R.drawable.hockey_mallet_orange;
				idUserAlt = R.drawable.hockey_mallet_orange_glow;
				break;
			default:
				idUser = R.drawable.hockey_mallet;
				idUserAlt = R.drawable.hockey_mallet_glow;
				break;
			}
		}
		 
		if(idUser != -1) {
			// Placement is released before the image is reloaded and set again afterwards, because
			// the new image's size decides the new position.
			objPaddleUser.releasePlacement();
			objPaddleUser.LoadMainBitmap(idUser, _fScaleGameObjects);
			objPaddleUser.setPlacement(_screenWidth-objPaddleUser.getWidth()-20, _screenHeight-objPaddleUser.getHeight()-20);
			
			objPaddleUserAlt.releasePlacement();
			objPaddleUserAlt.LoadMainBitmap(idUserAlt, _fScaleGameObjects);
			// The glow sprite is positioned using the normal mallet's size, so both share one
			// anchor.
			objPaddleUserAlt.setPlacement(_screenWidth-objPaddleUser.getWidth()-20, _screenHeight-objPaddleUser.getHeight()-20);
		}
	}
	
	
	/**
	 * Scales a baseline pixel value by screen width: 110 on a 480-wide screen (fraction 1.5)
	 * becomes 165.
	 */
	private int convertToScreenScale(float n) {
		return Math.round(_fScreenScaleFraction * n);
	}

	private int convertToGameObjectsScale(float n) {
		return Math.round(_fScaleGameObjects * n);
	}
	
	/**
	 * Left edge that centres an object: a 60-wide object in 480 pixels starts at 210.
	 */
	private int getXposToCenterObject(int objWidth, int areaWidth) {
		return((areaWidth - objWidth)/2);
	}
	private int getYposToCenterObject(int objHeight, int areaHeight) {
		return((areaHeight - objHeight)/2);
	}
	
	/*     Functions for goal positions and conditions     */
	private boolean checkInGoalUser() {
		
		// The puck counts as in the user goal mouth while its x overlaps the goal-mouth box, or
		// while a crossing is latched. Once its top edge is below the screen, the CPU scores; once
		// its centre passes the bottom edge, the crossing is latched. Returning true tells the
		// callers to skip the wall bounce.
		if(objScoreUser.IsInsideObjectX(0, objPuck, 0) || bCrossingGoal) {
			if(objPuck.getYpos(0) > _screenHeight) {
				tallyScore(SIDE_CPU);
			} else if((objPuck.getYpos(0) + objPuck.getHeight()) - puckMidSize > _screenHeight) {
				bCrossingGoal = true;
			}
			return true;
		}
		return false;
	}
	
	private boolean checkInGoalCPU() {
		
		// Mirror of the user check for the top goal. The user scores once the puck's bottom edge
		// is above the screen, and the crossing is latched once a quarter of the puck is past the
		// top edge.
		if(objScoreCPU.IsInsideObjectX(0, objPuck, 0) || bCrossingGoal) {
			if((objPuck.getYpos(0) + objPuck.getHeight()) < 0) {
				tallyScore(SIDE_USER);
			} else if((objPuck.getYpos(0) + (puckMidSize/2)) < 0){
				bCrossingGoal = true;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * In the normal game the puck is stopped, parked off-screen and the serve side chosen.
	 * Reaching intGoals wins or loses the match, but a user win is never declared in practice.
	 */
	private void tallyScore(int side) {
		if(_isFutile) {
			tallyScoreFutile(side);
		} else {
			stopMovement();
			objPuck.setDirectionY(0, Elements.Y_NONE);
			objPuck.setDirectionX(0, Elements.X_NONE);
			// An x of -100 is the parked marker: checkPuckBoundries returns early on it, so the
			// parked puck is not bounced back in.
			objPuck.setXpos(0, -100);
			if(side == SIDE_USER) {
				intScoreUser++;
				strScoreUser = String.valueOf(intScoreUser);
				// Practice mode never ends on user goals. A receiver of SIDE_CPU serves into the CPU
				// half, and SIDE_USER serves into the user half.
				if(intScoreUser >= _airHockey.intGoals && playMode != PLAYMODE_PRACTICE) {
					intReceivePuck = SIDE_CPU;
					_airHockey.messageTimer.showMessageBlink(AirHockey.MESSAGE_WON, 4500);
					_airHockey.PlaySound(R.raw.sound_won);
				} else {
					setReceivePuck(SIDE_CPU);
					_airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS, 500);
					_airHockey.PlaySound(R.raw.sound_goal);
				}
			} else {
				intScoreCPU++;
				strScoreCPU = String.valueOf(intScoreCPU);
				// On a CPU win the user's score is saved as the high score before the lose message
				// starts.
				if(intScoreCPU >= _airHockey.intGoals) {
					_airHockey.SaveHighScore(intScoreUser);
					
					setReceivePuck(SIDE_CPU);
					_airHockey.messageTimer.showMessageBlink(AirHockey.MESSAGE_LOSE, 3000);
					_airHockey.PlaySound(R.raw.sound_lose);
				} else {
					setReceivePuck(SIDE_USER);
					_airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS, 500);
					_airHockey.PlaySound(R.raw.sound_goal);
				}
			}
		}
	}

	/**
	 * In the futile game user goals only add to the score, and the first CPU goal (intScoreCPU
	 * reaching 1) ends the game.
	 */
	private void tallyScoreFutile(int side) {
		stopMovement();
		objPuck.setDirectionY(0, Elements.Y_NONE);
		objPuck.setDirectionX(0, Elements.X_NONE);
		objPuck.setXpos(0, -100);
		if(side == SIDE_USER) {
			intScoreUser++;
			strScoreUser = String.valueOf(intScoreUser);
			setReceivePuck(SIDE_CPU);
			_airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS, 500);
			_airHockey.PlaySound(R.raw.sound_goal);
		} else {
			intScoreCPU++;
			strScoreCPU = String.valueOf(intScoreCPU);
			if(intScoreCPU >= 1) {
				_airHockey.SaveHighScore(intScoreUser);
				
				setReceivePuck(SIDE_CPU);
				_airHockey.messageTimer.showMessageBlink(AirHockey.MESSAGE_LOSE, 3000);
				_airHockey.PlaySound(R.raw.sound_lose);
			} else {
				setReceivePuck(SIDE_USER);
				_airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS, 500);
				_airHockey.PlaySound(R.raw.sound_goal);
			}
		}
	}

	
	/*     Functions for puck collisions against paddle     */
	private int puckInCornerX() {
		// This function will look at if the puck is in corner and the paddle is in the correct 
		// position, it will then check to see if the puck direction is in the goal direction
		

		// upper left corner
    	if( (objPuck.getYpos(0) < objPaddleCPU.getHeight()) && 
    			(objPuck.getXpos(0) < (objPaddleCPU.getWidth() + objPuck.getWidth())) ) {

    		// Corner test against the mallet's size. In an upper corner it returns SIDE_USER
    		// unless the puck is moving up while still lower than half a mallet height plus the
    		// puck radius from the top. A lower corner returns SIDE_CPU; it returns -1 when no
    		// corner applies.
    		if(objPuck.getDirectionY(0) != Elements.Y_UP || objPuck.getYpos(0) <= (objPaddleCPU.getHeight()/2 + radiusPuck)) {
    			return SIDE_USER;
    		}
    	}
    	// upper right corner
    	else if( (objPuck.getYpos(0) < objPaddleCPU.getHeight()) && 
    			((objPuck.getXpos(0) + objPuck.getWidth()) > (_screenWidth - (objPaddleCPU.getWidth() + objPuck.getWidth()))) ) {

    		if(objPuck.getDirectionY(0) != Elements.Y_UP || objPuck.getYpos(0) <= (objPaddleCPU.getHeight()/2 + radiusPuck)) {
    			return SIDE_USER;
    		}
    	}
    	// lower left corner
    	else if( ((objPuck.getYpos(0) + objPuck.getHeight()) > (_screenHeight - objPaddleCPU.getHeight())) && 
    			(objPuck.getXpos(0) < (objPaddleCPU.getWidth())) ) {

    		
    		// In a lower corner the puck qualifies when it is not moving down, or when its bottom
    		// edge is already within half a mallet height of the screen bottom.
    		if(objPuck.getDirectionY(0) != Elements.Y_DOWN) {
    			return SIDE_CPU;
    		} else if((objPuck.getYpos(0) + objPuck.getHeight()) > (_screenHeight - (objPaddleCPU.getHeight()/2))){
    			return SIDE_CPU;
    		}
    		
    	}
    	
    	// lower right corner
    	else if(((objPuck.getYpos(0) + objPuck.getHeight()) > (_screenHeight - objPaddleCPU.getHeight())) && 
    			((objPuck.getXpos(0) + objPuck.getWidth()) > (_screenWidth - (objPaddleCPU.getWidth()))) ) {
    		
    		if(objPuck.getDirectionY(0) != Elements.Y_DOWN) {
    			return SIDE_CPU;
    		} else if((objPuck.getYpos(0) + objPuck.getHeight()) > (_screenHeight - (objPaddleCPU.getHeight()/2))){
    			return SIDE_CPU;
     		}
    	}
    	
    	return -1;
	}

	/**
	 * True when the puck lies within a tenth of its own size of both a top or bottom edge and a
	 * side edge; for a 40-pixel puck that is 4 pixels.
	 */
	private boolean puckInCorner() {
		// This function will look at if the puck is in corner
		boolean bPuckInCorner = false;

		// upper left corner
    	if(objPuck.getYpos(0) < (objPuck.getHeight() * .1f)) {
    		
    		if(objPuck.getXpos(0) < (objPuck.getWidth() * .1f)) bPuckInCorner = true;
    		// upper right corner
    		else if(objPuck.getXpos(0) + objPuck.getWidth() > (_screenWidth - (objPuck.getWidth() * .1f))) {
    			bPuckInCorner = true;
    		}
    	}
    	if((objPuck.getYpos(0) + objPuck.getHeight()) > (_screenHeight - (objPuck.getHeight() * .1f))){
    		// lower left corner
    		if(objPuck.getXpos(0) < (objPuck.getWidth() * .1f)) bPuckInCorner = true;
    		// lower right corner
    		else if((objPuck.getXpos(0) + objPuck.getWidth()) > (_screenWidth - (objPuck.getWidth() * .1f))) {
    			bPuckInCorner = true;
    		}
    	}
    	
    	return bPuckInCorner;
	}
		
	/**
	 * Starts a new slide at the given speed; a negative speed is ignored and leaves the current
	 * motion as it is.
	 */
	public void resetMovement(float Speed) {// set factor
		if(Speed < 0) return;
		fSpeedFactor = Speed;
		fSteps = 0;
		bMovement = true;
	}
	
	public void stopMovement() { // reset factor
		fSpeedFactor = 0;
		fSteps = 0;
		bMovement = false;
	}

	public boolean isMovement() {
		return(bMovement);
	}
	
	public void adjustSpeed(float adjust) {
		fSpeedFactor += adjust;
	}
	
	public void setSpeed(float speed) {
		fSpeedFactor = speed;
	}
	public float getCurrentSpeed() {
		return(fSpeedFactor);
	}
	
	/**
	 * Slows the puck geometrically by PUCKSPEED_STEPDOWN_FACTOR per frame; movement ends when the
	 * computed step is zero.
	 */
	public void processPuckDeceleration() {
		if (bMovement == false) return;
		
		fSteps = (fSpeedFactor * PUCKSPEED_STEPDOWN_FACTOR);
		if(fSteps == 0) {
			bMovement = false;
			fSpeedFactor = 0;
			fSteps = 0;
		} else {
			fSpeedFactor -= fSteps;
		}
	}
	
	
	/**
	 * Converts difficulty into per-frame mallet steps proportional to screen width. At difficulty
	 * 3 on a 480-wide screen, the side step is 480*0.0074=3.552, the up/down step is
	 * 480*0.008=3.84, and the drop-back step is 480*0.01=4.8.
	 */
	public void setDifficulty(int difficulty) {
		intDifficulty = difficulty;
		float AUTO_LEFT_RIGHT = 0.005f + (intDifficulty * .0008f);
		if(_isFutile) {
			AUTO_LEFT_RIGHT = 0.005f + (intDifficulty * .0008f);
		}
		float AUTO_UP_DOWN = 0.005f + (intDifficulty * .001f);
		if(_isFutile) {
			AUTO_UP_DOWN = 0.005f + (intDifficulty * .001f);
		}
		float AUTO_DROP_BACK = 0.007f + (intDifficulty * .001f);
		if(_isFutile) {
			AUTO_DROP_BACK = 0.007f + (intDifficulty * .001f);
		}


		fAutoLeftRight = _screenWidth * AUTO_LEFT_RIGHT;
		fAutoUpDown = _screenWidth * AUTO_UP_DOWN;
		fAutoDropBack = _screenWidth * AUTO_DROP_BACK;
    	
		// Stroke speed: at difficulty 3, 21*(0.8+0.15)/850 is about 0.02347, which times an
		// 800-pixel height gives about 18.78.
		float AUTO_SPEED = PUCKSPEED_FACTOR * (0.8f + (0.05f * intDifficulty)) / PUCKSPEED_DIVISOR;
    	fSpeedPhone = _screenHeight * AUTO_SPEED;
	}
	
	/**
	 * Prepares a serve. It clears the per-serve counters and cooldowns, returns the CPU mallet to
	 * its guard post, and places the puck at rest a little off centre on the receiver's side.
	 */
	public void placePuckAtStart(int receivePuck) {
		
		int intStartDir = 0;
		
		bCrossingGoal = false;
		intShowBoating = 0;
		processPaddleCPU = 0;
		// A speed or power of -1 means "no stroke pending"; paddleStrikeEffects and
		// checkForCollision test for it.
		objPaddleCPU.setSpeed(0, -1);
		objPaddleUser.setSpeed(0, -1);
		objPaddleCPU.setPower(0, -1);
		stopMovement();
		objTable.setOtherValue(0, 0);
		objPaddleCPU.setOtherValue(0, 0);
		objPaddleUser.setOtherValue(0, 0);

		objPaddleCPUAlt.setOtherValue(0, 0);
		objPaddleUserAlt.setOtherValue(0, 0);
		
		objPaddleCPU.setPointValue(0, 0);
		objPaddleUser.setPointValue(0, 0);

		intGuardX =  getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth);
		
		if(_isFutile) {
			// Futile play checks at each serve whether the user's score has earned a higher
			// difficulty.
			difficultyIncrement();
		}
		
		random.setSeed(System.currentTimeMillis());
    	
        objPuck.setDirectionX(0, intStartDir);
        objPuck.setDirectionY(0, intStartDir);
        // The x offset rotates through intPlacementAdj and wraps after the fifth entry, so serves
        // start at varied positions.
        objPuck.setXpos(0, getXposToCenterObject(objPuck.getWidth(), _screenWidth)+ intPlacementAdj[intPlacementCnt]);
        intPlacementCnt++;
        if(intPlacementCnt > 4) {
        	intPlacementCnt = 0;
        }
        // The puck is placed 0.85 mallet heights below the centre for the user (and always in
        // practice), and the same distance above it for the CPU.
        if(receivePuck == SIDE_USER || playMode == PLAYMODE_PRACTICE ) {
        	objPuck.setYpos(0, getYposToCenterObject(objPuck.getHeight(), _screenHeight) + (int) (objPaddleUser.getHeight()*0.85));
        } else {
        	objPuck.setYpos(0, getYposToCenterObject(objPuck.getHeight(), _screenHeight) - (int) (objPaddleUser.getHeight()*0.85));
        }
        
        objPaddleCPU.setXpos(0, intGuardX);        
        objPaddleCPU.setYpos(0, intGuardY);
        // The user mallet is moved to its start post only at 0-0; later serves leave it where the
        // player had it.
        if(intScoreUser + intScoreCPU == 0) {
	        objPaddleUser.setXpos(0, intGuardX);            
	        objPaddleUser.setYpos(0, _screenHeight-objPaddleUser.getHeight()-intGuardY);
        }
        
        if(_airHockey.bGameSarted) {
        	_airHockey.PlaySound(R.raw.sound_ready);
        }
	}
	
	/**
	 * Reports whether the puck touches a wall while the mallet is near the same top or bottom
	 * wall. It also gives a nearly sideways, almost stopped puck at a side wall a small push.
	 */
	private boolean paddleBoundries(SpriteStatic obj) {
		boolean puckOnWall = false;
		int puckDirectY = objPuck.getDirectionY(0);
		
		if(objPuck.getYpos(0) < objPuck.getWidth() * .05f && obj.getYpos(0) < objPuck.getHeight() ) {
			// top wall
			puckOnWall = true;
		}
		else if(objPuck.getYpos(0) + objPuck.getHeight() > (_screenHeight - (objPuck.getWidth() * .05f)) && 
				obj.getYpos(0) + obj.getHeight() > _screenHeight - objPuck.getHeight()){
			// bottom wall
			puckOnWall = true;
		}
		
		if(objPuck.getXpos(0) < objPuck.getWidth() * .1f) {
			
			// left wall
			puckOnWall = true;
			// With PUCKSPEED_USER at 19.76 the push applies below a speed of 0.988, and it sets
			// the speed to (int)4.94, which is 4.
			if(this.fPuckAngleX > 0.85f && getCurrentSpeed() < PUCKSPEED_USER * .05f) {
		    	setSpeed((int) (PUCKSPEED_USER * .25f));
		    }
		} else if (objPuck.getXpos(0) + objPuck.getWidth() > (_screenWidth - (objPuck.getWidth() * .1f)) ){
			// right wall
			puckOnWall = true;
			if(this.fPuckAngleX > 0.85f && getCurrentSpeed() < PUCKSPEED_USER * .05f) {
		    	setSpeed((int) (PUCKSPEED_USER * .25f));
		    }
		}
		
		return puckOnWall;
	}
	
	/**
	 * Chooses the puck's new speed after a hit. A pending stroke speed on the mallet wins and is
	 * then cleared to -1. Otherwise a puck still moving faster than a tenth of PUCKSPEED_USER
	 * keeps 60% of its speed. The result is never below 1.5.
	 */
	private void paddleStrikeEffects(SpriteStatic obj) {
    	_fPuckSpeed = getCurrentSpeed();
		if(obj.getSpeed(0) != -1 && obj.getSpeed(0) != 0) {
			
			if(playMode == PLAYMODE_PRACTICE ) {
				// Practice shows the stroke as a percentage of 1.4 times the user speed: a stroke
				// of 20 with PUCKSPEED_USER at 19.76 gives 21/27.66*100, truncated to 75, shown as
				// "Power: 75.0%" because of the int-to-float conversion.
				float fPower = (int) (((1 + obj.getSpeed(0)) / (PUCKSPEED_USER * 1.4f)) * 100f);
				
				if(fPower > 100) {
					fPower = 100;
				}
				strPower =  "Power: " + String.valueOf(fPower) + "%";
			}
			_fPuckSpeed = obj.getSpeed(0);
			obj.setSpeed(0, -1);
		} else if (getCurrentSpeed() > PUCKSPEED_USER * .1f) {
			_fPuckSpeed = getCurrentSpeed() * .6f;
		}
		if(_fPuckSpeed < 1.5) {
			_fPuckSpeed = 1.5f;
		}
		resetMovement(_fPuckSpeed);
		// The strike sound plays only when the cooldown is 0, and the cooldown then restarts at 10
		// frames, so a mallet resting against the puck does not replay the sound every frame.
		if(obj.getOtherValue(0) == 0) {
			_airHockey.PlaySound(R.raw.sound_strike);
		}
    	
    	obj.setOtherValue(0, 10);
	}
	/**
	 * On contact, a pending CPU power becomes the mallet's stroke speed. It is replaced by a fixed
	 * 35% of PUCKSPEED_USER when the puck is in a corner, and the power is then used up.
	 */
	private boolean checkForCollision(SpriteStatic obj, int radiusAdjPaddle) {
		boolean collided = false;
		if(areColliding(obj)) {
			if(obj.getPower(0) > 0) {
				if(puckInCorner()) {
					obj.setSpeed(0, PUCKSPEED_USER * .35f);
				} else {
					obj.setSpeed(0, obj.getPower(0));
				}
				obj.setPower(0, -1);
			}
			collided = true;
		}
		
		return collided;
	}
	private boolean areColliding(SpriteStatic obj)
	{
		// The puck collides when the distance between centres is less than the puck radius plus
		// half the paddle width.
		float radiiSum = radiusPuck;
	    // Pythagoras
	    double dist = Math.sqrt(((objPuck.getXpos(0) + radiusPuck) - (obj.getXpos(0) + (obj.getWidth()/2))) * ((objPuck.getXpos(0) + radiusPuck) - (obj.getXpos(0) + (obj.getWidth()/2))) + ((objPuck.getYpos(0)  + radiusPuck) - (obj.getYpos(0)+ (obj.getHeight()/2))) * ((objPuck.getYpos(0)  + radiusPuck) - (obj.getYpos(0) +  (obj.getHeight()/2))));
	    radiiSum= radiiSum + (obj.getWidth()/2);
	    
	    // With a puck radius of 20 and a mallet width of 60 the reach is 50; centres 30 across and
	    // 40 down are exactly 50 apart, which is not less, so there is no collision.
	    if(dist < radiiSum) return true;
	    else return false;
	}
	private float getPuckStrikeAngle(SpriteStatic objPaddle) {

		// get the angle of collision relative to the puck's center.
        float xdif = ((objPuck.getXpos(0) + puckMidSize) - (objPaddle.getXpos(0) + (objPaddle.getWidth()/2)));
        // atan2 receives (dx, dy) on purpose, in place of the usual (dy, dx). The angle is
        // measured from straight down: 0 means the puck is directly below the paddle centre, ±180
        // directly above, and a positive sign means the puck is to the right.
        float ydif = ((objPuck.getYpos(0) + puckMidSize) - (objPaddle.getYpos(0) + (objPaddle.getWidth()/2)));
        
        // calculate angle, sin(x)/cos(x)= tan(x), and arctan(x)*180/PI=angle 
        return (float) ((Math.atan2(xdif, ydif) * 180) / Math.PI);
	}
	/**
	 * Turns the contact angle into direction flags and into fPuckAngleX and fPuckAngleY, the
	 * shares of speed applied along each axis. Shots are pulled toward vertical unless the puck is
	 * near the wall it is heading for.
	 */
	private void getPuckStrikeAngleSpeed(SpriteStatic objPaddle) {

		intNewPuckDirectionX = Elements.X_NONE;
        float angle1 = getPuckStrikeAngle(objPaddle);
        float angle = Math.abs(angle1);
        
        // Within 3 degrees of straight down or straight up the x direction stays X_NONE, so a
        // near-centre hit sends the puck straight.
        if(angle1 > -177 && angle1 < -3) {
        	// puck moves left
        	intNewPuckDirectionX = Elements.X_LEFT;
		} else if((angle1 > 3 && angle1 < 177)){
			// puck moves right
			intNewPuckDirectionX = Elements.X_RIGHT;
		}
        
        if(angle <= 90) {
        	// hit from the top
        	intNewPuckDirectionY = Elements.Y_DOWN;
        } else if(angle > 90) {
        	
        	// hit from bottom
        	intNewPuckDirectionY = Elements.Y_UP;
        }
        
        if(angle > 90) {
        	
        	// An upward shot with the puck near the top edge is flattened to at least 145 degrees.
        	// For example, 120 gives an x share of (180-120)/90=0.667 when no clamp applies, and
        	// 145 gives 0.389.
        	if(objPuck.getYpos(0) < objPuck.getWidth() && angle < 145) {
        		angle = 145;
        	}
        
        	// angle each direction on x
        	fPuckAngleX = (180 - angle) / 90f;
        	
        	
        } else {
        	
        	// A downward shot with the puck clear of the bottom area is narrowed to at most 35
        	// degrees: 60 becomes 35, giving an x share of 35/90=0.389.
        	if(objPuck.getYpos(0) + objPuck.getWidth() < _screenHeight - objPuck.getWidth() && angle > 35) {
        		angle = 35;
        	}
        	
        	// angle each direction on x
        	fPuckAngleX = angle / 90f;
        	
        }
        

        // The y share uses the angle after the x clamps, and may be clamped again by the side-wall
        // tests: 35 gives (90-35)/90=0.611, and 120 gives 0.333.
        if(angle > 90) {

        	if(objPuck.getXpos(0) < objPuck.getWidth()/2 && angle < 145) {
        		angle = 145;
        	}
        	
        	// angle each direction on y
        	fPuckAngleY = (angle - 90 ) / 90f;
        	
        	
        	
        } else {
        	
        	if(objPuck.getXpos(0) + objPuck.getWidth() < _screenWidth - objPuck.getWidth()/2 && angle > 35) {
        		angle = 35;
        	}
        	
        	// angle each direction on y
        	fPuckAngleY = (90 - angle) / 90f;
        	
        }
        
        // if its a direct hit still add a little movement
		if(fPuckAngleY == 0) {
			fPuckAngleY = .01f;
		}
        
	}
    
    /**
     * The order matters: the opponent mallet is resolved before the user mallet, so the user's hit
     * clears the CPU cooldown and pending power. The puck then moves, and it slows only on frames
     * without a strike. The return value tells the caller whether anything was hit.
     */
    public boolean processLogic() {

    	bCollision = false;
    	
    	if(playMode == PLAYMODE_TWO) {
	    	if(checkForPaddleStrike(objPaddleCPU) ) {
		    	objPaddleUser.setOtherValue(0, 0);
		    	bCollision = true;
	    	}
    	} else {
    		bCollision = paddleMovementCPU();
    	}
    	if(checkForPaddleStrike(objPaddleUser)) {
    		objPaddleCPU.setOtherValue(0, 0);
    		objPaddleCPU.setPower(0, -1);
    		bCollision = true;
    	}
    	puckPosition();
    	if(!bCollision) {
    		processPuckDeceleration();
    	}
    	
    	checkForFoul();
    	
    	return(bCollision);
    }
    
    /**
     * Raises difficulty by one each time the user's score reaches five times the current level:
     * level 2 steps up at 10 goals, and level 3 at 15.
     */
    private void difficultyIncrement() {
    	if(intScoreUser >= intDifficulty * 5) {
			intDifficulty++;
			setDifficulty(intDifficulty);
		}
    }
    /**
     * Must follow initializeObjects, because setDifficulty scales its values by the stored screen
     * size.
     */
    public void preparePlayMode(int difficulty, int playMode) {
    	this.playMode = playMode;

    	setDifficulty(difficulty);
	}
		
	private void puckPosition() {
		
		// Misc values below -1 on the puck count up by one per frame toward -1.
		if(objPuck.getMiscValue(0) < -1) {
			objPuck.setMiscValue(0, objPuck.getMiscValue(0) + 1);//upDate changeCount
		}
		// A stopped puck is not moved; its directions are only corrected if it lies past an edge.
		if(isMovement() == false) {
			
			checkPuckBoundries();
			return;
		}
		
		
		if(objPuck.getDirectionX(0) == Elements.X_RIGHT) {
			float x = objPuck.getXpos(0);
			// Each axis moves by the speed times its own share plus a quarter of the other share:
			// at speed 20 with shares 0.389 and 0.611, x moves 20*(0.389+0.153)=10.8 and y moves
			// 20*(0.611+0.097)=14.2.
			x += getCurrentSpeed() * (fPuckAngleX + (fPuckAngleY * 0.25f));
			
			if(x > _screenWidth - objPuck.getWidth()) {
				_airHockey.PlaySound(R.raw.sound_sides);
				objPuck.setDirectionX(0, Elements.X_LEFT);
				objPuck.setXpos(0, _screenWidth - objPuck.getWidth());
			} else {
				objPuck.setXpos(0, x);	
			}
			// While the puck is in a goal mouth, its x is held inside that goal's score box span, so
			// it cannot slide sideways out through the goal posts.
			if(checkInGoalCPU() || checkInGoalUser()) {
				// The goal-mouth box is chosen by which half the puck is in, and the puck bounces
				// off the inside of that span.
				SpriteStatic objScore = objPuck.getYpos(0) < screenCenterY ? objScoreCPU : objScoreUser;
				if(x > objScore.getXpos(0) + objScore.getWidth()) {
					objPuck.setDirectionX(0, Elements.X_LEFT);
					objPuck.setXpos(0, objScore.getXpos(0) + objScore.getWidth() - objPuck.getWidth() - 1);
				}
			}
			
		} else if(objPuck.getDirectionX(0) == Elements.X_LEFT) {
			float x = objPuck.getXpos(0);
			x -= getCurrentSpeed() * (fPuckAngleX + (fPuckAngleY * 0.25f));
			
			if(x < 0) {
				_airHockey.PlaySound(R.raw.sound_sides);
				objPuck.setDirectionX(0, Elements.X_RIGHT);
				objPuck.setXpos(0, 0);
			} else {
				objPuck.setXpos(0, x);	
			}
			if(checkInGoalCPU() || checkInGoalUser()) {
				SpriteStatic objScore = objPuck.getYpos(0) < screenCenterY ? objScoreCPU : objScoreUser;
				if(x < objScore.getXpos(0)) {
					objPuck.setDirectionX(0, Elements.X_RIGHT);
					objPuck.setXpos(0, objScore.getXpos(0) + 1);
				}				
			}
		}
		
		if(objPuck.getDirectionY(0) == Elements.Y_DOWN) {
			float y = objPuck.getYpos(0);
			y += getCurrentSpeed() * (fPuckAngleY + (fPuckAngleX * 0.25f));
			objPuck.setYpos(0, y);
			// At the bottom edge the puck bounces back up unless it is in the user goal mouth,
			// where it is left to continue into the goal.
			if((y + objPuck.getHeight()) >= _screenHeight) {
				if(!checkInGoalUser()) {
					_airHockey.PlaySound(R.raw.sound_sides);
					objPuck.setDirectionY(0, Elements.Y_UP);
					objPuck.setYpos(0, _screenHeight - objPuck.getHeight());
				}
			}
		} else if (objPuck.getDirectionY(0) == Elements.Y_UP){
			float y = objPuck.getYpos(0);
			y -= getCurrentSpeed() * (fPuckAngleY + (fPuckAngleX * 0.25f));
			objPuck.setYpos(0, y);
			// At the top edge the puck bounces back down unless it is in the CPU goal mouth.
			if(y <= 0) {
				if(!checkInGoalCPU()) {
					_airHockey.PlaySound(R.raw.sound_sides);
					objPuck.setDirectionY(0, Elements.Y_DOWN);
					objPuck.setYpos(0, 0);
				}
			}
		}

		
	}
	
	/**
	 * In one-player mode, each frame adds 12 to the counter of the half fully holding the puck and
	 * clears the other; a puck straddling the centre line clears both.
	 */
	private void checkForFoul() {
		if(playMode == PLAYMODE_ONE) {
			if((objPuck.getYpos(0) ) > screenCenterY) {
				intInactiveCountUser += 12;
				intInactiveCountCPU = 0;
			} else if((objPuck.getYpos(0) + objPuck.getHeight()) < screenCenterY ){
				intInactiveCountCPU += 12;
				intInactiveCountUser = 0;
			} else {
				intInactiveCountCPU = 0;
				intInactiveCountUser = 0;
			}
		}

	}
	
	/**
	 * Used while the puck is stopped: it flips the direction flags when the puck lies past an
	 * edge, and leaves the vertical flag alone inside a goal mouth. The parked x of -100 is
	 * skipped.
	 */
	private void checkPuckBoundries() {
		
		if(objPuck.getXpos(0) == -100) return;
		
		if(objPuck.getXpos(0) + objPuck.getWidth() > _screenWidth) {
			objPuck.setDirectionX(0, Elements.X_LEFT);
		} else if(objPuck.getXpos(0) < 0){
			objPuck.setDirectionX(0, Elements.X_RIGHT);
		}
		
		if(objPuck.getYpos(0) + objPuck.getHeight() > _screenHeight) {
			if(!checkInGoalUser()) {
			objPuck.setDirectionY(0, Elements.Y_UP);
			}
		} else if(objPuck.getYpos(0) < 0){
			if(!checkInGoalCPU()) {
				objPuck.setDirectionY(0, Elements.Y_DOWN);
			}
		}
	}
	
	
	private boolean checkForPaddleStrike(SpriteStatic obj) {
		boolean struck = false;
		// obj.getOtherValue(0) is the allowed collision delay
		
		
		if(obj.getSpeed(0) < -1) {
			if(obj == objPaddleCPU && playMode != PLAYMODE_TWO) {
				obj.setSpeed(0, -1);
			} else {
				obj.setSpeed(0, obj.getSpeed(0)+1);
			}
		} else {
			if(!checkForCollision(obj, convertToScreenScale(5))) {
				// Without contact, the strike cooldown in the other value counts down to zero.
				if(obj.getOtherValue(0) > 0) {
					obj.setOtherValue(0, obj.getOtherValue(0)-1);
				} else {
					obj.setOtherValue(0, 0);
				}
			} else {
				// On contact the new directions are computed and applied before
				// paddleStrikeEffects sets the speed, and any goal-line crossing is cancelled.
				getPuckStrikeAngleSpeed(obj);
			    bCrossingGoal = false;  
			        
				objPuck.setDirectionX(0, intNewPuckDirectionX);
				objPuck.setDirectionY(0, intNewPuckDirectionY);
				
				paddleStrikeEffects(obj);
				struck = true;
			}
		}
		return struck;

	}
	
	/**
	 * Rocks the mallet sideways in steps of 1.5% of screen width. On a 480-wide screen the step is
	 * 7 pixels, and the counter turns around after 7 steps each way, or earlier when the mallet
	 * comes within three steps of a side wall.
	 */
	private void paddleShowBoating(SpriteStatic objPaddle) {
		if(playMode == PLAYMODE_TWO) return;
		
		int intShowBoat = (int) (_screenWidth * 0.015f);
		if(intShowBoating == 0) {
			return;
		} else {
			if(intShowBoating > 0) {
				if(objPaddle.getXpos(0) + objPaddle.getWidth() > _screenWidth - (intShowBoat*3)) {
					intShowBoating = -1;
				} else {
					intShowBoating = intShowBoating + 1;
					objPaddle.setXpos(0, objPaddle.getXpos(0)+intShowBoat);
					if(intShowBoating > intShowBoat) {
						intShowBoating = -1;
					}
				}
			} else if(intShowBoating < 0) {
				if(objPaddle.getXpos(0) < (intShowBoat*3)) {
					intShowBoating = 1;
				} else {
					intShowBoating = intShowBoating - 1;
					objPaddle.setXpos(0, objPaddle.getXpos(0)-intShowBoat);
					if(intShowBoating < -intShowBoat) {
						intShowBoating = 1;
					}
				}
			}
		}
	}
	/**
	 * Steers the CPU mallet in one-player mode, but only while no stroke power is pending. It
	 * tracks the puck sideways and in depth in its own half, falls back to the guard post when the
	 * puck is in the user half, clamps to its half of the table, and tests for a strike with the
	 * frame's speed as stroke power.
	 */
	private boolean paddleMovementCPU() {
		boolean userStrike = false;
		float speed = -1;
		if(playMode != PLAYMODE_ONE) return userStrike;
		if(objPaddleCPU.getPower(0) == -1) {
			//process paddle position regardless of movement
			boolean processY = false;
			
			// The puck is in the CPU half; depth tracking is enabled only when the puck's centre
			// lies within the mallet's horizontal span.
			if(objPuck.getYpos(0) + (objPuck.getHeight() * 0.1f) < screenCenterY) {
				int radiusMallet = objPaddleCPU.getWidth()/2;
	    		if(objPuck.getXpos(0) + radiusPuck > (objPaddleCPU.getXpos(0) + radiusMallet) - radiusMallet && 
	    				objPuck.getXpos(0) + radiusPuck < (objPaddleCPU.getXpos(0) + radiusMallet) + radiusMallet) {
	    			processY = true;
		    	}
				// A nonzero point value is a sideways sweep counter: a positive value moves the
				// mallet left by twice the side step each frame while counting down, and a
				// negative value moves it right while counting up.
				if(objPaddleCPU.getPointValue(0) > 0) {

					objPaddleCPU.setPointValue(0, objPaddleCPU.getPointValue(0)-1);
					objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0)-(fAutoLeftRight * 2));
					speed = fSpeedPhone;
				} else if(objPaddleCPU.getPointValue(0) < 0) {
					objPaddleCPU.setPointValue(0, objPaddleCPU.getPointValue(0)+1);
					objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0)+(fAutoLeftRight * 2));
					
					speed = fSpeedPhone;
				} else {
					
					// Otherwise the mallet follows the puck sideways, staying inside the side
					// margins. Touching the puck while following starts a 5-frame sweep, and a
					// puck hugging the top wall also pushes the idle counter to its threshold.
					if((objPuck.getXpos(0) + radiusPuck) > (objPaddleCPU.getXpos(0) + radiusMallet) + radiusPuck && (objPaddleCPU.getXpos(0)+objPaddleCPU.getWidth()) < (_screenWidth - MALLET_SIDE_MARGIN)) {
	
						if(checkForCollision(objPaddleCPU, convertToScreenScale(5))) {
							objPaddleCPU.setPointValue(0, 5);
							if((objPuck.getYpos(0)) < radiusPuck/2) intInactiveCountCPU = INACTIVE_CPU_COUNT;
						} else {
							objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0)+fAutoLeftRight);
						}
						speed = fSpeedPhone;
			      	} else if((objPuck.getXpos(0) + radiusPuck) < (objPaddleCPU.getXpos(0) + radiusMallet) - radiusPuck && objPaddleCPU.getXpos(0) > MALLET_SIDE_MARGIN) {
			      		if(checkForCollision(objPaddleCPU, convertToScreenScale(5))) {
			      			objPaddleCPU.setPointValue(0, -5);
			      			if((objPuck.getYpos(0)) < radiusPuck/2) intInactiveCountCPU = INACTIVE_CPU_COUNT;
			      		} else {
			      			objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0)-fAutoLeftRight);
			      		}
			      		speed = fSpeedPhone;
			      	}
				}
				
			} else if(objPuck.getYpos(0) > screenCenterY){
				// With the puck in the user half, any sweep is cancelled and the mallet drifts
				// toward the guard x, stopping within one side step of it.
				objPaddleCPU.setPointValue(0, 0);
				if (objPaddleCPU.getXpos(0) > intGuardX + fAutoLeftRight) {
					objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0)-fAutoLeftRight);
	      		} else if (objPaddleCPU.getXpos(0) < intGuardX - fAutoLeftRight) {
	      			objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0)+fAutoLeftRight);
	  			}
			}
			
			// all difficulties to adjust for Inactive Count
			if(intInactiveCountCPU > INACTIVE_CPU_COUNT && objPaddleCPU.getPointValue(0) == 0) {

				processY = true;
			}
			
			if(processY && objPuck.getYpos(0) + objPuck.getHeight() * .05f < screenCenterY) {


				// An idle spell starts a sweep toward the table centre (negative moves right,
				// positive moves left) and resets the counter.
				if(intInactiveCountCPU > INACTIVE_CPU_COUNT && objPaddleCPU.getPointValue(0) == 0) {
					if(objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth()/2 < screenCenterX) {
						objPaddleCPU.setPointValue(0, -5);
					} else if(objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth()/2 > screenCenterX) {
						objPaddleCPU.setPointValue(0, 5);
					}
					intInactiveCountCPU = 0;
				}
				// Depth handling is a cascade. It retreats during the post-strike delay, pushes
				// forward while sweeping, and advances on a still puck below it. It backs off when
				// the puck is level with its upper three quarters, and follows a puck below it
				// unless that puck is heading down fast.
				if(objPaddleCPU.getMiscValue(0) > 0) {
					objPaddleCPU.setMiscValue(0, objPaddleCPU.getMiscValue(0)-1);
					objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) - fAutoDropBack);
				} else if (objPaddleCPU.getPointValue(0) != 0) {
					//move mallet up to a set location to make hit
					intInactiveCountCPU = 0;
					objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)- fAutoUpDown);
					speed = fSpeedPhone;
				} else if(objPuck.getSpeed(0) == 0 && objPuck.getYpos(0) > objPaddleCPU.getYpos(0) + (objPaddleCPU.getHeight() * .8f)){
					objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) + fAutoUpDown * 2);
					speed = fSpeedPhone;
				} else if(objPuck.getYpos(0) < (objPaddleCPU.getYpos(0) + objPaddleCPU.getHeight())-(objPaddleCPU.getHeight() * .75f)){
					objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)- fAutoDropBack * 2);
					speed = fSpeedPhone;
				} else if(objPuck.getYpos(0) < (objPaddleCPU.getYpos(0)+objPaddleCPU.getHeight())-(objPaddleCPU.getHeight() /4 )){
					objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)- fAutoUpDown * 2);
					speed = fSpeedPhone;
				} else if(objPuck.getYpos(0) > objPaddleCPU.getYpos(0)+ objPaddleCPU.getHeight()) {
					if(objPuck.getDirectionY(0) == Elements.Y_DOWN && objPuck.getSpeed(0) > fSpeedPhone/2) {
						objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)- fAutoUpDown);
					} else {
						objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)+fAutoUpDown);
						speed = fSpeedPhone;
					}
				}
	    	} else if(objPuck.getYpos(0) > screenCenterY){
	    		// With the puck in the user half, the mallet moves back toward the guard y and
	    		// stops within one drop-back step of it.
	    		if (objPaddleCPU.getYpos(0) > intGuardY + fAutoDropBack) {
					objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)-fAutoDropBack);
	      		} else if (objPaddleCPU.getYpos(0) < intGuardY - fAutoDropBack) {
	      			objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0)+fAutoUpDown);
	  			}
	    	
	    	}
			
			// check for edges
	    	if(objPaddleCPU.getXpos(0) < (MALLET_SIDE_MARGIN)){
	    		// Keeps the mallet inside the side margins.
	    		objPaddleCPU.setXpos(0, MALLET_SIDE_MARGIN);
	    	} else if(objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth() > (_screenWidth - (MALLET_SIDE_MARGIN))){
	    		objPaddleCPU.setXpos(0, (_screenWidth - (MALLET_SIDE_MARGIN)) - objPaddleCPU.getWidth());
	    	}
	    	
			// check to make sure in bounds
			if(objPaddleCPU.getYpos(0) < 0) {
				// Keeps the mallet inside the top half, at least two scaled pixels above the
				// centre line.
				objPaddleCPU.setYpos(0, 0);
			} else if((objPaddleCPU.getYpos(0) + objPaddleCPU.getHeight()) > screenCenterY) {
				objPaddleCPU.setYpos(0, (screenCenterY - objPaddleCPU.getHeight()) - convertToScreenScale(2));
			}
	    	
	    	// The frame's speed is left in the power slot, so checkForCollision can turn it into a
	    	// stroke; without a strike the power goes back to -1, so a stale value is not used
	    	// later.
	    	objPaddleCPU.setPower(0, speed);
			if(checkForCpuPaddleStrike()) {
				return true;
			} else {
				objPaddleCPU.setPower(0, -1);
			}
		}

		return false;
	}
	
	private boolean checkForCpuPaddleStrike() {
		boolean struck = false;
		if(checkForPaddleStrike(objPaddleCPU)) {
			// After a CPU hit, a misc value of 3 makes the mallet retreat for three frames, the
			// user's cooldown is cleared, and a new guard post is chosen.
			objPaddleCPU.setMiscValue(0, 3); // delay come cycles for direction change
			objPaddleUser.setOtherValue(0, 0);
			paddleSetGuard();
			struck = true;
			
		}
		return struck;
		
	}
	private void paddleSetGuardFutile() {
		
		// The futile guard sits further out than the normal one: for a 60-wide mallet the 15-pixel
		// base plus 60 gives 75 at low levels, 51+15=66 above level 2, and 27+15=42 above level 4.
		int adj = (int) (objPaddleCPU.getWidth() *.25f); // starting adj
		intGuardXadj = objPaddleCPU.getWidth() + adj;
   		if(intDifficulty > 4) {
   			intGuardXadj = (int) (objPaddleCPU.getWidth() *.45f) + adj;
   		} else if(intDifficulty > 2) {
   			intGuardXadj = (int) (objPaddleCPU.getWidth() *.85f + adj);
   		}
		if(objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth()/2 > screenCenterX) {
			intGuardX = (getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth) + intGuardXadj);
		} else {
			intGuardX = (getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth) - intGuardXadj);
		}
		
		
	}
	/**
	 * Moves the guard post off centre toward the side the mallet is on, by one mallet width at low
	 * levels, 70% above level 2 and 40% above level 4. For a 60-wide mallet at level 3 right of
	 * centre, that is 210+42=252 on a 480-wide screen.
	 */
	private void paddleSetGuard() {
		
		if(_isFutile) {
			paddleSetGuardFutile();
		} else {
		
			int adj = 0; // starting adj
			intGuardXadj = objPaddleCPU.getWidth() + adj;
		   	if(intDifficulty > 4) {
		   		intGuardXadj = (int) (objPaddleCPU.getWidth()*.40f) + adj;
		   	} else if(intDifficulty > 2) {
		   		intGuardXadj = (int) (objPaddleCPU.getWidth()*.70f + adj);
		   	}
			if(objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth()/2 > screenCenterX) {
				intGuardX = (getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth) + intGuardXadj);
			} else {
				intGuardX = (getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth) - intGuardXadj);
			}
		}
	}
}
