/*
 * Launches the real activity with its SurfaceView shadowed, lets the engine's loop thread run, and
 * reads the screen from snapshots. It checks that a white splash comes before the objects, that
 * the measured logic and draw intervals are at least their minimums, and how the loop state
 * follows pause, resume and destroy. It also checks that a top-edge swipe toggles a cyan FPS
 * overlay only when the view is marked debuggable.
 */
package com.pribera.android.games.lib.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pribera.android.airhockeyfutile.ad.AirHockeyMain;
import com.pribera.android.airhockeyfutile.ad.StartApp;
import com.pribera.android.airhockeyfutile.lib.AirHockeyGameTest;
import com.pribera.android.games.lib.misc.LoopThread;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The engine's loop on a SurfaceView, as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ShadowScreenSurfaceView.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLoopSVTest {

	/**
	 * Reads the view's private loop thread by reflection so its state and liveness can be checked.
	 */
	private static LoopThread loop(ViewAbstract view) throws Exception {
		Field field = ViewAbstract.class.getDeclaredField("loopThread");
		field.setAccessible(true);
		return (LoopThread) field.get(view);
	}

	/**
	 * Samples every second pixel of the top third of a snapshot and reports any exact match of the
	 * colour.
	 */
	private static boolean shows(AirHockeyMain activity, int color) {
		Bitmap screen = StartApp.screen(activity).snapshot();
		for (int x = 0; x < screen.getWidth(); x += 2)
			for (int y = 0; y < screen.getHeight() / 3; y += 2)
				if (screen.getPixel(x, y) == color) return true;
		return false;
	}

	@Test
	public void splashThenLogicAndDrawAtTheirRatesUntilDestroyJoinsTheThread() throws Exception {
		ActivityController<AirHockeyMain> app = StartApp.launch();
		AirHockeyMain activity = app.get();
		ViewAbstract view = activity._mainView;
		LoopThread loop = loop(view);
		StartApp.run(500);
		assertTrue(view.bDisplayingSplash);
		assertFalse(view.isbObjectsInitialized());
		// During the splash the corner pixel is white.
		assertEquals(Color.WHITE, StartApp.screen(activity).snapshot().getPixel(2, 2));

		AirHockeyGameTest.waitFor("the end of the splash", () -> view.isbObjectsInitialized() && !view.bDisplayingSplash);
		StartApp.run(300);
		// The measured logic interval is never shorter than the desired one, and the draw interval
		// is at least 25 ms.
		assertTrue(view.getLogicDeltaTime() >= view.getDesiredLogicDelta());
		assertTrue(view.getDrawDeltaTime() >= 25);

		app.pause();
		assertEquals(LoopThread.STATE_PAUSED, loop.getLoopState());
		app.resume();
		assertEquals(LoopThread.STATE_RUNNING, loop.getLoopState());
		app.pause().stop().destroy();
		// The thread is already dead right after destroy, so destroy waits for it to end.
		assertFalse(loop.isAlive());
	}

	/**
	 * A 200-pixel downward drag over 200 ms, with the down event flagged as starting at the top
	 * edge.
	 */
	private static void swipeFromTheTopEdge(View surface) {
		long down = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 180, 100, 0);
		event.setEdgeFlags(MotionEvent.EDGE_TOP);
		surface.dispatchTouchEvent(event);
		surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 182, 200, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 182, 300, 0));
	}

	@Test
	public void edgeSwipeTogglesTheFpsOverlayOnDebuggableBuildsOnly() {
		ActivityController<AirHockeyMain> app = StartApp.launch();
		AirHockeyMain activity = app.get();
		ViewAbstract view = activity._mainView;
		AirHockeyGameTest.waitFor("the objects", () -> view.isbObjectsInitialized());
		StartApp.run(300);
		View surface = view.getRendererView();

		swipeFromTheTopEdge(surface);
		StartApp.run(300);
		// The view is not debuggable yet, so the swipe shows no overlay.
		assertFalse(shows(activity, Color.CYAN));

		view.isDebuggable = true;
		swipeFromTheTopEdge(surface);
		StartApp.run(300);
		assertTrue(shows(activity, Color.CYAN));
		// A second swipe hides the overlay again, so each swipe toggles it.
		swipeFromTheTopEdge(surface);
		StartApp.run(300);
		assertFalse(shows(activity, Color.CYAN));
		app.pause().stop().destroy();
	}
}
