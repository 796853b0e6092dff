/*
 * Runs an air hockey game on a Canvas. It sizes and builds the splash sprites and the AnimatedMenu
 * stack, loads and saves settings and the high score through DatabaseMgr, routes touches to the
 * two paddles and menu taps to menuAction, and steps AirHockeyLogic each tick. The base-class
 * hooks at the bottom forward to the real methods. SetScreenSize must run before
 * initSplashObjects, and initSplashObjects before initializeObjects, because all scaling reads the
 * screen size and initializeObjects places the paused sprite from objGameName. Touch moves are
 * only stored in moveX/moveY; calculateLogic later replays them through processInputs into the
 * drag handlers. One MessageTimer, read by both drawing and logic, decides when play is frozen,
 * the puck is placed or a match ends.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenu;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.SpriteStatic;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements MenuListener so every AnimatedMenu built here reports its selections back through
 * menuSelect, which sends each item's command into menuAction.
 */
public class AirHockey extends MainProcessAbstract implements AnimatedMenu.MenuListener {

	public static final String ACTIVITY_EXTRAS_RECORD = ".record";
	public static final String ACTIVITY_EXTRAS_SEASON = ".season";
	public static final String ACTIVITY_EXTRAS_TEAM = ".team";

	/**
	 * Cap multiplier for dragging: each smoothed drag axis is capped at DRAG_MAX times this, and
	 * paddle power at the user puck speed times this.
	 */
	public static final float DRAG_MAX_PEEK = 1.4f;

	/**
	 * Set in initializeObjects to 0.3 percent of the screen height, truncated; a 1000 px tall
	 * screen gives 3.
	 */
	public int DRAG_ADJ=0;
	/**
	 * Multiplies each raw drag delta. It stays 1 unless the screen is taller than 4.5 inches,
	 * where it becomes 0.23 per inch of height.
	 */
	public float DRAG_ADJ_FACTOR=1f;
	/**
	 * Drag distance per move that counts as full speed. initializeObjects replaces it with one
	 * sixth of the puck height, so a 120 px puck gives 20.
	 */
	public float DRAG_MAX = 24;
	
	public static final int SUB_ACTIVITY_REQUEST_CODE = 1337;
	public static final int SUB_ACTIVITY_REQUEST_CAREERS = 1301;
	public static final int SUB_ACTIVITY_REQUEST_NEW = 1302;
	public static final int SUB_ACTIVITY_REQUEST_EDIT = 1303;

	/**
	 * Command ids given to AnimatedMenu.addItem and dispatched by menuAction. They share one
	 * switch with AirHockeyLogic's colour, table, goal and paddle constants, so every value must
	 * stay distinct or the switch will not compile.
	 */
	public static final int MENU_MAIN_START = 2;
	public static final int MENU_MAIN_RESUME = 3;
	public static final int MENU_MAIN_NEW_GAME = 6;
	public static final int MENU_MAIN_CAREERS = 7;
	public static final int MENU_MAIN_INTRUCTIONS = 8;
	public static final int MENU_MAIN_OPTIONS = 9;

	public static final int MENU_GAME_2_PLAYER = 11;
	public static final int MENU_GAME_EASY = 12;
	public static final int MENU_GAME_NORMAL = 13;
	public static final int MENU_GAME_HARD = 14;
	public static final int MENU_GAME_INSANE = 15;
	public static final int MENU_GAME_PRACTICE = 16;
	public static final int MENU_GAME_FUTILE = 20;
	
	public static final int MENU_OPTIONS_SOUNDS = 21;
	public static final int MENU_OPTIONS_MUSIC = 22;
	public static final int MENU_OPTIONS_EFFECT = 23;
	public static final int MENU_OPTIONS_ASSIST = 24;
	public static final int MENU_OPTIONS_GOALS_WIN = 25;
	public static final int MENU_OPTIONS_PADDLE_FINGER = 26;
	public static final int MENU_OPTIONS_TABLE = 27;
	public static final int MENU_OPTIONS_GOAL_SIZE = 28;
	public static final int MENU_OPTIONS_PADDLE_SIZE = 29;
	public static final int MENU_OPTIONS_PADDLE_COLOR = 30;
	public static final int MENU_OPTIONS_PUCK = 31;
	
	public static final int MENU_GPLAY_CONTROL = 102;
	public static final int MENU_GPLAY_LEADERS = 103;
	public static final int MENU_GPLAY_ACHIEVE = 104;
	public static final int MENU_OPTIONS_GPLUS_SIGNOUT = 105;
	
	
	/**
	 * Item commands of the mallet-distance menu.
	 */
	public static final int MENU_PADDLE_FINGER_07 = 32;
	public static final int MENU_PADDLE_FINGER_10 = 33;
	public static final int MENU_PADDLE_FINGER_14 = 34;
	
	/**
	 * Item commands of the goals-to-win menu.
	 */
	public static final int MENU_GOALS_WIN_05 = 42;
	public static final int MENU_GOALS_WIN_07 = 43;
	public static final int MENU_GOALS_WIN_09 = 44;
	public static final int MENU_GOALS_WIN_11 = 45;

	/**
	 * Goal counts that end a match; intGoals holds one of these.
	 */
	public static final int GOALS_5 = 5;
	public static final int GOALS_7 = 7;
	public static final int GOALS_9 = 9;
	public static final int GOALS_11 = 11;

	/**
	 * Stored setting codes for the goal count. menuAction checks amGoals item code minus one, so
	 * code 1 checks item 0, "Goals 5".
	 */
	public static final int GOALS_TO_WIN_5 = 1;
	public static final int GOALS_TO_WIN_7 = 2;
	public static final int GOALS_TO_WIN_9 = 3;
	public static final int GOALS_TO_WIN_11 = 4;

	/**
	 * Flag values that IsItemUnlocked tests against the unlocked-item integers from the database.
	 * The goal flags run opposite to the paddle flags: small goals are 2 and large goals are 1.
	 */
	public static final int BITS_PADDLE_SMALL = 1;
	public static final int BITS_PADDLE_LARGE = 2;
	public static final int BITS_GOAL_SMALL = 2;
	public static final int BITS_GOAL_LARGE = 1;
	public static final int BITS_TABLE_GLOW = 1;
	public static final int BITS_TABLE_PAPER = 2;
	public static final int BITS_TABLE_STONE = 4;
	
	/**
	 * TEAMS_COUNT_ARRAY_MAX is the bound for the team lookups: the 32 named teams plus the two
	 * extra entries that initTeams appends.
	 */
	public static final int SEASON_GAME_MAX = 21;
	public static final int TEAMS_COUNT = 32;
	public static final int TEAMS_COUNT_ARRAY_MAX = TEAMS_COUNT+2;
	
	/**
	 * Stored codes for how far the paddle sits from the finger. LoadSettings and menuAction map
	 * them to 0.7, 1.0 and 1.4 paddle heights, and amMalletPos checks item code minus one.
	 */
	public static final int PADDLE_FINGER_0_7f = 1;
	public static final int PADDLE_FINGER_1_0f = 2;
	public static final int PADDLE_FINGER_1_4f = 3;

	/**
	 * HANDLER_MESSAGE_INSTRUCTIONS goes to the activity's handler. UNLOCK_ITEM is carried as the
	 * bundle "type", and GAME_2PLAYERS as msg.what on this class's handler.
	 */
	public static final int HANDLER_MESSAGE_INSTRUCTIONS = 20;
	public static final int HANDLER_MESSAGE_UNLOCK_ITEM = 21;
	public static final int HANDLER_MESSAGE_GAME_2PLAYERS = 34;
	
	/**
	 * ARGB colours: near-white menu text and opaque yellow score text.
	 */
	public static final int colorMenuText = 0xFFF4F4F4; 
	public static final int colorScore = 0xFFFFFF00;

	/**
	 * Codes held by MessageTimer. Codes 1 to 4 also index imgMessages as code minus one, and
	 * paintObjects draws bitmaps only for codes up to MESSAGE_LOSE.
	 */
	public static final int MESSAGE_NONE = 0;
	public static final int MESSAGE_READY = 1;
	public static final int MESSAGE_GOAL = 2;
	public static final int MESSAGE_WON = 3;
	public static final int MESSAGE_LOSE = 4;
	public static final int MESSAGE_LEVEL_COMPLETE = 6;
	public static final int MESSAGE_CHEERS = 7;
	public static final int MESSAGE_OVER = 9;
	public static final int MESSAGE_VS = 100;

	/**
	 * Built once when the class loads. initTeams fills 34 of its 40 slots, so slots 34 to 39 are
	 * null.
	 */
	public static final CharSequence[] csTeams = initTeams();

	/**
	 * Set only by SetScreenSize, which ignores zero sizes. Every scale factor and position below
	 * derives from these values.
	 */
	int _screenWidth, _screenHeight;
	int screenCenterX, screenCenterY;
	/**
	 * Scale for menus and sprites. It starts at the table scale, is raised 1.35 times on narrow
	 * screens and is then lowered to 0.85 times on squat ones; the second rule wins when both
	 * apply.
	 */
	float _fScaleGameObjects;
	/**
	 * Screen width divided by 800, used for the table, the splash sprites and the message bitmaps.
	 */
	float _fScaleTable;
	/**
	 * Screen width divided by 320, used to scale text. Above 1.2, several text sizes switch to
	 * width-based values.
	 */
	float _fScreenScaleFraction = 1f;

	Context _context;
	MainViewAirHockey _mainView;
	/**
	 * The view's context cast to ActivityAbstract. Construction throws ClassCastException if the
	 * context is any other kind.
	 */
	ActivityAbstract _mainActivity;

	// *** Airhockey - Objects ***************************
	AirHockeyLogic airHockeyLogic;
	public SoundPlayer soundPlayer;
	Paint paint;
	/**
	 * Plain and selected button backgrounds, regular and wide. They are shared by all the
	 * stick-style menus.
	 */
	Bitmap bmpMenuBtnSel, bmpMenuBtn;
	Bitmap bmpMenuBtnWideSel, bmpMenuBtnWide;
	Vibrator vibrator;
	/**
	 * Goal count that ends a match. LoadSettings and menuAction keep it in step with
	 * intGoalsToWin.
	 */
	int intGoals;
	/**
	 * Names drawn in the MESSAGE_VS banner; paintObjects calls toUpperCase on them, so they must
	 * be set before that message shows.
	 */
	String strTeam, strOpponent;
	int seasonWins, seasonLosses;
	int recordWins, recordLosses;
	int intSeason;
	Paint bitmapPaint;

	SpriteStatic objLogo, objGameName, objPaused;
	/**
	 * Bitmaps for the ready, goal, won and game-over messages at indices 0 to 3, which is the
	 * message code minus one.
	 */
	Bitmap[] imgMessages;

	Toast toast;
	/**
	 * Opened in initializeObjects and closed in onDestroy. Settings, unlock flags and the high
	 * score all go through it.
	 */
	DatabaseMgr dbMgr;
	/**
	 * Y at which the goal, won and lose bitmaps are drawn. It is recomputed each frame that a
	 * message with a receiving side is showing.
	 */
	int intScreenSideY;
	int intGoalsToWin = GOALS_TO_WIN_7;
	int intPaddleFromFinger = PADDLE_FINGER_0_7f;
	/**
	 * Paddle offset from the finger, in paddle heights, used by all the press and drag placement
	 * code.
	 */
	float fPaddleFromFinger;

	/**
	 * PlaySound and PlayMusic stay silent until onPostInitObjects clears bDisplayingSplash and
	 * sets bInitialized; the init methods also skip their work once bInitialized is set.
	 */
	boolean bStartCareerGame = false;
	boolean bPlaySounds = true;
	boolean bPlayMusic = true;
	boolean bDisplayingSplash = true;
	boolean bInitialized = false;

	/**
	 * Latest position for each pointer id 0 to 3, or -1 when that pointer is up. Positions for ids
	 * of 4 or more are dropped.
	 */
	float[] moveX, moveY;
	/**
	 * Drag history for the user paddle, per axis: index 0 is the newest delta and 1 and 2 are
	 * older; index 3 is only ever zeroed.
	 */
	float[] fDragX, fDragY;
	/**
	 * The same three-slot drag history for the top paddle in two-player mode.
	 */
	float[] fDragX2, fDragY2;
	/**
	 * Pointer id that holds the bottom (user) paddle, and the one that holds the top paddle; -1
	 * means free.
	 */
	int idOne = -1;
	int idTwo = -1;
	/**
	 * Per-tick positions of the idOne and idTwo pointers, reset to -1 by processInputs before each
	 * search.
	 */
	float moveOneX = -1;
	float moveOneY = -1;
	float moveTwoX = -1;
	float moveTwoY = -1;
	/**
	 * Active touch count from the base class. pointerReleased clears all pointer tracking when it
	 * reads zero.
	 */
	int touchCount = 0;

	public MessageTimer messageTimer;

	/**
	 * Set when a running game is paused. The start menu then enables Resume and draws the paused
	 * sprite.
	 */
	boolean bPaused = false;
	/**
	 * True while a match is being played. Touch input, logic ticks, the back key and the menu
	 * drawing all branch on it.
	 */
	boolean bGameSarted = false;

	/**
	 * Cached best score from the database, drawn on the start screen and resubmitted to the
	 * leaderboard after sign-in.
	 */
	int intHighScore = 0;
	
	// User Options
	int intMalletColor = AirHockeyLogic.PADDLE_COLOR_RED;
	/**
	 * One AnimatedMenu per screen of the menu tree. They are all created in initializeObjects and
	 * are all recycled in DestroyObjects.
	 */
	AnimatedMenu amStart, amMain, amGames;
	public AnimatedMenu amGplayControl;
	AnimatedMenu amGplayLeaders;
	AnimatedMenu amSounds, amGoals, amOptions;
	AnimatedMenu amTable, amMalletPos, amGoalSize;
	AnimatedMenu amMalletSize, amMalletColor;
	/**
	 * While true, paintObjects re-shows the start menu every frame; opening any sub menu clears
	 * it.
	 */
	boolean bMainMenu = true;
	

	/**
	 * Set only around the synchronous pointerPressedCT call, so it blocks a nested press from
	 * inside that call.
	 */
	boolean bTouched = false;
	/**
	 * Last processed finger position for the user paddle; the next drag's direction and delta are
	 * measured from it.
	 */
	float cordLastY=0, cordLastX=0;
	/**
	 * Last processed finger position for the top paddle in two-player mode.
	 */
	float cordLastY2=0, cordLastX2=0;
	/**
	 * Reset on every press; nothing else in this class reads them.
	 */
	int dragSpeed=0, dragSpeedAvg=0;
	int dragCount=0;

	/**
	 * Reused by drawRotatedBitmap, which resets it each time before building the transform.
	 */
	Matrix matrix;
	/**
	 * Degrees the goal message is turned. tickTimer grows it, and it is reset when the cheers
	 * message hands over to the goal message.
	 */
	int intCurrentRotate=0;

