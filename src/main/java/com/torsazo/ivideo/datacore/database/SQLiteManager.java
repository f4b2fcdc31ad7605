/*
 * Manages a shared SQLite database through SQLiteOpenHelper: onCreate builds five tables whose
 * columns are all text, and the ISQLiteTemplate methods wrap SQLiteDatabase reads and writes. The
 * four-argument getInstance must run first to create the shared instance, and every data method
 * then uses that instance's connection. Reads turn cursor rows into a JSONArray of string-valued
 * JSONObjects. The entity query passes such rows, under key names read from the entity's public
 * fields, to the entity's parse method. Write methods are synchronized on the instance, so no
 * other synchronized write runs between insertOrUpdate's check and its write.
 */
package com.torsazo.ivideo.datacore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.coreinterface.IJsonDataParse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个SQLite的管理器，主要是针对SQLHelper的基本功能进行扩展
 * 这个Manager负责SQLite基础的管理接口工作，
 * 
 * 数据库的写操作都是同步的操作。insertOrUpdate会先进行query，
 * 根据查询结果决定这次操作是insert还是update。
 * 
 * */
public class SQLiteManager extends SQLiteOpenHelper implements ISQLiteTemplate {

	/**
	 * 本地检索的标识
	 * */
	public final static String LOCAL_QUERY = "local_query";
	
	/***
	 * 
	 * 全局共用的SQLiteManager实例
	 * */
	private static SQLiteManager mSQLite = null;
	/**
	 * Creates the shared instance on the first call; later calls return that instance and ignore
	 * their arguments, so the first caller's name and version decide the database.
	 */
	public static SQLiteManager getInstance(Context context, String name,SQLiteDatabase.CursorFactory factory, int version){
		if (mSQLite == null) {
			mSQLite = new SQLiteManager(context,name,factory,version);
		}
		return mSQLite;
	}
	
	/**
	 * Returns the shared instance only after the four-argument getInstance has run; otherwise it
	 * throws the checked SQLiteException.
	 */
	public static SQLiteManager getInstance()throws SQLiteException {
		if (mSQLite == null) {
			throw new SQLiteException("database not initialize");
		}
		return mSQLite;
	}
	
	/**
	 * Only passes the arguments on to SQLiteOpenHelper; the database file is opened later, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public SQLiteManager(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);

	}
	
	/**
	 * 所有操作都使用单例实例的数据库连接
	 * */
	private  SQLiteDatabase getReadableDataBase(){
		// Reads the static shared instance rather than this, so every call reaches the same
		// connection.
		return mSQLite.getReadableDatabase();
	}
	
	private  SQLiteDatabase getWritableDataBase(){
		return mSQLite.getWritableDatabase();
	}
	
	/**
	 * SQLiteOpenHelper calls this when the database file does not exist yet. Each table keys rows
	 * by a text _id declared "on conflict replace", so inserting an existing _id replaces that row
	 * instead of failing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String sqVODFav = "CREATE TABLE IF NOT EXISTS favoriteVod ("
				+ "_id text primary key on conflict replace, "
				+ "uid text, "
				+ "programId text not null, "
				+ "programName text not null, "
				+ "actors text, "
				+ "rank text, "
				+ "director text, "
				+ "year text, "
				+ "imageUrl text, "
				+ "localModifyTime text, "
				+ "serverModifyTime text, "
				+ "status text"
				+ ")";

		String sqReminder = "CREATE TABLE IF NOT EXISTS remind ("
				+ "_id text primary key on conflict replace, "
				+ "uid text, "
				+ "channelId text not null, "
				+ "programId text not null, "
				+ "channelName text not null, "
				+ "programName text not null, "
				+ "imageUrl text, "
				+ "localModifyTime text, "
				+ "serverModifyTime text, "
				+ "status text, "
				+ "remindTime text"
				+ ")";

		String sqHistory = "CREATE TABLE IF NOT EXISTS history ("
				+ "_id text primary key on conflict replace, "
				+ "uid text, "
				+ "programId text not null, "
				+ "episodeId text not null, "
				+ "programName text not null, "
				+ "titleName text not null, "
				+ "imageUrl text, "
				+ "lastPosition text, "
				+ "localModifyTime text, "
				+ "serverModifyTime text, "
				+ "status text"
				+ ")";
		
		String sqLiveFav = "CREATE TABLE IF NOT EXISTS favoriteLive ("
				+ "_id text primary key on conflict replace, "
				+ "uid text, "
				+ "programId text not null, "
				+ "programName text not null, "
				+ "actors text, "
				+ "rank text, "
				+ "director text, "
				+ "year text, "
				+ "imageUrl text, "
				+ "localModifyTime text, "
				+ "serverModifyTime text, "
				+ "status text"
				+ ")";
		
		String sqDownload = "CREATE TABLE IF NOT EXISTS download ("
				+ "_id text primary key on conflict replace, "
				+ "programId text, "
				+ "programItemId text not null, "
				+ "titleName text not null, "
				+ "posterUrl text not null, "
				+ "previewUrl text, "
				+ "previewAssetId text, "
				+ "previewProviderId text, "
				+ "movieUrl text, "
				+ "downloadUrl text, "
				+ "movieAssetId text not null, "
				+ "movieProviderId text not null, "
				+ "movieLength text not null, "
				+ "time text, "
				+ "episodeId text, "
				+ "episodeName text, "
				+ "updateTime text, "
				+ "downloadTime text, "
				+ "localPath text, "
				+ "localName text, "
				+ "downloadFileSize text, "
				+ "downloadProgressSize text, "
				+ "downloadStatus text"
				+ ")";

		db.execSQL(sqVODFav);
		db.execSQL(sqReminder);
		db.execSQL(sqHistory);
		db.execSQL(sqLiveFav);
		db.execSQL(sqDownload);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public ISQLiteTemplate getSQLiteOperate() {
		return this;
	}

	/**
	 * Each column is read with getString, so every value becomes a string in its row object; a SQL
	 * NULL comes back as null, and JSONObject.put with null leaves that key out. A query with no
	 * matches returns an empty array, never null.
	 */
	@Override
	public JSONArray query(String table, String[] columns, String selection,
						   String[] selectionArgs, String groupBy, String having, String orderBy) {

		JSONArray dataResult = new JSONArray();

		Cursor cursor = getReadableDataBase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (! cursor.isAfterLast()) {
				JSONObject tmp = new JSONObject();
				// 一行行记录去取遍历
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					try {
						// The cursor's column names become the JSON keys; a null columns argument
						// selects every column of the table.
						tmp.put(cursor.getColumnName(i), cursor.getString(i));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}

				dataResult.put(tmp);
				cursor.moveToNext();
			}

			cursor.close();
			return dataResult;
		}

