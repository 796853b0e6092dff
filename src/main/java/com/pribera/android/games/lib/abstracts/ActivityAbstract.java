/*
 * Base activity for a game built on BaseGameActivity. It shows a RelativeLayout as its whole
 * content and forwards lifecycle, key, activity-result and handler events to the ViewAbstract held
 * in _mainView. It also wraps Google Play Games sign-in, achievements and leaderboards behind the
 * isGplay switch. The show, unlock and submit methods first check isGplay and the sign-in state,
 * and do nothing when either is off. Achievements and scores are queued in _accomplishments and
 * sent in one pass by pushAccomplishments. Subclasses must set _mainView and _accomplishments
 * before the methods that use them without a null check run.
 */
package com.pribera.android.games.lib.abstracts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.misc.Accomplishments;
import com.pribera.android.games.lib.misc.ToastMessage;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.BaseGameActivity;

public abstract class ActivityAbstract extends BaseGameActivity {
	private static final String TAG = "MainActivity";
	private static boolean DEBUG_ENABLED = true;
	/**
	 * Request code given to the Play services error dialog, so its result comes back through
	 * onActivityResult.
	 */
	static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
	static final int REQUEST_AUTHORIZATION = 1;
	static final int REQUEST_ACCOUNT_PICKER = 2;
	
	/**
	 * Defaults to true; while false, every sign-in, sign-out and leaderboard call below returns
	 * without touching the games client.
	 */
	boolean isGplay = true;
	boolean isAdVersion = false;
	
	/**
	 * Codes for handler messages; any code other than GPLAY_SIGNIN and GPLAY_SIGNOUT is passed on
	 * to _mainView.
	 */
	public static final int HANDLER_MESSAGE_SHOW_AD = 7; 
	public static final int HANDLER_MESSAGE_HIDE_AD = 8;
	public static final int HANDLER_MESSAGE_START_ADS = 9;

	public static final int DIALOG_INSTRUCTIONS = 10;
	
	public static final int GPLAY_SIGNIN = 11;
	public static final int GPLAY_SIGNOUT = 12;

	public ViewAbstract _mainView;
	public RelativeLayout _Layout = null;
	
	public Accomplishments _accomplishments;
    public ToastMessage toastMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableDebugLog(DEBUG_ENABLED, TAG);
		Log.d(TAG, "onCreate.");

		super.onCreate(savedInstanceState);
		toastMessage = new ToastMessage(getApplicationContext());

		// _Layout is the activity's entire content view, so anything that should appear on screen
		// must be added to it.
		_Layout = new RelativeLayout(this);

