/*
 * Singleton SQLiteOpenHelper for the database named Sanping that carries out ISQLiteTemplate by
 * reflection. Each call takes a table class such as HistoryTable, instantiates it, reads its
 * public TABLE_NAME and COLUMNS fields, and calls its build or deconstruct method. Reads order by
 * localModifyTime descending, so any table class used with query or queryList needs that column.
 * Errors are printed and turned into null, false or nothing instead of being thrown.
 */
package com.torsazo.ivideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsazo.ivideo.LibAppApplication;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteUtil extends SQLiteOpenHelper implements ISQLiteTemplate{

	public static final String DB_NAME = "Sanping";
	public static final int DB_VERSION = 1;
	public static final String KEY_ID = "_id";

	private static SQLiteUtil instance;

	/**
	 * Uses the application object as the context, so the Context passed to getInstance is not
	 * used.
	 */
	private SQLiteUtil() {
		super(LibAppApplication.getInstance(), DB_NAME, null, DB_VERSION);
	}

	//单例模式
	public static SQLiteUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteUtil();
		}
		return instance;
	}

	//获取DB
	public SQLiteDatabase getDB(boolean isWritable){
		if(isWritable){
			return instance.getWritableDatabase();
		}else{
			return instance.getReadableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		updateTables(db);
	}

	//create tables
	private void createTables(SQLiteDatabase database) {
		database.execSQL(HistoryTable.CREATE_TABLE);
		database.execSQL(FavoriteVodTable.CREATE_TABLE);
	}

	private void updateTables(SQLiteDatabase database) {
	}

	//根据过滤条件query一条数据（只取最新的一条）
	@Override
	public <T> T query(Class<?> classs, String where) {
		Object object = null;
		Cursor cursor = null;
		T t = null;
		try {
			// newInstance needs a public no-argument constructor; the static fields are then read
			// through that object.
			object = classs.newInstance();
			String[] COLUMNS = (String[])classs.getField("COLUMNS").get(object);
			String TABLE_NAME = (String)classs.getField("TABLE_NAME").get(object);
			String orderBy = " localModifyTime DESC";
			cursor = getDB(false).query(TABLE_NAME, COLUMNS, where, null, null, null, orderBy);
			if(cursor==null) {
				return null;
			}
			cursor.moveToFirst();
			// An empty result leaves the cursor after the last row, so t stays null.
			if(!cursor.isAfterLast()) {
				t = (T)classs.getMethod("build", Cursor.class).invoke(object, cursor);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return t;
	}

	//insert一条数据
	@Override
	public boolean insert(Class<?> classs, Object info) {
		Object obj;
		long rv = -1;
		try {
			obj = classs.newInstance();
			String TABLE_NAME = (String)classs.getField("TABLE_NAME").get(obj);
			// getMethod looks up deconstruct by the exact runtime class of info, so an object of a
			// subclass would not find it and the insert fails with false.
			ContentValues values = (ContentValues) classs.getMethod("deconstruct", info.getClass()).invoke(obj, info);
			// SQLiteDatabase.insert returns the new row id or -1 on failure, so any value of zero
			// or less becomes false.
			rv = getDB(true).insert(TABLE_NAME, SQLiteUtil.KEY_ID, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rv <= 0 ? false : true;
	}

	// 查询数据,返回List结果
	@Override
	public <T> List<T> queryList(Class<?> classs, String where) {
		Object object = null;
		Cursor cursor = null;
		List<T> objList = new ArrayList<T>();
		try {
			object = classs.newInstance();
			String[] COLUMNS = (String[]) classs.getField("COLUMNS").get(object);
			String TABLE_NAME = (String)classs.getField("TABLE_NAME").get(object);
			String orderBy = " localModifyTime DESC";
			cursor = getDB(false).query(TABLE_NAME, COLUMNS, where, null, null, null, orderBy);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					T t = (T) classs.getMethod("build", Cursor.class).invoke(object, cursor);
					objList.add(t);
					cursor.moveToNext();
				}
			}
			// The finally block still closes the cursor after this return.
			return objList;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	//update数据
	@Override
	public boolean update(Class<?> classs, Object info, String where) {
		Object obj;
		long rv = -1;
		try {
			obj = classs.newInstance();
			String TABLE_NAME = (String)classs.getField("TABLE_NAME").get(obj);
			ContentValues values = (ContentValues) classs.getMethod("deconstruct", info.getClass()).invoke(obj, info);
			// update returns the number of changed rows, so a where that matches nothing gives
			// false just like an error.
			rv = getDB(true).update(TABLE_NAME, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rv <= 0 ? false : true;
	}

	//根据过滤条件删除数据delete table where .............
	@Override
	public void delete(Class<?> classs, String where) {
		Object obj;
		try {
			obj = classs.newInstance();
			String TABLE_NAME = (String)classs.getField("TABLE_NAME").get(obj);
			getDB(true).delete(TABLE_NAME, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//插入或修改(基于where条件)
	@Override
	public boolean insertOrUpdate(Class<?> classs, Object info, String where) {
		// A null result, whether from no matching row or from an error caught inside query, leads
		// to an insert.
		Object t = query(classs, where);
		//没有数据则插入
		if(t == null){
			return insert(classs, info);
		}
		//有则修改
		else{
			return update(classs, info, where);
		}
	}
}
