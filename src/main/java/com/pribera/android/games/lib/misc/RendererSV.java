package com.pribera.android.games.lib.misc;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

/**
 * The canvas surface of a ViewAbstract: the surface's creation starts the view's loop, its size
 * and touches go to the view, and the loop thread paints through getLockedCanvas and
 * unlockCanvas.
 */
public class RendererSV extends SurfaceView implements SurfaceHolder.Callback {
	private ViewAbstract _view;
	private volatile boolean bSurfaceInitialized = false;
	/**
	 * Kept so unlockCanvas posts the very canvas that was locked; lock and unlock belong on the
	 * same thread.
	 */
	private Canvas lockedCanvas;

	public RendererSV(ViewAbstract view) {
		super(view.getContext());
		_view = view;
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public boolean isSurfaceInitialized() {
		return bSurfaceInitialized;
	}

	/**
	 * Null when the surface has no canvas to give.
	 */
	public Canvas getLockedCanvas() {
		lockedCanvas = getHolder().lockCanvas();
		return lockedCanvas;
	}

	public void unlockCanvas() {
		// Without a successful lock this does nothing, so a frame whose lock returned null can
		// still call it.
		if (lockedCanvas != null) {
			getHolder().unlockCanvasAndPost(lockedCanvas);
			lockedCanvas = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		bSurfaceInitialized = true;
		// No GL context on a canvas surface, hence null.
		_view.onSurfaceCreated(null);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The size is not taken from surfaceChanged; onSizeChanged passes it on.
		bSurfaceInitialized = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		_view.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return _view.onTouchEvent(event);
	}
}
