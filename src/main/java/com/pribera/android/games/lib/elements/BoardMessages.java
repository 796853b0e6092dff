/*
 * Static lookup from integer ids to strings filled from Android resources; initStaticMap must run
 * before getMessage, which returns an empty string for unknown ids.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;

import java.util.HashMap;

public class BoardMessages 
{
	static HashMap<Integer, String> listMessages;

	public static void initStaticMap(Context context)
	{
		listMessages = new HashMap<Integer, String>(); 			
	}
	
	private static void addMessage(int msgId, int msgResId, Context context)
	{
		listMessages.put(msgId, context.getString(msgResId));
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	public static final int getId(int which) 
	{
		switch(which) {
		default:
			break;
		}
		return which;
	}
	
	public static String getMessage(int which)
	{
		if (listMessages.containsKey(which))
		{
			return listMessages.get(which);
		}
		return ""; 
	}
	
}