	/**
	 * Bound to the looper of the thread that constructs this object, so it runs on that thread. It
	 * only shows the two-player warning toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Warn about multi-touch limits when a 2 player game starts
			if (msg.getData().getInt("type") != HANDLER_MESSAGE_UNLOCK_ITEM && msg.what == HANDLER_MESSAGE_GAME_2PLAYERS) {
				// Cancels the previous toast so repeated two-player starts replace the warning
				// instead of queueing it.
				toast.cancel();
				toast = Toast.makeText(_context, "Beware: some device screens do not have true 2d multi-touch support.", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	};


	// ***************************************************
	// Initialization
	// ***************************************************


	public AirHockey(MainViewAirHockey mainView) {
		// super must run first. Nothing here depends on the screen size, which is not known until
		// SetScreenSize runs.
		super(mainView);

		_mainView = mainView;
		_context = _mainView._context;
		_mainActivity = (ActivityAbstract)_context;
		
		// The logic object gets a back-reference to this class and is created before anything it
		// might call back into.
		airHockeyLogic = new AirHockeyLogic(this);

		vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
		// A blank placeholder, so the handler can always cancel the current toast before replacing
		// it.
		toast = new Toast(_context);
		soundPlayer = new SoundPlayer(_context);
		moveX = new float[4];
		moveY = new float[4];
		fDragX = new float[4];
		fDragY = new float[4];
		fDragX2 = new float[4];
		fDragY2 = new float[4];
		// -1 marks a pointer slot with no position, and the drag history starts at zero, so the
		// first drag has no leftover speed.
		for (int i = 0; i < moveX.length; i++) {
			moveX[i] = -1f;
			moveY[i] = -1f;
			fDragX[i] = 0f;
			fDragY[i] = 0f;
			fDragX2[i] = 0f;
			fDragY2[i] = 0f;
		}
		// Shared paint for scores and the VS banner: bold, centred and antialiased. Its colour and
		// size are changed per draw.
		matrix = new Matrix();
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16);
		paint.setAntiAlias(true);

		messageTimer = new MessageTimer();
	}

	/**
	 * Returns null for ids of 34 or more, and for ids 34 to 39 the array itself holds null; a
	 * negative id throws ArrayIndexOutOfBoundsException. Id 32 gives the first of the two appended
	 * entries.
	 */
	public static CharSequence getTeamById(int id) {
		if (id>= TEAMS_COUNT_ARRAY_MAX) return null;
		return csTeams[id];
	}
	/**
	 * Linear, case-sensitive search of the first 34 entries using compareTo. It returns -1 for an
	 * unknown name, and a null name throws NullPointerException.
	 */
	public static int getTeamIdByName(String name) {
		for (int i = 0; i < TEAMS_COUNT_ARRAY_MAX; i++) {
			if (name.compareTo(csTeams[i].toString())==0) return i;
		}
		return -1;
	}
	
	/**
	 * Builds a new 40-slot array each call. A team's position in it is its id, so inserting a name
	 * shifts every later id.
	 */
	public static CharSequence[] initTeams() {
		CharSequence[] teams = new CharSequence[40];
		int intTeamCount = 0;
		teams[intTeamCount++] = "Bruins";
		teams[intTeamCount++] = "Thrashers";
		teams[intTeamCount++] = "Hurricanes";
		teams[intTeamCount++] = "Flames";
		teams[intTeamCount++] = "Red Wings";
		teams[intTeamCount++] = "Predators";
		teams[intTeamCount++] = "Devils";
		teams[intTeamCount++] = "Islanders";
		teams[intTeamCount++] = "Rangers";
		teams[intTeamCount++] = "Flyers";
		teams[intTeamCount++] = "Penquins";
		teams[intTeamCount++] = "Phantoms";
		teams[intTeamCount++] = "Senators";
		teams[intTeamCount++] = "Bulldogs"; // 14
		teams[intTeamCount++] = "Monarchs";
		teams[intTeamCount++] = "Falcons";
		teams[intTeamCount++] = "Rampage";
		teams[intTeamCount++] = "Wranglers";
		teams[intTeamCount++] = "Royals";
		teams[intTeamCount++] = "Stingrays";
		teams[intTeamCount++] = "Thunders";
		teams[intTeamCount++] = "Mavericks"; // 22
		teams[intTeamCount++] = "Eagles";
		teams[intTeamCount++] = "Generals";
		teams[intTeamCount++] = "Lumberjacks";
		teams[intTeamCount++] = "Icehawks";
		teams[intTeamCount++] = "Shooters";
		teams[intTeamCount++] = "Muskies";
		teams[intTeamCount++] = "Blizzards";
		teams[intTeamCount++] = "Mooseheads";
		teams[intTeamCount++] = "Rockets";
		teams[intTeamCount++] = "Gamblers"; // 32
		teams[intTeamCount++] = "Play-offs - Scrubbed"; // 33
		teams[intTeamCount++] = "Finals - Scrubbed";
		return teams;
	}

	/**
	 * Null-tolerant, so bitmaps that failed to load or were never built can still be passed.
	 */
	private void Recycle(Bitmap bmp) {
		if (bmp != null) bmp.recycle();
	}

	// ***************************************************
	// Activity Controllers
	// *************************************************
	public void onDestroy() {
		// SaveSettings uses dbMgr, so it has to run before the objects are recycled and before
		// dbMgr is closed.
		soundPlayer.stopMusic();
		SaveSettings();
		DestroyObjects();
		dbMgr.close();
	}

	/**
	 * Pausing leaves a running match halted at the start menu with Resume enabled. Music stops
	 * either way.
	 */
	public void onPause() {
		GamePause();
		soundPlayer.stopMusic();
	}

	/**
	 * Goes through PlaySound, so nothing plays before initialisation finishes or while music is
	 * switched off.
	 */
	public void onResume() {
		StartMain();
	}

	/**
	 * Back pauses a running game. Otherwise it climbs one menu level: main back to the start
	 * screen, games or options back to main, and any option sub menu back to options. It returns
	 * false when no menu was open, so the caller handles the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bGameSarted) {
				GamePause();
				return true;
			} else {
				if (amMain.getVisible()) {
					PlaySound(R.raw.sound_strike);
					amMain.setVisible(false);
					bMainMenu = true;
					return true;
				} else if (amGames.getVisible() || amOptions.getVisible()) {
					PlaySound(R.raw.sound_strike);
					amGames.setVisible(false);
					amOptions.setVisible(false);
					amMain.setVisible(true);
					bMainMenu = false;
					return true;
				} else if (amSounds.getVisible() || amGoals.getVisible() || amMalletPos.getVisible() || amTable.getVisible() || amGoalSize.getVisible() ||amMalletSize.getVisible() || amMalletColor.getVisible()) {
					PlaySound(R.raw.sound_strike);
					amGoals.setVisible(false);
					amSounds.setVisible(false);
					amMalletPos.setVisible(false);
					amTable.setVisible(false);
					amGoalSize.setVisible(false);
					amMalletSize.setVisible(false);
					amMalletColor.setVisible(false);

					amOptions.setVisible(true);
					bMainMenu = false;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Opens the Quick Game, Careers, Instructions and Options menu.
	 */
	public void OpenMenu() {
		this.MenuMainSub();
	}

	/**
	 * Items from the activity's options menu go through the same dispatch as taps on the
	 * AnimatedMenus, keyed by item id.
	 */
	public boolean applyMenuChoice(MenuItem item) {
		return this.menuAction(item.getItemId());
	}

	/**
	 * Rounds to the nearest pixel. A 480 px wide screen gives a fraction of 1.5, so 20 becomes 30.
	 */
	private int ConvertToScreenScale(float n) {
		return (int)Math.round(_fScreenScaleFraction*n);
	}
	
	/**
	 * Rounds to the nearest pixel. An 800 px wide normal-ratio screen gives scale 1.0, so 90 stays
	 * 90.
	 */
	private int ConvertToGameObjectsScale(float n) {
		return (int)Math.round(_fScaleGameObjects*n);
	}	
	
	/**
	 * Runs before initializeObjects, so it computes _fScaleTable itself. It needs the screen size,
	 * which the splash sprites are laid out from.
	 */
	public void initSplashObjects() {
		if (!bInitialized) {
			// Initialize some core features
			float fScaleSplash;
			
			_fScaleTable = _screenWidth/800f;
			
			//Logo Objects
			fScaleSplash = _fScaleTable*.75f;
			// The logo uses 75 percent of the table scale and is centred with its bottom edge on
			// the bottom of the screen.
			objLogo = new SpriteStatic(_context, R.drawable.smudgeware, 1, _screenWidth, _screenHeight, fScaleSplash);
			objLogo.setPlacement(screenCenterX - objLogo.getWidth() / 2, _screenHeight - objLogo.getHeight());
			
			fScaleSplash = _fScaleTable;
			// The game name uses the full table scale, is centred across, and has its bottom edge
			// on the centre line.
			objGameName = new SpriteStatic(_context, R.drawable.hockey_logo_futile, 1, _screenWidth, _screenHeight, fScaleSplash);
			objGameName.setPlacement(screenCenterX - objGameName.getWidth() / 2, screenCenterY - objGameName.getHeight());
			
			
		}
	}
	
