/*
 * Sits between the hosting ActivityAbstract, a render surface, a LoopThread and the game's
 * MainProcessAbstract, and passes their callbacks on to _mainProcess. One renderer is built,
 * RendererSV for canvas drawing or RendererGLSV for OpenGL, and the other stays null, so every
 * surface call branches on _surfaceType. Start-up runs in order: onSurfaceCreated builds the
 * splash and starts the loop, initilizeObjects builds the game objects, and postInitObjects ends
 * the splash. Only after that do touch, keys and full-screen painting reach the game. The
 * draw-call list and the init flag are guarded by this object's monitor. Subclasses must set
 * _mainProcess before the first callback arrives.
 */
package com.pribera.android.games.lib.abstracts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bda.controller.Controller;
import com.pribera.android.games.lib.inputs.TouchEventsListener;
import com.pribera.android.games.lib.inputs.TouchGestures;
import com.pribera.android.games.lib.inputs.TouchInputSystem;
import com.pribera.android.games.lib.misc.FramesPerSecond;
import com.pribera.android.games.lib.misc.LoopThread;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;
import com.pribera.android.games.lib.misc.RendererSV;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

public abstract class ViewAbstract implements TouchEventsListener {
	/**
	 * Set in InitView from the application's FLAG_DEBUGGABLE bit; it gates the FPS-toggle swipe.
	 */
	boolean isDebuggable;
	private boolean showFPS;
	private boolean bObjectsInitialized = false;
	private boolean bUseController = false;
	/**
	 * Stays true until postInitObjects; while it is true, touches, touch counts and swipes are
	 * dropped.
	 */
	public boolean bDisplayingSplash = true;

	private Controller mController = null;
	private GL10 _gl = null;
	private int _surfaceType;
	
	public static final int SURFACE_TYPE_SV = 0; 
	public static final int SURFACE_TYPE_GL = 1; 
	
	/**
	 * Compared with the parsed major Android version to decide the flag passed to
	 * TouchInputSystem.
	 */
	static final float MIN_VERSION = 2.0f;
    public float androidVersion;

	/**
	 * Modes for paintCanvas on the canvas path; PAINT_NONE has no case of its own and falls to the
	 * default, which paints like PAINT_OBJECTS.
	 */
	public static final int PAINT_NONE = 0; 
	public static final int PAINT_SPLASH = 1;
	public static final int PAINT_OBJECTS = 2;
	public static final int PAINT_DROPFRAME = 3; 

	private TouchInputSystem touchInputSystem  = null;

    public ArrayList<DrawCall> _drawCalls;

    private LoopThread loopThread;
    private RendererSV _surfaceRendererSV;
    public RendererGLSV _surfaceRendererGL;
    private FramesPerSecond FPS;
	public ActivityAbstract _activity;
	
	public MainProcessAbstract _mainProcess;
	public Context _context;
	

	public ViewAbstract(Context c, int logicDelay, int drawDelay, int surfaceType) {
		_surfaceType = surfaceType;
		_drawCalls = new ArrayList<DrawCall>();
		// The context must be an ActivityAbstract, because the cast is unchecked and the activity
		// is later used for handler messages.
		_activity = (ActivityAbstract) c;
		InitView(c, logicDelay, drawDelay); 
	}
	
	protected void onActivityPause() {
		_mainProcess.onActivityPause();
		mController.onPause();

		// A loop that has not started or has stopped keeps that state.
		if (loopThread.getLoopState() != LoopThread.STATE_STOPPED) {
			loopThread.setLoopState(LoopThread.STATE_PAUSED);
		}
	}
	
	protected void onActivityResume() {
		_mainProcess.onActivityResume();
		mController.onResume();

		if (loopThread.getLoopState() != LoopThread.STATE_STOPPED) {
			loopThread.setLoopState(LoopThread.STATE_RUNNING);
		}
	}
	
