/*
 * Holds the leaderboard scores and achievements queued so far, in parallel lists where the same
 * index in each list describes one entry. Each queue method skips an id that is already queued, so
 * the first score queued for a leaderboard is kept and later ones are dropped until
 * resetAccomplishments clears every list. bAccomplishments becomes true once anything is queued
 * and false again on reset.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;

import java.util.ArrayList;

public class Accomplishments {
	public static final int HIGHSOCRE_NORMAL 		= 1;
	public static final int HIGHSOCRE_EASY 			= 2;
	public static final int HIGHSOCRE_KILLS 		= 3;
	
	Context _context;
	
	public ArrayList<Integer> leaderboardResId;
	public ArrayList<Integer> leaderboardScore;
	public ArrayList<String> leaderboardFriendlyName;
	
	public ArrayList<Integer> achievementResId;
	public ArrayList<String> achievementFriendlyName;
	
	boolean bAccomplishments;
	
	public Accomplishments(Context context) {
		_context = context;
		
		leaderboardResId = new ArrayList<Integer>();
		leaderboardScore = new ArrayList<Integer>();
		leaderboardFriendlyName = new ArrayList<String>();
		
		achievementResId = new ArrayList<Integer>();
		achievementFriendlyName = new ArrayList<String>();
		
		// Starts from the same empty state that a later reset gives.
		resetAccomplishments();
	}
	
	public void resetAccomplishments() {
		leaderboardResId.clear();
		leaderboardScore.clear();
		leaderboardFriendlyName.clear();
		
		achievementResId.clear();
		achievementFriendlyName.clear();
		
		bAccomplishments = false;
	}
	
	public void queueLeaderboard(int id, String friendlyName, int score) {
		boolean foundLeaderboard = false;
		for (int i = 0; i < leaderboardResId.size(); i++) {
			// The list holds Integer objects and id is an int, so == unboxes and compares values,
			// not references.
			if (leaderboardResId.get(i) == id) {
				foundLeaderboard = true;
				break;
			}
		}
		
		// A duplicate id leaves all three lists and bAccomplishments unchanged.
		if (!foundLeaderboard) {
			leaderboardResId.add(id);
			leaderboardScore.add((Integer)score);
			leaderboardFriendlyName.add(friendlyName);
			bAccomplishments = true;
		}
	}
	
	public void queueAchievement(int id, String friendlyName) {
		boolean foundAchievement = false;
		for (int i = 0; i < achievementResId.size(); i++) {
			if (achievementResId.get(i) == id) {
				foundAchievement = true;
				break;
			}
		}
		
		if (!foundAchievement) {
			achievementResId.add((Integer)id);
			achievementFriendlyName.add(friendlyName);
			bAccomplishments = true;
		}
	}
}
