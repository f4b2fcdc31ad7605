/*
 * Checked exception used by this package; MySQLite.getInstance() throws it when the helper has not
 * been created yet.
 */
package com.torsazo.ivideo.db;

/**
 * SQLite错误异常
 *
 */
public class SQLiteException extends Exception {

	private static final long serialVersionUID = 6543053188639298044L;

	public SQLiteException() {
		super();
	}
	
	public SQLiteException(String detailMessage) {
		super(detailMessage);
	}
	
	public SQLiteException(Throwable throwable) {
		super(throwable);
	}
	
	public SQLiteException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
