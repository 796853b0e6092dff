/*
 * Opens DatabaseMgr on the Robolectric application context and checks the settings and high-score
 * tables. It covers the defaults returned before a row exists, how -1 arguments leave columns
 * untouched, and that saving replaces rather than adds rows.
 */
package com.pribera.android.airhockeyfutile.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMgrTest {

	@Test
	public void settingsRowIsMissingUntilSavedAndMinusOneLeavesAColumn() {
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		assertNull(db.getSettings());
		// With no row, the array still comes back and its first element is -1.
		assertEquals(-1, db.fetchSettingsArray()[0]);

		db.saveSettings(1, 0, 83, 10, 2, 3);
		db.updateSettings(-1, 1, -1, -1, -1, 4);
		db.updateSettingsUlockedItems(5, -1, 2, -1);
		// Tables (5) and paddles (2) survive this call, because only the goals column gets a value
		// other than -1.
		db.updateSettingsUlockedItems(-1, 1, -1, -1);
		int[] settings = db.fetchSettingsArray();
		assertEquals(11, settings[0]);
		assertEquals(1, settings[DatabaseMgr.SETTINGS_MUSIC]);
		assertEquals(1, settings[DatabaseMgr.SETTINGS_FX]);
		assertEquals(83, settings[DatabaseMgr.SETTINGS_ACCEL]);
		assertEquals(2, settings[DatabaseMgr.SETTINGS_FINGER]);
		assertEquals(4, settings[DatabaseMgr.SETTINGS_GOALS]);
		assertEquals(5, settings[DatabaseMgr.SETTINGS_MY_TABLES]);
		assertEquals(1, settings[DatabaseMgr.SETTINGS_MY_GOALS]);
		assertEquals(2, settings[DatabaseMgr.SETTINGS_MY_PADDLES]);

		// Saving again replaces the row, and its unlocked items start empty.
		db.saveSettings(0, 0, 82, 10, 1, 2);
		// The new row reports 0 unlocked tables, not the 5 stored before.
		assertEquals(0, db.fetchSettingsArray()[DatabaseMgr.SETTINGS_MY_TABLES]);
		db.close();
	}

	@Test
	public void highScoreRowIsMissingUntilSavedAndKeepsOneRow() {
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		assertEquals(-1, db.fetchHighScore("highscore"));
		db.saveHighScore("highscore", 4);
		// A second save replaces the score rather than adding a row, as the row count below
		// confirms.
		db.saveHighScore("highscore", 2);
		assertEquals(2, db.fetchHighScore("highscore"));
		db.updateHighScore("highscore", 9);
		assertEquals(9, db.fetchHighScore("highscore"));
		// -1 writes nothing.
		assertEquals(0, db.updateHighScore("highscore", -1));
		assertEquals(9, db.fetchHighScore("highscore"));
		assertEquals(1, db.fetchAllFields(DatabaseMgr.DATABASE_TABLE_HIGHSCORE).getCount());
		// A missing key reads as -1, the same as a missing row.
		assertEquals(-1, db.fetchHighScore("other"));
		db.close();
	}
}
