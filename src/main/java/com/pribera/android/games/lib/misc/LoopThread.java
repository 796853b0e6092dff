package com.pribera.android.games.lib.misc;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

public class LoopThread extends Thread
{
	// Define the Game States
	public static final int STATE_STOPPED = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_SKIP = 6;
	public static final int STATE_SKIP_CALC = 7;
	public static final int DEFAULT_SPLASH_TIME_MS = 4000;
	public static final int DEFAULT_SPLASH_PASSES = 100;
	
	// Seed for rand
	int seed = 0;

	private static final int DELTA_DIVIDER = 1;
	
	// VARIABLES THAT DEFINE THE DESIRED RATE OF THE GAME 		
	int _deltaDraw;	
	int _deltaLogic;
	int _deltaCalculate;
	
	// VARIABLES THAT KEEP TRACK OF HOW LONG THE DRAW CYCLE TOOK
	long longElapsedDrawTime = 0;
	long drawDeltaTime = 0;

	// VARIABLES THAT KEEP TRACK OF HOW LONG THE LOGIC CYCLE TOOK 
	long logicDeltaTime = 0;
	long longElapsedLogicTime = 0;
	
	// VARIABLES THAT KEEP TRACK OF HOW LONG THE CALC CYCLE TOOK
	long longElapsedCalcTime = 0;
	
	int timerAdjustment = 0;			// keep track of timer adjustment variance
	long benchMarkScore = 0;		// keep track of benchmark score
	
	volatile boolean mRunning = false;
	volatile int mState = STATE_STOPPED;
	
	int splashPasses = 0;

	private ViewAbstract _view;
	
	public LoopThread(ViewAbstract view, int deltaLogic, int deltaDraw) {
		this._view = view;
		this._deltaDraw = deltaDraw;
		this._deltaLogic = deltaLogic;
		// Set to half the logic interval here and not read again in this class.
		this._deltaCalculate = deltaLogic/2;
		
		initThread();
	}
	
	// Linear Congruential Generator
	static final int MULTIPLIER = 9301;
	static final int INCREMENT = 49297;
	static final int MODULUS = 233280;

	int myRandom() {
		// Keeps seed in 0..MODULUS-1; the product stays well within int range, so it never
		// overflows. Seed 0 starts the sequence at 49297.
		seed = (seed * MULTIPLIER + INCREMENT) % MODULUS;
		return seed;
	}
	
	public void setRunning(boolean b)
	{
		mRunning = b;
	}

	public void setElapsedLogicTime(long ms)
	{
		longElapsedLogicTime = ms;
	}
	
	public long getElapsedLogicTime()
	{
		return longElapsedLogicTime;
	}

	
	// sets the timer adjustment, for debugging, etc
	public void setTimerAdjustment(int adjust)
	{
		timerAdjustment = adjust;
	}
	
	// returns the timer adjustment, for debugging, etc
	public int getTimerAdjustment()
	{
		return timerAdjustment;
	}
	
	public long getBenchMarkScore()
	{
		return benchMarkScore;
	}
	
	// determines if the game is running or paused
	public void setLoopState(int state)
	{
		mState = state;
	}
	
	public int getLoopState()
	{
		return mState;
	}

	public void initThread()
	{
		// Benchmark the Device
		long bTime = runBenchmark();
		benchMarkScore = bTime;
	}
	
	// calculate the efficiency of the device
	public long runBenchmark()
    {
    	int i, ii, j;
    	

    	int LOOPSIZE=100000;
        int[] myArray = new int[LOOPSIZE];
        long t0, t1;
        
        // Fill the array with random values
        for (i = 0; i < LOOPSIZE; i++)
          myArray[i] = myRandom();
        
        // Start the clock, and rework the array a bunch of times
        t0 = System.currentTimeMillis();
        for(j = 1; j <= 25; j++) 
        {
	        for (i = 0; i < LOOPSIZE; i++)
	      	{
	      		ii = (i >> 2);
	              // Values stay within -99..99 through the % 100. Index ii = i/4 means later
	              // entries read earlier ones already rewritten in the same pass.
	              myArray[i] = (((j - 5) * myArray[ii]) + ((j - 3) * myArray[(LOOPSIZE - 1) - i])) % 100;
	        }
        }
        
        // Stop the clock
        t1 = System.currentTimeMillis();
        
        // Elapsed wall time in milliseconds for 25 passes over 100000 entries; a lower score means
        // a faster device.
        return t1 - t0;
    }

	public int getDesiredLogicDelta()
	{
		return _deltaLogic;
	}
	
	public long getDrawDeltaTime()
	{
		return drawDeltaTime;
	}
	
	public long getLogicDeltaTime()
	{
		return logicDeltaTime;
	}
	
	@Override
	public void run() {
		
		// Splash phase runs until the objects report initialized or the pass count times the logic
		// delta reaches the splash time, e.g. 100 passes at 40 ms is 4000 ms.
		while (((splashPasses * _deltaLogic) < DEFAULT_SPLASH_TIME_MS) && (_view.isbObjectsInitialized() == false))
		{
				long currentTime = System.currentTimeMillis();
				
				// ************************ IF IT'S TIME TO DO THE GAME LOGIC ******************************
				if ((currentTime - longElapsedLogicTime) >= _deltaLogic)
				{
					longElapsedLogicTime = currentTime;
					
					// draw the splash screen
					_view.paintCanvas(STATE_PAUSED);
					
					// initialize the objects OUTSIDE of the draw or logic methods so no objects are known as null objects
					if (splashPasses == 0)
					{
						// Runs once on the first pass, after the first splash frame has been
						// painted, so something is on screen while objects load.
						_view.initilizeObjects(null);
					}
					
					if ((splashPasses * _deltaLogic) < DEFAULT_SPLASH_TIME_MS) {
						splashPasses++;
					}
					
				}
		}
		
		// Runs once, after the splash loop and before the main loop, whether the splash ended by
		// time or by initialization.
		_view.postInitObjects();
		
		while (mRunning) {
			
			_view.calcFPS();
			
			// get the time since the last logic update, keep track of the 'delta time' from last time
            long currentTime = System.currentTimeMillis();
            
            // ******************************************************************
            // ************************ IF IT'S TIME TO DO THE GAME LOGIC ******************************
            // ******************************************************************
            if (((currentTime - longElapsedLogicTime) >= _deltaLogic) && (mState == STATE_RUNNING))
            {
            	// The measured gap can exceed _deltaLogic when the loop is late; it is passed on
            	// so the view can scale its movement by real elapsed time.
            	logicDeltaTime = currentTime - longElapsedLogicTime;
            	
            	_view.onDeltaLogic(logicDeltaTime);
            	
            	longElapsedLogicTime = currentTime;
            }
 
            // ******************************************************************
            // ************************ IF IT'S TIME TO DRAW *******************************
            // ******************************************************************
            if (((currentTime - longElapsedDrawTime) >= _deltaDraw) && (mState == STATE_RUNNING))
            {
            	drawDeltaTime = currentTime - longElapsedDrawTime;
            	
            	_view.onDeltaDraw(drawDeltaTime);
            	
    			// DRAW ON THE CANVAS
    			_view.paintCanvas(STATE_RUNNING);
    			
    			longElapsedDrawTime = currentTime;
            }
		}
	}
}
