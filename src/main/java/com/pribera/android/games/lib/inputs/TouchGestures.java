/*
 * Keeps the start point, down time and edge flags of the current touch, and classifies its release
 * as a swipe or not. Subclasses write the start data into these shared fields on ACTION_DOWN. At
 * ACTION_UP they call checkForGesture, read the distance, duration and type it set, then call
 * resetValues before the next touch.
 */
package com.pribera.android.games.lib.inputs;

import android.view.MotionEvent;

public class TouchGestures
{
	/**
	 * Type codes passed to onTouchSwipe. The _EDGE variants replace the plain ones when a swipe
	 * starts on the matching screen edge.
	 */
	public static final int GESTURE_NONE = 10;
	public static final int GESTURE_SWIPE_TO_LEFT = 11;
	public static final int GESTURE_SWIPE_TO_RIGHT = 12;
	public static final int GESTURE_SWIPE_TO_TOP = 14;
	public static final int GESTURE_SWIPE_TO_BOTTOM = 13;

	public static final int GESTURE_SWIPE_TO_LEFT_EDGE = 15;
	public static final int GESTURE_SWIPE_TO_RIGHT_EDGE = 16;
	public static final int GESTURE_SWIPE_TO_TOP_EDGE = 18;
	public static final int GESTURE_SWIPE_TO_BOTTOM_EDGE = 17;

	boolean _isGesture = false;
	long _downTime = 0;
	float _gestureStartX = 0.0f;
	float _gestureStartY = 0.0f;
	int _gestureDistance = 0;
	int _gestureDuration = 0;
	/**
	 * MotionEvent edge flags captured at touch down; 0 means no edge.
	 */
	int _gestureLastEdge = 0;
	int _gestureType = GESTURE_NONE;		

	public TouchGestures()
	{
		resetValues();
	}

	public void resetValues()
	{
		_isGesture = false;
		_downTime = 0;
		_gestureStartX = 0.0f;
		_gestureStartY = 0.0f;
		_gestureDistance = 0;
		_gestureDuration = 0;
		_gestureLastEdge = 0;
		_gestureType = GESTURE_NONE;
	}

	public int getGestureDistance()
	{
		return _gestureDistance;
	}

	public int getGestureDuration()
	{
		return _gestureDuration;
	}

	public int getGestureLastEdge()
	{
		return _gestureLastEdge;
	}

	public int getGestureType()
	{
		return _gestureType;
	}

	public void set_gestureDistance(int gestureDistance)
	{
		this._gestureDistance = gestureDistance;
	}

	public void set_gestureDuration(int gestureDuration)
	{
		this._gestureDuration = gestureDuration;
	}

	public void set_gestureLastEdge(int gestureLastEdge)
	{
		this._gestureLastEdge = gestureLastEdge;
	}

	public void set_gestureType(int gestureType)
	{
		this._gestureType = gestureType;
	}

	public void set_gestureStartX(float gestureStartX)
	{
		this._gestureStartX = gestureStartX;
	}

	public void set_gestureStartY(float gestureStartY)
	{
		this._gestureStartY = gestureStartY;
	}

	public void set_downTime(long downTime)
	{
		this._downTime = downTime;
	}

	/**
	 * A swipe needs movement over 100 px on some axis, a recorded non-zero down time and less than
	 * 800 ms since down. Vertical means |dx| < 50 with |dy| > 100, and horizontal means |dx| > 100
	 * with |dy| < 50; diagonal moves give GESTURE_NONE and false. For example, a start at
	 * (200,500) and release at (230,300) after 300 ms gives swipe to top, distance 200, duration
	 * 300. A release at (280,300) is rejected because dx is 80.
	 */
	public boolean checkForGesture(MotionEvent currentEvent, float x, float y)
	{
		boolean isGesture = false;
		if((Math.abs(x - _gestureStartX) > 100.0f || Math.abs(y - _gestureStartY) > 100.0f) && _downTime > 0 && currentEvent.getEventTime() - _downTime < 800)
		{
			//then a possible gesture is being performed
			_gestureDuration = (int)(currentEvent.getEventTime() - _downTime);

			if(Math.abs(x - _gestureStartX) < 50.0f && Math.abs(y - _gestureStartY) > 100.0f)	//a vertical Gesture
			{
				_gestureDistance = (int)Math.abs(y - _gestureStartY);

				// Screen y grows downward, so a smaller y at release means an upward swipe.
				if(y < _gestureStartY)
					_gestureType = GESTURE_SWIPE_TO_TOP;
				else
					_gestureType = GESTURE_SWIPE_TO_BOTTOM;
			}
			else if(Math.abs(x - _gestureStartX) > 100.0f && Math.abs(y - _gestureStartY) < 50.0f) //a horizontal Gesture
			{
				_gestureDistance = (int)Math.abs(x - _gestureStartX);

				if(x < _gestureStartX)
					_gestureType = GESTURE_SWIPE_TO_LEFT;
				else
					_gestureType = GESTURE_SWIPE_TO_RIGHT;
			}
			else
				_gestureType = GESTURE_NONE;

			//a swipe starting at a screen edge becomes a swipe towards the opposite edge
			if(_gestureLastEdge > 0 && _gestureType != GESTURE_NONE)
			{
				// Only a single matching edge flag converts the type. A corner flag, or an edge
				// across the swipe axis, leaves the plain swipe type.
				if(_gestureType == GESTURE_SWIPE_TO_LEFT || _gestureType == GESTURE_SWIPE_TO_RIGHT)
				{
					switch(_gestureLastEdge)
					{
						case MotionEvent.EDGE_LEFT:
							_gestureType = GESTURE_SWIPE_TO_RIGHT_EDGE;
							break;
						case MotionEvent.EDGE_RIGHT:
							_gestureType = GESTURE_SWIPE_TO_LEFT_EDGE;
							break;
					}
				}
				else
				{
					switch(_gestureLastEdge)
					{
						case MotionEvent.EDGE_TOP:
							_gestureType = GESTURE_SWIPE_TO_BOTTOM_EDGE;
							break;
						case MotionEvent.EDGE_BOTTOM:
							_gestureType = GESTURE_SWIPE_TO_TOP_EDGE;
							break;
					}
				}
			}

			// The duration above is kept even when the result is GESTURE_NONE.
			if(_gestureType != GESTURE_NONE)
			{
				isGesture = true;
			}
		}
		return isGesture;
	}
}
