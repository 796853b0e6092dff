package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.widget.Toast;

import com.pribera.android.airhockeyfutile.ad.AirHockeyMain;
import com.pribera.android.airhockeyfutile.ad.StartApp;
import com.pribera.android.airhockeyfutile.lib.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void toastMessageShowsItsTextAndCancels() {
		// 480 px is 1.5 times the 320 px base width.
		assertEquals(30.5f, ToastMessage.getScaledTextSize(context, 20), 0.01f);
		ToastMessage message = new ToastMessage(context);
		message.Show(R.drawable.menu_check_hd, "Table unlocked", 20, Toast.LENGTH_SHORT);
		// ShadowToast records the text of the latest toast shown.
		assertEquals("Table unlocked", ShadowToast.getTextOfLatestToast());
		message.Cancel();
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void soundPlayerLoadsEffectsOnDemandAndLoopsMusic() throws Exception {
		SoundPlayer player = new SoundPlayer(context);
		// soundPool is private, so reflection reaches it to drive its shadow.
		Field field = SoundPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(player);

		// The first request only loads; the sound plays when its load completes.
		player.playEffect(R.raw.sound_goal);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_goal));
		// Simulates the pool's load-complete callback, after which the queued effect plays.
		shadowOf(pool).notifyResourceLoaded(R.raw.sound_goal, true);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_goal));
		shadowOf(pool).clearPlayed();
		player.playEffect(R.raw.sound_goal, 0.1f);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_goal));
		// A first request with a volume loads too.
		player.playEffect(R.raw.sound_won, 0.5f);
		shadowOf(pool).notifyResourceLoaded(R.raw.sound_won, true);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_won));

		// Gives every source a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		player.playMusic(R.raw.sound_theme);
		assertTrue(player.mediaPlayer.isLooping());
		assertTrue(player.mediaPlayer.isPlaying());
		player.stopMusic();
		// stopMusic drops the player, leaving the field null.
		assertNull(player.mediaPlayer);
	}

	@Test
	public void accomplishmentsWaitForSignInAndKeepTheFirstScore() {
		AirHockeyMain activity = StartApp.open().get();
		activity.queueLeaderboard(R.string.leaderboard_high_scores, "High scores", 5);
		activity.queueLeaderboard(R.string.leaderboard_high_scores, "High scores", 9);
		activity.queueAchievement(R.string.inst_title, "First game");
		activity.queueAchievement(R.string.inst_title, "First game");
		assertEquals(1, activity._accomplishments.leaderboardScore.size());
		// Queuing the same leaderboard or achievement twice keeps one entry, and the score kept is
		// the first, 5.
		assertEquals(1, activity._accomplishments.achievementResId.size());

		// Signed out, the queue stays.
		activity.pushAccomplishments();
		assertEquals(1, activity._accomplishments.leaderboardScore.size());
		String board = activity.getString(R.string.leaderboard_high_scores);
		assertEquals(-1, activity.getGamesClient().getBestScore(board));

		activity.beginUserInitiatedSignIn();
		activity.pushAccomplishments();
		// Once signed in, the push submits 5, not 9, and empties both queues.
		assertEquals(5, activity.getGamesClient().getBestScore(board));
		assertTrue(activity._accomplishments.leaderboardResId.isEmpty());
		assertTrue(activity._accomplishments.achievementResId.isEmpty());
	}
}
