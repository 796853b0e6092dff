// Stand-in for the game-pad SDK: a controller service with no pad ever connected.
package com.bda.controller;

import android.content.Context;

public class Controller {
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_DISCONNECTED = 0;
	public static final int ACTION_CONNECTED = 1;
	public static final int STATE_CONNECTION = 1;
	public static final int STATE_CURRENT_PRODUCT_VERSION = 2;

	private boolean initialized = false;

	private Controller() {}

	public static Controller getInstance(Context context) {
		return new Controller();
	}

	public boolean init() {
		initialized = true;
		return initialized;
	}

	public void onPause() {}

	public void onResume() {}

	public void exit() {
		initialized = false;
	}

	/** No pad is connected, so every state reads as disconnected. */
	public int getState(int state) {
		return ACTION_DISCONNECTED;
	}

	/** No button is ever down. */
	public int getKeyCode(int keyCode) {
		return ACTION_UP;
	}

	public float getAxisValue(int axis) {
		return 0f;
	}
}
