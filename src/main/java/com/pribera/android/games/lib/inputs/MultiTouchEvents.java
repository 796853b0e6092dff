/*
 * Turns Android multi-pointer MotionEvents into per-pointer listener callbacks, and reuses the
 * inherited swipe detection when the last finger lifts. Every event first reports the current
 * pointer count. Down, pointer-down and pointer-up are forwarded for the acting pointer, and move
 * is forwarded for up to POINTERS_MAX pointers. The final up reports either a swipe or a plain
 * release, then clears the gesture state. Swipe start data is recorded only on the first finger's
 * down.
 */
package com.pribera.android.games.lib.inputs;

import android.view.MotionEvent;

public class MultiTouchEvents extends TouchGestures
{
	/**
	 * Caps how many pointers an ACTION_MOVE reports, even when more fingers are on screen.
	 */
	final static public int POINTERS_MAX = 4;

	TouchEventsListener _touchListener = null;
	
	int passes = 0;
	int [] pointerID = new int[POINTERS_MAX];

	public MultiTouchEvents(TouchEventsListener touchListener)
	{
		_touchListener = touchListener;
	}

	public void setTouchListener(TouchEventsListener touchListener)
	{
		_touchListener = touchListener;
	}

	public TouchEventsListener getTouchListener()
	{
		return _touchListener;
	}

	@Override
	public int getGestureType()
	{
		return _gestureType;
	}

	public boolean getIsGesture()
	{
		return _isGesture;
	}

    /**
     * Returns true only when a listener is set and the action is one of the five handled here;
     * cancel and other actions return false.
     */
    public boolean MultiTouchEvent(MotionEvent currentEvent)
    {
    	boolean listenerResponse = false;
    	if(_touchListener != null)
    	{
	        int touchCount = currentEvent.getPointerCount();
			_touchListener.setTouchCount(touchCount);
			
	        // Masking drops the pointer-index bits, so pointer down and up match no matter which
	        // finger acted.
	        switch (currentEvent.getAction() & MotionEvent.ACTION_MASK)
	        {
	        	case MotionEvent.ACTION_DOWN:
	        	{
	        		int idx = currentEvent.getActionIndex();
	        		_gestureStartX = currentEvent.getX(idx);
	        		_gestureStartY = currentEvent.getY(idx);
	        		_downTime = currentEvent.getDownTime();
	        		_gestureLastEdge = currentEvent.getEdgeFlags();

	            	_touchListener.onTouchDown(currentEvent.getPointerId(idx), currentEvent.getX(idx), currentEvent.getY(idx));
				
					listenerResponse = true;
	        	}
	        	break;
			
				case MotionEvent.ACTION_POINTER_DOWN:
	        	{
	        		int idx = currentEvent.getActionIndex();

	        		if(idx > -1 && idx < touchCount)
	        		{
	        			// Zeroing the down time makes checkForGesture fail its _downTime > 0 test,
	        			// so any touch that used a second finger ends as onTouchUp rather than a
	        			// swipe.
	        			_gestureLastEdge = 0;
	        			_downTime = 0;

			        	_touchListener.onTouchDown(currentEvent.getPointerId(idx), currentEvent.getX(idx), currentEvent.getY(idx));
					}
				
					listenerResponse = true;
	        	}
	        	break;

				case MotionEvent.ACTION_POINTER_UP:
				{
					int idx = currentEvent.getActionIndex();

					if(idx > -1 && idx < touchCount)
					{
		        		_touchListener.onTouchUp(currentEvent.getPointerId(idx), currentEvent.getX(idx), currentEvent.getY(idx));
					}
					
					listenerResponse = true;
				}
				break;

	            case MotionEvent.ACTION_MOVE:
	            {
					// a is a pointer index, not an id; ids come from getPointerId so the listener
					// can track fingers across events.
					for(int a=0; a<touchCount && a<POINTERS_MAX; a++)
					{
						if(currentEvent.getPointerId(a) > -1)
		            		_touchListener.onTouchMove(currentEvent.getPointerId(a), currentEvent.getX(a), currentEvent.getY(a));
					}
				
					listenerResponse = true;
	            }
	            break;

	            case MotionEvent.ACTION_UP:
	            {
	        		int idx = currentEvent.getActionIndex();
	        		// The count is reset before the swipe or up callback, so those callbacks
	        		// already see no active touches.
	        		_touchListener.setTouchCount(0);

					if(checkForGesture(currentEvent, currentEvent.getX(idx), currentEvent.getY(idx)))
					{
						_touchListener.onTouchSwipe(_gestureDistance, _gestureDuration, _gestureType);
					}
					else	//just a normal tap / touch release
	            	{
	            		_touchListener.onTouchUp(currentEvent.getPointerId(idx), currentEvent.getX(idx), currentEvent.getY(idx));
	            	}
				
					// Clears the start point, down time and edge so the next touch starts fresh.
					resetValues();
					listenerResponse = true;
	            }
	            break;
	        }
		}
		return listenerResponse;
    }
}