	public void initializeObjects() {
		
		// Runs only until onPostInitObjects sets bInitialized. It opens the database, derives the
		// scale factors, builds every menu and message bitmap, initialises the game logic and then
		// loads saved settings.
		if (!bInitialized) {
			Float androidVersion = Float.valueOf(0);
			try {
				// The major version is parsed whole, so "10" reads as 10; a parse failure gives 0.
				androidVersion = Float.valueOf(Build.VERSION.RELEASE.split("\\.")[0]);
			} catch (Exception e) {
				androidVersion = Float.valueOf(0);
			}
			// The database must be open before anything below reads settings or unlock flags.
			dbMgr = new DatabaseMgr(_context);
			dbMgr.open();
			initTeams();
			intScreenSideY = 0;
			// Vertical dots per inch, used further down to find the screen's physical height.
			float dpiY = _context.getResources().getDisplayMetrics().ydpi;

			// On a 480x800 screen the fraction is 1.5 and both the table and object scales are
			// 0.6. A 320 px wide screen has fraction 1.0, at most 1.2, so objects become 0.4 times
			// 1.35 = 0.54.
			_fScreenScaleFraction = (_screenWidth/320f);
			_fScaleTable = (_screenWidth/800f);
			_fScaleGameObjects = _fScaleTable;
			if (_fScreenScaleFraction<=1.2) _fScaleGameObjects = _fScaleTable*1.35f;
			
			// 480x800 gives about 1.67, so nothing changes. A 600x800 screen gives about 1.33,
			// below 1.4, so objects drop to 0.85 times the table scale.
			float screenScaleRatio = ((float)_screenHeight / _screenWidth);
			if (screenScaleRatio<1.4) _fScaleGameObjects = _fScaleTable*.85f;
			// Bitmap filtering smooths the scaled bitmaps drawn with this paint.
			bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			
			// Without isGplay the button uses the leaderboard images and stays hidden until
			// onUpdateLeaderNetworkStatus reports a sign-in. With isGplay it starts as a sign-in
			// button.
			if (!_mainActivity.isGplay()) {
				amGplayControl = new AnimatedMenu(0,0,1,3, _context, R.drawable.menu_gplay_leader, R.drawable.menu_gplay_leader_sel, _fScaleGameObjects);
			} else {
				amGplayControl = new AnimatedMenu(0,0,1,3, _context, R.drawable.menu_gplay_signin, R.drawable.menu_gplay_signin_sel, _fScaleGameObjects);
			}
			amGplayControl.setMenuListener(this);
			amGplayControl.setMarginBtnGap(1);
			amGplayControl.setAutoHideMenu(false);
			amGplayControl.addItem("", MENU_GPLAY_CONTROL);
			// Placed 1.2 button widths in from the right edge and 8 percent of a button height
			// below the ad area.
			amGplayControl.setPosXY(0, (_screenWidth - (int)(amGplayControl.getWidth()*1.2f)), (_mainActivity.getAdHeight() +(int)(amGplayControl.getHeight()*0.08f)));
			if (!_mainActivity.isGplay()) {
				amGplayControl.setItemVisible(0, false);
				amGplayControl.setVisible(false);
			}
			
			// Sits 1.2 button heights below the control button and starts hidden. paintObjects and
			// the status callback show it only when the control is checked or signed in.
			amGplayLeaders = new AnimatedMenu(amGplayControl.getXpos(0),amGplayControl.getYpos(0)+(int)(amGplayControl.getHeight()*1.2f),1,3, _context, R.drawable.menu_gplay_leader, R.drawable.menu_gplay_leader_sel, _fScaleGameObjects);
			amGplayLeaders.setMenuListener(this);
			amGplayLeaders.setMarginBtnGap(1);
			amGplayLeaders.setAutoHideMenu(false);
			amGplayLeaders.addItem("", MENU_GPLAY_LEADERS);
			amGplayLeaders.setVisible(false);

			// Loaded at the table scale; the order must match the message codes, because
			// paintObjects indexes the array with code minus one.
			imgMessages = new Bitmap[4];
			imgMessages[0] = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.message_ready, _fScaleTable, 0, 0);
			imgMessages[1] = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.message_goal, _fScaleTable, 0, 0);
			imgMessages[2] = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.message_won, _fScaleTable, 0, 0);
			imgMessages[3] = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.message_gameover, _fScaleTable, 0, 0);

			objPaused = new SpriteStatic(_context, R.drawable.message_paused, 1, _screenWidth, _screenHeight, _fScaleTable);
			// Placed 40 scaled pixels below the game-name sprite, so initSplashObjects must
			// already have built objGameName.
			objPaused.setPlacement(screenCenterX-objPaused.getWidth()/2, (int)(objGameName.getYpos(0)+objGameName.getHeight() + (40*_fScaleTable)));

			bmpMenuBtn = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.menu_stick_hd, _fScaleGameObjects, 0, 0);
			bmpMenuBtnSel = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.menu_stick_hd_select, _fScaleGameObjects, 0, 0);
			bmpMenuBtnWide = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.menu_stick_wide_hd, _fScaleGameObjects, 0, 0);
			bmpMenuBtnWideSel = AirHockeyLogic.LoadBitmapScaled(_context, R.drawable.menu_stick_wide_hd_select, _fScaleGameObjects, 0, 0);

			// Menus are right-aligned. Each menu's top is menuYa less menuYb per item, so all
			// menus end near the same line. A 100 px button gives a step of 56, and a four-item
			// menu starts 224 px above menuYa.
			int menuX = _screenWidth -bmpMenuBtn.getWidth();
			int menuWideX = _screenWidth -bmpMenuBtnWide.getWidth();
			int menuYb =(int)(bmpMenuBtn.getHeight()*.561f);
			int menuYa =_screenHeight -(int)(bmpMenuBtn.getHeight()*1.4f);

			// Above a fraction of 1.2 the size is width times about 1/23. A 480 px wide screen
			// gives 20 either way: 20 times 1.5 would be 30, but the width rule yields 20.
			int textSize = ConvertToScreenScale(20f);
			if (_fScreenScaleFraction>1.2) {
				textSize = (int)(_screenWidth*.04347826f);
			}
			// Text offsets are fractions of the button image, so labels follow the button scale.
			int textMarginLeft = (int)(bmpMenuBtn.getWidth()*.37f);
			int textMarginTop = (int)(bmpMenuBtn.getHeight()*.85f);

			// Prepare Menus
			amStart = new AnimatedMenu(menuX,menuYa-(menuYb*2),1,2, _context, bmpMenuBtn, bmpMenuBtnSel);
			// Start screen. New Game starts an easy single-player game. Resume, item 1, is
			// disabled here, and paintObjects then enables it each frame only while bPaused is
			// set.
			amStart.setMenuListener(this);
			amStart.setMarginBtnGap(2);
			amStart.setTextSize(textSize, true);
			amStart.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amStart.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amStart.setMarginTextLeft(textMarginLeft);
			amStart.setMarginTextTop(textMarginTop);
			amStart.addItem("New Game", MENU_GAME_FUTILE);
			amStart.addItem("Resume", MENU_MAIN_RESUME);
			amStart.setItemEnabled(1, false);

			// Item order matches nothing numeric; menuAction reacts to each item's command, not
			// its position.
			amMain = new AnimatedMenu(menuX,menuYa-(menuYb*4),1,4, _context, bmpMenuBtn, bmpMenuBtnSel);
			amMain.setMenuListener(this);
			amMain.setMarginBtnGap(2);
			amMain.setTextSize(textSize, true);
			amMain.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amMain.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amMain.setMarginTextLeft(textMarginLeft);
			amMain.setMarginTextTop(textMarginTop);
			amMain.addItem("Quick Game", MENU_MAIN_NEW_GAME);
			amMain.addItem("Careers", MENU_MAIN_CAREERS);
			amMain.addItem("Instructions", MENU_MAIN_INTRUCTIONS);
			amMain.addItem("Options", MENU_MAIN_OPTIONS);

			// Item 0 is 2 Players, and the later items run from easiest to Practice.
			amGames = new AnimatedMenu(menuX,menuYa-(menuYb*6),1,6, _context, bmpMenuBtn, bmpMenuBtnSel);
			amGames.setMenuListener(this);
			amGames.setMarginBtnGap(2);
			amGames.setTextSize(textSize, true);
			amGames.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amGames.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amGames.setMarginTextLeft(textMarginLeft);
			amGames.setMarginTextTop(textMarginTop);
			amGames.addItem("2 Players", MENU_GAME_2_PLAYER);
			amGames.addItem("Easy", MENU_GAME_EASY);
			amGames.addItem("Normal", MENU_GAME_NORMAL);
			amGames.addItem("Hard", MENU_GAME_HARD);
			amGames.addItem("Insane", MENU_GAME_INSANE);
			amGames.addItem("Practice", MENU_GAME_PRACTICE);
			// 2-player mode is disabled for major versions below 2.
			if (androidVersion<2) amGames.setItemEnabled(0, false);
			
			// Each item's command is the AirHockeyLogic colour constant itself, so menuAction
			// applies the key directly.
			amMalletColor = new AnimatedMenu(menuX,menuYa-(menuYb*5),1,5, _context, bmpMenuBtn, bmpMenuBtnSel);
			amMalletColor.setMenuListener(this);
			amMalletColor.setMarginBtnGap(2);
			amMalletColor.setTextSize(textSize, true);
			amMalletColor.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amMalletColor.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amMalletColor.setMarginTextLeft(textMarginLeft);
			amMalletColor.setMarginTextTop(textMarginTop);
			amMalletColor.addItem("Red", AirHockeyLogic.PADDLE_COLOR_RED);
			amMalletColor.addItem("Green", AirHockeyLogic.PADDLE_COLOR_GREEN);
			amMalletColor.addItem("Orange", AirHockeyLogic.PADDLE_COLOR_ORANGE);
			amMalletColor.addItem("Blue", AirHockeyLogic.PADDLE_COLOR_BLUE);
			amMalletColor.addItem("Pink", AirHockeyLogic.PADDLE_COLOR_PINK);

			// Wide buttons use a 0.375 left text margin; the top margin is kept from the narrow
			// button.
			textMarginLeft = (int)(bmpMenuBtnWide.getWidth()*.375f);
			amOptions = new AnimatedMenu(menuWideX,menuYa-(menuYb*7),1,7, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amOptions.setMenuListener(this);
			amOptions.setMarginBtnGap(2);
			amOptions.setTextSize(textSize, true);
			amOptions.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amOptions.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amOptions.setMarginTextLeft(textMarginLeft);
			amOptions.setMarginTextTop(textMarginTop);
			amOptions.addItem("Sounds", MENU_OPTIONS_SOUNDS);
			amOptions.addItem("Goals to Win", MENU_OPTIONS_GOALS_WIN);
			amOptions.addItem("Mallet Position", MENU_OPTIONS_PADDLE_FINGER);
			amOptions.addItem("Table", MENU_OPTIONS_TABLE);
			amOptions.addItem("Goal Size", MENU_OPTIONS_GOAL_SIZE);
			amOptions.addItem("Mallet Size", MENU_OPTIONS_PADDLE_SIZE);
			amOptions.addItem("Mallet Color", MENU_OPTIONS_PADDLE_COLOR);

			// A check-box menu: both items can be checked at once, and it stays open after a tap.
			// MenuSoundOptions sets the checks from the two flags.
			amSounds = new AnimatedMenu(menuWideX,menuYa-(menuYb*2),1,2, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amSounds.LoadButtonSelectCheckImage(R.drawable.menu_check_hd, 1f);
			amSounds.setMenuListener(this);
			amSounds.setAutoHideMenu(false);
			amSounds.setMarginBtnGap(2);
			amSounds.setTextSize(textSize, true);
			amSounds.setCheckSingleItemOnly(false);
			amSounds.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amSounds.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amSounds.setMarginTextLeft(textMarginLeft);
			amSounds.setMarginTextTop(textMarginTop);
			amSounds.setMarginCheckLeft(ConvertToGameObjectsScale(8));
			amSounds.setMarginCheckTop(ConvertToGameObjectsScale(82));

			amSounds.addItem("Music", MENU_OPTIONS_MUSIC);
			amSounds.addItem("FX-Sound", MENU_OPTIONS_EFFECT);

			// Items are in GOALS_TO_WIN code order 1 to 4, which menuAction relies on when it
			// checks item code minus one.
			amGoals = new AnimatedMenu(menuWideX,menuYa-(menuYb*4),1,4, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amGoals.LoadButtonSelectCheckImage(R.drawable.menu_check_hd, 1f);
			amGoals.setMenuListener(this);
			amGoals.setAutoHideMenu(false);
			amGoals.setMarginBtnGap(2);
			amGoals.setTextSize(textSize, true);
			amGoals.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amGoals.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amGoals.setMarginTextLeft(textMarginLeft);
			amGoals.setMarginTextTop(textMarginTop);
			amGoals.setMarginCheckLeft(ConvertToGameObjectsScale(8));
			amGoals.setMarginCheckTop(ConvertToGameObjectsScale(82));

			amGoals.addItem("Goals 5", MENU_GOALS_WIN_05);
			amGoals.addItem("Goals 7", MENU_GOALS_WIN_07);
			amGoals.addItem("Goals 9", MENU_GOALS_WIN_09);
			amGoals.addItem("Goals 11", MENU_GOALS_WIN_11);

			// Items are in PADDLE_FINGER code order 1 to 3, used the same way as the goals menu.
			amMalletPos = new AnimatedMenu(menuWideX,menuYa-(menuYb*3),1,3, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amMalletPos.LoadButtonSelectCheckImage(R.drawable.menu_check_hd, 1f);
			amMalletPos.setMenuListener(this);
			amMalletPos.setAutoHideMenu(false);
			amMalletPos.setMarginBtnGap(2);
			amMalletPos.setTextSize(textSize, true);
			amMalletPos.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amMalletPos.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amMalletPos.setMarginTextLeft(textMarginLeft);
			amMalletPos.setMarginTextTop(textMarginTop);
			amMalletPos.setMarginCheckLeft(ConvertToGameObjectsScale(1));
			amMalletPos.setMarginCheckTop(ConvertToGameObjectsScale(82));

			amMalletPos.addItem("Mallet Distance 0.7", MENU_PADDLE_FINGER_07);
			amMalletPos.addItem("Mallet Distance 1.0", MENU_PADDLE_FINGER_10);
			amMalletPos.addItem("Mallet Distance 1.4", MENU_PADDLE_FINGER_14);

			// Uses a lock image as the check mark. MenuTableType checks and disables the locked
			// tables, so here a check means locked. Items 2, 3 and 4 are glow, paper and stone.
			amTable = new AnimatedMenu(menuWideX,menuYa-(menuYb*5),1,5, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amTable.LoadButtonSelectCheckImage(R.drawable.menu_lock_hd, 1f);
			amTable.setMenuListener(this);
			amTable.setTextSize(textSize, true);
			amTable.setMarginBtnGap(2);
			amTable.setCheckSingleItemOnly(false);
			amTable.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amTable.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amTable.setMarginTextLeft(textMarginLeft);
			amTable.setMarginTextTop(textMarginTop);
			amTable.setMarginCheckLeft(ConvertToGameObjectsScale(1));
			amTable.setMarginCheckTop(ConvertToGameObjectsScale(82));

			amTable.addItem("Standard Table", AirHockeyLogic.TABLE_NORMAL);
			amTable.addItem("Blue Table", AirHockeyLogic.TABLE_BLUE); 
			amTable.addItem("Glow Table", AirHockeyLogic.TABLE_GLOW); 
			amTable.addItem("Paper Table", AirHockeyLogic.TABLE_PAPER);
			amTable.addItem("Stone Table", AirHockeyLogic.TABLE_STONE);


			// Items 1 and 2 are the small-goal choices and 3 and 4 the large-goal choices;
			// MenuGoalSize locks them in those pairs.
			amGoalSize = new AnimatedMenu(menuWideX,menuYa-(menuYb*5),1,5, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amGoalSize.LoadButtonSelectCheckImage(R.drawable.menu_lock_hd, 1f);
			amGoalSize.setMenuListener(this);
			amGoalSize.setMarginBtnGap(2);
			amGoalSize.setTextSize((int)(19f*_fScaleGameObjects), true);
			amGoalSize.setCheckSingleItemOnly(false);
			amGoalSize.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amGoalSize.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amGoalSize.setMarginTextLeft(textMarginLeft);
			amGoalSize.setMarginTextTop(textMarginTop);
			amGoalSize.setMarginCheckLeft(ConvertToGameObjectsScale(1));
			amGoalSize.setMarginCheckTop(ConvertToGameObjectsScale(82));

			amGoalSize.addItem("Goal Size Normal", AirHockeyLogic.GOALS_NORMAL);
			amGoalSize.addItem("Goal Size Small", AirHockeyLogic.GOALS_SMALL); 
			amGoalSize.addItem("Your Goal Small", AirHockeyLogic.GOALS_SMALL_YOUR); 
			amGoalSize.addItem("Goal Size Large", AirHockeyLogic.GOALS_LARGE); 
			amGoalSize.addItem("Oppenent Goal Large", AirHockeyLogic.GOALS_LARGE_OPP); 

			// Items 1 and 2 are the small-mallet choices and 3 and 4 the large ones, locked in
			// pairs by MenuPaddleSize.
			amMalletSize = new AnimatedMenu(menuWideX,menuYa-(menuYb*5),1,5, _context, bmpMenuBtnWide, bmpMenuBtnWideSel);
			amMalletSize.LoadButtonSelectCheckImage(R.drawable.menu_lock_hd, 1f);
			amMalletSize.setMenuListener(this);
			amMalletSize.setMarginBtnGap(2);
			amMalletSize.setTextSize(ConvertToGameObjectsScale(18), true);
			amMalletSize.setCheckSingleItemOnly(false);
			amMalletSize.setMarginBtnTop(ConvertToGameObjectsScale(90));
			amMalletSize.setMarginBtnRight(ConvertToGameObjectsScale(90));
			amMalletSize.setMarginTextLeft(textMarginLeft);
			amMalletSize.setMarginTextTop(textMarginTop);
			amMalletSize.setMarginCheckLeft(-ConvertToGameObjectsScale(10));
			amMalletSize.setMarginCheckTop(ConvertToGameObjectsScale(82));

			amMalletSize.addItem("Mallet Size Normal", AirHockeyLogic.PADDLE_NORMAL);
			amMalletSize.addItem("Mallet Size Small", AirHockeyLogic.PADDLE_SMALL); 
			amMalletSize.addItem("Oppenent Mallet Small", AirHockeyLogic.PADDLE_SMALL_OPP);
			amMalletSize.addItem("Mallet Size Large", AirHockeyLogic.PADDLE_LARGE); 
			amMalletSize.addItem("Your Mallet Large", AirHockeyLogic.PADDLE_LARGE_YOUR);
			
			// Must come before the drag constants, which read the puck built here.
			airHockeyLogic.initializeObjects(true, _screenWidth, _screenHeight);
			
			DRAG_MAX = (float) airHockeyLogic.objPuck.getHeight()/6f;
			DRAG_ADJ=(int)(_screenHeight*.003f);
			// Physical height in inches. 1920 px at 400 dpi is 4.8 inches, which gives
			// DRAG_ADJ_FACTOR 0.23 times 4.8 = 1.104.
			float screenInchesY = _screenHeight/dpiY;

			if (screenInchesY>4.5) {
				DRAG_ADJ_FACTOR = .23f*screenInchesY;
			}
			
			// Defaults that LoadSettings then overrides with stored values.
			intGoals = GOALS_7;
			airHockeyLogic.setDifficulty(AirHockeyLogic.DIFFICULTY_EASY);
			paint.setTextSize(20);
			if (_fScreenScaleFraction>1.2) {
				paint.setTextSize(ConvertToScreenScale(20f));
			}
			// LoadSettings may replace intMalletColor, so the paddle colour is applied only after
			// it.
			LoadSettings();
			airHockeyLogic.setPaddleColorObject(intMalletColor, -1);
		}
	}


	private void MenuTableType() {
		// Index 7 of the settings array holds the unlocked-table flags, which CheckBonusUnlock
		// also adds to.
		int unlocked = dbMgr.fetchSettingsArray()[7];

		// Checks are cleared first, so only tables still locked end up checked. Items 0 and 1 are
		// never changed here.
		amTable.resetItemChecks();
		// Example: unlocked value 3 sets the glow and paper flags (1 and 2), so those stay enabled
		// and only stone, flag 4, is disabled and lock-marked.
		if (IsItemUnlocked(BITS_TABLE_GLOW, unlocked)) {
			amTable.setItemEnabled(2, true);
		} else {
			amTable.setItemEnabled(2, false);
			amTable.setItemChecked(2, true);
		}
		if (IsItemUnlocked(BITS_TABLE_PAPER, unlocked)) {
			amTable.setItemEnabled(3, true);
		} else {
			amTable.setItemEnabled(3, false);
			amTable.setItemChecked(3, true);
		}
		if (IsItemUnlocked(BITS_TABLE_STONE, unlocked)) {
			amTable.setItemEnabled(4, true);
		} else {
			amTable.setItemEnabled(4, false);
			amTable.setItemChecked(4, true);
		}
		amTable.setVisible(true);
	}

	private void MenuPaddleSize() {
		// Reads my_paddles through a query filtered on values above zero. No cursor, or no such
		// column, leaves unlocked at 0, which locks both small and large sizes.
		String where = "";
		String loc = "settings";
		where = "my_paddles > 0";
		Cursor c = dbMgr.fetchEntry(loc, where);
		int unlocked = 0;
		if (c != null) unlocked = getCursorIntValue(c, "my_paddles");
		if (c != null) c.close();

		// Checks are cleared first, so only locked sizes end up lock-marked. Item 0, the normal
		// size, is never changed here.
		amMalletSize.resetItemChecks();

		// Small Paddles
		if (IsItemUnlocked(BITS_PADDLE_SMALL, unlocked)) {
			amMalletSize.setItemEnabled(1, true);
			amMalletSize.setItemEnabled(2, true);
		} else {
			amMalletSize.setItemEnabled(1, false);
			amMalletSize.setItemEnabled(2, false);
			amMalletSize.setItemChecked(1, true);
			amMalletSize.setItemChecked(2, true);
		}
		// Large Paddles
		if (IsItemUnlocked(BITS_PADDLE_LARGE, unlocked)) {
			amMalletSize.setItemEnabled(3, true);
			amMalletSize.setItemEnabled(4, true);
		} else {
			amMalletSize.setItemEnabled(3, false);
			amMalletSize.setItemEnabled(4, false);
			amMalletSize.setItemChecked(3, true);
			amMalletSize.setItemChecked(4, true);
		}
		amMalletSize.setVisible(true);
	}
	
	private void MenuPaddleColor() {
		amMalletColor.setVisible(true);
	}
	
	private void MenuGoalSize() {
		String where = "";
		String loc = "settings";
		where = "my_goals > 0";
		// Same pattern as MenuPaddleSize, using my_goals. Note the flags here: small goals use 2
		// and large goals use 1.
		Cursor c = dbMgr.fetchEntry(loc, where);
		int unlocked = 0;
		if (c != null) unlocked = getCursorIntValue(c, "my_goals");
		if (c != null) c.close();

		amGoalSize.resetItemChecks();

		// Small Goals
		if (IsItemUnlocked(BITS_GOAL_SMALL, unlocked)) {
			amGoalSize.setItemEnabled(1, true);
			amGoalSize.setItemEnabled(2, true);
		} else {
			amGoalSize.setItemEnabled(1, false);
			amGoalSize.setItemEnabled(2, false);
			amGoalSize.setItemChecked(1, true);
			amGoalSize.setItemChecked(2, true);
		}
		// Large Goals
		if (IsItemUnlocked(BITS_GOAL_LARGE, unlocked)) {
			amGoalSize.setItemEnabled(3, true);
			amGoalSize.setItemEnabled(4, true);
		} else {
			amGoalSize.setItemEnabled(3, false);
			amGoalSize.setItemEnabled(4, false);
			amGoalSize.setItemChecked(3, true);
			amGoalSize.setItemChecked(4, true);
		}
		amGoalSize.setVisible(true);
	}
	
	/**
	 * Recycles everything built by both init methods. Calling it before they ran throws
	 * NullPointerException on the first null object.
	 */
	public void DestroyObjects() {
		Recycle(imgMessages[0]);
		Recycle(imgMessages[1]);
		Recycle(imgMessages[2]);
		Recycle(imgMessages[3]);

		airHockeyLogic.destroyObjects();
		objLogo.Recycle();
		objGameName.Recycle();
		objPaused.Recycle();

		amGplayControl.Recycle();
		amGplayLeaders.Recycle();
		amMain.Recycle();
		amStart.Recycle();
		amGames.Recycle();
		amOptions.Recycle();
		amSounds.Recycle();
		amGoals.Recycle();
		amMalletPos.Recycle();
		amTable.Recycle();
		amGoalSize.Recycle();
		amMalletSize.Recycle();
		amMalletColor.Recycle();
	}

	/**
	 * Plays the theme through PlaySound's gate, so it is silent before initialisation or with
	 * music off.
	 */
	public void StartMain() {
		PlaySound(R.raw.sound_theme);
	}

	public void SetScreenSize(int width, int height) {
		// A zero width or height is ignored and the previous size is kept. The centres are integer
		// halves, so a width of 481 gives 240.
		if (width==0 || height==0) return;
		_screenWidth = width;
		_screenHeight = height;
		screenCenterX = _screenWidth / 2;
		screenCenterY = _screenHeight / 2;
	}

	// Menu function calls
	private void MenuMainSub() {
		// Clearing bMainMenu stops paintObjects from re-showing the start menu over this one on
		// the next frame.
		amMain.setVisible(true);
		bMainMenu = false;
	}

	private void MenuGames() {
		amGames.setVisible(true);
		bMainMenu = false;
	}

	private void MenuOptions() {
		amOptions.setVisible(true);
		bMainMenu = false;
	}

	/**
	 * Does not clear bMainMenu itself; menuAction does that before calling it. The checks are
	 * reset, then set from the music and effect flags.
	 */
	private void MenuSoundOptions() {
		amSounds.setVisible(true);
		amSounds.resetItemChecks();
		amSounds.setItemChecked(0, bPlayMusic);
		amSounds.setItemChecked(1, bPlaySounds);
	}

	/**
	 * Only 1 counts as on. 0, which is also what a missing column reads as, and any other value
	 * count as off.
	 */
	private boolean SetSettingValue(int val) {
		if (val==1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns 0 when the column is absent. It reads from the cursor's current row, so the caller
	 * owns positioning and closing.
	 */
	private int getCursorIntValue(Cursor c, String key) {
		int columnIndex = c.getColumnIndex(key);
		int theKey = 0;
		if (columnIndex>=0) 
			theKey = c.getInt(c.getColumnIndex(key));
		return theKey;
	}

	/**
	 * Music and sound default to on, and out-of-range codes fall back to a 0.7 paddle distance and
	 * 7 goals. With no settings cursor it writes the current values back as a new row. It then
	 * caches the high score and seeds it when absent.
	 */
	private void LoadSettings() {
		int music = 1;
		int fx = 1;
		int mc = intMalletColor;
		
		// Mallet colour, goals and finger distance come from the "accel", "goals" and "finger"
		// columns, matching the order SaveSettings writes.
		Cursor c = dbMgr.getSettings();
		
		if (c != null) {
			music = this.getCursorIntValue(c, "music");
			fx = this.getCursorIntValue(c, "fxsound");
			this.getCursorIntValue(c, "volume");
			// Mallet color is stored in the "accel" column; zero or less keeps the default red.
			mc = this.getCursorIntValue(c, "accel");
			intGoalsToWin = this.getCursorIntValue(c, "goals");
			intPaddleFromFinger = this.getCursorIntValue(c, "finger");
			c.close();
		}

		bPlayMusic = SetSettingValue(music);
		bPlaySounds = SetSettingValue(fx);
		if (mc>0) intMalletColor = mc;

		// A missing finger column reads 0, so it falls to the default, and both the code and the
		// float are reset to 0.7.
		switch (intPaddleFromFinger) {
		case PADDLE_FINGER_1_4f:
			fPaddleFromFinger = 1.4f;
			break;
		case PADDLE_FINGER_1_0f:
			fPaddleFromFinger = 1.0f;
			break;
		default:
			intPaddleFromFinger = PADDLE_FINGER_0_7f;
			fPaddleFromFinger = 0.7f;
		}

		// Example: a stored code of 3 gives 9 goals. 0 or any unknown code becomes code 2, 7
		// goals.
		switch (intGoalsToWin) {
		case GOALS_TO_WIN_5:
			intGoals = GOALS_5;
			break;
		case GOALS_TO_WIN_9:
			intGoals = GOALS_9;
			break;
		case GOALS_TO_WIN_11:
			intGoals = GOALS_11;
			break;
		default:
			intGoalsToWin = GOALS_TO_WIN_7;
			intGoals = GOALS_7;
		}
		// c is only tested for null here, after it was closed.
		if (c == null) SaveSettings();
		
		intHighScore = dbMgr.fetchHighScore("highscore");
		// fetchHighScore gives -1 when there is no entry. SaveHighScore(0) creates it, and since 0
		// beats the cached -1 it also sets the cache to 0 and submits 0 to the leaderboard.
		if (intHighScore == -1) SaveHighScore(0);

	}

	/**
	 * Inserts a settings row when index 0 of the settings array is -1, otherwise updates it.
	 * Volume is stored as a whole percentage, so 0.8 becomes 80.
	 */
	public void SaveSettings() {
		int music, fx;
		
		int vol = (int)(soundPlayer.getVolume()*100);
		if (bPlayMusic) {
			music = 1;
			
		} else {
			music = 0;
		}
		if (bPlaySounds) {
			fx = 1;
		} else {
			fx = 0;
		}
		int[] defSettings = dbMgr.fetchSettingsArray();
		if (defSettings[0] == -1) {
			dbMgr.saveSettings(music, fx, intMalletColor, vol, intPaddleFromFinger, intGoalsToWin);
		} else {
			dbMgr.updateSettings(music, fx, intMalletColor, vol, intPaddleFromFinger, intGoalsToWin);			
		}
	}
	
	/**
	 * Makes sure a row exists, then stores and submits only a strictly higher score. Ties and
	 * lower scores leave the database and the cache unchanged.
	 */
	public void SaveHighScore(int newScore) {
		
		if (dbMgr.fetchHighScore("highscore") == -1) dbMgr.saveHighScore("highscore", 0);
		if (newScore>intHighScore) {
			intHighScore = newScore;
			dbMgr.updateHighScore("highscore", newScore);	
			ProcessAccomplishments(newScore);
		}
	}

	/**
	 * Also called after a sign-in is confirmed, so the cached best score is sent again to the
	 * leaderboard.
	 */
	private void ProcessAccomplishments(int score) {
		// update leaderboard
		_mainActivity.submitLeaderboardScore(R.string.leaderboard_high_scores, score);
	}
	
	/**
	 * With a non-zero angle the bitmap is rotated about its own centre and then moved to (x, y),
	 * because preTranslate and then preRotate make rotation apply first to each point. A zero
	 * angle draws untransformed.
	 */
	private void drawRotatedBitmap(Canvas canvas, Bitmap image, float x, float y) {
		if (intCurrentRotate!=0) {
			matrix.reset();
			matrix.preTranslate(x,y);
			matrix.preRotate(intCurrentRotate, image.getWidth()/2, image.getHeight()/2);
			canvas.drawBitmap(image, matrix, bitmapPaint);
		} else {
			canvas.drawBitmap(image, x, y, bitmapPaint);
		}
	}

	/**
	 * A full white background, then the logo and the game name.
	 */
	public void paintSplash(Canvas canvas) {
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, _screenWidth, _screenHeight, paint);
		objLogo.drawObject(canvas);
		objGameName.drawObject(canvas);
	}

	/**
	 * Draws the table, the score text, the table objects, any message overlay and then the menus
	 * on top. It also sets menu and ad visibility each frame from bMainMenu, bPaused, bGameSarted
	 * and window focus.
	 */
	public void paintObjects(Canvas canvas) {
		airHockeyLogic.drawObjectsTable(canvas);

		// While bMessageBlinkState is true both the score and the message are hidden; tickTimer
		// flips it every 600 ms for blinking messages.
		if (!messageTimer.bMessageBlinkState) {
			paint.setColor(colorScore);
			if (_fScreenScaleFraction>1.2) {
				paint.setTextSize(ConvertToScreenScale(22f));
			} else {
				paint.setTextSize(24);
			}
			// The user score sits 8.5 percent of the width in from the right and 11.5 percent
			// below the centre line. A 480 px width gives x = 440 and y = centre + 55.
			canvas.drawText(airHockeyLogic.strScoreUser, ((_screenWidth)-(int)(_screenWidth*.085f)), (screenCenterY+(int)(_screenWidth*.115f)), paint);

			if (!bGameSarted) {
				// The high score is mirrored on the left and shown only while no match is running.
				canvas.drawText(String.valueOf(intHighScore), (int)(_screenWidth*.085f), (screenCenterY+(int)(_screenWidth*.115f)), paint);
			}
		}
		airHockeyLogic.drawObjects(canvas);

		if (messageTimer.getMessageCounter()>0) {
			// Only codes up to MESSAGE_LOSE with a receiving side move off centre. The bitmap is
			// centred a quarter screen below the centre when the CPU receives, or above it when
			// the user does. Example: centre 400, bitmap 100 tall, CPU side gives 400 + 200 - 50 =
			// 550.
			if (airHockeyLogic.getReceivePuck() != 0 && messageTimer.getMessage()<=MESSAGE_LOSE) {
				if (airHockeyLogic.getReceivePuck() == AirHockeyLogic.SIDE_CPU) {
					intScreenSideY = screenCenterY+(screenCenterY/2)-((imgMessages[messageTimer.getMessage()-1].getHeight())/2);
				} else if (airHockeyLogic.getReceivePuck() == AirHockeyLogic.SIDE_USER) {
					intScreenSideY = screenCenterY-(screenCenterY/2)-((imgMessages[messageTimer.getMessage()-1].getHeight())/2);
					
				}
			} else { 
				// VS and higher codes, or no receiving side, use the centre line.
				intScreenSideY = screenCenterY;
			}

			if (!messageTimer.bMessageBlinkState) {
				// VS banner: the team, "vs." and the opponent, spaced two font spacings apart at a
				// fixed size of 26.
				if (messageTimer.getMessage()==MESSAGE_VS) {
					
					paint.setTextSize(26);
					paint.setColor(0xFF0029FB);
				    canvas.drawText(strTeam.toUpperCase(), (screenCenterX), (screenCenterY-paint.getFontSpacing()*2), paint);
					paint.setColor(0xFF5AA862);
				    canvas.drawText("vs.", (screenCenterX), (screenCenterY), paint);
					paint.setColor(0xFF0029FB);
				    canvas.drawText(strOpponent.toUpperCase(), (screenCenterX), (screenCenterY+paint.getFontSpacing()*2), paint);
					
				} else if (messageTimer.getMessage()<=MESSAGE_LOSE){
					// Ready is centred in both directions and ignores intScreenSideY.
					if (messageTimer.getMessage()==MESSAGE_READY) {
						canvas.drawBitmap(imgMessages[messageTimer.getMessage()-1], screenCenterX -(imgMessages[messageTimer.getMessage()-1].getWidth()/2),
								screenCenterY -(imgMessages[messageTimer.getMessage()-1].getHeight()/2), bitmapPaint);
					} else if (messageTimer.getMessage()==MESSAGE_GOAL) {
						// Goal is drawn with its top at intScreenSideY and turned by
						// intCurrentRotate.
						drawRotatedBitmap(canvas, imgMessages[messageTimer.getMessage()-1], 
								screenCenterX -(imgMessages[messageTimer.getMessage()-1].getWidth()/2), intScreenSideY);
					} else {
						// Won and lose are drawn centred across, with their top edge at
						// intScreenSideY.
						canvas.drawBitmap(imgMessages[messageTimer.getMessage()-1], screenCenterX -(imgMessages[messageTimer.getMessage()-1].getWidth()/2), intScreenSideY, bitmapPaint);
					}
				}
			}

		}

		// The start menu is forced visible each frame while bMainMenu is set; ads are toggled with
		// the show and hide ad handler messages.
		if (bMainMenu) {
			amStart.setVisible(true);
			if (_mainActivity.isAdVersion()) _mainActivity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_SHOW_AD);
			paint.setTextSize(20);
			if (_fScreenScaleFraction>1.2) {
				paint.setTextSize(ConvertToScreenScale(20f));
			}

			// Paused: Resume becomes usable and the paused sprite is drawn, while both leader
			// buttons are hidden.
			if (bPaused) {
				amStart.setItemEnabled(1, true);
				amGplayControl.setVisible(false);
				amGplayLeaders.setVisible(false);
				objPaused.drawObject(canvas);
			} else {
				amStart.setItemEnabled(1, false);
				// The leader buttons come back only while the control item is visible. The leaders
				// button also needs the control to be checked, which the sign-in code sets.
				if (amGplayControl.getItemVisible(0)) {
					amGplayControl.setVisible(true);
					if (amGplayControl.getIsItemChecked(0)) {
						amGplayLeaders.setVisible(true);
					}
				}
			}
			// The game name is drawn only while the window has focus.
			if (_mainActivity.hasWindowFocus()) {
				objGameName.drawObject(canvas);
			}
		} else {
			if (_mainActivity.hasWindowFocus() && !bGameSarted) {
				// Go back to the start menu once no sub menu is open
				if (!amMain.getVisible() && !amGames.getVisible() && !amSounds.getVisible() && !amGoals.getVisible() && !amMalletPos.getVisible() && !amTable.getVisible() && !amGoalSize.getVisible() && !amMalletSize.getVisible() && !amMalletColor.getVisible() && !amOptions.getVisible()) {
					bMainMenu = true;
				}
			} else {
				// During a match or without focus, the start menu, the leader buttons and, in the
				// ad version, the ad are hidden.
				amStart.setVisible(false);
				amGplayControl.setVisible(false);
				amGplayLeaders.setVisible(false);
				if (_mainActivity.isAdVersion()) _mainActivity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_HIDE_AD);
			}
		}


		// The sub menus are drawn only when amStart.draw returns false, and the leaders button
		// only when the control's draw returns true.
		if (!amStart.draw(canvas)) {
			amMain.draw(canvas);
			amGames.draw(canvas);
			amOptions.draw(canvas);
			amSounds.draw(canvas);
			amGoals.draw(canvas);
			amMalletPos.draw(canvas);
			amTable.draw(canvas);
			amGoalSize.draw(canvas);
			amMalletSize.draw(canvas);
			amMalletColor.draw(canvas);
		}

		if (amGplayControl.draw(canvas)) {
			amGplayLeaders.draw(canvas);
		}
	}

	// Game mechanics
	private void GameStart() {
		// Does nothing while a match is running. Otherwise it stops music, clears the pause flag
		// and scores, frees both paddles, hides the menus, gives the user the puck and blinks
		// READY for 2 seconds.
		if (!bGameSarted) {
			this.soundPlayer.stopMusic();

			HideModeMenu();
			bPaused = false;
			airHockeyLogic.resetScores();
			// A paddle's dead counter holds the pointer id that grabbed it, so -1 releases any
			// grab left over from the previous match.
			airHockeyLogic.objPaddleCPU.setDeadCounter(0, -1);
			airHockeyLogic.objPaddleUser.setDeadCounter(0, -1);
			bGameSarted = true;
			HideMainMenu();
			// The user side receives the opening puck.
			airHockeyLogic.placePuckAtStart(AirHockeyLogic.SIDE_USER);
			// While READY has more than 12 ms left, calculateLogic does not run the game logic;
			// any touch dismisses it sooner.
			messageTimer.showMessageBlink(MESSAGE_READY, 2000);
			PlaySound(R.raw.sound_ready);
		}
	}

	/**
	 * Resumes only when no match is running. Scores are not reset, so play continues from where
	 * GamePause stopped it.
	 */
	private void GameResume() {
		if (!bGameSarted) {
			bPaused = false;
			soundPlayer.stopMusic();
			HideMainMenu();
			// A puck at x = -100 is the position where calculateLogic skips the logic, so it is
			// put back on the side due to receive it.
			if (airHockeyLogic.objPuck.getXpos(0)==-100) {
				airHockeyLogic.placePuckAtStart(airHockeyLogic.getReceivePuck());
			}
			// Unlike a new game, the resume READY does not blink and lasts 3 seconds.
			messageTimer.showMessage(MESSAGE_READY, 3000);
			PlaySound(R.raw.sound_ready);
			bGameSarted = true;
			HideMainMenu();
		}
	}

	private void GameFinish(boolean career) {
		// Guarded by bGameSarted, so a second call does nothing. It returns to the start menu with
		// no message showing.
		if (bGameSarted) {
			bGameSarted = false;
			airHockeyLogic.resetInactiveCounts();
			ShowMainMenu();
			messageTimer.showMessage(MESSAGE_NONE, 0);
		}
	}

	public void GamePause() {
		// Because pausing goes through GameFinish, the match state stays in AirHockeyLogic for
		// GameResume. ShowMainMenu runs twice, once inside GameFinish.
		if (messageTimer.getMessage()!=MESSAGE_LOSE) {
			// Ignore while the game over message is showing
			if (bGameSarted) {
				bPaused = true;
				GameFinish(false);
				ShowMainMenu();
				messageTimer.hideMessage();
			}
		}
	}

	/**
	 * Setting bMainMenu makes paintObjects show the start menu on the next frame; the theme starts
	 * if music is on.
	 */
	private void ShowMainMenu() {
		HideModeMenu();
		HideMainMenu();
		bMainMenu = true;
		PlaySound(R.raw.sound_theme);
	}

	/**
	 * Only clears the flag and hides the leader buttons. The start menu itself is hidden by
	 * paintObjects during a match.
	 */
	private void HideMainMenu() {
		bMainMenu = false;
		amGplayControl.setVisible(false);
		amGplayLeaders.setVisible(false);
	}

	private void HideModeMenu() {
		HideMainMenu();
	}

	/**
	 * The instructions are shown by the activity's handler, not by this class.
	 */
	private void ShowInstruction() {
		_mainActivity.sendHandlerEmptyMessage(HANDLER_MESSAGE_INSTRUCTIONS);
	}

	/**
	 * Needs both setup flags and the music option, so calls during the splash are dropped rather
	 * than queued.
	 */
	public void PlayMusic() {
		if (!bDisplayingSplash && bInitialized) {
			if (bPlayMusic) {
				soundPlayer.playMusic(R.raw.sound_theme);
			}
		}
	}

	/**
	 * Routes by resource. The theme goes to music; side hits mark the table and play only when the
	 * puck's misc counter is -1 or more; strikes play scaled by puck speed; every other sound
	 * plays plainly. All of it is silent until initialisation is done.
	 */
	protected void PlaySound(int soundResource ) {
		if (!bDisplayingSplash && bInitialized) {
			if (soundResource==R.raw.sound_theme) {
				PlayMusic();
			} else if (soundResource==R.raw.sound_sides) {
				if (airHockeyLogic.objTable.getOtherValue(0)==0) {
					airHockeyLogic.objTable.setOtherValue(0, 3);
				}
				// After playing, the counter is set to -5, so another side sound waits until the
				// puck's counter is back at -1 or above.
				if (airHockeyLogic.objPuck.getMiscValue(0) >= -1) {
					airHockeyLogic.objPuck.setMiscValue(0, -5);
					// The second argument is (current speed + 10) divided by the user puck speed;
					// a speed of 20 with a user speed of 30 gives 1.0.
					if (bPlaySounds) soundPlayer.playEffect(soundResource, (airHockeyLogic.getCurrentSpeed()+10f)/airHockeyLogic.getPUCKSPEED_USER());
				}
			} else if (soundResource==R.raw.sound_strike) {
				if (bPlaySounds) soundPlayer.playEffect(soundResource, (airHockeyLogic.getCurrentSpeed()+10f)/airHockeyLogic.getPUCKSPEED_USER());
			} else {
				if (bPlaySounds) soundPlayer.playEffect(soundResource);
			}
		}
	}

	/**
	 * Splits currentValue into powers of two, from 65536 down, subtracting each one that fits. It
	 * reports whether checkNumber is one of them or equals currentValue; a checkNumber above
	 * currentValue is false at once. Example: checkNumber 4, currentValue 6: at highBit 4 the
	 * remainder drops to 2 and 4 matches. From 131072 up no power is ever taken, so only an exact
	 * match is true.
	 */
	private boolean BitwiseOperation(int checkNumber, int currentValue) {
		boolean result = false;
		int newValue = currentValue;
		int highBit = 65536;
		// This test never changes inside the loop, so the loop ends on a match or when highBit
		// reaches zero.
		while (checkNumber <= currentValue) {
			if (checkNumber == currentValue) {
				result = true;
				break;
			} else if (highBit <= newValue && (newValue > (highBit/2))) { 
				// The division is 1 only when highBit is the top bit of the remainder, so each bit
				// is taken at most once.
				if ((newValue/highBit)==1)  {
					newValue = (newValue-highBit);
					if (checkNumber == highBit) {
						result = true;
						break;
					}
				}
			}
			highBit /= 2;
			if (highBit <= 0) break;
		}
		return result;
	}

	// Check whether the item bit is set in the unlocked value
	private boolean IsItemUnlocked(int checkNumber, int currentValue) {
		return BitwiseOperation(checkNumber, currentValue);
	}

	/**
	 * Acts only when either side's score has reached intGoals. Outside careers, difficulty value 4
	 * unlocks the paper table and 7 unlocks the stone table, each only once. The new flags are
	 * saved, and an unlock message is posted to handler, which skips that message type.
	 */
	private void CheckBonusUnlock(boolean career, boolean playNext) {
		boolean won = (airHockeyLogic.intScoreCPU >= intGoals || airHockeyLogic.intScoreUser >= intGoals) ? true : false;
		if (won) {
			int[] settings = dbMgr.fetchSettingsArray();
			StringBuffer unlockDesc = new StringBuffer("You have unlocked the:\n");
			int tablesSettings = -1;
			int goalsSettings = -1;
			int malletsSettings = -1;

			// Check for bonus table levels
			if (!career) {
				if (airHockeyLogic.getDifficulty()==4&& !IsItemUnlocked(BITS_TABLE_PAPER, settings[7])) {
					unlockDesc.append("\nPaper Table\n");
					// Adding instead of OR-ing is exact here because the flag was just found
					// unset; 1 + 2 = 3 marks glow and paper.
					tablesSettings = settings[7] + BITS_TABLE_PAPER;
				} else if (airHockeyLogic.getDifficulty()==7&& !IsItemUnlocked(BITS_TABLE_STONE, settings[7])) {
					unlockDesc.append("\nStone Table\n");
					tablesSettings = settings[7] + BITS_TABLE_STONE;
				}
			}
			// Goals and mallets stay -1 in this method, so only a table unlock triggers the save
			// and the message.
			if (tablesSettings>-1||goalsSettings>-1||malletsSettings>-1) dbMgr.updateSettingsUlockedItems(tablesSettings, goalsSettings, malletsSettings, -1);

			if (tablesSettings>-1||goalsSettings>-1||malletsSettings>-1) {
				// The bundle carries the type, the text listing the unlocked items, and whether to
				// play on afterwards.
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("type", HANDLER_MESSAGE_UNLOCK_ITEM);
				b.putString("message", unlockDesc.toString());
				b.putBoolean("playnext", playNext);
				msg.setData(b);
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Swaps the control button between its sign-out and sign-in images. Signing in also checks the
	 * item, resubmits the high score and shows the leaders button. Both the item and the menu are
	 * made visible afterwards.
	 */
	public void ChangeGplusMenuImageOld(boolean signed_in) {
		if (bInitialized) {
			if (signed_in) {
				amGplayControl.setItemChecked(0,true);
				amGplayControl.LoadItemBtnImage(R.drawable.menu_gplay_signout, _fScaleGameObjects);
				amGplayControl.LoadItemBtnSelImage(R.drawable.menu_gplay_signout_sel, _fScaleGameObjects);
				ProcessAccomplishments(intHighScore);
				amGplayLeaders.setVisible(true);
			} else {
				amGplayControl.setItemChecked(0,false);
				amGplayControl.LoadItemBtnImage(R.drawable.menu_gplay_signin, _fScaleGameObjects);
				amGplayControl.LoadItemBtnSelImage(R.drawable.menu_gplay_signin_sel, _fScaleGameObjects);
				amGplayLeaders.setVisible(false);
				amGplayControl.getItemVisible(0);
			}
			amGplayControl.setItemVisible(0, true);
			amGplayControl.setVisible(true);
		}
	}

	/**
	 * First recomputes the control's position from the current ad height. Without isGplay the
	 * button acts as the leaderboard button and is shown only while signed in. With isGplay it
	 * switches between sign-in and sign-out images and stays visible.
	 */
	@Override
	public void onUpdateLeaderNetworkStatus(boolean signed_in) {
		if (bInitialized) {
			amGplayControl.setPosXY(0, (_screenWidth - (int)(amGplayControl.getWidth()*1.2f)), (_mainActivity.getAdHeight() +(int)(amGplayControl.getHeight()*0.08f)));	
			if (!_mainActivity.isGplay()) {
				if (signed_in) {
					ProcessAccomplishments(intHighScore);
					amGplayControl.setItemVisible(0, true);
					amGplayControl.setVisible(true);
					amGplayLeaders.setVisible(false);
				} else {
					amGplayControl.setItemVisible(0, false);
					amGplayControl.setVisible(false);
					amGplayLeaders.setVisible(false);
				}
			} else {
				if (signed_in) {
					amGplayControl.setItemChecked(0,true);
					amGplayControl.LoadItemBtnImage(R.drawable.menu_gplay_signout, _fScaleGameObjects);
					amGplayControl.LoadItemBtnSelImage(R.drawable.menu_gplay_signout_sel, _fScaleGameObjects);
					ProcessAccomplishments(intHighScore);
					amGplayLeaders.setVisible(true);
				} else {
					amGplayControl.setItemChecked(0,false);
					amGplayControl.LoadItemBtnImage(R.drawable.menu_gplay_signin, _fScaleGameObjects);
					amGplayControl.LoadItemBtnSelImage(R.drawable.menu_gplay_signin_sel, _fScaleGameObjects);
					amGplayLeaders.setVisible(false);
				}
				amGplayControl.setItemVisible(0, true);
				amGplayControl.setVisible(true);
			}
		}
	}


	/**
	 * The single dispatcher for menu taps and options items. It returns false only for unknown
	 * keys, so callers can let other handlers try.
	 */
	public Boolean menuAction(int key) {
		switch (key) {
		case MENU_OPTIONS_SOUNDS:
			bMainMenu = false;
			MenuSoundOptions();
			break;
		case MENU_OPTIONS_GPLUS_SIGNOUT:
			_mainActivity.signOutLeaderNetwork();
			amGplayLeaders.setVisible(false);
			onUpdateLeaderNetworkStatus(false);
			break;
		// Without isGplay the button opens the leaderboards. With it, the item hides while signing
		// in until the status callback shows it again, and signing out refreshes the status at
		// once.
		case MENU_GPLAY_CONTROL:	
			PlaySound(R.raw.sound_strike);
			if (!_mainActivity.isGplay()) {
				_mainActivity.showLeaderboards();
			} else {
				if (!_mainActivity.isSignedInToLeaderNetwork()) {
					amGplayControl.setItemVisible(0, false);
					_mainActivity.signInToLeaderNetwork();
				} else {
					amGplayControl.setItemVisible(0, false);
					_mainActivity.signOutLeaderNetwork();
					amGplayLeaders.setVisible(false);
					onUpdateLeaderNetworkStatus(false);
				}
			}
			break;
		// Turning music on goes through PlaySound, so it starts only after initialisation. The
		// check mark follows the new state either way.
		case MENU_OPTIONS_MUSIC:
			if (bPlayMusic) {
				bPlayMusic = false;
				soundPlayer.stopMusic();
			} else {
				bPlayMusic = true;
				PlaySound(R.raw.sound_theme);
			}
			amSounds.setItemChecked(0, bPlayMusic);
			break;
		case MENU_OPTIONS_EFFECT:
			if (bPlaySounds) {
				bPlaySounds = false;
			} else {
				bPlaySounds = true;
			}
			amSounds.setItemChecked(1, bPlaySounds);
			break;
			
		case MENU_GPLAY_LEADERS:
			PlaySound(R.raw.sound_strike);
			_mainActivity.showLeaderboards();
			break;
			
		case MENU_GPLAY_ACHIEVE:
			PlaySound(R.raw.sound_strike);
			_mainActivity.showAchievements();
			break;
			
		// Checks the item for the current code: code 2 checks item 1, "Goals 7".
		case MENU_OPTIONS_GOALS_WIN:
			amGoals.setSingleItemChecked(intGoalsToWin-1);
			amGoals.setVisible(true);
			break;
		case MENU_OPTIONS_PADDLE_FINGER:
			amMalletPos.setSingleItemChecked(intPaddleFromFinger-1);
			amMalletPos.setVisible(true);
			break;
		case MENU_OPTIONS_TABLE:
			MenuTableType();
			break;
		case MENU_OPTIONS_GOAL_SIZE:
			MenuGoalSize();
			break;
		case MENU_OPTIONS_PADDLE_SIZE:
			MenuPaddleSize();
			break;
		case MENU_OPTIONS_PADDLE_COLOR:
			MenuPaddleColor();
			break;
		// These do nothing but still count as handled, so menuAction returns true for them.
		case MENU_MAIN_CAREERS:
		case MENU_OPTIONS_PUCK:
			break;

		// Distance changes affect the next press or drag and are stored only when SaveSettings
		// next runs, for example from onDestroy.
		case MENU_PADDLE_FINGER_07:
			fPaddleFromFinger = 0.7f;
			intPaddleFromFinger = PADDLE_FINGER_0_7f;
			break;
		case MENU_PADDLE_FINGER_10:
			fPaddleFromFinger = 1.0f;
			intPaddleFromFinger = PADDLE_FINGER_1_0f;
			break;
		case MENU_PADDLE_FINGER_14:
			fPaddleFromFinger = 1.4f;
			intPaddleFromFinger = PADDLE_FINGER_1_4f;
			break;
		// Both fields change together, so the stored code and the live goal count stay matched.
		case MENU_GOALS_WIN_05:
			intGoalsToWin = GOALS_TO_WIN_5;
			intGoals = GOALS_5;
			break;
		case MENU_GOALS_WIN_07:
			intGoalsToWin = GOALS_TO_WIN_7;
			intGoals = GOALS_7;
			break;
		case MENU_GOALS_WIN_09:
			intGoalsToWin = GOALS_TO_WIN_9;
			intGoals = GOALS_9;
			break;
		case MENU_GOALS_WIN_11:
			intGoalsToWin = GOALS_TO_WIN_11;
			intGoals = GOALS_11;
			break;

		// Two-player mode uses normal difficulty; the empty message makes this class's handler
		// show the multi-touch toast.
		case MENU_GAME_2_PLAYER:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_NORMAL, AirHockeyLogic.PLAYMODE_TWO);
			GameStart();
			handler.sendEmptyMessage(HANDLER_MESSAGE_GAME_2PLAYERS);
			break;
		case MENU_GAME_EASY:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_EASY, AirHockeyLogic.PLAYMODE_ONE);
			GameStart();
			break;
		case MENU_GAME_NORMAL:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_NORMAL, AirHockeyLogic.PLAYMODE_ONE);
			GameStart();
			break;
		case MENU_GAME_HARD:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_HARD, AirHockeyLogic.PLAYMODE_ONE);
			GameStart();
			break;
		case MENU_GAME_INSANE:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_INSANE, AirHockeyLogic.PLAYMODE_ONE);
			GameStart();
			break;
		// The start menu's New Game: the same setup as Easy in one-player mode.
		case MENU_GAME_FUTILE:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_EASY, AirHockeyLogic.PLAYMODE_ONE);
			GameStart();
			break;
		case MENU_MAIN_RESUME:
			GameResume();
			break;
		case MENU_GAME_PRACTICE:
			airHockeyLogic.preparePlayMode(AirHockeyLogic.DIFFICULTY_NORMAL, AirHockeyLogic.PLAYMODE_PRACTICE);
			GameStart();
			break;
		// Opens the difficulty list; a game starts only when an entry from it is chosen.
		case MENU_MAIN_NEW_GAME:
			bMainMenu = false;
			MenuGames();
			break;
		case MENU_MAIN_START:
			OpenMenu();
			break;
		case MENU_MAIN_INTRUCTIONS:
			ShowInstruction();
			break;
		case MENU_MAIN_OPTIONS:
			bMainMenu = false;
			MenuOptions();
			break;
		// The item commands registered on the color, table, goal-size and mallet-size menus.
		case AirHockeyLogic.PADDLE_COLOR_RED:
		case AirHockeyLogic.PADDLE_COLOR_GREEN:
		case AirHockeyLogic.PADDLE_COLOR_ORANGE:
		case AirHockeyLogic.PADDLE_COLOR_BLUE:
		case AirHockeyLogic.PADDLE_COLOR_PINK:
			// The colour is remembered for SaveSettings, which writes it to the "accel" column.
			intMalletColor = key;
			airHockeyLogic.setPaddleColorObject(key, -1);
			break;
		case AirHockeyLogic.TABLE_NORMAL:
		case AirHockeyLogic.TABLE_GLOW:
		case AirHockeyLogic.TABLE_PAPER:
		case AirHockeyLogic.TABLE_STONE:
		case AirHockeyLogic.TABLE_BLUE:
			// Locked tables are disabled in amTable by MenuTableType, so only unlocked keys
			// normally arrive here.
			airHockeyLogic.setTableObject(key);
			break;
		case AirHockeyLogic.GOALS_NORMAL:
		case AirHockeyLogic.GOALS_SMALL:
		case AirHockeyLogic.GOALS_SMALL_YOUR:
		case AirHockeyLogic.GOALS_LARGE:
		case AirHockeyLogic.GOALS_LARGE_OPP:
			airHockeyLogic.setGoalObject(key);
			break;
		case AirHockeyLogic.PADDLE_NORMAL:
		case AirHockeyLogic.PADDLE_SMALL:
		case AirHockeyLogic.PADDLE_SMALL_OPP:
		case AirHockeyLogic.PADDLE_LARGE:
		case AirHockeyLogic.PADDLE_LARGE_YOUR:
			airHockeyLogic.setPaddleObject(key);
			break;
		default:
			return false;
		}
		return true;
	}

	
	/**
	 * Moves the top paddle from one replayed pointer position. It shifts the three-slot drag
	 * history, sets the direction against the last position, turns recent deltas into a speed and
	 * places the paddle clamped to the top half. Power is set only when the paddle's speed is not
	 * positive.
	 */
	public void pointerDraggedCT2(int id, float x, float y) {
		// Only the pointer that grabbed the top paddle, and only in two-player mode, drives it;
		// (-1,-1) marks an unused slot.
		if ((x==-1 && y==-1) || id != airHockeyLogic.objPaddleCPU.getDeadCounter(0) || airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_TWO) return; 
		// Positions below the centre line are ignored, which keeps the second player to the top
		// half.
		if (y>screenCenterY) return;
		
		// A position of (0, 0) is a stop: speed -1 and the whole history is cleared.
		if (x==0 && y==0) {
			airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
			fDragX2[2] = 0;
			fDragY2[2] = 0;
			fDragX2[1] = 0;
			fDragY2[1] = 0;
			fDragX2[0] = 0;
			fDragY2[0] = 0;
		} else if (x==cordLastX2 && y==cordLastY2) {
			// An unchanged position stops the paddle and shifts the history with a zero newest
			// delta, so speed decays over later ticks.
			airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
			fDragX2[2] = fDragX2[1];
			fDragY2[2] = fDragY2[1];
			fDragX2[1] = fDragX2[0];
			fDragY2[1] = fDragY2[0];
			fDragX2[0] = 0;
			fDragY2[0] = 0;
		} else {
			fDragX2[2] = fDragX2[1];
			fDragY2[2] = fDragY2[1];
			fDragX2[1] = fDragX2[0];
			fDragY2[1] = fDragY2[0];
			
			float speed;
			if (x<cordLastX2) {
				airHockeyLogic.objPaddleCPU.setDirectionX(0,Elements.X_LEFT);
			} else if (x>cordLastX2) {
				airHockeyLogic.objPaddleCPU.setDirectionX(0,Elements.X_RIGHT);
			} else {
				airHockeyLogic.objPaddleCPU.setDirectionX(0,Elements.X_NONE);
			}
			if (y<cordLastY2) {
				airHockeyLogic.objPaddleCPU.setDirectionY(0,Elements.Y_UP);
			} else if (y>cordLastY2) {
				airHockeyLogic.objPaddleCPU.setDirectionY(0,Elements.Y_DOWN);
			} else {
				airHockeyLogic.objPaddleCPU.setDirectionY(0,Elements.Y_NONE);
			}
			
	        // The newest delta is scaled by DRAG_ADJ_FACTOR and boosted 1.4 times above 65 percent
	        // of DRAG_MAX. With DRAG_MAX 20, a delta of 15 exceeds 13 and becomes 21.
	        fDragX2[0] = Math.abs(x-cordLastX2)*DRAG_ADJ_FACTOR;
	        fDragY2[0] = Math.abs(y-cordLastY2)*DRAG_ADJ_FACTOR;
	        if (fDragY2[0] > ((DRAG_MAX)*0.65f)) fDragY2[0] = fDragY2[0]*1.4f;
	        if (fDragX2[0] > ((DRAG_MAX)*0.65f)) fDragX2[0] = fDragX2[0]*1.4f;

	        if (fDragX2[0] < 0) fDragX2[0] = 0;
	        if (fDragY2[0] < 0) fDragY2[0] = 0;
	        
	        // Takes the larger of the three-slot mean and the older two slots' mean, so one slow
	        // newest step does not cut speed sharply. Newest 2 with older 10 and 8 gives a mean of
	        // about 6.7 against 9, so 9.
	        float dragX = (fDragX2[0]+fDragX2[1]+fDragX2[2])/3f;
	        if (((fDragX2[1]+fDragX2[2])/2f) > dragX) dragX = ((fDragX2[1]+fDragX2[2])/2f);
	        float dragY = (fDragY2[0]+fDragY2[1]+fDragY2[2])/3f;
	        if (((fDragY2[1]+fDragY2[2])/2f) > dragY) dragY = ((fDragY2[1]+fDragY2[2])/2f);

	        // Each axis is capped at DRAG_MAX times 1.4, truncated to an integer; 20 times 1.4
	        // gives 28.
	        if (dragX > (DRAG_MAX*DRAG_MAX_PEEK)) dragX = (int)(DRAG_MAX*DRAG_MAX_PEEK);
	        if (dragY > (DRAG_MAX*DRAG_MAX_PEEK)) dragY = (int)(DRAG_MAX*DRAG_MAX_PEEK);

			// Each axis becomes a fraction of DRAG_MAX, so up to 1.4 per axis after the cap.
			float percX = dragX/DRAG_MAX;
	        float percY = dragY/DRAG_MAX;
	        
	        // The play-mode branch only ever sees two-player mode, because the method returns early
	        // for any other mode.
	        if (airHockeyLogic.getPlayMode()==AirHockeyLogic.PLAYMODE_TWO) {
		        // A mostly vertical flick, X under 0.3 and Y over 0.75, gets 1.4 times on Y.
		        // Example: 0.2 and 0.8 become 0.2 and 1.12, a sum of 1.32, within the 1.4 cap, so
		        // speed is 1.32 user puck speeds.
		        if (percX<0.3f && percY>0.75f) percY *=1.4f;
		        speed = (airHockeyLogic.getPUCKSPEED_USER()*(percX+percY));
		        if (speed>(airHockeyLogic.getPUCKSPEED_USER()*DRAG_MAX_PEEK)) speed = airHockeyLogic.getPUCKSPEED_USER()*DRAG_MAX_PEEK;
	        } else {
		        speed = (airHockeyLogic.getPUCKSPEED_APP()*(percX+percY));
		        if (speed>(airHockeyLogic.getPUCKSPEED_APP()*DRAG_MAX_PEEK)) speed = airHockeyLogic.getPUCKSPEED_APP()*DRAG_MAX_PEEK;
	        }
			
	        // Calculate proper position for finger to be just above the cursor
			float adjX=(x-airHockeyLogic.objPaddleCPU.getWidth()/2);
			if (adjX<0) 
				adjX=0;
			else if ((adjX + airHockeyLogic.objPaddleCPU.getWidth()) > _screenWidth)
				adjX = _screenWidth-airHockeyLogic.objPaddleCPU.getWidth();
			
			// The top paddle sits below the finger: y plus (distance - 1) paddle heights. A
			// distance of 1.0 puts the paddle's top at the finger, and 1.4 moves it down by about
			// 0.4 paddle heights.
			float adjY =y+(int)(airHockeyLogic.objPaddleCPU.getHeight()*(fPaddleFromFinger-1f));
			// Clamped so the paddle stays above the centre line and not above the top edge.
			if (adjY>=(screenCenterY+2-airHockeyLogic.objPaddleCPU.getHeight())) {
				adjY = (screenCenterY-airHockeyLogic.objPaddleCPU.getHeight());
			} else if (adjY<=0) {
				adjY = 0;
			}

			airHockeyLogic.objPaddleCPU.setXpos(0, adjX);
			airHockeyLogic.objPaddleCPU.setYpos(0, adjY);
		
			cordLastX2 = x;
			cordLastY2 = y;
			
			// A positive speed skips the power update; presses, releases and stops set speed -1.
			boolean auto = airHockeyLogic.objPaddleCPU.getSpeed(0)>0;
			if (auto) return;
			
			// This clamp cannot take effect, since the method only runs in two-player mode.
			if (airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_TWO && speed > airHockeyLogic.getPUCKSPEED_APP()) {
				speed = (airHockeyLogic.getPUCKSPEED_APP());
			}
			if (!auto) {
				// While the paddle's other value is positive, power is raised to at least the
				// current puck speed.
				if (airHockeyLogic.objPaddleCPU.getOtherValue(0)>0 && speed < airHockeyLogic.getCurrentSpeed()) speed = airHockeyLogic.getCurrentSpeed(); 
				airHockeyLogic.objPaddleCPU.setPower(0, speed);
			}
		}
    }

	/**
	 * Starts tracking the top-half paddle for the second player, only in two-player mode and only
	 * for touches at or above the centre line.
	 */
	public void pointerPressedCT2(int id, float x, float y) {
		// Only two-player mode has a second human paddle, and only touches at or above the centre
		// line reach it.
		if (airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_TWO) return;
		if (y>screenCenterY) return;
		
		// With no second pointer yet, the paddle jumps to the touch. Otherwise the touch must land
		// on the paddle, and the claim test below then returns anyway because idTwo is taken.
		if (idTwo==-1) {
			float adjX=(x-airHockeyLogic.objPaddleCPU.getWidth()/2);
			if (adjX<0) 
				adjX=0;
			else if ((adjX + airHockeyLogic.objPaddleCPU.getWidth()) > _screenWidth)
				adjX = _screenWidth-airHockeyLogic.objPaddleCPU.getWidth();
			
			float adjY =y + (int)(airHockeyLogic.objPaddleCPU.getHeight()*(fPaddleFromFinger-1f));
			if (adjY >= (screenCenterY+2-airHockeyLogic.objPaddleCPU.getHeight())) {
				adjY = (screenCenterY-airHockeyLogic.objPaddleCPU.getHeight());
			} else if (adjY<=0) {
				adjY = 0;
			}
			
			airHockeyLogic.objPaddleCPU.setXpos(0,adjX);
			airHockeyLogic.objPaddleCPU.setYpos(0,adjY);
		} else {
			if (!airHockeyLogic.objPaddleCPU.Tapped((int)x, (int)y)) return;
		}
		if (idTwo==-1) {
			// The claiming pointer id goes into both idTwo and the paddle's dead counter, which
			// pointerDraggedCT2 and pointerReleasedCT2 compare against.
			idTwo = id;
			airHockeyLogic.objPaddleCPU.setDeadCounter(0,id);
			airHockeyLogic.objPaddleCPU.setDirectionX(0,Elements.X_NONE);
			airHockeyLogic.objPaddleCPU.setDirectionY(0,Elements.Y_NONE);
			// Clearing the history and starting the last position at the press point makes the
			// first drag's delta measure from here.
			for (int i=0;i<fDragX2.length;i++) {
				fDragX2[i]=0;
				fDragY2[i]=0;
			}
			cordLastX2=x;
			cordLastY2=y;
			// Speed -1 puts the paddle in the state where drags set its power.
			airHockeyLogic.objPaddleCPU.setSpeed(0,-1);
			
			// Calculate proper position for finger to be just above the cursor
			float adjX=(x-airHockeyLogic.objPaddleCPU.getWidth()/2);
			// The same placement as the first branch, computed again after the claim.
			float adjY =y+ (int)(airHockeyLogic.objPaddleCPU.getHeight()*(fPaddleFromFinger-1f));
			if (adjX<0) 
				adjX=0;
			else if ((adjX + airHockeyLogic.objPaddleCPU.getWidth()) > _screenWidth)
				adjX = _screenWidth-airHockeyLogic.objPaddleCPU.getWidth();
			
			if (adjY>=(screenCenterY+2-airHockeyLogic.objPaddleCPU.getHeight())) {
				adjY = (screenCenterY-airHockeyLogic.objPaddleCPU.getHeight());
			} else if (adjY<=0) {
				adjY = 0;
			}
			
			airHockeyLogic.objPaddleCPU.setXpos(0,adjX);
			airHockeyLogic.objPaddleCPU.setYpos(0,adjY);
		} else {
			return;
		}
	}


	public void pointerReleasedCT2(int id, float x, float y) {
		if (airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_TWO) return;
		// Releases only for the claiming pointer and only while the user paddle is still held.
		// Otherwise the top paddle stays claimed until pointerReleased clears everything when no
		// touches remain.
		if (id!=airHockeyLogic.objPaddleCPU.getDeadCounter(0) || airHockeyLogic.objPaddleUser.getDeadCounter(0)==-1||id!=idTwo) return;
		// Frees the paddle and clears direction, last position and drag history so the next grab
		// starts from rest.
		idTwo = -1;
		airHockeyLogic.objPaddleCPU.setDeadCounter(0,-1);
		airHockeyLogic.objPaddleCPU.setSpeed(0,-1);
		cordLastX2=0;
		cordLastY2=0;
		airHockeyLogic.objPaddleCPU.setDirectionX(0,Elements.X_NONE);
		airHockeyLogic.objPaddleCPU.setDirectionY(0,Elements.Y_NONE);

		for (int i=0;i<fDragX2.length;i++) {
			fDragX2[i]=0;
			fDragY2[i]=0;
		}
	}

	// ***************************************************
	// Paddle Dragging By User
	// *************************************************
	public void pointerDraggedCT(int id, float x, float y) {
		// Accepts the claiming pointer, or any pointer when the paddle is claimed, at most one
		// touch is down and the mode is not two-player. (-1, -1) marks an empty slot.
		if ((x==-1 && y==-1) || (!(id==airHockeyLogic.objPaddleUser.getDeadCounter(0) || (airHockeyLogic.objPaddleUser.getDeadCounter(0)!=-1 && touchCount<=1 && airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_TWO))))
			return;
		if (y<screenCenterY+2&&airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_PRACTICE) return;
		
		// At (0, 0) this version shifts the history with a zero newest delta; an unchanged
		// position clears the history instead, the reverse of pointerDraggedCT2.
		if (x==0 && y==0) {
			airHockeyLogic.objPaddleUser.setSpeed(0, -1);
			fDragX[2] = fDragX[1];
			fDragY[2] = fDragY[1];
			fDragX[1] = fDragX[0];
			fDragY[1] = fDragY[0];
			fDragX[0] = 0;
			fDragY[0] = 0;
		} else if (x==cordLastX && y==cordLastY) {
			// processInputs replays the last position every tick, so a finger held still lands
			// here and the paddle's speed and history are reset.
			airHockeyLogic.objPaddleUser.setSpeed(0, -1);

			fDragX[2] = 0;
			fDragY[2] = 0;
			fDragX[1] = 0;
			fDragY[1] = 0;
			fDragX[0] = 0;
			fDragY[0] = 0;
		} else {
			// From here the steps and constants match pointerDraggedCT2, applied to the user
			// paddle's history.
			fDragX[2] = fDragX[1];
			fDragY[2] = fDragY[1];
			fDragX[1] = fDragX[0];
			fDragY[1] = fDragY[0];
			
			if (x<cordLastX) {
				airHockeyLogic.objPaddleUser.setDirectionX(0,Elements.X_LEFT);
			} else if (x>cordLastX) {
				airHockeyLogic.objPaddleUser.setDirectionX(0,Elements.X_RIGHT);
			} else {
				airHockeyLogic.objPaddleUser.setDirectionX(0,Elements.X_NONE);
			}
			if (y<cordLastY) {
				airHockeyLogic.objPaddleUser.setDirectionY(0,Elements.Y_UP);
			} else if (y>cordLastY) {
				airHockeyLogic.objPaddleUser.setDirectionY(0,Elements.Y_DOWN);
			} else {
				airHockeyLogic.objPaddleUser.setDirectionY(0,Elements.Y_NONE);
			}			
			
	        // A delta of 15 with DRAG_MAX 20 and factor 1 exceeds 13, so the slot holds 21.
	        fDragX[0] = Math.abs(x-cordLastX)*DRAG_ADJ_FACTOR;
	        fDragY[0] = Math.abs(y-cordLastY)*DRAG_ADJ_FACTOR;
	        if (fDragY[0] > ((DRAG_MAX)*0.65f)) fDragY[0] = fDragY[0]*1.4f;
	        if (fDragX[0] > ((DRAG_MAX)*0.65f)) fDragX[0] = fDragX[0]*1.4f;

	        if (fDragX[0] < 0) fDragX[0] = 0;
	        if (fDragY[0] < 0) fDragY[0] = 0;
	        
	        // Newest 2 with older 10 and 8 gives max(6.7, 9) = 9, keeping speed from dropping on
	        // one slow step.
	        float dragX = (fDragX[0]+fDragX[1]+fDragX[2])/3f;
	        if (((fDragX[1]+fDragX[2])/2f) > dragX) dragX = ((fDragX[1]+fDragX[2])/2f);
	        float dragY = (fDragY[0]+fDragY[1]+fDragY[2])/3f;
	        if (((fDragY[1]+fDragY[2])/2f) > dragY) dragY = ((fDragY[1]+fDragY[2])/2f);

	        if (dragX > (DRAG_MAX*DRAG_MAX_PEEK)) dragX = (int)(DRAG_MAX*DRAG_MAX_PEEK);
	        if (dragY > (DRAG_MAX*DRAG_MAX_PEEK)) dragY = (int)(DRAG_MAX*DRAG_MAX_PEEK);

	        float percX = dragX/DRAG_MAX;
	        float percY = dragY/DRAG_MAX;
	        
	        // Unlike pointerDraggedCT2, speed here always uses the user puck speed, capped at 1.4
	        // times it.
	        if (percX<0.3f && percY>0.75f) percY *=1.4f;
	        float speed =(airHockeyLogic.getPUCKSPEED_USER()*(percX+percY));
	        if (speed>(airHockeyLogic.getPUCKSPEED_USER()*DRAG_MAX_PEEK)) speed = airHockeyLogic.getPUCKSPEED_USER()*DRAG_MAX_PEEK;
	        	
	        // Calculate proper position for finger to be just above the cursor
			float adjX=x - airHockeyLogic.objPaddleUser.getWidth()/2;
			if (adjX<0) 
				adjX=0;
			else if ((adjX + airHockeyLogic.objPaddleUser.getWidth()) > _screenWidth)
				adjX = _screenWidth-airHockeyLogic.objPaddleUser.getWidth();

			// The paddle's top sits fPaddleFromFinger paddle heights above the finger; 1.0 with a
			// 100 px paddle puts it 100 px up, with the finger at its bottom edge.
			float adjY =y-(int)(airHockeyLogic.objPaddleUser.getHeight()*fPaddleFromFinger);
			// Outside practice mode the user paddle may not cross 2 px below the centre line; in
			// practice mode it can roam the whole table.
			if (adjY<=(screenCenterY+2) && airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_PRACTICE) {
				adjY = (screenCenterY+2);
			} else if ((adjY + airHockeyLogic.objPaddleUser.getHeight())>=_screenHeight) {
				// Keeps the whole paddle on screen at the bottom edge.
				adjY = _screenHeight-airHockeyLogic.objPaddleUser.getHeight();
			}
			
			airHockeyLogic.objPaddleUser.setXpos(0, adjX);
			airHockeyLogic.objPaddleUser.setYpos(0, adjY);
			
			cordLastX = x;
			cordLastY = y;
			// As in pointerDraggedCT2, a positive speed leaves power alone; otherwise power is at
			// least the puck speed while the other value is positive.
			boolean auto = airHockeyLogic.objPaddleUser.getSpeed(0)>0;
			
			if (auto) return;
			if (airHockeyLogic.objPaddleUser.getOtherValue(0)>0 && speed < airHockeyLogic.getCurrentSpeed())
				speed = airHockeyLogic.getCurrentSpeed();
			airHockeyLogic.objPaddleUser.setPower(0, speed);
		}
    }

	/**
	 * Touches above the centre line go to the second-player paddle unless in practice mode, where
	 * the user paddle covers the whole table.
	 */
	public void pointerPressedCT(int id, float x, float y) {
		if (y<screenCenterY+2&&airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_PRACTICE) {
			pointerPressedCT2(id, x, y);
			return;
		}
		
		// With no pointer holding the paddle it jumps to the touch. Otherwise the touch has to
		// land on the paddle, and then the claim test returns because idOne is taken.
		if (idOne==-1) {
			float adjX=(x-airHockeyLogic.objPaddleUser.getWidth()/2);
			if (adjX<0) 
				adjX=0;
			else if ((adjX + airHockeyLogic.objPaddleUser.getWidth()) > _screenWidth)
				adjX = _screenWidth-airHockeyLogic.objPaddleUser.getWidth();
			
			float adjY =y-(int)(airHockeyLogic.objPaddleUser.getHeight()*fPaddleFromFinger);
			if (adjY <= (screenCenterY+2) && airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_PRACTICE) {
				adjY = (screenCenterY+2);
			} else if ((adjY + airHockeyLogic.objPaddleUser.getHeight()) >= _screenHeight) {
				adjY = _screenHeight-airHockeyLogic.objPaddleUser.getHeight();
			}
			airHockeyLogic.objPaddleUser.setXpos(0,adjX);
			airHockeyLogic.objPaddleUser.setYpos(0,adjY);

		} else {
			if (!airHockeyLogic.objPaddleUser.Tapped((int)x, (int)y)) return;
		}
		
		if (idOne==-1) {

			// The id goes into idOne and the paddle's dead counter, which the drag and release
			// handlers compare against.
			idOne = id;
			airHockeyLogic.objPaddleUser.setDeadCounter(0,id);
			airHockeyLogic.objPaddleUser.setDirectionX(0,Elements.X_NONE);
			airHockeyLogic.objPaddleUser.setDirectionY(0,Elements.Y_NONE);
			
			for (int i=0;i<fDragX.length;i++) {
				fDragX[i]=0;
				fDragY[i]=0;
			}

			cordLastX=x;
			cordLastY=y;

			// Speed -1 lets the next drags set the paddle's power.
			airHockeyLogic.objPaddleUser.setSpeed(0,-1);
			// Calculate proper position for finger to be just above the cursor
			float adjX=(x-airHockeyLogic.objPaddleUser.getWidth()/2);
			float adjY =y-(int)(airHockeyLogic.objPaddleUser.getHeight()*fPaddleFromFinger);

			if (adjX<0) 
				adjX=0;
			else if ((adjX + airHockeyLogic.objPaddleUser.getWidth()) > _screenWidth)
				adjX = _screenWidth-airHockeyLogic.objPaddleUser.getWidth();
			
			if (adjY<=(screenCenterY+2) && airHockeyLogic.getPlayMode()!=AirHockeyLogic.PLAYMODE_PRACTICE) {
				adjY = (screenCenterY+2);
			} else if ((adjY + airHockeyLogic.objPaddleUser.getHeight()) >= _screenHeight) {
				adjY = _screenHeight-airHockeyLogic.objPaddleUser.getHeight();
			}

			airHockeyLogic.objPaddleUser.setXpos(0,adjX);
			airHockeyLogic.objPaddleUser.setYpos(0,adjY);

		} else {
			return;
		}

	}

	/**
	 * Frees the user paddle only for the pointer that claimed it, resetting speed, direction,
	 * history and the last position.
	 */
	public void pointerReleasedCT(int id, float x, float y) {
		if (!(id==airHockeyLogic.objPaddleUser.getDeadCounter(0) &&
				airHockeyLogic.objPaddleUser.getDeadCounter(0)!=-1) || id!=idOne) return;
		
		idOne = -1;
		airHockeyLogic.objPaddleUser.setDeadCounter(0,-1);
		airHockeyLogic.objPaddleUser.setSpeed(0,-1);
		airHockeyLogic.objPaddleUser.setDirectionX(0,Elements.X_NONE);
		airHockeyLogic.objPaddleUser.setDirectionY(0,Elements.Y_NONE);
		
		for (int i=0;i<fDragX.length;i++) {
			fDragX[i]=0;
			fDragY[i]=0;
		}
		
		cordLastX=0;
		cordLastY=0;
	}

	public void pointerDragged(int id, float x, float y) {
		// Outside a match moves are ignored. During one they are only recorded here; the paddle
		// moves when calculateLogic replays them.
		if (!bGameSarted) return;
		// The first movement dismisses READY, while MESSAGE_OVER and MESSAGE_VS block input
		// entirely.
		if (messageTimer.getMessageCounter()>0) {
			if (messageTimer.getMessage() == MESSAGE_READY) messageTimer.hideMessage();
			else if (messageTimer.getMessage()==MESSAGE_OVER || messageTimer.getMessage()==MESSAGE_VS) return;
		}
		// Only ids 0 to 3 are stored; higher ids are dropped.
		if (id<moveX.length) {
			moveX[id] = x;
			moveY[id] = y;
		}
	}
	
	/**
	 * Indices must be 0 to 3, or these throw ArrayIndexOutOfBoundsException.
	 */
	public void setMoveX(int item, int x) { moveX[item] = x; }
	public float getMoveX(int item) { return moveX[item]; }
	public void setMoveY(int item, int y) { moveY[item] = y; }
	public float getMoveY(int item) { return moveY[item]; }
	
	public void pointerPressed(int id, float x, float y) {
		// These counters reset even outside a match. Unlike moves, presses reach the paddles at
		// once.
		dragCount = 0;
		dragSpeed = 0;
		if (!bGameSarted) return;
		if (messageTimer.getMessageCounter()>0) {
			if (messageTimer.getMessage() == MESSAGE_READY) 
				messageTimer.hideMessage();
			else if (messageTimer.getMessage()==MESSAGE_OVER || messageTimer.getMessage()==MESSAGE_VS) 
				return;
		}
		// bTouched prevents a nested press from running pointerPressedCT again while it is still
		// running.
		if (!bTouched) {
			bTouched = true;
			pointerPressedCT(id, x, y);
			bTouched = false;
		}
	}

	public void pointerReleased(int id, float x, float y) {
		
		// Each release is offered to the menus in order, stopping at the first whose Tapped
		// returns something other than -1; options comes last.
		if (amStart.Tapped((int)x, (int)y) == -1) {
			if (amMain.Tapped((int)x, (int)y) == -1) {	
				if (amGames.Tapped((int)x, (int)y) == -1) {
					if (amSounds.Tapped((int)x, (int)y) == -1) {
						if (amMalletPos.Tapped((int)x, (int)y) == -1) {
							if (amGoals.Tapped((int)x, (int)y) == -1) {
								if (amTable.Tapped((int)x, (int)y) == -1) {
									if (amGoalSize.Tapped((int)x, (int)y) == -1) {
										if (amMalletSize.Tapped((int)x, (int)y) == -1) {
											if (amMalletColor.Tapped((int)x, (int)y) == -1) {
												amOptions.Tapped((int)x, (int)y);
										}}}}}}}}}
		}
		// The leader buttons are tried separately, so they can react in the same release as a main
		// menu.
		if (amGplayControl.Tapped((int)x, (int)y)==-1) {
			amGplayLeaders.Tapped((int)x, (int)y);
		}
		
		
		// Only during a match do releases reach the paddles; the same message rules as presses and
		// moves apply.
		if (!bGameSarted) return;
		if (messageTimer.getMessageCounter()>0) {
			if (messageTimer.getMessage() == MESSAGE_READY) 
				messageTimer.hideMessage();
			else if (messageTimer.getMessage()==MESSAGE_OVER || messageTimer.getMessage()==MESSAGE_VS) 
				return;
		}
		// Both paddle release handlers run; each checks the pointer id itself.
		pointerReleasedCT(id, x, y);
		pointerReleasedCT2(id, x, y);
		// touchCount comes from setTouchEventCount. At zero, both paddles, all positions and all
		// histories are reset, so no paddle stays claimed once every finger is up.
		if (touchCount==0) {
			// Zero out
			idOne = -1;
			airHockeyLogic.objPaddleUser.setDeadCounter(0, -1);
			airHockeyLogic.objPaddleUser.setSpeed(0, -1);
			airHockeyLogic.objPaddleUser.setDirectionX(0, Elements.X_NONE);
			airHockeyLogic.objPaddleUser.setDirectionY(0, Elements.Y_NONE);
			idTwo = -1;
			airHockeyLogic.objPaddleCPU.setDeadCounter(0, -1);
			airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
			airHockeyLogic.objPaddleCPU.setDirectionX(0, Elements.X_NONE);
			airHockeyLogic.objPaddleCPU.setDirectionY(0, Elements.Y_NONE);
			for (int i=0; i<moveX.length; i++) {
				moveX[i]=-1;
				moveY[i]=-1;
			}
			for (int i=0; i<fDragX.length; i++) {
				fDragX[i]=0;
				fDragY[i]=0;
				fDragX2[i] = 0;
				fDragY2[i] = 0;
			}
		} else if (id < moveX.length) {
			// With touches still down, only this pointer's slot is cleared, so processInputs stops
			// replaying it.
			moveX[id]=-1;
			moveY[id]=-1;
		}
	}

	// ***************************************************
	// Main logic
	// *************************************************
	public void processInputs() {
		for (int n=0; n<moveX.length; n++) {
			moveX[n] = getMoveX(n);
			moveY[n] = getMoveY(n);
		}

		// Pick out the positions of the two tracked pointers
		moveOneX = -1;
		moveOneY = -1;
		moveTwoX = -1;
		moveTwoY = -1;
		// A slot counts only when its y is above -1, and only the idOne and idTwo slots are read.
		for (int i=0; i<moveX.length; i++) {
			if (moveY[i] >-1) {
				if (i==idOne) {
					moveOneY = moveY[i];
					moveOneX = moveX[i];
				} else if (i==idTwo) {
					moveTwoY = moveY[i];
					moveTwoX = moveX[i];	
				}
			}
		}

		// Drags are applied here once per logic tick from the last recorded position. A finger
		// that has not moved is replayed unchanged and takes the unchanged-position branch.
		if (moveOneX > -1 && moveOneY > -1)	pointerDraggedCT(idOne, moveOneX, moveOneY);
		if (moveTwoY > -1 && moveTwoY > -1)	pointerDraggedCT2(idTwo, moveTwoX, moveTwoY);
		
	}

	/**
	 * Set by the base class through setTouchEventCount before the matching release arrives.
	 */
	public void setTouchCount(int touchCount) {
		this.touchCount = touchCount;
	}

	public int getTouchCount() {
		return this.touchCount;
	}
	
	public void calculateLogic(long deltaTime) {
		// Logic runs only during a match. Input is replayed first so the paddles are placed before
		// the puck moves.
		if (!bGameSarted) return;

		processInputs();

		// While a message has more than 12 ms left, only input and the timer run, which freezes
		// play during READY, GOAL and the other messages.
		if (messageTimer.getMessageCounter()<=12) {
			// As the goal message ends, the puck goes to the receiving side; this repeats each
			// tick until tickTimer clears the message.
			if (messageTimer.getMessage()==MESSAGE_GOAL) {
				// Place puck and reset inactive counts
				airHockeyLogic.placePuckAtStart(airHockeyLogic.getReceivePuck());
				airHockeyLogic.resetInactiveCounts();
				
			} else if (messageTimer.getMessage()==MESSAGE_CHEERS) {
				// Cheers hands over to a 1.5 second goal message with the rotation restarted at 0,
				// plus a score sound outside practice.
				intCurrentRotate = 0;
				messageTimer.showMessage(MESSAGE_GOAL, 1500);
				if (airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_PRACTICE) {
					PlaySound(R.raw.sound_score);
				}
			} else if (messageTimer.getMessage()==MESSAGE_VS) {
				// After the VS banner, play starts with the user receiving and a 3 second blinking
				// READY.
				bGameSarted = true;
				airHockeyLogic.placePuckAtStart(AirHockeyLogic.SIDE_USER);
				// Set timer with blink
				messageTimer.showMessageBlink(MESSAGE_READY, 3000);
				PlaySound(R.raw.sound_ready);
			} else if (messageTimer.getMessage()==MESSAGE_WON) {
				// Won and lose both end the match through GameFinish, which clears the message.
				GameFinish(false);
			} else if (messageTimer.getMessage()==MESSAGE_LOSE) {
				GameFinish(false);
			} else {
				// A puck at x = -100 stops the logic for this tick.
				if (airHockeyLogic.objPuck.getXpos(0)==-100) {
					return;
				}
				airHockeyLogic.processLogic();
			}
		}
		// Ticked last, so a message set above is first counted down on this same tick.
		messageTimer.tickTimer(deltaTime);
	}

	/**
	 * Countdown for the single on-screen message shared by paintObjects and calculateLogic. The
	 * counter is in milliseconds; it starts at -1 and hideMessage sets it to 0.
	 */
	class MessageTimer {
		int intMessageCounter=-1;
		int intMessage = MESSAGE_NONE;
		int intMessageBlinkCnt;
		boolean bMessageBlink;
		boolean bMessageBlinkState;
		int processMessageAdj;
		/**
		 * Degrees added to the goal rotation per millisecond.
		 */
		float rotateFactor = .72f;
		public MessageTimer() {}
		/**
		 * Plain message: no blinking and visible right away, with the counter restarted.
		 */
		public void showMessage(int message, int milliseconds) {
			processMessageAdj = 0;
			intMessageCounter = milliseconds;
			intMessage = message;
			bMessageBlink = false;
			bMessageBlinkState = false;
		}
		/**
		 * Blinking message: it starts in the visible phase with the blink count reset.
		 */
		public void showMessageBlink(int message, int milliseconds) {
			processMessageAdj = 0;
			intMessageCounter = milliseconds;
			intMessage = message;
			bMessageBlink = true;
			bMessageBlinkState = false;
			intMessageBlinkCnt = 0;
		}
		/**
		 * Clears everything at once; the counter of 0 also lets calculateLogic run the game logic
		 * on the next tick.
		 */
		public void hideMessage() {
			processMessageAdj = 0;
			intMessageCounter = 0;
			intMessage = MESSAGE_NONE;
			intMessageBlinkCnt = 0;
			bMessageBlink = false;
			bMessageBlinkState = false;
		}
		public int getMessageCounter() { return intMessageCounter; }
		public int getMessage() { return intMessage; }
		
		/**
		 * Counts down only while positive. A blinking message flips its visibility once more than
		 * 600 ms build up; 16 ms ticks flip after 38 ticks, at 608 ms.
		 */
		public void tickTimer(long deltaTime) {
			if (intMessageCounter>0) {
				intMessageCounter-=deltaTime;
				if (bMessageBlink) {
					intMessageBlinkCnt +=deltaTime;
					if (intMessageBlinkCnt>600) {
						intMessageBlinkCnt = 0;
						if (bMessageBlinkState) {
							bMessageBlinkState = false;
						} else {
							bMessageBlinkState = true;
						}
					}
				}
				// For the goal message, the rotation grows 0.72 degrees per ms. Example: 16
				// ms gives 11 degrees.
				if (intMessage==MESSAGE_GOAL) {
					intCurrentRotate += (int)(rotateFactor*deltaTime);
				}
				
				// An ending message is always left visible for the final checks in calculateLogic.
				if (intMessageCounter<=0) {
					bMessageBlinkState = false;
				}
			} else {
				// After it expires, goal, won, lose and cheers revert to MESSAGE_NONE, while OVER,
				// VS, READY and LEVEL_COMPLETE remain until replaced.
				if (intMessage!=MESSAGE_OVER
						&& intMessage != MESSAGE_VS
						&& intMessage != MESSAGE_READY
						&& intMessage != MESSAGE_LEVEL_COMPLETE
						&& intMessage != MESSAGE_NONE) {
					intMessage = MESSAGE_NONE;
				}
				
			}
		}
	}

	// ***************************************************
	// Menu Actions
	// ***************************************************

	@Override
	public void menuSelect(AnimatedMenu am, int item) {
		// Plays the click straight on the sound player, so it sounds even before PlaySound's setup
		// flags are set, then dispatches the item's command.
		if (bPlaySounds) this.soundPlayer.playEffect(R.raw.sound_strike);
		this.menuAction(am.getMenuCommand(item));
	}

	/**
	 * The base-class hooks forward to the methods above; the empty ones do nothing for this game.
	 */
	@Override
	public void onActivityPause() { onPause(); }
	@Override
	public void onActivityResume() { onResume(); }
	@Override
	public void onActivityDestroy() { onDestroy(); }
	@Override
	public void onInitSplashObjects() { initSplashObjects(); }
	@Override
	public void onPostInitObjects() {
		// Both flags are set before ShowMainMenu, so its theme call passes PlaySound's gate, and
		// later init calls are skipped.
		bInitialized = true;
		bDisplayingSplash = false;
		// If already signed in, the leader buttons are shown right away.
		ShowMainMenu();
		if (_mainActivity.isSignedInToLeaderNetwork()) {
			onUpdateLeaderNetworkStatus(true);
		}
	}
	@Override
	public void onInitObjects() { initializeObjects(); }
	@Override
	public void onSetScreenSize(int width, int height) { SetScreenSize(width, height); }
	@Override
	public void onPaintSplashScreen(Canvas canvas) { paintSplash(canvas); }
	@Override
	public void onPaintScreen(Canvas canvas, boolean dropFrame) { paintObjects(canvas); }
	@Override
	public boolean onKeyEventDown(int keyCode, KeyEvent event) { return onKeyDown(keyCode, event); }
	/**
	 * The integer touch coordinates are widened to float for the pointer handlers.
	 */
	@Override
	public void onTouchEventDown(int id, int x, int y) { pointerPressed(id, x, y); }
	@Override
	public void onTouchEventMove(int id, int x, int y) { pointerDragged(id, x, y); }
	@Override
	public void onTouchEventUp(int id, int x, int y) { pointerReleased(id, x, y); }
	@Override
	public void onTouchEventSwipe(int gestureDistance, int gestureDuration, int edge) { }
	/**
	 * Called by the base class with the number of touches currently down.
	 */
	@Override
	public void setTouchEventCount(int touchCount) { setTouchCount(touchCount); }
	/**
	 * Messages sent to the base class are passed on to the activity's handler.
	 */
	@Override
	public void onMessageHandler(Message msg) { _mainActivity.onMessageHandler(msg); }
	@Override
	public void onDrawCalls() { }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	@Override
	public void onInitTextures(GL10 gl) { }
	@Override
	public void onInitSplashTextures(GL10 gl) { }
	@Override
	public void onControllerEventButton(int keycode, int button) { }
	@Override
	public void onControllerEventJoyStick(float axisXZ, float axisYRZ) { }
	/**
	 * Each logic tick passes the elapsed milliseconds on to calculateLogic.
	 */
	@Override
	public void onDeltaLogic(long deltaTime) { calculateLogic(deltaTime); }
	@Override
	public void onDeltaDraw(long inDeltaTime) {  }
	
}
