package com.pribera.android.airhockeyfutile.ad;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pribera.android.games.lib.elements.AnimatedMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start, not a test: plays the phone's part for AirHockeyMain under Robolectric. It launches
 * the activity on a phone-sized screen, gives the game's SurfaceView a screen to paint on, keeps
 * the main looper going while the loop thread runs, then writes the screen to
 * target/airhockey-start.png and prints the start menu. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ShadowScreenSurfaceView.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** A SurfaceView whose holder is a screen: a Bitmap that lockCanvas paints into. */
	@Implements(SurfaceView.class)
	public static class ShadowScreenSurfaceView extends ShadowSurfaceView {
		/**
		 * One screen per shadowed view, so each SurfaceView paints into its own bitmaps.
		 */
		final Screen screen = new Screen();

		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	public static class Screen implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<>();
		public Bitmap bitmap;
		/**
		 * The loop paints into back and only unlockCanvasAndPost copies it to bitmap, so snapshot
		 * never sees a half-painted frame.
		 */
		private Bitmap back;

		public void addCallback(Callback callback) { callbacks.add(callback); }
		public void removeCallback(Callback callback) { callbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		/**
		 * Null until launch makes the back buffer, as a surface that does not exist yet gives no
		 * canvas.
		 */
		public Canvas lockCanvas() { return back == null ? null : new Canvas(back); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public Surface getSurface() { return null; }
		/**
		 * Valid only after launch has set bitmap.
		 */
		public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }

		/** Shows the painted frame, as the phone's display would. */
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// The whole back buffer is copied, whatever canvas is passed; synchronized with
			// snapshot so the two never overlap.
			new Canvas(bitmap).drawBitmap(back, 0, 0, null);
		}

		/**
		 * A copy, so later posts do not change what the caller holds.
		 */
		public synchronized Bitmap snapshot() { return bitmap.copy(Bitmap.Config.ARGB_8888, false); }
	}

	/** Launches the app, with its window laid out and focused, before its surface exists. */
	public static ActivityController<AirHockeyMain> open() {
		ActivityController<AirHockeyMain> controller = Robolectric.buildActivity(AirHockeyMain.class).setup();
		controller.windowFocusChanged(true);
		// Runs the work the launch posted before the surface is created.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Launches the app and switches its game surface on, as the phone does. */
	public static ActivityController<AirHockeyMain> launch() {
		ActivityController<AirHockeyMain> controller = open();
		View view = controller.get()._mainView.getRendererView();
		Screen screen = ((ShadowScreenSurfaceView) Shadow.extract(view)).screen;
		// Sized from the laid-out view; a width or height of 0 would make createBitmap throw, so
		// open must have laid the window out.
		screen.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		screen.back = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// A copy of the list, since a callback may add or remove callbacks while it runs.
		for (SurfaceHolder.Callback callback : new ArrayList<>(screen.callbacks)) {
			// Created, then changed, in the order the platform calls them.
			callback.surfaceCreated(screen);
			callback.surfaceChanged(screen, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		}
		return controller;
	}

	public static Screen screen(AirHockeyMain activity) {
		return ((ShadowScreenSurfaceView) Shadow.extract(activity._mainView.getRendererView())).screen;
	}

	/** Keeps the main looper going for that long while the loop thread works. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Runs posted main-thread work; the sleep lets the loop thread get on.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early.
				return;
			}
		}
	}

	/** A finger on the game surface: one MotionEvent of that action at (x, y). */
	public static void touch(AirHockeyMain activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity._mainView.getRendererView().dispatchTouchEvent(event);
		// The event is recycled once dispatched, so the view must not keep it.
		event.recycle();
	}

	/** Taps item i of a drawn menu inside its button bar, then lets the loop paint the tap. */
	public static void tap(AirHockeyMain activity, AnimatedMenu menu, int item) {
		// A quarter of the menu's width in and 125/160 of its height down; a 160 x 160 menu is
		// tapped at 40, 125 from the item's corner.
		float x = menu.getXpos(item) + menu.getXposMenu() + menu.getWidth() / 4f;
		float y = menu.getYpos(item) + menu.getYposMenu() + menu.getHeight() * 125f / 160f;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		run(800);
	}

	@Test
	public void start() throws Exception {
		ActivityController<AirHockeyMain> controller = launch();
		// Eight seconds for the loop to reach and paint the start menu before the screen is
		// written.
		run(8000);
		File out = new File("target/airhockey-start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			screen(controller.get()).snapshot().compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
		Object game = controller.get()._mainView._mainProcess;
		// getDeclaredField looks only at the runtime class itself, not its superclasses, so the
		// field must be declared there.
		Field start = game.getClass().getDeclaredField("amStart");
		start.setAccessible(true);
		AnimatedMenu menu = (AnimatedMenu) start.get(game);
		String[] texts = (String[]) field(menu, "strItemText");
		boolean[] enabled = (boolean[]) field(menu, "itemEnabled");
		// The arrays can be longer than the menu; the items end at the first null text.
		for (int i = 0; i < texts.length && texts[i] != null; i++) {
			System.out.println("Start menu: " + texts[i] + (enabled[i] ? "" : " (disabled)"));
		}
		controller.pause().stop().destroy();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
