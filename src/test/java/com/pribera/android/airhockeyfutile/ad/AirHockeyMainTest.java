/*
 * Tests the two jobs AirHockeyMain handles itself, under Robolectric on a 360 by 640 dp screen
 * whose SurfaceView paints into a bitmap through StartApp's shadow. Before each test the app is
 * launched, its surface switched on, and the test waits until the activity reports its objects
 * initialized, then lets the game run 300 ms more. The back key on the start menu must ask before
 * exiting, and the instructions handler message must open a dialog whose texts match Instructions.
 * Each test ends by taking the activity through pause, stop and destroy.
 */
package com.pribera.android.airhockeyfutile.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pribera.android.airhockeyfutile.lib.AirHockey;
import com.pribera.android.airhockeyfutile.lib.AirHockeyGameTest;
import com.pribera.android.airhockeyfutile.lib.Instructions;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The activity's own jobs: exit and the instructions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ShadowScreenSurfaceView.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirHockeyMainTest {
	ActivityController<AirHockeyMain> app;
	AirHockeyMain activity;

	@Before
	public void startAtStartMenu() {
		app = StartApp.launch();
		activity = app.get();
		// Polls with the main looper running in 20 ms steps; fails if the objects are not ready
		// within 15 s.
		AirHockeyGameTest.waitFor("the objects", () -> activity.isbObjectsInitialized());
		StartApp.run(300);
	}

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	/**
	 * Asserts the key was consumed, gives the main looper 50 ms to show the dialog, then returns
	 * the most recent AlertDialog.
	 */
	private AlertDialog back() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		StartApp.run(50);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backOnTheStartMenuAsksBeforeExit() {
		AlertDialog exit = back();
		assertEquals("Exit App", ((ShadowAlertDialog) Shadow.extract(exit)).getTitle().toString());
		// The negative button must only dismiss: the dialog closes and the activity keeps running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartApp.run(50);
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		// A second back builds a fresh dialog; its positive button finishes the activity.
		back().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.run(50);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void message20ShowsTheInstructionsAndOkClosesThem() {
		// The message goes through the activity's handler, so the main looper must run before the
		// dialog exists.
		activity.sendHandlerEmptyMessage(AirHockey.HANDLER_MESSAGE_INSTRUCTIONS);
		StartApp.run(50);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Instructions", ((ShadowDialog) Shadow.extract(dialog)).getTitle().toString());
		assertEquals("Objective", ((TextView) dialog.findViewById(R.id.headerObjective)).getText().toString());
		// Bodies are compared as strings against Instructions entries 1 and 2.
		assertEquals(Instructions.GetInstructions(1).toString(), ((TextView) dialog.findViewById(R.id.textObjective)).getText().toString());
		assertEquals("Pause", ((TextView) dialog.findViewById(R.id.headerPause)).getText().toString());
		assertEquals(Instructions.GetInstructions(2).toString(), ((TextView) dialog.findViewById(R.id.textPause)).getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		StartApp.run(50);
		assertFalse(dialog.isShowing());
	}
}
