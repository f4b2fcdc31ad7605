/*
 * Drives local database work for a single data object. The argument-taking insert, delete, update
 * and query write their arguments into public fields of that object by reflection. They then start
 * a BaseSQLiteTask with the matching SQLiteOperator. When the task finishes it calls back into
 * this loader. The loader then either passes the result to the data listener or, for IPortal
 * results of users other than "freeuser", asks DataManager to fetch fresh data.
 */
package com.torsazo.ivideo.datacore.baseclass;

import android.content.ContentValues;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.callback.OnDataLoaderListener;
import com.torsazo.ivideo.datacore.callback.OnSQLiteImplListener;
import com.torsazo.ivideo.datacore.database.SQLiteOperator;
import com.torsazo.ivideo.portal.IPortal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OnSQLiteImplListener of every BaseSQLiteTask it starts, so each result comes back
 * through onSQLiteCompletionListener.
 */
public class BaseSQLiteLoader implements OnSQLiteImplListener {
	
	/**
	 * The defined data cls
	 */
	private BaseDataStructure mDataCls;
	
	/**
	 * The Data Loader listener
	 */
	private OnDataLoaderListener mListener;
	
	public BaseSQLiteLoader(BaseDataStructure cls, OnDataLoaderListener l) {
		mDataCls = cls;
		mListener = l;
	}
	
	/**
	 * 查询
	 * @param tableName 表名
	 * @param columns 列名
	 * @param selection and后面的语句
	 * @param selectionArgs 查询sql语句中占位符所对应的值
	 * @param groupBy 分组
	 * @param having 过滤器
	 * @param orderBy 排序
	 */
	public void query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy){
		try {
			// The data class must declare these as public fields. If one is missing,
			// NoSuchFieldException is printed, the fields already set keep their new values, and
			// no query runs.
			mDataCls.getClass().getField("TABLE_NAME").set(mDataCls, tableName);
			mDataCls.getClass().getField("COLUMNS").set(mDataCls, columns);
			mDataCls.getClass().getField("selection").set(mDataCls, selection);
			mDataCls.getClass().getField("selectionArgs").set(mDataCls, selectionArgs);
			mDataCls.getClass().getField("groupBy").set(mDataCls, groupBy);
			mDataCls.getClass().getField("having").set(mDataCls, having);
			mDataCls.getClass().getField("orderBy").set(mDataCls, orderBy);
			
			excute(SQLiteOperator.SQLITE_QUERY);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * 查询
	 */
	public void query(){
		// The no-argument forms reuse whatever table, columns and conditions are already stored on
		// mDataCls.
		excute(SQLiteOperator.SQLITE_QUERY);
	}
	
	/**
	 * 删除
	 * @param tableName 表名
	 * @param selection and条件后面的字符串,如name = ?,要和后面的字符串数组结合使用
	 * @param whereArgs 与and后面字符串中的占位符对应value
	 */
	public void delete(String tableName, String selection,
			String... whereArgs){
		try {
			mDataCls.getClass().getField("TABLE_NAME").set(mDataCls, tableName);
			mDataCls.getClass().getField("selection").set(mDataCls, selection);
			mDataCls.getClass().getField("whereArgs").set(mDataCls, whereArgs);
			
			excute(SQLiteOperator.SQLITE_DELETE);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * 删除
	 */
	public void delete() {
		excute(SQLiteOperator.SQLITE_DELETE);
	}
	
	/**
	 * 插入
	 * @param tableName 表名
	 * @param nullColumnHack 未使用
	 * @param contentValues 内容
	 */
	public void insert(String tableName, String nullColumnHack,
			ContentValues contentValues){
		try {
			mDataCls.getClass().getField("TABLE_NAME").set(mDataCls, tableName);
			// nullColumnHack is never stored, so it has no effect on the insert.
			mDataCls.getClass().getField("contentValues").set(mDataCls, contentValues);
			
			excute(SQLiteOperator.SQLITE_INSERT);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * 插入
	 */
	public void insert() {
		excute(SQLiteOperator.SQLITE_INSERT);
	}
	
	/**
	 * 修改
	 * @param tableName 表名
	 * @param contentValues 更改字段内容
	 * @param selection and字符串
	 * @param whereArgs 占位符的值
	 */
	public void update(String tableName, ContentValues contentValues,
			String selection, String... whereArgs) {
		try {
			mDataCls.getClass().getField("TABLE_NAME").set(mDataCls, tableName);
			mDataCls.getClass().getField("contentValues").set(mDataCls, contentValues);
			mDataCls.getClass().getField("selection").set(mDataCls, selection);
			mDataCls.getClass().getField("whereArgs").set(mDataCls, whereArgs);
			
			excute(SQLiteOperator.SQLITE_UPDATE);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 修改
	 */
	public void update() {
		excute(SQLiteOperator.SQLITE_UPDATE);
	}
	
	/**
	 * 执行对数据库相应的操作
	 * @param operator 操作方式 
	 */
	private void excute(SQLiteOperator operator){		
		// Each call creates a new task, so overlapping calls run as separate operations on the
		// same mDataCls object.
		BaseSQLiteTask task = new BaseSQLiteTask(mDataCls, operator, this);
		task.execute();		
	}

	@Override
	public void onSQLiteCompletionListener(BaseDataStructure result) {
		Object source = result.mSource;
		/*
		 * 登录用户且数据为IPortal时,从portal获取数据
		 */
		if(DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
			mListener.onDataLoaderCompletionListener(source, mDataCls.getClass(), result);
		} else {
			try {
				// IPortal results are not handed to the listener here. Instead they trigger a
				// DataManager.setData request with the stored METHOD_QUERY, the local last query
				// time, and a fixed range of start "0" and end "100".
				if(result instanceof IPortal){
					String lastQueryTime = (String) result.getClass().getField("localLastQueryTime").get(result);//获取上次请求时间
					String method = (String) result.getClass().getField("METHOD_QUERY").get(result);
					JSONObject vars = new JSONObject();
					vars.put("lastQueryTime", lastQueryTime);
					vars.put("start", "0");
					vars.put("end", "100");
					DataManager.getInstance().setData(source, method, result.getClass(), vars);
				} else {
					mListener.onDataLoaderCompletionListener(source, mDataCls.getClass(), result);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void onSQLiteErrorListener(int what, String msg) {
		// Errors are reported along with the data class, its interface method and its response
		// status, taken from mDataCls.
		mListener.onDataLoaderErrorListener(mDataCls.getClass(), mDataCls.getInterfaceMethod(), what, mDataCls.getResStatus(), msg);
	}
}
