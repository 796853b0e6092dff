/*
 * Plays the game through the activity as a user would: every test starts from the start menu via
 * StartApp.launch, taps menu items at computed points, sends touches and back keys, then checks
 * the game's fields, its database rows and pixels of the painted screen. Taps and waits all go
 * through StartApp.run, which idles the main looper while the game keeps running, so each check
 * after an action first waits for the state it needs rather than assuming it. Fields are read
 * directly from AirHockey, AirHockeyLogic and the menus. The options test restarts the app inside
 * one test to see which settings are read back at start.
 */
package com.pribera.android.airhockeyfutile.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pribera.android.airhockeyfutile.ad.AirHockeyMain;
import com.pribera.android.airhockeyfutile.ad.StartApp;
import com.google.android.gms.ads.AdView;
import com.pribera.android.games.lib.elements.AnimatedMenu;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game's jobs, run as the phone runs them: the loop thread paints and the test taps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ShadowScreenSurfaceView.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirHockeyGameTest {
	/**
	 * Reassigned by start(), so after a restart close() shuts the newest instance.
	 */
	ActivityController<AirHockeyMain> app;
	AirHockeyMain activity;
	AirHockey game;

	@Before
	public void startAtStartMenu() {
		start();
	}

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	/**
	 * Shared by the setup and the restart in the options test; the game is ready only once
	 * bInitialized is set and amStart is visible.
	 */
	private void start() {
		app = StartApp.launch();
		activity = app.get();
		game = (AirHockey) activity._mainView._mainProcess;
		waitFor("the start menu", () -> game.bInitialized && game.amStart.getVisible());
	}

	/** Keeps the phone going until the condition holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The condition is checked before any wait, so one that already holds returns at once;
		// each retry runs the looper 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("never saw " + what);
			StartApp.run(20);
		}
	}

	/**
	 * StartApp.tap aims a quarter of the menu width in and 125/160 of its height down, then waits
	 * 800 ms.
	 */
	private void tap(AnimatedMenu menu, int item) {
		StartApp.tap(activity, menu, item);
	}

	/**
	 * Unlike the activity tests, the result of onKeyDown is not checked here; 100 ms lets the step
	 * up or pause take effect.
	 */
	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartApp.run(100);
	}

	@Test
	public void startShowsTheStartMenuWithTheHighScoreAndSignIn() {
		assertEquals(AirHockey.MENU_GAME_FUTILE, game.amStart.getMenuCommand(0));
		assertEquals(AirHockey.MENU_MAIN_RESUME, game.amStart.getMenuCommand(1));
		// Resume is disabled until a game is paused.
		int x = game.amStart.getXpos(1) + game.amStart.getXposMenu() + game.amStart.getWidth() / 4;
		int y = game.amStart.getYpos(1) + game.amStart.getYposMenu() + game.amStart.getHeight() * 125 / 160;
		assertEquals(-1, game.amStart.Tapped(x, y));
		// No game has been played yet, so the stored high score is 0.
		assertEquals(0, game.dbMgr.fetchHighScore("highscore"));
		assertTrue(game.amGplayControl.getVisible());
		assertFalse(game.bGameSarted);
		// The high score is painted in the score colour on the left of the centre line.
		Bitmap screen = StartApp.screen(activity).snapshot();
		// Searches x from 0 to a quarter of the width and y from the centre line down a fifth of
		// the width; for a 720-pixel-wide screen that is 180 columns by 144 rows.
		boolean highScorePainted = false;
		for (int px = 0; px < game._screenWidth / 4; px++)
			for (int py = game.screenCenterY; py < game.screenCenterY + game._screenWidth / 5; py++)
				if (screen.getPixel(px, py) == AirHockey.colorScore) highScorePainted = true;
		assertTrue(highScorePainted);
	}

	@Test
	public void futileGameCountsUserGoalsAndEndsAtTheFirstCpuGoal() {
		// Item 0 is the MENU_GAME_FUTILE game: one player at difficulty 1.
		tap(game.amStart, 0);
		waitFor("the Ready message", () -> game.bGameSarted && game.messageTimer.getMessage() == AirHockey.MESSAGE_READY);
		AirHockeyLogic logic = game.airHockeyLogic;
		assertEquals(AirHockeyLogic.PLAYMODE_ONE, logic.getPlayMode());
		assertEquals(1, logic.getDifficulty());

		// The user's mallet follows the finger in the bottom half.
		float fx = game._screenWidth / 3f, fy = game._screenHeight * 0.8f;
		StartApp.touch(activity, MotionEvent.ACTION_DOWN, fx, fy);
		StartApp.touch(activity, MotionEvent.ACTION_MOVE, fx + 30, fy + 20);
		StartApp.run(200);
		// The mallet's x is its left edge, so it sits at the finger's x minus half its width:
		// finger 150 and width 60 give 120, within 1 pixel.
		assertEquals(fx + 30 - logic.objPaddleUser.getWidth() / 2f, logic.objPaddleUser.getXpos(0), 1f);
		StartApp.touch(activity, MotionEvent.ACTION_UP, fx + 30, fy + 20);

		// A puck in the CPU's goal mouth scores for the user.
		shoot(logic, 1);
		waitFor("the user's goal", () -> logic.intScoreUser == 1);
		assertEquals("1", logic.strScoreUser);
		// The next serve has come once the puck's x is no longer -100 and no message is shown.
		waitFor("the next serve", () -> logic.objPuck.getXpos(0) != -100 && game.messageTimer.getMessage() == AirHockey.MESSAGE_NONE);

		// The first CPU goal is game over, and the start menu comes back with the new high score.
		shoot(logic, 2);
		// In this mode the first CPU goal ends the game with MESSAGE_LOSE; the one user goal
		// becomes the high score, in memory and in the database.
		waitFor("Game Over", () -> game.messageTimer.getMessage() == AirHockey.MESSAGE_LOSE);
		waitFor("the start menu", () -> !game.bGameSarted && game.bMainMenu && game.amStart.getVisible());
		assertEquals(1, game.intHighScore);
		assertEquals(1, game.dbMgr.fetchHighScore("highscore"));
	}

	/** Sends the puck straight into a goal mouth: direction 1 up into the CPU's, 2 down into the user's. */
	static void shoot(AirHockeyLogic logic, int direction) {
		logic.fPuckAngleX = 0;
		logic.fPuckAngleY = 1;
		logic.objPuck.setDirectionX(0, 0);
		logic.objPuck.setDirectionY(0, direction);
		logic.objPuck.setXpos(0, logic.objScoreCPU.getXpos(0) + (logic.objScoreCPU.getWidth() - logic.objPuck.getWidth()) / 2f);
		logic.objPuck.setYpos(0, direction == 1 ? -logic.objPuck.getHeight() / 2f : logic._screenHeight - logic.objPuck.getHeight() / 2f);
		logic.resetMovement(logic.getPUCKSPEED_USER());
	}

	@Test
	public void backPausesAndResumeGoesOnWithReady() {
		tap(game.amStart, 0);
		waitFor("a game", () -> game.bGameSarted);
		// Back during play pauses the game and clears bGameSarted; the start menu returns with
		// item 1, Resume, now usable.
		back();
		assertTrue(game.bPaused);
		assertFalse(game.bGameSarted);
		waitFor("the start menu", () -> game.amStart.getVisible());
		tap(game.amStart, 1);
		waitFor("the Ready message", () -> game.bGameSarted && game.messageTimer.getMessage() == AirHockey.MESSAGE_READY);
		assertFalse(game.bPaused);
	}

	/** Picks the options menu's item; its panel takes the window's focus while it is open. */
	private void openMainMenu() {
		app.windowFocusChanged(false);
		StartApp.run(100);
		assertTrue(shadowOf(activity).clickMenuItem(AirHockey.MENU_MAIN_START));
		StartApp.run(100);
		app.windowFocusChanged(true);
		StartApp.run(100);
	}

	/**
	 * Samples every second pixel in x and y, a quarter of the screen; any shape at least 2 pixels
	 * wide and tall in the exact colour still holds one sampled pixel.
	 */
	private boolean screenShows(int color) {
		Bitmap screen = StartApp.screen(activity).snapshot();
		for (int x = 0; x < screen.getWidth(); x += 2)
			for (int y = 0; y < screen.getHeight(); y += 2)
				if (screen.getPixel(x, y) == color) return true;
		return false;
	}

	@Test
	public void optionsMenuOpensTheMainSubMenuAndBackStepsUp() {
		// onCreateOptionsMenu must add the MENU_MAIN_START item, titled "Menu".
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Menu", menu.findItem(AirHockey.MENU_MAIN_START).getTitle().toString());
		openMainMenu();
		assertTrue(game.amMain.getVisible());
		assertEquals(AirHockey.MENU_MAIN_NEW_GAME, game.amMain.getMenuCommand(0));
		assertEquals(AirHockey.MENU_MAIN_CAREERS, game.amMain.getMenuCommand(1));
		assertEquals(AirHockey.MENU_MAIN_INTRUCTIONS, game.amMain.getMenuCommand(2));
		assertEquals(AirHockey.MENU_MAIN_OPTIONS, game.amMain.getMenuCommand(3));
		// amMain item 0 opens amGames; back first steps from amGames to amMain, then from amMain
		// to the start menu.
		tap(game.amMain, 0);
		assertTrue(game.amGames.getVisible());
		back();
		assertFalse(game.amGames.getVisible());
		assertTrue(game.amMain.getVisible());
		back();
		assertFalse(game.amMain.getVisible());
		assertTrue(game.bMainMenu);
	}

	@Test
	public void quickGameModesSetPlayersAndDifficulty() {
		AirHockeyLogic logic = game.airHockeyLogic;
		// Exact ARGB value compared with getPixel to tell whether the CPU mallet is painted.
		int cpuMallet = 0xFF7828A0;
		openMainMenu();
		tap(game.amMain, 0);
		// amGames item 0 starts a two-player game and shows a toast that begins "Beware".
		tap(game.amGames, 0);
		waitFor("a 2 player game", () -> game.bGameSarted);
		assertEquals(AirHockeyLogic.PLAYMODE_TWO, logic.getPlayMode());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Beware"));
		// A touch in the top half drives the top mallet.
		StartApp.touch(activity, MotionEvent.ACTION_DOWN, game._screenWidth / 4f, game._screenHeight / 4f);
		StartApp.run(100);
		assertEquals(game._screenWidth / 4f - logic.objPaddleCPU.getWidth() / 2f, logic.objPaddleCPU.getXpos(0), 1f);
		StartApp.touch(activity, MotionEvent.ACTION_UP, game._screenWidth / 4f, game._screenHeight / 4f);
		assertTrue(screenShows(cpuMallet));
		back();

		// Difficulty for amGames items 1 to 4: item 3, for one, must give 4.
		int[] difficulty = { 1, 2, 4, 7 };
		for (int mode = 1; mode <= 4; mode++) {
			openMainMenu();
			tap(game.amMain, 0);
			tap(game.amGames, mode);
			waitFor("a game", () -> game.bGameSarted);
			assertEquals(AirHockeyLogic.PLAYMODE_ONE, logic.getPlayMode());
			assertEquals(difficulty[mode - 1], logic.getDifficulty());
			back();
		}

		openMainMenu();
		tap(game.amMain, 0);
		// Item 5 is practice; 300 ms lets the frame paint, then the CPU mallet colour must be
		// absent and 0xFF0000EE present.
		tap(game.amGames, 5);
		waitFor("practice", () -> game.bGameSarted);
		assertEquals(AirHockeyLogic.PLAYMODE_PRACTICE, logic.getPlayMode());
		StartApp.run(300);
		// No CPU mallet; the power readout is painted in its blue.
		assertFalse(screenShows(cpuMallet));
		assertTrue(screenShows(0xFF0000EE));
	}

	@Test
	public void optionsApplyAtOnceAndAreReadAtTheNextStart() {
		// Writes the glow-table and small-mallet bits into the database before the menus open; the
		// locked and unlocked items checked below depend on them.
		game.dbMgr.updateSettingsUlockedItems(AirHockey.BITS_TABLE_GLOW, 0, AirHockey.BITS_PADDLE_SMALL, -1);
		openMainMenu();
		tap(game.amMain, 3);
		assertTrue(game.amOptions.getVisible());

		// Both sound items start checked; item 0 clears itself and turns bPlayMusic off.
		tap(game.amOptions, 0);
		assertTrue(game.amSounds.getIsItemChecked(0));
		assertTrue(game.amSounds.getIsItemChecked(1));
		tap(game.amSounds, 0);
		assertFalse(game.bPlayMusic);
		assertFalse(game.amSounds.getIsItemChecked(0));
		back();

		tap(game.amOptions, 1);
		// Item 1 is checked at start; item 0 selects GOALS_5.
		assertTrue(game.amGoals.getIsItemChecked(1));
		tap(game.amGoals, 0);
		assertEquals(AirHockey.GOALS_5, game.intGoals);
		back();

		tap(game.amOptions, 2);
		// Mallet position item 2 sets the finger offset to 1.4.
		tap(game.amMalletPos, 2);
		assertEquals(1.4f, game.fPaddleFromFinger, 0f);
		back();

		// Standard and Blue are free, Glow is unlocked by its bit, Paper and Stone stay locked.
		tap(game.amOptions, 3);
		// In the unlock menus a checked item is a locked one: tapping locked item 3 leaves the
		// table's misc value at 0, while Glow, item 2, sets it to 1.
		assertTrue(game.amTable.getIsItemChecked(3));
		tap(game.amTable, 3);
		assertEquals(0, game.airHockeyLogic.objTable.getMiscValue(0));
		tap(game.amTable, 2);
		assertEquals(1, game.airHockeyLogic.objTable.getMiscValue(0));
		// Choosing a table leaves for the start menu, so the next option needs openMainMenu again.
		waitFor("the start menu", () -> game.bMainMenu);

		// No goal-size bits: every size but Normal is locked.
		openMainMenu();
		tap(game.amMain, 3);
		tap(game.amOptions, 4);
		for (int item = 1; item <= 4; item++) assertTrue(game.amGoalSize.getIsItemChecked(item));
		back();

		// The small-mallet bit unlocks the small sizes only.
		int width = game.airHockeyLogic.objPaddleUser.getWidth();
		tap(game.amOptions, 5);
		assertTrue(game.amMalletSize.getIsItemChecked(3));
		tap(game.amMalletSize, 1);
		assertTrue(game.airHockeyLogic.objPaddleUser.getWidth() < width);
		waitFor("the start menu", () -> game.bMainMenu);

		openMainMenu();
		tap(game.amMain, 3);
		tap(game.amOptions, 6);
		// Colour item 1 selects PADDLE_COLOR_GREEN.
		tap(game.amMalletColor, 1);
		assertEquals(AirHockeyLogic.PADDLE_COLOR_GREEN, game.intMalletColor);

		// The settings row is written on exit and read at the next start.
		close();
		start();
		assertFalse(game.bPlayMusic);
		assertEquals(AirHockey.GOALS_5, game.intGoals);
		assertEquals(1.4f, game.fPaddleFromFinger, 0f);
		assertEquals(AirHockeyLogic.PADDLE_COLOR_GREEN, game.intMalletColor);
	}

	@Test
	public void signInSubmitsTheHighScoreAndShowsLeaders() {
		// A high score of 3 is saved before sign-in, so signing in through amGplayControl item 0
		// must submit it to the high-score leaderboard.
		game.SaveHighScore(3);
		tap(game.amGplayControl, 0);
		waitFor("sign-in", () -> activity.isSignedIn() && game.amGplayLeaders.getVisible());
		// Item 0 of amGplayControl stays checked while signed in.
		assertTrue(game.amGplayControl.getIsItemChecked(0));
		assertEquals(3, activity.getGamesClient().getBestScore(activity.getString(R.string.leaderboard_high_scores)));

		tap(game.amGplayLeaders, 0);
		// Tapping the leaders item must start an activity with the same action as the
		// all-leaderboards intent.
		Intent leaders = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getGamesClient().getAllLeaderboardsIntent().getAction(), leaders.getAction());

		// A second tap on the same item signs out, hiding amGplayLeaders and unchecking the
		// control.
		tap(game.amGplayControl, 0);
		waitFor("sign-out", () -> !activity.isSignedIn() && !game.amGplayLeaders.getVisible());
		assertFalse(game.amGplayControl.getIsItemChecked(0));
	}

	@Test
	public void bannerIsLoadedShownOnMenusHiddenInPlayAndPlacesSignIn() {
		// Added after the game view; loaded when made, and again once the objects were loaded.
		AdView ad = (AdView) activity._Layout.getChildAt(1);
		// The game view is child 0 of the layout and the banner child 1.
		assertEquals(activity._mainView.getRendererView(), activity._Layout.getChildAt(0));
		StartApp.run(100);
		assertEquals(2, ad.getLoadCount());
		assertTrue(ad.getHeight() > 0);
		// The sign-in control sits below the banner: the banner's height plus 8% of the control's
		// own height.
		assertEquals(ad.getHeight() + (int) (game.amGplayControl.getHeight() * 0.08f), game.amGplayControl.getYpos(0));
		waitFor("the banner", () -> ad.getVisibility() == View.VISIBLE);
		tap(game.amStart, 0);
		// Playing sets the banner GONE; back to the menus makes it VISIBLE again.
		waitFor("the banner hidden", () -> ad.getVisibility() == View.GONE);
		back();
		waitFor("the banner again", () -> ad.getVisibility() == View.VISIBLE);
	}
}
