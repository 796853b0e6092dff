package com.pribera.android.games.lib.misc;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Comparator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface of a ViewAbstract: it renders itself, makes the view's objects and textures on
 * the GL thread, and draws the view's queued draw calls as textured quads in a pixel projection
 * with y downward, as on the canvas.
 */
public class RendererGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {
	private static final String TAG = "RendererGLSV";

	private ViewAbstract _view;
	/**
	 * These flags are set from other threads and read on the GL thread, hence volatile.
	 */
	private volatile boolean bSurfaceInitialized = false;
	private volatile boolean bInitObjects = false;
	private volatile boolean bDepthTest = false;
	private volatile boolean bShowFPS = false;
	private int intFrames = 0;
	private long longElapsedFPSTime = 0;

	private FloatBuffer vertices;
	private FloatBuffer texCoords;

	public RendererGLSV(ViewAbstract view) {
		super(view.getContext());
		_view = view;
		// One quad as a triangle strip: 4 vertices of x, y, z floats (4 bytes each), and 4 pairs
		// of texture coordinates.
		vertices = ByteBuffer.allocateDirect(4 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoords = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// setRenderer starts the GL thread, so the buffers its frames use are made first.
		setRenderer(this);
	}

	public boolean isSurfaceInitialized() {
		return bSurfaceInitialized;
	}

	/**
	 * The next frame makes the view's objects and textures first, once.
	 */
	public void setInitObjects(boolean init) {
		bInitObjects = init;
	}

	public void setGlDepthTest(boolean yes) {
		bDepthTest = yes;
	}

	public void enableFPS(boolean show) {
		bShowFPS = show;
		intFrames = 0;
		longElapsedFPSTime = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		bSurfaceInitialized = true;
		_view.onSurfaceCreated(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit per pixel, origin at the top-left and y downward.
		gl.glOrthof(0, width, height, 0, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The view gets 0, 0 as the old size.
		_view.onSizeChanged(width, height, 0, 0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (bInitObjects) {
			// Cleared before the call, so a setInitObjects(true) made while objects are being made
			// is kept for the next frame.
			bInitObjects = false;
			_view.initilizeObjects(gl);
		}

		if (bDepthTest) {
			gl.glEnable(GL10.GL_DEPTH_TEST);
		} else {
			gl.glDisable(GL10.GL_DEPTH_TEST);
		}
		// The depth buffer is cleared even with depth testing off, so switching it on never sees a
		// stale frame.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// The list is read under the view's monitor; code that changes it must hold the same lock.
		synchronized (_view) {
			for (DrawCall call : _view.getDrawCalls()) {
				drawQuad(gl, call);
			}
		}

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		if (bShowFPS) {
			intFrames++;
			long currentTime = System.currentTimeMillis();
			if (currentTime - longElapsedFPSTime >= 1000) {
				Log.d(TAG, "FPS: " + intFrames + " Bench: " + _view.getBenchMarkString());
				intFrames = 0;
				longElapsedFPSTime = currentTime;
			}
		}
	}

	private void drawQuad(GL10 gl, DrawCall call) {
		// -1 is the DrawCall default and 0 is GL's name for no texture.
		if (call.textureId == -1 || call.textureId == 0) return;

		float left = call.Xpos, top = call.Ypos;
		float right = left + call.width, bottom = top + call.height;
		vertices.clear();
		// Strip order left-top, left-bottom, right-top, right-bottom gives two triangles covering
		// the rectangle.
		vertices.put(new float[] { left, top, call.Zpos, left, bottom, call.Zpos,
				right, top, call.Zpos, right, bottom, call.Zpos });
		vertices.flip();

		// A width or height of 0 means the whole texture.
		float u1 = 0, v1 = 0, u2 = 1, v2 = 1;
		// Atlas rectangles are in texels; sprite x 64 of an atlas 256 wide gives u1 = 0.25, and a
		// sprite width of 32 gives u2 = 0.375. v grows downward, as y does on screen.
		if (call.spriteAtlasWidth != 0 && call.spriteAtlasHeight != 0 && call.atlasWidth != 0 && call.atlasHeight != 0) {
			u1 = call.spriteAtlasXpos / call.atlasWidth;
			v1 = call.spriteAtlasYpos / call.atlasHeight;
			u2 = u1 + (float) call.spriteAtlasWidth / call.atlasWidth;
			v2 = v1 + (float) call.spriteAtlasHeight / call.atlasHeight;
		}
		texCoords.clear();
		texCoords.put(new float[] { u1, v1, u1, v2, u2, v1, u2, v2 });
		texCoords.flip();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, call.textureId);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * One textured quad: where and how big on screen, in pixels, and which rectangle of which
	 * texture. A texture id of -1 or 0 draws nothing.
	 */
	public static class DrawCall {
		public float Xpos, Ypos, Zpos;
		public int width, height;
		public int textureId = -1;
		public float spriteAtlasXpos, spriteAtlasYpos;
		public int spriteAtlasWidth, spriteAtlasHeight;
		public int atlasWidth, atlasHeight;

		public DrawCall() {
		}

		public DrawCall(float x, float y, float z, int width, int height, int textureId) {
			this.Xpos = x;
			this.Ypos = y;
			this.Zpos = z;
			this.width = width;
			this.height = height;
			this.textureId = textureId;
		}

		/**
		 * Larger Z first, so a smaller Z is drawn later, in front.
		 */
		public static final Comparator<DrawCall> DrawCallComparator = new Comparator<DrawCall>() {
			@Override
			public int compare(DrawCall a, DrawCall b) {
				// Descending Zpos.
				return Float.compare(b.Zpos, a.Zpos);
			}
		};
	}
}
