/*
 * Loads the real game activity and sizes and initialises its AirHockey process by hand, then
 * advances AirHockeyLogic one processLogic step at a time. Each test places the puck and mallets
 * directly, then checks positions, direction values, scores, messages, stored high scores and menu
 * states. Sounds are checked through Robolectric's shadow of the sound player's SoundPool. The
 * setup order is screen size, splash objects, objects, then post-init. Tests read the logic only
 * after all four steps.
 */
package com.pribera.android.airhockeyfutile.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;

import com.pribera.android.airhockeyfutile.ad.AirHockeyMain;
import com.pribera.android.airhockeyfutile.ad.StartApp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules the game rests on, stepped by hand: the loop thread is not started here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirHockeyRulesTest {
	/**
	 * Kept so the teardown can walk the activity through pause, stop and destroy.
	 */
	ActivityController<AirHockeyMain> app;
	AirHockeyMain activity;
	AirHockey game;
	AirHockeyLogic logic;

	@Before
	public void loadTheGame() {
		app = StartApp.open();
		activity = app.get();
		game = (AirHockey) activity._mainView._mainProcess;
		// The tests take 360 as the table width and 560 as its height. The wall, goal and centre
		// positions they compute depend on this size.
		game.SetScreenSize(360, 560);
		game.initSplashObjects();
		game.initializeObjects();
		game.onPostInitObjects();
		logic = game.airHockeyLogic;
	}

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	/**
	 * Reads the player's private soundPool by reflection and asks its shadow whether the resource
	 * id was played. The answer covers any play since the pool was made, not only the last step.
	 */
	private boolean played(int sound) throws Exception {
		Field pool = SoundPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(game.soundPlayer)).wasResourcePlayed(sound);
	}

	/**
	 * Sets the position, direction values and angle parts first, then hands the speed to
	 * resetMovement. One call both places the puck and sets how fast it moves.
	 */
	private void puck(float x, float y, int directionX, int directionY, float angleX, float angleY, float speed) {
		logic.objPuck.setXpos(0, x);
		logic.objPuck.setYpos(0, y);
		logic.objPuck.setDirectionX(0, directionX);
		logic.objPuck.setDirectionY(0, directionY);
		logic.fPuckAngleX = angleX;
		logic.fPuckAngleY = angleY;
		logic.resetMovement(speed);
	}

	@Test
	public void puckBouncesOffTheSideWallWithItsSound() throws Exception {
		logic.preparePlayMode(1, AirHockeyLogic.PLAYMODE_PRACTICE);
		// Positions are top-left corners, so this is the x at which the puck's right side touches
		// the 360 edge.
		float right = 360 - logic.objPuck.getWidth();
		// The puck starts two pixels short of the wall at speed 10, so one step would carry it
		// about eight pixels past the edge. After the step it must sit exactly at the edge with
		// direction value 1.
		puck(right - 2, 300, 2, 0, 1, 0, 10);
		logic.processLogic();
		assertEquals(1, logic.objPuck.getDirectionX(0));
		assertEquals(right, logic.objPuck.getXpos(0), 0f);
		assertTrue(played(R.raw.sound_sides));
	}

	@Test
	public void malletStrikeSendsThePuckAwayWithItsPowerAndSound() throws Exception {
		logic.preparePlayMode(1, AirHockeyLogic.PLAYMODE_PRACTICE);
		// Subtracting half the mallet's size centres it on (180, 450), because positions are
		// corners.
		logic.objPaddleUser.setXpos(0, 180 - logic.objPaddleUser.getWidth() / 2f);
		logic.objPaddleUser.setYpos(0, 450 - logic.objPaddleUser.getHeight() / 2f);
		// The puck rests just above the mallet, inside the strike distance.
		puck(180 - logic.radiusPuck, 450 - logic.objPaddleUser.getHeight() / 2f - logic.objPuck.getHeight() + 4, 0, 0, 0, 0, 0);
		// Stopped after placing, so the step starts with the puck at rest and any speed it gains
		// comes from the strike.
		logic.stopMovement();
		// The expected speed after the strike, 15, equals this power.
		logic.objPaddleUser.setPower(0, 15);
		assertTrue(logic.processLogic());
		assertEquals(1, logic.objPuck.getDirectionY(0));
		assertEquals(15f, logic.getCurrentSpeed(), 0f);
		assertTrue(logic.strPower.startsWith("Power: "));
		assertTrue(played(R.raw.sound_strike));
	}

	@Test
	public void puckCrossingTheSmallerUserGoalIsHeldInsideItsPosts() {
		logic.preparePlayMode(1, AirHockeyLogic.PLAYMODE_PRACTICE);
		logic.setGoalObject(AirHockeyLogic.GOALS_SMALL_YOUR);
		float userRight = logic.objScoreUser.getXpos(0) + logic.objScoreUser.getWidth();
		// Confirms the small user goal really is narrower than the CPU goal before testing its
		// post.
		assertTrue(userRight < logic.objScoreCPU.getXpos(0) + logic.objScoreCPU.getWidth());
		// Marks the puck as already inside the goal mouth, so the post, not the side wall, bounds
		// it.
		logic.bCrossingGoal = true;
		// The left edge is 4 pixels short of the post, so the puck overlaps it. With y at 560
		// minus a third of its height, two thirds of the puck hang past the bottom. It must end
		// one pixel clear inside the post: userRight - width - 1.
		puck(userRight - 4, 560 - logic.objPuck.getHeight() / 3f, 2, 0, 1, 0, 5);
		logic.processLogic();
		assertEquals(1, logic.objPuck.getDirectionX(0));
		assertEquals(userRight - logic.objPuck.getWidth() - 1, logic.objPuck.getXpos(0), 0f);
	}

	@Test
	public void goalsScoreAndTheFirstCpuGoalEndsTheFutileGame() throws Exception {
		logic.preparePlayMode(1, AirHockeyLogic.PLAYMODE_ONE);
		AirHockeyGameTest.shoot(logic, 1);
		// Steps until the goal counts, giving up after ten steps so a missed shot fails the assert
		// rather than looping.
		for (int i = 0; i < 10 && logic.intScoreUser == 0; i++) logic.processLogic();
		assertEquals(1, logic.intScoreUser);
		assertEquals(AirHockey.MESSAGE_CHEERS, game.messageTimer.getMessage());
		// After the user scores, the CPU side receives the puck.
		assertEquals(AirHockeyLogic.SIDE_CPU, logic.getReceivePuck());
		assertTrue(played(R.raw.sound_goal));

		// Signed in, the new high score goes to the leaderboard too.
		activity.beginUserInitiatedSignIn();
		AirHockeyGameTest.shoot(logic, 2);
		for (int i = 0; i < 10 && logic.intScoreCPU == 0; i++) logic.processLogic();
		assertEquals(1, logic.intScoreCPU);
		assertEquals(AirHockey.MESSAGE_LOSE, game.messageTimer.getMessage());
		// The high score is the user's one goal at the moment the CPU's goal ended the game.
		assertEquals(1, game.intHighScore);
		assertEquals(1, activity.getGamesClient().getBestScore(activity.getString(R.string.leaderboard_high_scores)));
		assertTrue(played(R.raw.sound_lose_futile));

		// Only a strictly higher score replaces the high score.
		game.SaveHighScore(1);
		game.SaveHighScore(0);
		assertEquals(1, game.dbMgr.fetchHighScore("highscore"));
	}

	@Test
	public void futileDifficultyRisesEveryFiveGoalsPerLevel() {
		logic.preparePlayMode(1, AirHockeyLogic.PLAYMODE_ONE);
		logic.intScoreUser = 4;
		// Difficulty is recomputed when the puck is placed, from the user's score: 4 gives 1, 5
		// gives 2, and 10 gives 3. This matches 1 + score / 5 for these values. Placing again at 5
		// keeps 2.
		logic.placePuckAtStart(AirHockeyLogic.SIDE_USER);
		assertEquals(1, logic.getDifficulty());
		logic.intScoreUser = 5;
		logic.placePuckAtStart(AirHockeyLogic.SIDE_USER);
		assertEquals(2, logic.getDifficulty());
		logic.placePuckAtStart(AirHockeyLogic.SIDE_USER);
		assertEquals(2, logic.getDifficulty());
		logic.intScoreUser = 10;
		logic.placePuckAtStart(AirHockeyLogic.SIDE_USER);
		assertEquals(3, logic.getDifficulty());
	}

	/**
	 * Renders the table into a fresh 360x560 bitmap and returns the centre pixel (180, 280). The
	 * pixel acts as a fingerprint of which table art is loaded.
	 */
	private int tableCentre() {
		Bitmap screen = Bitmap.createBitmap(360, 560, Bitmap.Config.ARGB_8888);
		logic.objTable.drawObject(new Canvas(screen));
		return screen.getPixel(180, 280);
	}

	@Test
	public void unlockBitsLockAndUnlockTables() {
		// 6 is the paper (2) and stone (4) bits, without glow (1).
		game.dbMgr.updateSettingsUlockedItems(6, 0, 0, -1);
		// The menu is built from the stored bits each time it opens, so the second open reflects
		// the new value 5.
		game.menuAction(AirHockey.MENU_OPTIONS_TABLE);
		assertTrue(game.amTable.getIsItemChecked(2));
		assertFalse(game.amTable.getIsItemChecked(3));
		assertFalse(game.amTable.getIsItemChecked(4));

		game.dbMgr.updateSettingsUlockedItems(5, 0, 0, -1);
		game.menuAction(AirHockey.MENU_OPTIONS_TABLE);
		assertFalse(game.amTable.getIsItemChecked(2));
		assertTrue(game.amTable.getIsItemChecked(3));
		assertFalse(game.amTable.getIsItemChecked(4));

		// The large-goal bit is 1 and the small-goal bit 2.
		// A goal-size change rebuilds the chosen table, not the standard one.
		game.menuAction(AirHockeyLogic.TABLE_PAPER);
		int paper = tableCentre();
		game.menuAction(AirHockeyLogic.TABLE_NORMAL);
		// The paper and standard tables differ at the centre pixel, so equal pixels below mean
		// paper is still shown.
		assertTrue(paper != tableCentre());
		game.menuAction(AirHockeyLogic.TABLE_PAPER);
		game.menuAction(AirHockeyLogic.GOALS_SMALL);
		assertEquals(paper, tableCentre());

		// Tables, paddles and the last column are kept (-1); only the large-goal bit is stored.
		game.dbMgr.updateSettingsUlockedItems(-1, AirHockey.BITS_GOAL_LARGE, -1, -1);
		game.menuAction(AirHockey.MENU_OPTIONS_GOAL_SIZE);
		assertTrue(game.amGoalSize.getIsItemChecked(1));
		assertFalse(game.amGoalSize.getIsItemChecked(3));
	}
}
