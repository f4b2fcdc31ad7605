/*
 * Describes the favoriteLive SQLite table (its create statement, column names and the COLUMNS
 * order) and names the query, update and delete methods for it. Favourites are also held in memory
 * in a map keyed by program id. Adding, updating and removing an entry change only that map, not
 * the database. The listener passed to setResultListener is kept in a single field.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanLiveFavorite;
import com.torsazo.ivideo.datacore.callback.OnSQLiteListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏节目表(数据库表名：favoriteLive)
 */
public class DTableLiveFavorite extends BaseDataStructure {

	/**
	 * Must match the table name written into CREATE_TABLE. Because _id is declared "on conflict
	 * replace", inserting a row whose _id already exists replaces the old row instead of failing.
	 */
	public static final String TABLE_NAME = "favoriteLive"; // 表名

	/** 创建收藏表sql */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT "
			+ "EXISTS favoriteLive (" + "_id text primary key on conflict replace, "
			+ "uid text, " + "programId text not null, "
			+ "programName text not null, " + "actors text, " + "rank text, "
			+ "director text, " + "year text, " + "imageUrl text, "
			+ "localModifyTime text, "
			+ "serverModifyTime"
			+ " text, " + "status text" + ")";
	/** 主键 */
	public static final String _ID = "_id";
	/** 用户ID */
	public static final String FIELD_USER_ID = "uid";
	/** 节目ID */
	public static final String FIELD_PROGRAM_ID = "programId";
	/**
	 * Like programId, this column is declared not null, so a row inserted without a programme name
	 * is rejected by SQLite.
	 */
	public static final String FIELD_PROGRAM_NAME = "programName";
	/** 演员列表 */
	public static final String FIELD_ACTORS = "actors";
	/** 排名 */
	public static final String FIELD_RANK = "rank";
	/** 导演 */
	public static final String FIELD_DIRECTOR = "director";
	/** 出品年度 */
	public static final String FIELD_YEAR = "year";
	/** 封面图片 */
	public static final String FIELD_IMAGE_URL = "imageUrl";
	/** 加入/移除收藏本地时间 ***/
	public static final String FIELD_LOCAL_MODIFY_TIME = "localModifyTime";
	/** 加入/移除收藏的服务端时间 ***/
	public static final String FIELD_SERVER_MODIFY_TIME = "serverModifyTime";
	/** 收藏项状态 ****/
	public static final String FIELD_STATUS = "status";

	/** 表项字段信息 */
	public static final String[] COLUMNS = { _ID, FIELD_USER_ID,
			FIELD_PROGRAM_ID, FIELD_PROGRAM_NAME, FIELD_ACTORS, FIELD_RANK,
			FIELD_DIRECTOR, FIELD_YEAR, FIELD_IMAGE_URL, FIELD_LOCAL_MODIFY_TIME, FIELD_SERVER_MODIFY_TIME,FIELD_STATUS };
	/***********************************************表共有方法名字段定义************************************/
	/** 方法:数据库结果 */
	public static final String STR_DATABASE_RESULT = "LiveFavorite";
	/** 返回结果:获取结果 */
	private OnSQLiteListener mResultListener = null;
	/** 方法:查询直播收藏 */
	public static final String METHOD_QUERY = "queryLiveFavorite";
	/** 方法:更新直播收藏 */
	public static final String METHOD_UPDATE = "updateLiveFavorite";
	/** 方法:删除直播收藏 */
	public static final String METHOD_DELETE = "deleteLiveFavorite";
	/** 缓存列表 */
	Map<String, BeanLiveFavorite> bean = new HashMap<String, BeanLiveFavorite>();

	/**
	 * 构造器
	 */
	public DTableLiveFavorite() {
		// Public, as DataManager.setData builds this table through BaseFactory: getSubClass
		// provides no instance of it.
		super();
	}
	
	/**
	 * Holds one listener at a time. A later call overwrites the earlier one, and passing null
	 * clears it.
	 */
	public void setResultListener(OnSQLiteListener onSQLiteListener) {
		mResultListener = onSQLiteListener;
	}

	/**
	 * Reads nothing from content, so no field changes when parsing.
	 */
	@Override
	public void parse(JSONObject content) throws JSONException {

	}

	/**
	 * Takes no action on msgObj, whatever it contains.
	 */
	public void setSQLiteResult(JSONObject msgObj) throws JSONException {

	}
	
	/**
	 * 收藏节目
	 * */
	public void insertItem(String programId, BeanLiveFavorite beanInfo) {
		// HashMap.put replaces any bean already stored under the same programId, so adding the
		// same programme twice keeps only the latest bean.
		bean.put(programId, beanInfo);
	}
	
	/**
	 * 更新收藏标记
	 * */
	public void updateItem(String programId, BeanLiveFavorite beanInfo) {
		// Does the same put as insertItem, so updating an id that isn't stored adds it.
		bean.put(programId, beanInfo);
	}
	
	/**
	 * 取消收藏
	 * */
	public void removeItem(String programId) {
		// Removing an id that isn't in the map leaves the map unchanged.
		bean.remove(programId);
	}

}
