/*
 * Receives a view's touch events and reports them to one listener. In multi-touch mode each event
 * goes to a MultiTouchEvents that calls back into this object, which relays every callback to the
 * outer listener. Otherwise it handles single-pointer down, move and up itself with pointer id 0,
 * using the inherited swipe detection. Turning multi-touch on later creates the delegate on
 * demand.
 */
package com.pribera.android.games.lib.inputs;

import android.view.MotionEvent;

public class TouchInputSystem extends TouchGestures implements TouchEventsListener
{
	boolean _useMultiTouch = false;
	
	TouchEventsListener _touchListener = null;

	private MultiTouchEvents _multiTouchEvents;

	/**
	 * The listener must be non-null before events arrive, because every path dereferences it.
	 */
	public TouchInputSystem(boolean useMultiTouch, TouchEventsListener touchListener)
	{
		super();
		_useMultiTouch = useMultiTouch;
		_touchListener = touchListener;

		if(_useMultiTouch)
			_multiTouchEvents = new MultiTouchEvents(this);
	}

	public void setTouchListener(TouchEventsListener touchListener)
	{
		_touchListener = touchListener;
	}

	public void setUseMultiTouch(boolean useMultiTouch)
	{
		_useMultiTouch = useMultiTouch;

		if(_useMultiTouch && _multiTouchEvents == null)
			_multiTouchEvents = new MultiTouchEvents(this);
	}

	public TouchEventsListener getTouchListener()
	{
		return _touchListener;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean listenerResponse = false;
		if(_useMultiTouch)
		{
			listenerResponse = _multiTouchEvents.MultiTouchEvent(event);
		}
		else
		{
			// The action is not masked here, so extra-finger down and up events match no case and
			// return false.
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					_gestureStartX = event.getX();
					_gestureStartY = event.getY();
					_downTime = event.getDownTime();
					_gestureLastEdge = event.getEdgeFlags();

					// Coordinates are truncated before being passed, so 120.7 arrives as 120.0;
					// the multi-touch path passes them unrounded.
					_touchListener.onTouchDown(0, (int)event.getX(), (int)event.getY());					
					listenerResponse = true;
				break;
				case MotionEvent.ACTION_MOVE:
					_touchListener.onTouchMove(0, (int)event.getX(), (int)event.getY());					
					listenerResponse = true;
				break;
				case MotionEvent.ACTION_UP:
					_touchListener.setTouchCount(0);

					// Swipe detection uses the unrounded coordinates, unlike the callbacks.
					if(checkForGesture(event, event.getX(), event.getY()))
					{
						_touchListener.onTouchSwipe(_gestureDistance, _gestureDuration, _gestureType);
					}
					else	//just a normal tap / touch release
					{
						_touchListener.onTouchUp(0, (int)event.getX(), (int)event.getY());					
					}

					resetValues();
					listenerResponse = true;
				break;
			}
		}
		return listenerResponse;
	}

	/**
	 * The relay methods below receive callbacks from the multi-touch delegate and forward them
	 * unchanged to the current outer listener.
	 */
	@Override
	public void onTouchDown(int id, float x, float y)
	{
		_touchListener.onTouchDown(id, x, y);
	}

	@Override
	public void onTouchMove(int id, float x, float y)
	{
		_touchListener.onTouchMove(id, x, y);
	}

	@Override
	public void onTouchUp(int id, float x, float y)
	{
		_touchListener.onTouchUp(id, x, y);
	}

	@Override
	public void setTouchCount(int touchCount)
	{
		_touchListener.setTouchCount(touchCount);
	}

	@Override
	public void onTouchSwipe(int distance, int duration, int gestureType)
	{
		_touchListener.onTouchSwipe(distance, duration, gestureType);
	}
}