		setContentView(_Layout);

	}
	
	public void setGplay(boolean isGplay_){
		isGplay = isGplay_;
	}
	
	public boolean isGplay() { return isGplay; }
	
	/**
	 * Returns false only when the status is a user-recoverable error, after showing the dialog
	 * that lets the user fix it; any other status, success included, returns true.
	 */
	public boolean checkGooglePlayServicesAvailable() {
		final int connectionStatusCode =
		GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		boolean bResult = true;
		if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
			showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
			bResult = false;
		}
		
		return bResult;
	}
	
	/**
	* Display the error dialog that is returned from
	* GooglePlayServicesUtil.isGooglePlayServicesAvailable().
	*/
	private void showGooglePlayServicesAvailabilityErrorDialog(
	final int connectionStatusCode) {
		// Posted to the UI thread because dialogs can only be shown there, and this may be called
		// from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
				connectionStatusCode,
				ActivityAbstract.this,
				REQUEST_GOOGLE_PLAY_SERVICES);
				dialog.show();
			}
		});
	}
	
	public boolean isAdVersion() { return isAdVersion; }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	_mainView.onActivityResult(requestCode, resultCode, data);
    }
    
	public void setIsAdVersion(boolean ads_) {
		isAdVersion = ads_;
	}
	
	/**
	 * Returns 0 here; a subclass that shows ads can override it to report the ad's height.
	 */
	public int getAdHeight() {
		return 0;
	}
	
	 @Override
    protected void onPause() {
        super.onPause();
        if(_mainView != null) {
            _mainView.onActivityPause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(_mainView != null) {
            _mainView.onActivityResume();
        }
    }
    
    @Override
    protected void onDestroy() {
		// The view is notified before super.onDestroy, so the game loop is stopped and joined
		// before the activity's own teardown.
		if(_mainView != null) {
	    	_mainView.onActivityDestroy();
	    }

		super.onDestroy();
    }
    public abstract void onMessageHandler(Message msg);
    
    public boolean isbObjectsInitialized() {
    	return _mainView.isbObjectsInitialized();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Keys the view consumes return true. An unconsumed BACK opens the exit dialog and also
       // returns true, so the activity is not closed directly. All other keys go to the default
       // handling.
       if(_mainView != null && _mainView.onKeyDown(keyCode, event))
       {
    	   
       }
       else if(keyCode == KeyEvent.KEYCODE_BACK) {
          ExitAppDialog();
       }
       else {
    	   return super.onKeyDown(keyCode, event);
       }
       return true;
    }
    
    /**
     * The dialog is not cancelable, so only Yes (finish the activity) or No (dismiss) closes it.
     */
    protected void ExitAppDialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setTitle("Exit App");
       builder.setMessage("You are about to exit the app. Continue with exit?")
             .setCancelable(false)
             .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	ActivityAbstract.this.finish();
                }
             })
             .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                   dialog.cancel();
                }
             });
       AlertDialog alert = builder.create();
       alert.show();
    }
    
    /**
     * Sign-in and sign-out are handled here. Every other message, such as
     * HANDLER_MESSAGE_START_ADS, goes to _mainView.onMessageHandler and then on to the game
     * process.
     */
    protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == GPLAY_SIGNIN) {
				beginUserInitiatedSignIn();
			}
			else if(msg.what == GPLAY_SIGNOUT) {
				signOut();
			}
			else {
				_mainView.onMessageHandler(msg);
			}
		}
	};
	
	public void sendHandlerEmptyMessage(int msgnum) {
		// Posting through the handler lets game code on any thread ask for sign-in or ads. The
		// work then runs on the handler's own looper thread.
		handler.sendEmptyMessage(msgnum);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if(_mainView != null) {
	        // Pushes the current sign-in state on each focus change, for example when a sign-in
	        // screen closes.
	        _mainView.onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
	    }
	}
	
	protected GamesClient getLeaderNetworkClient() {
		return getGamesClient();
	}
	
	public final int RC_RESOLVE = 5000;
	/**
	 * RC_UNUSED is the request code for the achievements and leaderboards screens; their results
	 * still pass through onActivityResult to the view.
	 */
	public final int RC_UNUSED = 5001;
	
	public void queueLeaderboard(int leaderboardId, String friendlyName, int score) {
		_accomplishments.queueLeaderboard( leaderboardId,  friendlyName,  score);
	}
	
	public void queueAchievement(int achievementId, String friendlyName) {
		_accomplishments.queueAchievement( achievementId,  friendlyName);
	}
	
	/**
	 * When signed in, sends every queued achievement and score, saves locally and clears the
	 * queue. Otherwise it only saves locally, so the queue is kept for a later push.
	 */
	public void pushAccomplishments() {
		if(isSignedInToLeaderNetwork()) {
			// The id and name lists, and the id and score lists, are read as pairs by index, so
			// each pair must have the same length.
			for(int i = 0; i < _accomplishments.achievementResId.size(); i++) {
				unlockAchievement(_accomplishments.achievementResId.get(i), _accomplishments.achievementFriendlyName.get(i));
			}
			for(int i = 0; i < _accomplishments.leaderboardResId.size(); i++) {
				submitLeaderboardScore(_accomplishments.leaderboardResId.get(i), _accomplishments.leaderboardScore.get(i));
			}
			
			saveLocal(this);
			_accomplishments.resetAccomplishments();
			return;
		}
	
		saveLocal(this);
	}
	
	/**
	 * Empty hooks for a subclass to persist and restore progress; pushAccomplishments calls
	 * saveLocal on both paths.
	 */
	public void saveLocal(Context ctx) {}
	
	public void loadLocal(Context ctx) {}
	
	public void signOutLeaderNetwork() {
		if(isGplay)
			signOut();
	}
	
	public void signInToLeaderNetwork() {
		if(isGplay) {
			// Sign-in starts only if Play services are usable; otherwise the check has already
			// shown its error dialog.
			if(checkGooglePlayServicesAvailable()) {
				beginUserInitiatedSignIn();
			}
		}
	}
	
	public boolean isSignedInToLeaderNetwork() {
		if(!isGplay)
			return false;
		
		return isSignedIn();
	}
	
	@Override
	public void onSignInFailed() {
		if(isGplay) {
			if (_mainView != null) {
				_mainView.onUpdateLeaderNetworkStatus(false);
			}
		}
	}

	@Override
	public void onSignInSucceeded() {
		if(isGplay) {
			if (_mainView != null) {
				_mainView.onUpdateLeaderNetworkStatus(true);
			}
		}
	}
    
    public void showAchievements() {
		if(isGplay) {
			if(isSignedInToLeaderNetwork()) {
		    	startActivityForResult(getLeaderNetworkClient().getAchievementsIntent(), RC_UNUSED);
		    }
		}
    }
    
    public void showLeaderboards() {
		if(isGplay) {
			if(isSignedInToLeaderNetwork()) {
		    	startActivityForResult(getLeaderNetworkClient().getAllLeaderboardsIntent(), RC_UNUSED);
		    }
		}
    }
    
    public void unlockAchievement(int achievement, String friendlyName) {
		if(isGplay) {
			if(isSignedInToLeaderNetwork()) {
		        getLeaderNetworkClient().unlockAchievement(getString(achievement));
		    }
		}
    }
    
    public void submitLeaderboardScore(int leaderboard, int score) {
		if(isGplay) {
			if(isSignedInToLeaderNetwork()) {
		        getLeaderNetworkClient().submitScore(getString(leaderboard), score);
		    }
		}
    }

}
