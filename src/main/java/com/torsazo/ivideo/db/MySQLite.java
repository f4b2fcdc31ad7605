/*
 * Holds one lazily created SQLiteOpenHelper that creates the favorite and history tables on first
 * open. Calls to the no-argument getInstance are valid only after the four-argument getInstance
 * has run once; before that it throws SQLiteException.
 */
package com.torsazo.ivideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLite extends SQLiteOpenHelper {
	
	private static MySQLite mSQLite;
	
	/**
	 * Later calls return the first instance and ignore their arguments, so a different name or
	 * version passed afterwards has no effect.
	 */
	public static MySQLite getInstance(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		if(mSQLite == null) {
			mSQLite = new MySQLite(context, name, cursorFactory, version);
		}
		return mSQLite;
	}
	
	public static MySQLite getInstance() throws SQLiteException {
		if(mSQLite == null) {
			throw new SQLiteException("database not initialize");
		} 
		return mSQLite;
	}
	
	public MySQLite(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(FavoriteVodTable.CREATE_TABLE);
		db.execSQL(HistoryTable.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
