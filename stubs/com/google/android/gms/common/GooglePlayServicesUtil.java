// Stand-in for the Google Play services availability check: the services count as present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	/**
	 * Always SUCCESS here whatever the device, unlike the library, which checks the installed
	 * services.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode != SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services are unavailable (code " + errorCode + ").")
				.setPositiveButton("OK", null)
				.create();
	}
}
