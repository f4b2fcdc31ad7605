/*
 * Names four SQL operation kinds: insert, delete, update and query.
 */
package com.torsazo.ivideo.datacore.database;

/**
 * 支持SQL的操作枚举
 * */
public enum SQLiteOperator {
	SQLITE_INSERT,SQLITE_DELETE,SQLITE_UPDATE,SQLITE_QUERY
}
