/*
 * Stores game settings and a high score in a SQLite database through an inner SQLiteOpenHelper.
 * The constructor only keeps the Context. open() must run before any other method, because it
 * creates the helper and the writable database that every query uses, and close() releases them.
 * The settings table is kept to a single row: saveSettings clears it and inserts a row, the update
 * methods change every row, and getSettings or fetchSettingsArray read the first row back. The
 * high score uses the same clear-then-insert pattern, with lookup and delete by name.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseMgr {

	/**
	 * The columns here must match the KEY_SETTING_ names below, since reads and writes address
	 * columns only by those strings.
	 */
	private static final String DATABASE_CREATE_SETTINGS = "create table settings ( _id integer primary key autoincrement, " +
			"music int," +
			"fxsound int," +
			"accel int," + 
			"volume int," +
			"finger int," +
			"goals int, " +
			"my_tables int," +
			"my_pucks int," +
			"my_paddles int, " +
			"my_goals int" +
			");";

	
	/**
	 * Only name, score_your, date and money exist as data columns, so of the KEY_ constants below
	 * only those four match this table.
	 */
	private static final String DATABASE_CREATE_HIGHSCORE = "create table highscore ( _id integer primary key autoincrement, " +
			"name text not null,score_your int,date date,money int" + 
	");";
    
	
	public static final String DATABASE_NAME = "ct_hockey.db";
	
    public static final String KEY_GAME_TYPE = "gametype";
    
	
	public static final String KEY_TEAMNAME = "name";
	public static final String KEY_OPPONENT = "opponent";
	public static final String KEY_YOUR_SCORE = "score_your";
	public static final String KEY_OPP_SCORE = "score_opp";
	public static final String KEY_DATE = "date";
	public static final String KEY_WINNER = "winner";
	public static final String KEY_SEASON = "season";
	public static final String KEY_MONEY = "money";
	public static final String KEY_SEASON_WINS = "season_wins";
	public static final String KEY_SEASON_LOSSES = "season_losses";
	public static final String KEY_CURRENT_WINS = "current_wins";
	public static final String KEY_CURRENT_LOSSES = "current_losses";
	
	public static final String KEY_SETTING_MUSIC = "music";
	public static final String KEY_SETTING_FXSOUND = "fxsound";
	public static final String KEY_SETTING_ACCEL = "accel";
	public static final String KEY_SETTING_VOLUME = "volume";
	public static final String KEY_SETTING_GOALS_TO_WIN =  "goals";
	public static final String KEY_SETTING_PADDLE_FROM_FINGER =  "finger";
	public static final String KEY_SETTING_MY_TABLES =  "my_tables";
	public static final String KEY_SETTING_MY_PUCKS =  "my_pucks";
	public static final String KEY_SETTING_MY_PADDLES =  "my_paddles";
	public static final String KEY_SETTING_MY_GOALS =  "my_goals";
	public static final String KEYWORD_VAL = "value";
	public static final String KEYWORD_ROWID = "_id";

	/**
	 * These hold the same strings as the matching KEY_SETTING_MY_ constants, so either name
	 * addresses the same settings column.
	 */
	public static final String KEY_MY_GOALS = "my_goals";
	public static final String KEY_MY_PUCKS = "my_pucks";
	public static final String KEY_MY_PADDLES = "my_paddles";
	
	public static final String DATABASE_TABLE_HIGHSCORE = "highscore";
	public static final String DATABASE_TABLE_SETTINGS = "settings";
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	
	SQLiteDatabase myDB = null;
	
	private Context mCtx = null;   
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower
	 * version.
	 */
	private static final int DATABASE_VERSION = 4;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Each table is created in its own try block, so an SQLException on one statement is
		 * swallowed and does not stop the other.
		 */
		public void onCreate(SQLiteDatabase db) {        	
			
			try{
				db.execSQL(DATABASE_CREATE_SETTINGS);
			}catch(SQLException sqe){
			}
			
			try{
				db.execSQL(DATABASE_CREATE_HIGHSCORE);  
			}catch(SQLException sqe){
			}
						
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion)
		{    	
		 	// Databases below version 4 predate the highscore table, so the upgrade to 4 only
		 	// creates that table; settings rows are kept.
		 	if((newVersion == 4) && (oldVersion < 4)) {
		 		try{
		 			db.execSQL(DATABASE_CREATE_HIGHSCORE);
		 		}catch(SQLException sqe){
		 		}
		 	}
		 	 							
		}
	}
    public DatabaseMgr(Context ctx)
    {
    	mCtx = ctx;
    }
    /**
     * Returns this so construction and opening can be chained; until it runs, db and dbHelper are
     * null and every other method fails.
     */
    public DatabaseMgr open() throws SQLException {
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }
    public void close() {
        dbHelper.close();
    }
    /**
     * -1 acts as a "leave unchanged" marker: such a value is simply not put, so the update leaves
     * that column as it was.
     */
    private void putNumberValues(ContentValues cval, int value, String db_key){
    	if(value != -1) cval.put(db_key, value);
    }
    /**
     * Blank or whitespace-only strings are skipped; a null value throws on trim().
     */
    private void putStringValues(ContentValues cval, String value, String db_key){
    	if(value.trim().length() != 0) cval.put(db_key, value);
    }
    /**
     * Yields 0 when the cursor has no column of that name, so a missing column reads as zero
     * instead of throwing.
     */
    private int getCursorIntValue(Cursor mCursor, String key)
    {
    	return  mCursor.getColumnIndex(key) < 0 ? 0 : mCursor.getInt(
    			mCursor.getColumnIndex(key));    	
    }
    private String getCursorStringValue(Cursor mCursor, String key)
    {
    	return  mCursor.getColumnIndex(key) < 0 ? "" : mCursor.getString(
    			mCursor.getColumnIndex(key));    	
    }
       
    public boolean deleteSettings(){
    	return db.delete(DATABASE_TABLE_SETTINGS, null, null) > 0;
    }
    /**
     * Deleting first keeps the table to one row; the unlocked-item columns are not set here, so
     * they start empty after every save. Returns the new row id, or -1 if the insert fails.
     */
    public long saveSettings(int music,int fxsound, int accel, int volume, int finger,
    		int goals)
    {
    	deleteSettings();
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_SETTING_MUSIC, music);
    	initialValues.put(KEY_SETTING_FXSOUND, fxsound);
    	initialValues.put(KEY_SETTING_ACCEL, accel);
    	initialValues.put(KEY_SETTING_VOLUME, volume);
    	initialValues.put(KEY_SETTING_GOALS_TO_WIN, goals);    	
    	initialValues.put(KEY_SETTING_PADDLE_FROM_FINGER, finger);
    		    	
    	return db.insert(DATABASE_TABLE_SETTINGS, null, initialValues);
    }
    
    /**
     * With no where clause this changes every row and returns the count changed; if no row has
     * been saved yet, it changes nothing and returns 0.
     */
    public long updateSettings(int music,int fxsound, int accel, int volume, int finger,
    		int goals)
    {
    	ContentValues initialValues = new ContentValues();

    	putNumberValues(initialValues, music, KEY_SETTING_MUSIC);
    	putNumberValues(initialValues, fxsound, KEY_SETTING_FXSOUND);
    	putNumberValues(initialValues, accel, KEY_SETTING_ACCEL);
    	putNumberValues(initialValues, volume, KEY_SETTING_VOLUME);
    	putNumberValues(initialValues, goals, KEY_SETTING_GOALS_TO_WIN);
    	putNumberValues(initialValues, finger, KEY_SETTING_PADDLE_FROM_FINGER);
    	
    	return db.update(DATABASE_TABLE_SETTINGS, initialValues, null, null);
    }
    public long updateSettingsUlockedItems(int my_tables,int my_goals, int my_paddles, int my_pucks)
    {
    	ContentValues initialValues = new ContentValues();

    	putNumberValues(initialValues, my_tables, KEY_SETTING_MY_TABLES);
    	putNumberValues(initialValues, my_goals, KEY_SETTING_MY_GOALS);
    	putNumberValues(initialValues, my_paddles, KEY_SETTING_MY_PADDLES);
    	putNumberValues(initialValues, my_pucks, KEY_SETTING_MY_PUCKS);
    	
    	return db.update(DATABASE_TABLE_SETTINGS, initialValues, null, null);
    }

    /**
     * Returns a cursor already moved to the first row, or null when the table is empty; the caller
     * must close a non-null cursor.
     */
    public Cursor getSettings() throws SQLException {

        Cursor mCursor = db.query(DATABASE_TABLE_SETTINGS, null, null, null, null, null, null);
        if (mCursor != null && !mCursor.moveToFirst()) {
            mCursor.close();
            mCursor = null;
        }
        return mCursor;
    }
    /**
     * Clearing the table first leaves exactly the one row just inserted; date and money are not
     * filled in.
     */
    public long saveHighScore(String name, int your_score)
    {
    	db.delete(DATABASE_TABLE_HIGHSCORE, null, null);
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_TEAMNAME, name);
    	initialValues.put(KEY_YOUR_SCORE, your_score);    	    	
    	return db.insert(DATABASE_TABLE_HIGHSCORE, null, initialValues);
    }
    
    /**
     * The name is not used here; the score goes into every highscore row. A score of -1 puts
     * nothing, so the method returns 0 without touching the database.
     */
    public long updateHighScore(String name, int your_score)
    {
    	ContentValues initialValues = new ContentValues();
    	putNumberValues(initialValues, your_score, KEY_YOUR_SCORE);
    	if (initialValues.size() == 0) return 0;
    	return db.update(DATABASE_TABLE_HIGHSCORE, initialValues, null, null);    	
    }
    
    /**
     * Returns -1 if the query throws or no row has this name; otherwise it returns the score of
     * the first matching row. The cursor is closed on both paths.
     */
    public int fetchHighScore(String name){
    	int score = -1;
    	Cursor mCursor=null;
    	try{
    		mCursor = db.query(DATABASE_TABLE_HIGHSCORE, null, "name=?", new String[]{String.valueOf(name)}, null, null, null);
    	}catch(Exception e){
        	Log.e("db error",e.getMessage());        		        		        		
        	return score;
        }
    	
        if (mCursor != null) 
        	if(mCursor.moveToFirst()) {
        		score = getCursorIntValue(mCursor, KEY_YOUR_SCORE);        		        		
        	}           
        if (mCursor != null) mCursor.close();
        return score;
    }
    /**
     * Slot 0 is a status flag: -1 when the query failed or returned no row, 11 once a row was
     * read. Slots 1 to 10 hold the fields at the SETTINGS_ indexes, and a missing column reads as
     * 0. For example, with no settings saved, the result is -1 followed by ten zeros.
     */
    public int[] fetchSettingsArray()
    {
    	int[] ar = new int[11];    	
    	for (int x = 0;x < ar.length;x++) ar[x] = 0;
    	
    	Cursor mCursor = null;    		    	
    	ar[0] = -1;        
    	
     	try{
		    mCursor = db.query(DATABASE_TABLE_SETTINGS, null, null, null, null, null, null);
		}catch(Exception e){
		    Log.e("db error",e.getMessage());        		        		        		
		}
		
		if (mCursor != null)
			if(mCursor.moveToFirst()) {
				ar[0] = 11;
				ar[SETTINGS_MUSIC] = getCursorIntValue(mCursor, KEY_SETTING_MUSIC);
				ar[SETTINGS_FX] = getCursorIntValue(mCursor, KEY_SETTING_FXSOUND);
				ar[SETTINGS_ACCEL] = getCursorIntValue(mCursor, KEY_SETTING_ACCEL);
				ar[SETTINGS_VOLUME] = getCursorIntValue(mCursor, KEY_SETTING_VOLUME);
				ar[SETTINGS_FINGER] = getCursorIntValue(mCursor, KEY_SETTING_PADDLE_FROM_FINGER);
				ar[SETTINGS_GOALS] = getCursorIntValue(mCursor, KEY_SETTING_GOALS_TO_WIN);
				ar[SETTINGS_MY_TABLES] = getCursorIntValue(mCursor, KEY_SETTING_MY_TABLES);
				ar[SETTINGS_MY_GOALS] = getCursorIntValue(mCursor, KEY_SETTING_MY_GOALS);
				ar[SETTINGS_MY_PADDLES] = getCursorIntValue(mCursor, KEY_SETTING_MY_PADDLES);
				ar[SETTINGS_MY_PUCKS] = getCursorIntValue(mCursor, KEY_SETTING_MY_PUCKS);
			}		
		if (mCursor != null) mCursor.close();
		return ar;
    }
    
	/**
	 * Indexes into the fetchSettingsArray result; index 0 is kept for the status flag, so the
	 * fields start at 1 and the size matches the 11-slot array.
	 */
	public static final int SETTINGS_ARRAY_SIZE = 11;
	public static final int SETTINGS_MUSIC = 1;
	public static final int SETTINGS_FX = 2;
	public static final int SETTINGS_ACCEL = 3;
	public static final int SETTINGS_VOLUME = 4;
	public static final int SETTINGS_FINGER = 5;
	public static final int SETTINGS_GOALS = 6;
	public static final int SETTINGS_MY_TABLES = 7;
	public static final int SETTINGS_MY_GOALS = 8;
	public static final int SETTINGS_MY_PADDLES = 9;
	public static final int SETTINGS_MY_PUCKS = 10;
    
    /**
     * Returns null if the query throws, otherwise a cursor not yet moved; the caller must close
     * it.
     */
    public Cursor fetchAllFields(String tableName) {
    	Cursor tmpCursor=null;
        try{
    		tmpCursor = db.query(tableName, null, null, null, null, null, null);
    	}catch(Exception e){
        	Log.e("db error",e.getMessage());        		        		        		
        }

    	return tmpCursor;
    }

    public Cursor fetchEntry(long rowId, String databaseTable) throws SQLException {

        // The row id is a long joined into the where clause, so only a number can enter the SQL;
        // the result is null when no row matches.
        Cursor mCursor =db.query(databaseTable, null, KEYWORD_ROWID+ "=" + rowId, null, null, null, null);
        if (mCursor != null) {
            if (!mCursor.moveToFirst()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mCursor;
    }
    public Cursor fetchEntry(String databaseTable, String whereClause) throws SQLException {

        // The where clause goes to SQLite as given, with no bound arguments; the result is null
        // when nothing matches.
        Cursor mCursor =db.query(databaseTable, null, whereClause, null, null, null, null);
        if (mCursor != null) {
            if (!mCursor.moveToFirst()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mCursor;
    }
    
    public boolean deleteEntry(String databaseTable, long rowId) {

        // True when at least one row with that _id was removed.
        return db.delete(databaseTable, KEYWORD_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteEntry(String databaseTable, String teamName) {

        // The name is passed as a bound argument, so quotes in it are not read as SQL; true when
        // any row was removed.
        return db.delete(databaseTable, "name = ?", new String[]{String.valueOf(teamName)}) > 0;
    }  
}
