/*
 * Game view that passes a logic delta of 12 and a draw delta of 25, plus the surface type, to
 * ViewAbstract, and installs an AirHockey instance as its main process.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.content.Context;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

public class MainViewAirHockey extends ViewAbstract{
	static final float MIN_VERSION = 2.0f;	
	static final int LOGIC_DELTA = 12; 
	static final int DRAW_DELTA = 25;
	public MainViewAirHockey(Context context, int surfaceType) {
		super(context, LOGIC_DELTA,DRAW_DELTA ,surfaceType);		
		_mainProcess = new AirHockey(this);		
	}	
}
