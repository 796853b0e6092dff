package com.pribera.android.games.lib.inputs;

/**
 * Callbacks for touch input: per-pointer down, move and up with id and coordinates, the active
 * pointer count, and detected swipes with TouchGestures type codes.
 */
public interface TouchEventsListener
{
	public void onTouchDown(int id, float x, float y);
	public void onTouchMove(int id, float x, float y);
	public void onTouchUp(int id, float x, float y);
	public void setTouchCount(int touchCount);
	public void onTouchSwipe(int distance, int duration, int gestureType);
}
