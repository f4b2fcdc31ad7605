/*
 * Runs one insert, delete, update or query on a data object in the background through the
 * SQLiteManager singleton. It then reports that same object back to the listener on completion.
 */
package com.torsazo.ivideo.datacore.baseclass;

import android.os.AsyncTask;

import com.torsazo.ivideo.datacore.callback.OnSQLiteImplListener;
import com.torsazo.ivideo.datacore.database.SQLiteException;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.datacore.database.SQLiteOperator;

/**
 * Database operation
 *
 */
public class BaseSQLiteTask extends AsyncTask<Void, Void, Long> {
	
	/**
	 * The defined data cls
	 */
	private BaseDataStructure mCls;
	
	/**
	 * Database operation callback
	 */
	private OnSQLiteImplListener mListener;
	
	/**
	 * The type of database operation
	 */
	private SQLiteOperator mOperator;
	
	public BaseSQLiteTask(BaseDataStructure cls, SQLiteOperator operator, OnSQLiteImplListener l) {
		mCls = cls;
		mListener = l;
		mOperator = operator;
	}

	@Override
	protected Long doInBackground(Void... arg0) {
		
		// An operator outside the four cases leaves the status at -1.
		long status = -1;
		/*
		 * 执行对应的数据库操作
		 */
		switch (mOperator) {
		case SQLITE_INSERT:
			// 插入数据
			status = insert();
			break;
		case SQLITE_DELETE:
			// 删除数据
			status = delete();
			break;
		case SQLITE_UPDATE:
			// 更新数据
			status = update();
			break;
		case SQLITE_QUERY:
			// 查询数据
			status = query();
			break;
		default:
			break;
		}
		
		return status;
	}
	
	/**
	 * 查询
	 * @return 状态
	 */
	private long query() {
		long status = -1;
		
		try {
			SQLiteManager.getInstance().query(mCls);	
			// Query and delete report 0 on success rather than a row count.
			status = 0;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * 删除
	 * @return 状态
	 */
	private long delete() {
		long status = -1;
		
		try {
			SQLiteManager.getInstance().delete(mCls);
			status = 0;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * 插入
	 * @return 状态
	 */
	private long insert() {
		long row = -1;
		
		try {
			// Insert and update return SQLiteManager's own value. A caught SQLiteException leaves
			// it at -1.
			row = SQLiteManager.getInstance().insert(mCls);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return row;
	}
	
	/**
	 * 更新
	 * @return 状态
	 */
	private long update() {
		long row = -1;
		
		try {
			row = SQLiteManager.getInstance().update(mCls);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return row;
	}
	
	@Override
	protected void onPostExecute(Long result) {
		// The status is not passed on: the listener receives mCls whether the operation returned
		// -1 or not.
		mListener.onSQLiteCompletionListener(mCls);
	}
	
}
