// Stand-in for the sign-in helper activity of Google Play game services: no account and no
// network. A user-initiated sign-in succeeds at once; sign-out signs out.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends Activity {
	private final GamesClient gamesClient = new GamesClient();
	private boolean signedIn = false;
	private boolean debugLog = false;
	private String debugTag = "BaseGameActivity";

	public void enableDebugLog(boolean enabled, String tag) {
		debugLog = enabled;
		debugTag = tag;
	}

	public void beginUserInitiatedSignIn() {
		signedIn = true;
		if (debugLog) Log.d(debugTag, "Signed in.");
		onSignInSucceeded();
	}

	public void signOut() {
		signedIn = false;
		if (debugLog) Log.d(debugTag, "Signed out.");
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	/**
	 * Never called in this stub, unlike the real helper, which reports failed sign-ins here.
	 */
	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