	/**
	 * Order matters. The loop is marked stopped and joined first, then the controller is released,
	 * and the game is told last.
	 */
	protected void onActivityDestroy() {
		if(loopThread != null) {
			boolean retry = true;
			loopThread.setLoopState(LoopThread.STATE_STOPPED);
			loopThread.setRunning(false);
			while (retry) {
				retry = false;
				try {
					loopThread.join();
					retry = false;
				} catch (InterruptedException e) {
				}

			}
			loopThread.interrupt();
		}

		mController.exit();
		_mainProcess.onActivityDestroy();
	}
	
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
    	_mainProcess.onActivityResult(requestCode, responseCode, intent);
    }
    
    public View getRendererView()
    {
    	if(_surfaceType == SURFACE_TYPE_GL) {
            return _surfaceRendererGL;
    	}
    	
        return _surfaceRendererSV;
    }
    
    public int getSurfaceType() {
    	return _surfaceType;
    }
    
    public Context getContext() {
    	return _context;
    }
    
    public void InitView(Context context, int logicDelay, int drawDelay) {
        _context = context;
    	// Non-zero only when the debuggable bit is set in the application flags.
    	isDebuggable =  (0 != ( _context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ));
    	
		try {
	        // major version number, which may have more than one digit
	        androidVersion = Float.valueOf(Build.VERSION.RELEASE.split("\\.")[0]);
		} catch(Exception e) {
			
		}

	    touchInputSystem = new TouchInputSystem(androidVersion >= MIN_VERSION, this);
        loopThread = new LoopThread(this, logicDelay, drawDelay);
        // Exactly one renderer exists afterwards; getRendererView, getWidth and getHeight rely on
        // this choice.
        if (_surfaceType == SURFACE_TYPE_GL) {
            _surfaceRendererSV = null;
            _surfaceRendererGL = new RendererGLSV(this);
        }
        else{
            _surfaceRendererGL = null;
            _surfaceRendererSV = new RendererSV(this);
        }
        
        // The controller is a shared instance; it is paused, resumed and exited along with the
        // activity lifecycle.
        mController = Controller.getInstance(_context);
        mController.init();
    }

    protected int getWidth() {
    	if(_surfaceType == SURFACE_TYPE_GL) {
	        return _surfaceRendererGL.getWidth();
    	}
        return _surfaceRendererSV.getWidth();
    }

    protected int getHeight() {
    	if(_surfaceType == SURFACE_TYPE_GL) {
	        return _surfaceRendererGL.getHeight();
    	}
        return _surfaceRendererSV.getHeight();
    }

    public void onSurfaceCreated(GL10 gl) {
        // The FPS overlay is rebuilt hidden each time a surface is created, sized to the renderer
        // and labelled with the benchmark score.
        showFPS = false;
        FPS = new FramesPerSecond(_context, getWidth(), getHeight(), getBenchMarkString());
        FPS.setVisible(true);

        _mainProcess.onInitSplashObjects();
        
        // gl is null on the canvas path; with OpenGL, the splash textures are loaded and their
        // draw calls queued straight away.
        if(gl != null) {
            _mainProcess.onInitSplashTextures(gl);
            _mainProcess.onDrawCalls();
        }
        
        // The thread is started only while the loop reports stopped. Either way, the loop state is
        // then set to running.
        if (loopThread.getLoopState() == LoopThread.STATE_STOPPED) {
            loopThread.setElapsedLogicTime(System.currentTimeMillis());
            loopThread.setRunning(true);
            loopThread.start();
        }

        loopThread.setLoopState(LoopThread.STATE_RUNNING);
    }
    
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        _mainProcess.onSetScreenSize(w, h);

    }
    
    
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	// Returning false before objects exist lets the activity handle the key itself, for
    	// example BACK opening the exit dialog.
    	if(!isbObjectsInitialized())
    		 return false;
    	

        return _mainProcess.onKeyEventDown(keyCode, event);
    }

    
	public boolean isDebuggable(){
	    return isDebuggable;
	}
	
    public boolean isbObjectsInitialized() {
    	return bObjectsInitialized;
    }
    
    public long getLogicDeltaTime() {
        return loopThread.getLogicDeltaTime();
    }
    
    public long getDrawDeltaTime() {
        return loopThread.getDrawDeltaTime();
    }
    
    public int getDesiredLogicDelta() {
        return loopThread.getDesiredLogicDelta();
    }
	
    public void calcFPS() {
        if(FPS != null){
            FPS.calcFPS();
        }
    }

	public String getBenchMarkString() {
	    long calls = loopThread.getBenchMarkScore();
	    return String.valueOf(calls);
	}
	
	public long getBenchMarkScore() {
	    return loopThread.getBenchMarkScore();
	}
	
	public void onDeltaLogic(long logicDiff) {
    	// The controller is polled once per logic tick and once per draw tick, each time before
    	// the game's own step.
    	processMogaController();
   		_mainProcess.onDeltaLogic(logicDiff);
    }
    
	public void onDeltaDraw(long drawDiff) {
    	processMogaController();
   		_mainProcess.onDeltaDraw(drawDiff);
    }
	
	public void setGlDepthTest(boolean yes) {
	    _surfaceRendererGL.setGlDepthTest(yes);
	}
	
	/**
	 * These methods share this object's monitor with the init code, so list changes do not overlap
	 * one another or onInitObjects.
	 */
	public synchronized int getDrawCallSize() {
	    return _drawCalls.size();
	}
	
	public synchronized ArrayList<DrawCall> getDrawCalls() {
	    // Returns the list itself, not a copy.
	    return _drawCalls;
	}
	
	public synchronized void clearDrawCalls() {
	    _drawCalls.clear();
	}
	
	public synchronized void drawDrawCalls() {
	}
	
	public synchronized void addDrawCalls(ArrayList<DrawCall> calls) {
	    _drawCalls.addAll(calls);
	}
	
	public synchronized void addDrawCallsSortOnZ(ArrayList<DrawCall> calls) {
	    _drawCalls.addAll(calls);
	    // Sorts the whole list, entries added earlier included, using the comparator of DrawCall.
	    Collections.sort(_drawCalls, DrawCall.DrawCallComparator);
	}
	
	public synchronized void addDrawCall(DrawCall call) {
	    /* you can comment out the below statement in production if you choose */
	    if (call.textureId != -1) {
	        _drawCalls.add(call);
	    }
	}
	
	
	public void paintCanvas(int paint) {
		// With OpenGL, the paint mode is ignored; the game only refreshes its draw calls, and only
		// once the surface is initialized.
		if (_surfaceType == SURFACE_TYPE_GL) {
			if (_surfaceRendererGL.isSurfaceInitialized()) {
				_mainProcess.onDrawCalls();
			}
			return;
		}

	    if (_surfaceRendererSV.isSurfaceInitialized()) {
	    // The canvas may be null when the surface cannot be locked; then nothing is painted and
	    // nothing is unlocked.
	    Canvas c = _surfaceRendererSV.getLockedCanvas();
			if (c != null) {
				// The game is painted only once objects are initialized; PAINT_DROPFRAME passes
				// true, and the objects mode and the default pass false.
				switch(paint) {
					case PAINT_OBJECTS:
					default:
							if(bObjectsInitialized) {
								_mainProcess.onPaintScreen(c, false);
								if(showFPS && _surfaceType == SURFACE_TYPE_SV && FPS != null)
	    							FPS.paint(c);
							}
						break;
					case PAINT_SPLASH:
						_mainProcess.onPaintSplashScreen(c);
						break;
					case PAINT_DROPFRAME:
							if(bObjectsInitialized) {
								_mainProcess.onPaintScreen(c, true);
								if(showFPS && _surfaceType == SURFACE_TYPE_SV && FPS != null)
	    							FPS.paint(c);
							}
						break;
				}
				// Unlocked only after a successful lock, whichever mode was painted.
				_surfaceRendererSV.unlockCanvas();			
			}
    	}
	}
	
	public void setUseController(boolean use) {
		bUseController = use;
	}
	public void processMogaController(){
		// Nothing is read unless the controller is enabled and reports a connection.
		if(bUseController) {
			if(mController.getState(Controller.STATE_CONNECTION) == Controller.ACTION_CONNECTED) {
				mController.getState(Controller.STATE_CURRENT_PRODUCT_VERSION);

				// The state of a button is read by passing its key code to getKeyCode().
				// The key codes are defined in the KeyEvent class.
				//
				// Controller.ACTION_DOWN = 0
				// Controller.ACTION_UP = 1
				int KEYCODE_A = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_A);
				int KEYCODE_B = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_B);

				int KEYCODE_X = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_X);
				int KEYCODE_Y = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_Y);
				int KEYCODE_START = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_START);
				int KEYCODE_RTHUMB = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBR);

				// Read both joysticks; their axes are combined below.
					float x = mController.getAxisValue(MotionEvent.AXIS_X);
					float y = mController.getAxisValue(MotionEvent.AXIS_Y);
					float z = mController.getAxisValue(MotionEvent.AXIS_Z);
					float r = mController.getAxisValue(MotionEvent.AXIS_RZ);

				// Both cases apply the same rule. When START is not held, A, B, X and Y are each
				// reported when their state equals Controller.ACTION_DOWN, passing the key code
				// and the state. The right thumb button also reports as A.
				switch(mController.getState(Controller.STATE_CURRENT_PRODUCT_VERSION))
				{
				case Controller.ACTION_DOWN:

					if(KEYCODE_START != Controller.ACTION_DOWN) {
						if(KEYCODE_A == Controller.ACTION_DOWN || KEYCODE_RTHUMB == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_A, KEYCODE_A);

						if(KEYCODE_B == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_B, KEYCODE_B);

						if(KEYCODE_X == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_X, KEYCODE_X);

						if(KEYCODE_Y == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_Y, KEYCODE_Y);
					}
					break;

				case Controller.ACTION_UP:

					if(KEYCODE_START != Controller.ACTION_DOWN) {
						if(KEYCODE_A == Controller.ACTION_DOWN || KEYCODE_RTHUMB == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_A, KEYCODE_A);

						if(KEYCODE_B == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_B, KEYCODE_B);

						if(KEYCODE_X == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_X, KEYCODE_X);

						if(KEYCODE_Y == Controller.ACTION_DOWN)
							_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_Y, KEYCODE_Y);
					}
					break;
				}

				// Stick values are sent when either combined axis is non-zero, so a pure
				// horizontal or vertical push is reported too.
				if(x + z != 0.0f || y + r != 0.0f)		{
					_mainProcess.onControllerEventJoyStick(x + z, y + r);
				}

			}
		}
	}
	
	public void initilizeObjects(GL10 gl) {
		// With OpenGL but no GL context, this only flags the renderer; object and texture set-up
		// happen on a later call that has gl.
		if(_surfaceType == SURFACE_TYPE_GL && gl == null)
			_surfaceRendererGL.setInitObjects(true);
		else {
			// onInitObjects runs under the same lock as the draw-call methods, so no list change
			// lands while objects are being built.
			synchronized (this) {
				_mainProcess.onInitObjects();
			}

			if(_surfaceType == SURFACE_TYPE_GL && gl != null) {
				_mainProcess.onInitTextures(gl);
			}
		}
	}
	
	public void postInitObjects() {
		synchronized (this) {
			// Set under the lock before the splash ends, so touch events and full-screen painting
			// start only after objects are complete.
			bObjectsInitialized = true;
		}

		if (loopThread.getLoopState() != LoopThread.STATE_STOPPED) {
			loopThread.setLoopState(LoopThread.STATE_RUNNING);
		}

		bDisplayingSplash = false;

		_mainProcess.onPostInitObjects();

		// This message goes through the activity's handler and, since it is neither sign-in code,
		// back to onMessageHandler here.
		_activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_START_ADS);

	}
	
    protected void onMessageHandler(Message msg) {
    	_mainProcess.onMessageHandler(msg);
    }
	
	
    
    //TouchEventsListener
    
    public void setUseMultiTouch(boolean use) {
    	touchInputSystem.setUseMultiTouch(use);
    }
    public boolean onTouchEvent(MotionEvent event) {
    	// Touches before objects are initialized are not consumed and return false.
    	if(bObjectsInitialized) {
    		return touchInputSystem.onTouchEvent(event);
    	}
    	return false;
    }
    

    /**
     * Called when the user presses the screen
     * @param id ID of the pressed pointer
     * @param x coordinate of the event
     * @param y coordinate of the event
     */
	public void onTouchDown(int id, float _x, float _y) {
		if(!bDisplayingSplash)
			_mainProcess.onTouchEventDown(id, (int)_x, (int)_y);
	}
	
    /**
     * Called when the user drags his finger over the screen
     * @param id ID of the pressed pointer
     * @param x coordinate of the event
     * @param y coordinate of the event
     */
    public void onTouchMove(int id, float _x, float _y) {
		if(!bDisplayingSplash)
			_mainProcess.onTouchEventMove(id, (int)_x, (int)_y);
	}

    /**
     * Called when the user removes his finger from the screen
     * @param id ID of the pressed pointer
     * @param x coordinate of the event
     * @param y coordinate of the event
     */
	public void onTouchUp(int id, float _x, float _y) {
		if(!bDisplayingSplash)
			_mainProcess.onTouchEventUp(id, (int)_x, (int)_y);
	}

    /**
     * Called when the touch counter changes, called before the event is dispatched
     * @param touchCount number of pointers currently pressed
     */
    public void setTouchCount(int touchCount) { 
		if(!bDisplayingSplash)
			_mainProcess.setTouchEventCount(touchCount);
    }
	
    /**
     * Called when the user finishes a swipe motion.
     * @param distance Distance in pixels
     * @param duration Duration of the swipe
     */
    public void onTouchSwipe(int distance, int duration, int gestureType) {
    	
		if(!bDisplayingSplash) {
			
			// Swipes to the bottom edge and to the bottom toggle the FPS overlay on debuggable
			// builds for swipes over 150 pixels and are never passed to the game; other gestures are.
			if(gestureType == TouchGestures.GESTURE_SWIPE_TO_BOTTOM_EDGE) {
				if(isDebuggable) { //only works if debug build
					// For example, a swipe of 151 pixels toggles the overlay but one of 150 does
					// not; a second long swipe toggles it back.
					if(distance > 150) {
						if(showFPS)
							showFPS = false;
						else
							showFPS = true;

						// Only the OpenGL renderer needs to be told; on the canvas path,
						// paintCanvas reads showFPS itself.
						if(_surfaceType == SURFACE_TYPE_GL)
							_surfaceRendererGL.enableFPS(showFPS);
					}
				}
			}
			else if(gestureType == TouchGestures.GESTURE_SWIPE_TO_BOTTOM) {
				if(isDebuggable) { //only works if debug build
					if(distance > 150) {
						if(showFPS)
							showFPS = false;
						else
							showFPS = true;

						if(_surfaceType == SURFACE_TYPE_GL)
							_surfaceRendererGL.enableFPS(showFPS);
					}
				}
			}
			else
				_mainProcess.onTouchEventSwipe(distance, duration, gestureType);
		}
	}
    
    public void onUpdateLeaderNetworkStatus(boolean isSignedIn) {
    	// Called from the activity on focus changes and on sign-in success or failure.
    	_mainProcess.onUpdateLeaderNetworkStatus(isSignedIn);
    }
    
}
