/*
 * Callback contract that ViewAbstract drives for the actual game. The order is: splash set-up,
 * object and texture set-up, then post-init. After that come per-tick logic and draw with elapsed
 * times, touch and controller input, keys, canvas painting, lifecycle events, handler messages and
 * sign-in status. Implementations hold no state here beyond the view they were built for.
 */
package com.pribera.android.games.lib.abstracts;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Message;
import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

public abstract class MainProcessAbstract {
	public ViewAbstract _view;
	
	public MainProcessAbstract(ViewAbstract view_) {
		// Keeps the view so game code can reach its timing, draw-call list, context and activity.
		_view = view_;

	}
	
	public abstract void onInitSplashObjects();
	public abstract void onInitObjects();
	public abstract void onPostInitObjects();
	public abstract void onSetScreenSize(int w, int h);
	public abstract void onInitSplashTextures(GL10 gl);
	public abstract void onInitTextures(GL10 gl);
	public abstract void onDeltaLogic(long interp);
	public abstract void onDeltaDraw(long interp);
	public abstract void onTouchEventSwipe(int distance, int duration, int edge);
	public abstract void onTouchEventDown(int id, int x, int y);
	public abstract void onTouchEventUp(int id, int x, int y);
	public abstract void onTouchEventMove(int id, int x, int y);
	public abstract void setTouchEventCount(int count);
	public abstract void onControllerEventJoyStick(float xAxis, float yAxis);
	public abstract void onControllerEventButton(int id, int eventCode);

	public abstract boolean onKeyEventDown(int keyCode, KeyEvent event);
	public abstract void onDrawCalls();
	public abstract void onPaintSplashScreen(Canvas c);
	public abstract void onPaintScreen(Canvas canvas, boolean bDropFrame);

	public abstract void onActivityPause();
	public abstract void onActivityResume();
	public abstract void onActivityDestroy();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onMessageHandler(Message msg);
	public abstract void onUpdateLeaderNetworkStatus(boolean isSignedIn);

}
