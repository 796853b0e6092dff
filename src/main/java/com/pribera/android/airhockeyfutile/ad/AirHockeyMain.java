/*
 * Ad-supported entry activity for the air hockey game: it builds the game view and a smart-banner
 * AdView, places both in the base class's _Layout, and marks itself as the ad version. The AdView
 * follows the activity lifecycle through pause, resume and destroy; after destroy the field is
 * null, so each later use checks for null. Messages posted through sendHandlerEmptyMessage come
 * back to onMessageHandler, which opens the instructions dialog, starts a sub-activity, shows or
 * hides the banner, or reloads it with the stored request. Menu choices are handed to the
 * AirHockey process behind the main view.
 */
package com.pribera.android.airhockeyfutile.ad;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pribera.android.airhockeyfutile.lib.AirHockey;
import com.pribera.android.airhockeyfutile.lib.Instructions;
import com.pribera.android.airhockeyfutile.lib.MainViewAirHockey;
import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.misc.Accomplishments;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AirHockeyMain extends ActivityAbstract {
	
	// Enables & Disables Debug Logging
	private static boolean DEBUG_ENABLED = true; 
	
	/** Google Add Unit Id */
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	private static final String TAG = "AirHockeyFutile";
	
	public static final int DIALOG_INSTRUCTIONS = 10;
	
	/** AdView */
	AdView adView;
	
	/** AdRequest */
	AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Checks Debug Flag
		enableDebugLog(DEBUG_ENABLED, TAG);
		
		Log.d(TAG, "onCreate.");
		
		super.onCreate(savedInstanceState);
		
		// Only the renderer view of this main view is put into the layout below, not the main view
		// itself.
		_mainView = new MainViewAirHockey( this, ViewAbstract.SURFACE_TYPE_SV );
		
		_accomplishments = new Accomplishments(this);
		
		// initialize AdView 
		adView = new AdView(this);
		// SMART_BANNER lets the banner's size follow the screen, so getAdHeight reads the height
		// at runtime instead of a fixed value.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(MY_AD_UNIT_ID);
		
		// Kept so HANDLER_MESSAGE_START_ADS can reload an ad with the same request.
		adRequest = new AdRequest
	            .Builder()
	            .build();
		adView.loadAd(adRequest);
		
		// The game view is added before the banner, so the banner is the later child of _Layout.
		_Layout.addView(_mainView.getRendererView());
		_Layout.addView(adView);
		
		setIsAdVersion(true);
		
	}
	
    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) adView.resume();
        
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        	// Clearing the field makes getAdHeight return 0 and makes the show, hide and reload
        	// branches skip the banner.
        	adView = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public int getAdHeight()
    {
    	// Stays 0 until the banner has been laid out, and after onDestroy has nulled adView.
    	int height = 0;
    	
    	if (adView != null)
    	{
    		height = adView.getHeight();
    	}
    	
    	return height;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
      // Any id other than DIALOG_INSTRUCTIONS leaves this null.
      Dialog dialog = null;

      switch(id) {
        case DIALOG_INSTRUCTIONS:
        	dialog = new Dialog(this);
  			dialog.setContentView(R.layout.instructions);
  			dialog.setTitle(R.string.inst_title);
  			
  			// Objectives
  			TextView header = (TextView)dialog.findViewById(R.id.headerObjective);
  			header.setText(R.string.inst_objective);
  			TextView text = (TextView) dialog.findViewById(R.id.textObjective);				
  			// Index 1 gives the objective text here and index 2 gives the pause text below.
  			text.setText(Instructions.GetInstructions(1));
  			
  			// Pause
  			header = (TextView)dialog.findViewById(R.id.headerPause);
  			header.setText(R.string.inst_pause);
  			text = (TextView) dialog.findViewById(R.id.textPause);				
  			text.setText(Instructions.GetInstructions(2));
  			
			dialog.findViewById(R.id.btnOk).setOnClickListener(
        			new android.view.View.OnClickListener() {
							
						@Override
						public void onClick(View v) {							
							// Dismissing rather than removing keeps the managed dialog for the
							// next showDialog with this id.
							dismissDialog(DIALOG_INSTRUCTIONS);	
						}
        			});
        	break;
      }
      
        return dialog;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, AirHockey.MENU_MAIN_START, Menu.NONE, "Menu").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Assumes the main view's process is an AirHockey; any other type throws
        // ClassCastException here.
        return ((AirHockey) _mainView._mainProcess).applyMenuChoice(item);
    }
    
    @Override
    public void sendHandlerEmptyMessage(int what)
    {
    	handler.sendEmptyMessage(what);
    }
    
    @Override
    public void onMessageHandler(Message msg)
    {
    	// The loop sends HANDLER_MESSAGE_SHOW_AD every frame on a menu, so one can still be queued
    	// after onDestroy nulls adView.
    	if (msg.what == AirHockey.HANDLER_MESSAGE_INSTRUCTIONS)
    	{
    		showDialog(DIALOG_INSTRUCTIONS);
    	}
    	else if (msg.what == AirHockey.SUB_ACTIVITY_REQUEST_CAREERS) 
    	{
		    Intent intent = new Intent();
            startActivityForResult(intent, AirHockey.SUB_ACTIVITY_REQUEST_CAREERS);
    	}
    	else if (msg.what == HANDLER_MESSAGE_SHOW_AD && adView != null)
    	{
    		// Only a hidden banner is changed, so repeated show messages leave a visible banner
    		// untouched.
    		if (adView.getVisibility() == View.INVISIBLE || adView.getVisibility() == View.GONE)
    		{
    			adView.setVisibility(View.VISIBLE);
    		}
    	}
    	else if (msg.what == HANDLER_MESSAGE_HIDE_AD && adView != null)
    	{
    		if (adView.getVisibility() == View.VISIBLE)
    		{
    			// GONE, unlike INVISIBLE, also frees the banner's space in the layout; a hide
    			// message for an already GONE banner does nothing.
    			adView.setVisibility(View.GONE);
    		}
    	}
    	else if (msg.what == HANDLER_MESSAGE_START_ADS)
    	{
    		if (adView != null )
    		{
    			adView.loadAd(adRequest);
    		}
    	}
    }
  
}
