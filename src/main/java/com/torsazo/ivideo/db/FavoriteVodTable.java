/*
 * Defines the SQLite table for favorite programs and converts between its rows and TFavoriteVod
 * objects. CREATE_TABLE creates the table, COLUMNS is the projection used when reading, build
 * turns one cursor row into a TFavoriteVod, and deconstruct turns a TFavoriteVod into
 * ContentValues for writing. SQLiteUtil finds TABLE_NAME, COLUMNS, build and deconstruct by
 * reflection through these exact names, so renaming them or changing their signatures breaks every
 * read and write of this table.
 */
package com.torsazo.ivideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.torsazo.ivideo.data.TFavoriteVod;
import com.torsazo.ivideo.data.User;

public class FavoriteVodTable implements BaseColumns{

	public static final String TABLE_NAME = "favoriteVod";

	public static final String FIELD_PROGRAM_ID = "programId";
    public static final String FIELD_PROGRAM_NAME = "programName";
    public static final String FIELD_LOCAL_MODIFY_TIME = "localModifyTime";
    public static final String FIELD_SERVER_MODIFY_TIME = "serverModifyTime";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_USER_ID = "uid";
	
    public static final String FIELD_IMAGE_URL = "imageUrl";
    public static final String FIELD_RANK = "rank";
    public static final String FIELD_ACTORS = "actors";
    public static final String FIELD_DIRECTOR = "director";

    @Deprecated
    public static final String FIELD_CATEGORY_ID = "categoryId";
    @Deprecated
    public static final String FIELD_COLUMN_ID = "columnId";
    
    @Deprecated
    public static final String FIELD_SPARE1 = "spare1";
    @Deprecated
    public static final String FIELD_SPARE2 = "spare2";
    @Deprecated
    public static final String FIELD_SPARE3 = "spare3";
    
	/**
	 * The _id key uses on conflict replace, so writing a row whose _id already exists replaces the
	 * old row instead of failing. The deprecated columns are still created here but are not in
	 * COLUMNS, so they are never read back.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + 
	        _ID + " text primary key on conflict replace, " + 
	        FIELD_PROGRAM_ID + " text not null, " +
	        FIELD_PROGRAM_NAME + " text not null, " + 
	        FIELD_LOCAL_MODIFY_TIME + " INTEGER, " + 
	        FIELD_SERVER_MODIFY_TIME + " INTEGER , " + 
	        FIELD_STATUS + " INTEGER , " + 
	        FIELD_COLUMN_ID + " text, " + 
	        FIELD_CATEGORY_ID + " text, " + 
	        FIELD_IMAGE_URL + " text, " + 
	        FIELD_RANK + " INTEGER, " + 
	        FIELD_ACTORS + " text, " + 
	        FIELD_DIRECTOR + " text, " + 
	        FIELD_SPARE1 + " text , " + 
	        FIELD_SPARE2 + " text , " + 
	        FIELD_SPARE3 + " text , " + 
		    FIELD_USER_ID + " text)";
	
	/**
	 * Every column that build looks up must appear here, because build finds columns by name in
	 * the returned cursor and a missing one gives index -1. The order does not matter for the same
	 * reason.
	 */
	public static final String[] COLUMNS = {_ID, 
		FIELD_PROGRAM_ID, 
		FIELD_PROGRAM_NAME, 
		FIELD_LOCAL_MODIFY_TIME, 
		FIELD_SERVER_MODIFY_TIME, 
		FIELD_STATUS, 
		FIELD_IMAGE_URL,
		FIELD_RANK,
		FIELD_ACTORS,
		FIELD_DIRECTOR,
		FIELD_USER_ID
		};
	
	/**
	 * Reads the row the cursor is already positioned on and never moves the cursor, so the caller
	 * does the iteration. Two constructor arguments are passed as null instead of being read from
	 * the row, and the uid column is looked up but not passed on.
	 */
	public static TFavoriteVod build(Cursor cursor) {
		int _ID_index = cursor.getColumnIndex(_ID);
		int FIELD_PROGRAM_ID_index = cursor.getColumnIndex(FIELD_PROGRAM_ID);
		int FIELD_PROGRAM_NAME_index = cursor.getColumnIndex(FIELD_PROGRAM_NAME);
		int FIELD_LOCAL_MODIFY_TIME_index = cursor.getColumnIndex(FIELD_LOCAL_MODIFY_TIME);
		int FIELD_SERVER_MODIFY_TIME_index = cursor.getColumnIndex(FIELD_SERVER_MODIFY_TIME);
		int FIELD_STATUS_index = cursor.getColumnIndex(FIELD_STATUS);
		int FIELD_USER_ID_index = cursor.getColumnIndex(FIELD_USER_ID);
		int FIELD_IMAGE_URL_INDEX = cursor.getColumnIndex(FIELD_IMAGE_URL);
		int FIELD_RANK_INDEX = cursor.getColumnIndex(FIELD_RANK);
		int FIELD_ACTORS_INDEX = cursor.getColumnIndex(FIELD_ACTORS);
		int FIELD_DIRECTOR_INDEX = cursor.getColumnIndex(FIELD_DIRECTOR);
		// the director slot is filled from the director column
		TFavoriteVod item = new TFavoriteVod(cursor.getString(_ID_index),
				cursor.getString(FIELD_PROGRAM_ID_index),cursor.getString(FIELD_PROGRAM_NAME_index), 
				null,null,
				cursor.getString(FIELD_IMAGE_URL_INDEX),
				cursor.getFloat(FIELD_RANK_INDEX),
				cursor.getString(FIELD_ACTORS_INDEX),
				cursor.getString(FIELD_DIRECTOR_INDEX),
				cursor.getLong(FIELD_LOCAL_MODIFY_TIME_index),
				cursor.getLong(FIELD_SERVER_MODIFY_TIME_index),
				cursor.getInt(FIELD_STATUS_index));
		return item;
	}

	/**
	 * The _ID column is never put, and the uid comes from the User singleton rather than from f,
	 * so each row is tagged with whoever is logged in when it is written. The keys match the names
	 * that build reads, so a value written here can be read back by build.
	 */
	public static ContentValues deconstruct(TFavoriteVod f) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FIELD_PROGRAM_ID, f.getProgramId());
        contentValues.put(FIELD_PROGRAM_NAME, f.getProgramName());
        contentValues.put(FIELD_LOCAL_MODIFY_TIME, f.getLocalModifyTime());
        contentValues.put(FIELD_SERVER_MODIFY_TIME, f.getServerModifyTime());
        contentValues.put(FIELD_STATUS, f.getStatus());
        contentValues.put(FIELD_USER_ID, User.getInstance().getUid());
        contentValues.put(FIELD_IMAGE_URL, f.getImageUrl());
        contentValues.put(FIELD_RANK, f.getRank());
        contentValues.put(FIELD_ACTORS, f.getActors());
        contentValues.put(FIELD_DIRECTOR, f.getDirector());
        
        return contentValues;
    }
}
