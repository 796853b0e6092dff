package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

// displays the GamePlay Frames per second and screen information

public class FramesPerSecond extends View {
	
	int intTickTouch = -1;
	int intTickerFPS = 0;		// counter for determing frames per second
	String strFPS = "0";		// the frames per second
	private boolean visible = false;
	private long longElapsedTime = 0;
	private float posY = 50, posX; // position start
	String strScreenSize;
	String strDensity;
	String strBenchMark;
	Paint paintBG;
	Paint paintText;
	
	
	/**
	 * posY starts at 50; posX starts at one third of the screen width, and both can be moved with
	 * the setters.
	 */
	public FramesPerSecond(Context context, int screenWidth, int screenHeight, String BenchMark) {
		super(context);
		
		// position the FPS on the screen
		this.posX = screenWidth/3;
		
		// fill the rectangle to hold the text
		paintBG = new Paint();
		paintBG.setColor(Color.CYAN);
		paintBG.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paintBG.setTextAlign(Paint.Align.CENTER); 
		paintBG.setTextSize(18);
		paintBG.setAntiAlias(true);
		
		// fill the text
		paintText = new Paint();
		paintText.setColor(Color.BLACK);
		paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paintText.setTextAlign(Paint.Align.CENTER); 
		paintText.setTextSize(18);
		paintText.setAntiAlias(true);
		
		strBenchMark = BenchMark;
		
		// Screen info
		strDensity = "d: " + context.getResources().getDisplayMetrics().density;
		strDensity += " Sd: " + context.getResources().getDisplayMetrics().scaledDensity;
		strDensity += " - Xdpi: " + Math.round(context.getResources().getDisplayMetrics().xdpi);
		strDensity += " Ydpi: " + Math.round(context.getResources().getDisplayMetrics().ydpi);
		
		// Physical size in inches is pixels divided by dots per inch, e.g. 1080 px at 420 dpi
		// gives about 2.57.
		float fInchesW = (float)screenWidth/(float)context.getResources().getDisplayMetrics().xdpi;
		float fInchesH = (float)screenHeight/(float)context.getResources().getDisplayMetrics().ydpi;

		fInchesW = round(fInchesW);
		fInchesH = round(fInchesH);
		
		strScreenSize = "I: " + String.valueOf(fInchesW) + "x" + String.valueOf(fInchesH) + " W: " + String.valueOf(screenWidth) + " x H:" + String.valueOf(screenHeight);
			
	}
	
	private float round(float d)
	{
		// Keeps two decimal places, e.g. 2.34567 becomes 234.567, rounds to 235, then 2.35.
		return (float)Math.round(d*100)/100;
	}
	
	public void setTextColor(int color)
	{
		paintText.setColor(color);
	}
	
	public void setBgColor(int color)
	{
		paintBG.setColor(color);
	}

	// shows or hides the display
	public void setVisible(boolean turnOn)
	{
		visible = turnOn;
	}				
	
	public void setPosX(float pos)
	{
		posX = pos;
	}				// sets the horizontal position
	
	public void setPosY(float pos)
	{
		posY = pos;
	}

	public void calcFPS()
	{
		if (visible == true)
		{
			// only calculate the FPS while the display is shown
			long currentTime = System.currentTimeMillis();
			// At least one second has passed, so intTickerFPS now holds the frames painted in that
			// interval.
			if ((currentTime - longElapsedTime) >= 1000) 
			{
				longElapsedTime = currentTime;
				strFPS = "FPS: " + String.valueOf(intTickerFPS) + " Bench: " + strBenchMark;
				intTickerFPS = 0;
			}
		}
	}
	
	public void paint(Canvas c) { 
		
		if (visible == true)
		{
			// Counted here and read in calcFPS; while hidden, neither counts, so the first value
			// after showing may cover a partial second.
			intTickerFPS++;
			// adjust the background so it wraps around the screen
			float fLeft = posX - strScreenSize.length()*6;
			float fLow = posY - paintText.getFontSpacing();
			float fRight = posX + strScreenSize.length()*6;
			// The bottom edge sits 10 pixels below the baseline of the third line, leaving room
			// for descenders.
			float fTop = posY + (2 * paintText.getFontSpacing()) + 10;
			c.drawRect(fLeft, fLow, fRight, fTop, paintBG);
			
			// display the items on the screen
			c.drawText(strFPS, posX, posY, paintText);
			// Each line is drawn one font spacing below the previous, so the three lines stack
			// from posY downward.
			c.drawText(strScreenSize, posX, posY + paintText.getFontSpacing(), paintText);
			c.drawText(strDensity, posX, posY + (2 * paintText.getFontSpacing()), paintText);
			
		} 
	}
}
