/*
 * Checked exception for the database module. SQLiteManager.getInstance() with no arguments throws
 * it when the shared instance has not been created yet. The four constructors mirror the four
 * forms of Exception.
 */
package com.torsazo.ivideo.datacore.database;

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
