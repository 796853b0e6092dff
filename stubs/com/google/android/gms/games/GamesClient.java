// Stand-in for the Google Play games client: keeps the best score of each leaderboard and the
// unlocked achievements on this device, and hands out the intents of the games screens.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {
	public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	private final Map<String, Long> bestScores = new HashMap<String, Long>();
	private final Set<String> unlocked = new HashSet<String>();

	public synchronized void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		// Higher always wins here; real leaderboards follow their configured sort order.
		if (best == null || score > best) bestScores.put(leaderboardId, score);
	}

	/** The best score submitted to that leaderboard, or -1 when none was. */
	public synchronized long getBestScore(String leaderboardId) {
		Long best = bestScores.get(leaderboardId);
		return best == null ? -1 : best;
	}

	public synchronized void unlockAchievement(String achievementId) {
		unlocked.add(achievementId);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_LEADERBOARDS);
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_ACHIEVEMENTS);
	}
}
