/*
 * Two styles of database access. The raw calls name a table, columns, a where clause and
 * ContentValues, like SQLiteDatabase. The other overloads take a BaseDataStructure that carries
 * its own table and query settings. The raw query returns rows as a JSONArray, while the entity
 * query returns nothing and hands its results to the entity. The write methods return a long.
 */
package com.torsazo.ivideo.datacore.database;

import android.content.ContentValues;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import org.json.JSONArray;

public interface ISQLiteTemplate {
	/**
	 * 获取SQLite查询的基本接口，这里限制了开发者
	 * 一定需要自己填写所需要的列名数组
	 * */
	public JSONArray query(final String table,final String[] columns, final String selection,
			final String[] selectionArgs, final String groupBy, final String having,
			final String orderBy);
	
	/**
	 * 根据实体对象中定义的表名、列名和查询条件进行查询，并把结果交给实体解析
	 * */
	public void query(BaseDataStructure cls);
	
	/**
	 * 一般数据插入的接口
	 * */
	public long insert(final String table,final String nullColumnHack, final ContentValues values);
	
	public long insert(BaseDataStructure cls);
	
	/**
	 * 按照where条件查询，没有记录则插入，否则更新
	 * */
	public long insertOrUpdate(final String table ,final String[] columns,final String nullColumnHack, final ContentValues values,
			final String whereClause,final String... whereArgs);
	
	/**
	 * 按照where条件更新数据
	 * */
	public long update(final String table,final ContentValues values,final String whereClause,final String... whereArgs);
	
	public long update(BaseDataStructure cls);
	
	/**
	 * 按照where条件删除数据
	 * */
	public void delete(final String table,final String whereClause,final String... whereArgs);
	
	public void delete(BaseDataStructure cls);
}