		return dataResult;
	}

	@Override
	public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails.
		long rv = getWritableDataBase().insert(table, nullColumnHack, values);
		return rv;
	}

	@Override
	public synchronized long insertOrUpdate(String table, String[] columns, String nullColumnHack, ContentValues values,
											String selection, String... selectionArgs) {
		long rv = 0;
		// A fresh query picks the branch: with no matching row it inserts, otherwise it updates
		// every matching row. Example: if one row matches, update runs and rv is 1, the
		// changed-row count; if none match, rv is the new row id. The nested synchronized calls
		// reenter the same monitor.
		if (query(table, columns, selection, selectionArgs, null, null, null).length() == 0) {
			rv = insert(table, nullColumnHack, values);
		}
		else {
			rv = update(table, values, selection, selectionArgs);
		}

		return rv;
	}

	@Override
	public synchronized long update(String table, ContentValues values, String whereClause, String... whereArgs) {
		// Returns the number of rows changed; a null whereClause updates every row in the table.
		long rv = getWritableDataBase().update(table, values, whereClause, whereArgs);
		return rv;
	}

	/**
	 * Runs the statement with execSQL and returns nothing, unlike the other update, which reports
	 * the changed-row count.
	 */
	public synchronized void update(String sql) {
		getWritableDataBase().execSQL(sql);
	}

	@Override
	public synchronized void delete(String table, String whereClause, String... whereArgs) {
		// A null whereClause deletes every row; the deleted-row count from SQLiteDatabase.delete
		// is discarded.
		getWritableDataBase().delete(table, whereClause, whereArgs);
	}

	@Override
	public long insert(BaseDataStructure cls) {

		return -1;
	}

	@Override
	public long update(BaseDataStructure cls) {
		return -1;
	}

	@Override
	public void delete(BaseDataStructure cls) {

	}

	/**
	 * 通过反射读取实体中的查询参数，查询后把结果组装成JSONObject交给实体的parse方法
	 * */
	@Override
	public synchronized void query(BaseDataStructure cls) {
		try {
			JSONObject result = new JSONObject();

			// getField finds only public fields, on the entity class or a superclass; a missing
			// field throws NoSuchFieldException before the query runs, so parse is never called.
			String isFullQuery = (String) cls.getClass().getField("FULL_QUERY").get(cls);
			String count = (String) cls.getClass().getField("COUNT").get(cls);
			String DATA_FLAG = (String) cls.getClass().getField("DATA_FLAG").get(cls);
			String tableName = (String) cls.getClass().getField("TABLE_NAME").get(cls);
			String[] columns = (String[]) cls.getClass().getField("COLUMNS").get(cls);
			String selection = (String) cls.getClass().getField("selection").get(cls);
			String[] selectionArgs = (String[]) cls.getClass().getField("selectionArgs").get(cls);
			String groupBy = (String) cls.getClass().getField("groupBy").get(cls);
			String having = (String) cls.getClass().getField("having").get(cls);
			String orderBy = (String) cls.getClass().getField("orderBy").get(cls);

			JSONArray arr = query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);

			// FULL_QUERY, COUNT and DATA_FLAG hold key names, not values. Example: with 3 matching
			// rows, the COUNT key maps to "3", the FULL_QUERY key to LOCAL_QUERY, and the
			// DATA_FLAG key to the row array. If two of these names are equal, the later put
			// overwrites the earlier one.
			result.put(count, String.valueOf(arr.length()));
			result.put(isFullQuery, LOCAL_QUERY);
			result.put(DATA_FLAG, arr);

			// parse must be public and take a JSONObject; an exception thrown inside it arrives
			// wrapped in InvocationTargetException.
			Method method = cls.getClass().getMethod(IJsonDataParse.PARSE, JSONObject.class);
			method.invoke(cls, result);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
