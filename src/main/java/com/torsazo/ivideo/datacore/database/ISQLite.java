/*
 * Generic entity persistence contract with single-object and list overloads of insert and delete,
 * plus a way to build ContentValues from an entity's properties.
 */
package com.torsazo.ivideo.datacore.database;

import android.content.ContentValues;

import java.util.List;

/***
 * 
 * 针对SQLite的基本操作接口：插入、删除，以及由实体对象生成ContentValues。
 * 对实体类的操作，实体放在第一个参数位上。
 * 
 * */
public interface ISQLite {
	
	/**
	 * 新增的数据对象
	 * */
	public <T> void insert(final T cls);
	
	/**
	 * 从cls中的属性出发拼装生成一个ContentValues
	 * */
	public <T> ContentValues getContentValues(final T cls);
	
	public <T> void delete(final T cls);
	
	public <T> void delete(final List<T> cls);
	
	public <T> void insert(final List<T> cls);
}
