/*
 * Defines the SQLite table for watch history and converts between its rows and THistory objects.
 * CREATE_TABLE creates the table, COLUMNS is the read projection, build maps one cursor row to a
 * THistory, and deconstruct maps a THistory to ContentValues. SQLiteUtil reaches all four through
 * reflection by name, so these names and the static method signatures must stay as they are.
 */
package com.torsazo.ivideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.torsazo.ivideo.data.THistory;
import com.torsazo.ivideo.data.User;

public class HistoryTable implements BaseColumns{

	public static final String TABLE_NAME = "history";
	
    public static final String FIELD_PROGRAM_ID = "programId";
    public static final String FIELD_PROGRAM_NAME = "programName";
    public static final String FIELD_LAST_POSITION = "lastPosition";
    public static final String FIELD_LOCAL_MODIFY_TIME = "localModifyTime";
    public static final String FIELD_SERVER_MODIFY_TIME = "serverModifyTime";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_EPISODE_ID = "episodeId";
    public static final String FIELD_USER_ID = "uid";

    @Deprecated
    public static final String FIELD_SPARE1 = "spare1";
    @Deprecated
    public static final String FIELD_SPARE2 = "spare2";
    @Deprecated
    public static final String FIELD_SPARE3 = "spare3";
    
	/**
	 * The _id primary key replaces any existing row with the same _id on insert. Spare columns
	 * exist only in the schema and are neither read nor written by this class.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + 
		_ID + " text primary key on conflict replace, " + 
		FIELD_PROGRAM_ID + " text not null, " +
		FIELD_PROGRAM_NAME + " text not null, " + 
		FIELD_LAST_POSITION + " INTEGER, " + 
		FIELD_LOCAL_MODIFY_TIME + " INTEGER, " + 
		FIELD_SERVER_MODIFY_TIME + " INTEGER , " + 
		FIELD_STATUS + " INTEGER , " + 
		FIELD_EPISODE_ID + " text , " + 
		FIELD_SPARE1 + " text , " + 
		FIELD_SPARE2 + " text , " + 
		FIELD_SPARE3 + " text , " + 
		FIELD_USER_ID + " text)";
	
	/**
	 * build looks columns up by name, so any column it reads must be listed here. uid is selected
	 * even though build does not use it.
	 */
	public static final String[] COLUMNS = {_ID, 
		FIELD_PROGRAM_ID, 
		FIELD_PROGRAM_NAME, 
		FIELD_LAST_POSITION, 
		FIELD_LOCAL_MODIFY_TIME, 
		FIELD_SERVER_MODIFY_TIME, 
		FIELD_STATUS, 
		FIELD_EPISODE_ID,
		FIELD_USER_ID};
	
	/**
	 * Works on the current cursor row only. The constructor takes the episode id before the
	 * status, unlike the column order, so keep that argument order if either column changes.
	 * lastPosition is read as a double although the column is declared INTEGER.
	 */
	public static THistory build(Cursor cursor) {
		int _ID_index = cursor.getColumnIndex(_ID);
		int FIELD_PROGRAM_ID_index = cursor.getColumnIndex(FIELD_PROGRAM_ID);
		int FIELD_PROGRAM_NAME_index = cursor.getColumnIndex(FIELD_PROGRAM_NAME);
		int FIELD_LAST_POSITION_index = cursor.getColumnIndex(FIELD_LAST_POSITION);
		int FIELD_LOCAL_MODIFY_TIME_index = cursor.getColumnIndex(FIELD_LOCAL_MODIFY_TIME);
		int FIELD_SERVER_MODIFY_TIME_index = cursor.getColumnIndex(FIELD_SERVER_MODIFY_TIME);
		int FIELD_STATUS_index = cursor.getColumnIndex(FIELD_STATUS);
		int FIELD_EPISODE_ID_index = cursor.getColumnIndex(FIELD_EPISODE_ID);
		THistory item = new THistory(cursor.getString(_ID_index),
				cursor.getString(FIELD_PROGRAM_ID_index),
				cursor.getString(FIELD_PROGRAM_NAME_index), 
				cursor.getDouble(FIELD_LAST_POSITION_index),
				cursor.getLong(FIELD_LOCAL_MODIFY_TIME_index),
				cursor.getLong(FIELD_SERVER_MODIFY_TIME_index),
				cursor.getString(FIELD_EPISODE_ID_index),
				cursor.getInt(FIELD_STATUS_index)
				);
		return item;
	}
	
	/**
	 * _ID is not set here, and the uid is taken from the current User instance instead of from h.
	 */
	public static ContentValues deconstruct(THistory h) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FIELD_PROGRAM_ID, h.getProgramId());
        contentValues.put(FIELD_PROGRAM_NAME, h.getProgramName());
        contentValues.put(FIELD_LAST_POSITION, h.getLastPosition());
        contentValues.put(FIELD_LOCAL_MODIFY_TIME, h.getLocalModifyTime());
        contentValues.put(FIELD_SERVER_MODIFY_TIME, h.getServerModifyTime());
        contentValues.put(FIELD_STATUS, h.getStatus());
        contentValues.put(FIELD_EPISODE_ID, h.getEpisodeID());
        contentValues.put(FIELD_USER_ID, User.getInstance().getUid());
        return contentValues;
    }
}
