/*
 * Drives a minimal game process on a GL surface by calling the renderer's surface and frame
 * callbacks directly, while recording every GL call. The process makes two sprites when its
 * objects are requested and builds a one-item menu once textures exist. It then queues the
 * sprites' and menu's draw calls sorted on Z each frame. The test checks that objects are made
 * once and on the thread calling onDrawFrame, which textures are bound in what order, and the
 * vertex data handed to GL.
 */
package com.pribera.android.games.lib.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Message;
import android.view.KeyEvent;

import com.pribera.android.airhockeyfutile.ad.AirHockeyMain;
import com.pribera.android.airhockeyfutile.ad.StartApp;
import com.pribera.android.airhockeyfutile.lib.R;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RecordingGL;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.SpriteFrameGL;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The engine's loop on a GL surface, driven by calling the renderer's callbacks as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GameLoopGLTest {

	/** A game that queues a back sprite, a front sprite and a one-item menu. */
	static class SpritesProcess extends MainProcessAbstract {
		SpriteStatic back, front;
		AnimatedMenuGL menu;
		/**
		 * Counts onInitObjects calls so the test can prove a later frame does not make the objects
		 * again.
		 */
		int objectsMade;
		/**
		 * Records which thread made the objects, to compare with the thread calling onDrawFrame.
		 */
		Thread objectsThread;

		SpritesProcess(ViewAbstract view) { super(view); }

		private SpriteStatic sprite(int image, float z) {
			SpriteStatic sprite = new SpriteStatic(_view.getContext(), image, 1, 360, 560, 1f, true);
			sprite.setPlacement(10, 20);
			// Z sets the drawing order: larger values are drawn first, further back.
			sprite.setZpos(0, z);
			return sprite;
		}

		@Override public void onInitObjects() {
			objectsMade++;
			objectsThread = Thread.currentThread();
			back = sprite(R.drawable.hockey_table, 0.9f);
			front = sprite(R.drawable.hockey_puck_hd, 0.1f);
		}

		/**
		 * Textures need a GL context, so the menu is built here, after front's texture exists,
		 * because its button reuses that texture id.
		 */
		@Override public void onInitTextures(GL10 gl) {
			back.initTextures(gl);
			front.initTextures(gl);
			RendererGLSV.DrawCall button = new RendererGLSV.DrawCall(0, 0, 0, 100, 40, front.getTextureId());
			menu = new AnimatedMenuGL(_view.getContext(), 50, 60, 0.5f, 0, 1, button, new RendererGLSV.DrawCall());
			menu.addItem("Go", 1, null);
			menu.setVisible(true);
		}

		@Override public void onDrawCalls() {
			// No calls are queued until the menu exists, that is, until textures have been made.
			if (menu == null) return;
			// Clearing and refilling the queue happens while holding the view's lock, so other
			// code that locks the view sees either the old queue or the new one, not a partial
			// one.
			synchronized (_view) {
				_view.clearDrawCalls();
				front.drawObject(null);
				back.drawObject(null);
				menu.draw(null);
				ArrayList<RendererGLSV.DrawCall> calls = new ArrayList<>();
				calls.add(front.getDrawCall());
				calls.add(back.getDrawCall());
				calls.addAll(menu.getDrawCalls());
				// The queue order here is not the drawing order; sorting on Z decides it.
				_view.addDrawCallsSortOnZ(calls);
			}
		}

		@Override public void onInitSplashObjects() {}
		@Override public void onPostInitObjects() {}
		@Override public void onSetScreenSize(int w, int h) {}
		@Override public void onInitSplashTextures(GL10 gl) {}
		@Override public void onDeltaLogic(long interp) {}
		@Override public void onDeltaDraw(long interp) {}
		@Override public void onTouchEventSwipe(int distance, int duration, int edge) {}
		@Override public void onTouchEventDown(int id, int x, int y) {}
		@Override public void onTouchEventUp(int id, int x, int y) {}
		@Override public void onTouchEventMove(int id, int x, int y) {}
		@Override public void setTouchEventCount(int count) {}
		@Override public void onControllerEventJoyStick(float xAxis, float yAxis) {}
		@Override public void onControllerEventButton(int id, int eventCode) {}
		@Override public boolean onKeyEventDown(int keyCode, KeyEvent event) { return false; }
		@Override public void onPaintSplashScreen(Canvas c) {}
		@Override public void onPaintScreen(Canvas canvas, boolean bDropFrame) {}
		@Override public void onActivityPause() {}
		@Override public void onActivityResume() {}
		@Override public void onActivityDestroy() {}
		@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {}
		@Override public void onMessageHandler(Message msg) {}
		@Override public void onUpdateLeaderNetworkStatus(boolean isSignedIn) {}
	}

	@Test
	public void glFramesMakeTheObjectsOnceThenDrawTheQueuedCallsBackToFront() throws Exception {
		ActivityController<AirHockeyMain> app = StartApp.open();
		ViewAbstract view = new ViewAbstract(app.get(), 12, 25, ViewAbstract.SURFACE_TYPE_GL) {};
		SpritesProcess game = new SpritesProcess(view);
		// Set by hand because this view is built directly rather than through the activity.
		view._mainProcess = game;
		RecordingGL recorder = new RecordingGL();
		RendererGLSV renderer = view._surfaceRendererGL;
		assertSame(renderer, view.getRendererView());

		renderer.onSurfaceCreated(recorder.gl, null);
		renderer.onSurfaceChanged(recorder.gl, 360, 560);
		// One orthographic projection is set when the surface size changes.
		assertEquals(1, recorder.calls("glOrthof").size());
		// The loop thread asks for the objects; the next GL frame makes them on the GL thread.
		Thread.sleep(300);
		renderer.onDrawFrame(recorder.gl);
		assertEquals(1, game.objectsMade);
		assertSame(Thread.currentThread(), game.objectsThread);
		// Two textures, one per sprite; the menu makes none of its own.
		assertEquals(2, recorder.calls("glGenTextures").size());

		Thread.sleep(300);
		recorder.clear();
		renderer.onDrawFrame(recorder.gl);
		assertEquals(1, game.objectsMade);
		List<Integer> textures = new ArrayList<>();
		// The second argument of glBindTexture is the texture id.
		for (Object[] call : recorder.calls("glBindTexture")) textures.add((Integer) call[1]);
		int table = game.back.getTextureId(), puck = game.front.getTextureId();
		// Larger Z first: the table (0.9), the menu button (0.5), then the puck (0.1) in front.
		assertEquals(List.of(table, puck, puck), textures);
		List<Object[]> vertices = recorder.calls("glVertexPointer");
		// The fourth argument holds the vertices. The first x of the second draw is the menu's 50,
		// and of the third the sprite's placement of 10.
		assertEquals(50f, ((float[]) vertices.get(1)[3])[0], 0f);
		assertEquals(10f, ((float[]) vertices.get(2)[3])[0], 0f);
		assertEquals(3, recorder.calls("glDrawArrays").size());

		view.setGlDepthTest(true);
		recorder.clear();
		renderer.onDrawFrame(recorder.gl);
		// With depth testing switched on, the first glEnable in the frame is GL_DEPTH_TEST.
		assertEquals(GL10.GL_DEPTH_TEST, recorder.calls("glEnable").get(0)[0]);
		view.onActivityDestroy();
		// Destroying the view leaves the renderer's surface-initialized flag set.
		assertTrue(renderer.isSurfaceInitialized());
	}

	@Test
	public void spriteFrameHandsGlItsTextureCoordinatesAndIndices() {
		RecordingGL recorder = new RecordingGL();
		SpriteFrameGL frame = new SpriteFrameGL();
		frame.setPosition(10, 20, 0, 30, 40, 1);
		frame.draw(recorder.gl, true);
		// Eight floats: two texture coordinates for each of four corners.
		assertEquals(8, ((float[]) recorder.calls("glTexCoordPointer").get(0)[3]).length);
		// Four indices, one per corner of the quad.
		assertEquals(4, ((ShortBuffer) recorder.calls("glDrawElements").get(0)[3]).remaining());
	}
}
