/*
 * Keeps the current user's video-on-demand favorites in three places: a SQLite table, an in-memory
 * map keyed by program id with a list copy of it, and the server reached through DataManager.
 * insert and delete write the local row first with serverModifyTime "0", update the memory copies,
 * then send one update or delete request unless the user is "freeuser". parse receives both query
 * results and the server's answers to those requests, stamps confirmed server times back into
 * matching rows and rebuilds the list. The single shared instance carries filters, whereArgs and
 * the pending-operation map between calls, so each operation overwrites what the previous one
 * left.
 */
package com.torsazo.ivideo.datacore.datastructure;

import android.content.ContentValues;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanVodFavorite;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.callback.OnSQLiteListener;
import com.torsazo.ivideo.datacore.database.ISQLite;
import com.torsazo.ivideo.datacore.database.SQLiteException;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.portal.IPortal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides parse to consume JSON results, getContentValues to map a bean onto a row, and
 * insert/delete to change favorites; the three data-listener callbacks at the end are left empty.
 */
public class DTableVodFavorite extends BaseDataStructure implements
		ISQLite, IPortal, OnDataManagerListener {
	public static final String TABLE_NAME = "favoriteVod";
	public static final String _ID = "_id";
	public static final String FIELD_USER_ID = "uid";
	public static final String FIELD_PROGRAM_ID = "programId";
	public static final String FIELD_PROGRAM_NAME = "programName";
	public static final String FIELD_ACTORS = "actors";
	public static final String FIELD_RANK = "rank";
	public static final String FIELD_DIRECTOR = "director";
	public static final String FIELD_YEAR = "year";
	public static final String FIELD_IMAGE_URL = "imageUrl";
	public static final String FIELD_LOCAL_MODIFY_TIME = "localModifyTime";
	public static final String FIELD_SERVER_MODIFY_TIME = "serverModifyTime";
	public static final String FIELD_STATUS = "status";

	public static final String[] COLUMNS = new String[] { _ID, FIELD_USER_ID,
			FIELD_PROGRAM_ID, FIELD_PROGRAM_NAME, FIELD_ACTORS, FIELD_RANK,
			FIELD_DIRECTOR, FIELD_YEAR, FIELD_IMAGE_URL,
			FIELD_LOCAL_MODIFY_TIME, FIELD_SERVER_MODIFY_TIME, FIELD_STATUS };

	/**
	 * Every column is text, so times and status are stored and compared as strings; status "0"
	 * marks an active favorite and "-1" a deleted one, while serverModifyTime "0" marks a change
	 * the server has not yet confirmed.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + _ID
			+ " text primary key on conflict replace, " + FIELD_USER_ID
			+ " text, " + FIELD_PROGRAM_ID + " text not null, "
			+ FIELD_PROGRAM_NAME + " text not null, " + FIELD_ACTORS
			+ " text, " + FIELD_RANK + " text, " + FIELD_DIRECTOR
			+ " text, " + FIELD_YEAR + " text, " + FIELD_IMAGE_URL
			+ " text, "+FIELD_LOCAL_MODIFY_TIME+" text, "+FIELD_SERVER_MODIFY_TIME+" text, "
			+FIELD_STATUS+" text)";
	
	/**
	 * Key of the favorites array in outgoing requests and in every response parse reads.
	 */
	public static final String DATA_FLAG = "vod";

	/**
	 * parse compares mResMethod against these names to choose how to treat a response; a null
	 * mResMethod takes the plain query path.
	 */
	public static final String METHOD_QUERY = "queryVodFavorite";
	public static final String METHOD_UPDATE = "updateVodFavorite";
	public static final String METHOD_DELETE = "deleteVodFavorite";
	
	/**
	 * Response keys read by query parsing; a FULL_QUERY value of "local_query" selects loading
	 * from local rows, any other value treats the array as server data to store locally.
	 */
	public static final String FULL_QUERY = "isFullQuery";
	public static final String COUNT = "count";
	private String isFullQuery;
	private String count;

	/**
	 * Shared query parameters; syncDelete and syncUpdate overwrite selection, so it only holds the
	 * default user/status filter again after clearData or the constructor.
	 */
	public String selection = null;
	public String[] selectionArgs = null;
	public String groupBy = null;
	public String having = null;
	/**
	 * Newest local change first, used by the pending-change queries in syncDelete and syncUpdate.
	 */
	public String orderBy = FIELD_LOCAL_MODIFY_TIME + " desc";
	/**
	 * Reassigned by every write before use; its contents after a call belong to that call only.
	 */
	public String[] whereArgs = null;
	public ContentValues contentValues = null;

	/**
	 * Lazily created single instance shared by every caller.
	 */
	private static DTableVodFavorite thiz;

	/**
	 * localLastQueryTime keeps the largest serverModifyTime seen so far, starting at "0"; parse
	 * copies it into lastQueryTime before scanning rows and writes the new maximum back.
	 */
	public String lastQueryTime = null;
	public String localLastQueryTime = "0";

	// 服务器查询结果写入本地后为true，本地查询后为false
	private boolean syncFlag = false;

	public void setSyncFlag(boolean syncFlag) {
		this.syncFlag = syncFlag;
	}

	public boolean getSyncFlag() {
		return syncFlag;
	}

	public String getCount() {
		return this.count;
	}

	/**
	 * Notified only at the end of a parse with no mResMethod.
	 */
	private OnSQLiteListener mResultListener = null;

	// 保存当前要操作的数据
	private Map<String, BeanVodFavorite> operatorBean = new HashMap<String, BeanVodFavorite>();
	// 保存所有数据,以programID为Key值
	private Map<String, BeanVodFavorite> bean = new LinkedHashMap<String, BeanVodFavorite>();
	// 保存所有数据,以List的形式保存
	private List<BeanVodFavorite> listBean = new ArrayList<BeanVodFavorite>();

	/**
	 * Created on the first call; later calls return the same object, so all favorites state is
	 * shared.
	 */
	public static DTableVodFavorite getInstance() {
		if (null == thiz) {
			thiz = new DTableVodFavorite();
		}
		return thiz;
	}

	/**
	 * The user id is read once here; clearData rebuilds the filter after the signed-in user
	 * changes.
	 */
	private DTableVodFavorite() {
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		selectionArgs = new String[] {
				DataManager.getInstance().getUniversalVars().getUser(), "0" };
	}

	/**
	 * Empties all three in-memory collections and restores the default filter for the current user
	 * with status "0".
	 */
	public void clearData() {
		operatorBean.clear();
		listBean.clear();
		bean.clear();
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		selectionArgs = new String[] {
				DataManager.getInstance().getUniversalVars().getUser(), "0" };
	}

	// 当freeuser登录成功后，本地的收藏数据的用户ID由freeuser变为userID
	public void updateFreeToUser() {
		// Moves every row stored under "freeuser" to the current user with one raw SQL update;
		// selection and selectionArgs are pointed at the "freeuser" rows but the update itself
		// does not use them.
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		selectionArgs = new String[] { "freeuser", "0" };
		try {
			String user = DataManager.getInstance().getUniversalVars().getUser();
			// 转义单引号，防止用户名破坏SQL语句
			String escapedUser = user == null ? null : user.replace("'", "''");
			// The user id is inserted as a quoted literal, which is why single quotes are doubled
			// above.
			String sql = "update " + TABLE_NAME + " set " + FIELD_USER_ID
					+ " = '"
					+ escapedUser
					+ "' where " + FIELD_USER_ID + " = 'freeuser'";
			SQLiteManager.getInstance().update(sql);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see later parse, insert and delete changes.
	 */
	public List<BeanVodFavorite> getBean() {
		return listBean;
	}

	public Map<String, BeanVodFavorite> getHashBean() {
		return bean;
	}

	public void setResultListener(OnSQLiteListener l) {
		mResultListener = l;
	}

	/**
	 * Every path first clears listBean and later refills it from the bean map in the map's
	 * insertion order, so the list always mirrors the map once parse returns.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		// Scanning starts from the last stored maximum; with localLastQueryTime "0" and rows timed
		// "1500" and "1200", lastQueryTime ends as "1500" and is stored back.
		lastQueryTime = localLastQueryTime;
		listBean.clear();
		// A null method means a plain query result; only this path calls the result listener.
		if (mResMethod == null) {
			count = json.getString(COUNT);
			isFullQuery = json.getString(FULL_QUERY);
			JSONArray jArray = json.getJSONArray(DATA_FLAG);
			// Before loading local rows, pending local changes are submitted to the server.
			if (isFullQuery.equals("local_query")) {
				// sync overwrites selection and whereArgs, so they no longer hold the query filter
				// afterwards.
				sync();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject tmp = jArray.getJSONObject(i);
					// Rows with status "-1" are soft-deleted favorites; they are skipped but still
					// count toward the latest server time below.
					if(!tmp.getString(FIELD_STATUS).equals("-1")){
						BeanVodFavorite item = new BeanVodFavorite();
						item.setProgramID(tmp.getString(FIELD_PROGRAM_ID));
						item.setProgramName(tmp.getString(FIELD_PROGRAM_NAME));
						item.setActors(tmp.getString(FIELD_ACTORS));
						item.setRank(tmp.getString(FIELD_RANK));
						item.setDirector(tmp.getString(FIELD_DIRECTOR));
						item.setYear(tmp.getString(FIELD_YEAR));
						// Locally stored image URLs are text produced by getContentValues, so the
						// string is parsed back into a JSONArray here.
						item.setImageUrl(new DPrivateUrl(this, new JSONArray(tmp
								.getString(FIELD_IMAGE_URL)),1));
						item.setLocalModifyTime(tmp.getString(FIELD_LOCAL_MODIFY_TIME));
						item.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
						item.setStatus(tmp.getString(FIELD_STATUS));
						bean.put(item.getProgramID(), item);
					}
					// 保存此次查询的时间（服务器返回的时间）
					if (Long.valueOf(lastQueryTime) < Long.valueOf(tmp
							.getString(FIELD_SERVER_MODIFY_TIME))) {
						// Long.valueOf throws NumberFormatException out of parse if either time is
						// not a whole number.
						lastQueryTime = tmp.getString(FIELD_SERVER_MODIFY_TIME);
					}
				}
				// Local data was loaded, not server data, so the sync flag goes false.
				syncFlag = false;
				localLastQueryTime = lastQueryTime;
			}

			// bean is a LinkedHashMap, so the list follows the order in which program ids were
			// first put into it.
			Iterator<Map.Entry<String, BeanVodFavorite>> iterator = bean.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				BeanVodFavorite item = iterator.next().getValue();
				listBean.add(item);
			}
			// Handed this instance so the listener can read getBean or getHashBean.
			if (mResultListener != null) {
				mResultListener.onResult(this);
			}
		} else {
			// Server reply to an update or delete sent by insert, delete or sync; each returned
			// program id is matched against operatorBean.
			if (mResMethod.equals(METHOD_DELETE)
					|| mResMethod.equals(METHOD_UPDATE)) {
				/**
				 * 返回delete或者update类型的REQUEST
				 */
				JSONArray jArray = json.getJSONArray(DATA_FLAG);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject tmp = jArray.getJSONObject(i);
					// Ids the server returns that were not in the last operation are ignored.
					BeanVodFavorite beanTmp = operatorBean.get(tmp
							.getString(FIELD_PROGRAM_ID));
					if (null != beanTmp) {
						beanTmp.setServerModifyTime(tmp
								.getString(FIELD_SERVER_MODIFY_TIME));
						// Storing the server's time replaces "0" in the row, so sync no longer
						// treats it as pending.
						whereArgs = new String[2];
						whereArgs[0] = DataManager.getInstance()
								.getUniversalVars().getUser();
						whereArgs[1] = beanTmp.getProgramID();
						try {
							SQLiteManager
									.getInstance()
									.update(TABLE_NAME, getContentValues(beanTmp),
											FIELD_USER_ID + " = ? and "
													+ FIELD_PROGRAM_ID
													+ " = ?", whereArgs);
						} catch (SQLiteException e) {
							e.printStackTrace();
						}
					}
				}
				// No rows are added or removed from bean here; the list is only rebuilt.
				Iterator<Map.Entry<String, BeanVodFavorite>> iterator = bean
						.entrySet().iterator();
				while (iterator.hasNext()) {
					BeanVodFavorite item = iterator.next().getValue();
					listBean.add(item);
				}
			} else {
				// Any other method name is neither parsed nor stored; the list is still rebuilt
				// from bean below.
				if (mResMethod.equals(METHOD_QUERY)) {
					count = json.getString(COUNT);
					isFullQuery = json.getString(FULL_QUERY);
					JSONArray jArray = json.getJSONArray(DATA_FLAG);
					// Same local load as the null-method path but without calling sync first.
					if (isFullQuery.equals("local_query")) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject tmp = jArray.getJSONObject(i);
							if(!tmp.getString(FIELD_STATUS).equals("-1")){
								BeanVodFavorite item = new BeanVodFavorite();
								item.setProgramID(tmp.getString(FIELD_PROGRAM_ID));
								item.setProgramName(tmp.getString(FIELD_PROGRAM_NAME));
								item.setActors(tmp.getString(FIELD_ACTORS));
								item.setRank(tmp.getString(FIELD_RANK));
								item.setDirector(tmp.getString(FIELD_DIRECTOR));
								item.setYear(tmp.getString(FIELD_YEAR));
								item.setImageUrl(new DPrivateUrl(this, new JSONArray(tmp
										.getString(FIELD_IMAGE_URL)),1));
								item.setLocalModifyTime(tmp.getString(FIELD_LOCAL_MODIFY_TIME));
								item.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
								item.setStatus(tmp.getString(FIELD_STATUS));
								bean.put(item.getProgramID(), item);
							}
							// 保存此次查询的时间（服务器返回的时间）
							if (Long.valueOf(lastQueryTime) < Long.valueOf(tmp
									.getString(FIELD_SERVER_MODIFY_TIME))) {
								lastQueryTime = tmp
										.getString(FIELD_SERVER_MODIFY_TIME);
							}
						}
						syncFlag = false;
						localLastQueryTime = lastQueryTime;
					} else {
						// Server query: every returned row, deleted or not, is upserted locally
						// under the current user.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject tmp = jArray.getJSONObject(i);
							BeanVodFavorite item = new BeanVodFavorite();
							item.setProgramID(tmp.getString(FIELD_PROGRAM_ID));
							item.setProgramName(tmp.getString(FIELD_PROGRAM_NAME));
							item.setActors(tmp.getString(FIELD_ACTORS));
							item.setRank(tmp.getString(FIELD_RANK));
							item.setDirector(tmp.getString(FIELD_DIRECTOR));
							item.setYear(tmp.getString(FIELD_YEAR));
							// Server rows carry the image URLs as a JSON array rather than text.
							item.setImageUrl(new DPrivateUrl(this, tmp
									.getJSONArray(FIELD_IMAGE_URL),1));
							item.setLocalModifyTime(tmp.getString(FIELD_LOCAL_MODIFY_TIME));
							item.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
							item.setStatus(tmp.getString(FIELD_STATUS));
							try {
								whereArgs = new String[2];
								whereArgs[0] = DataManager.getInstance()
										.getUniversalVars().getUser();
								whereArgs[1] = item.getProgramID();
								// Matches on user and program id, so a repeated program replaces
								// its existing row instead of adding a second one.
								SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME, COLUMNS,
										_ID, getContentValues(item),
										FIELD_USER_ID + " = ? and "
												+ FIELD_PROGRAM_ID + " = ?",
										whereArgs);
							} catch (SQLiteException e) {
								e.printStackTrace();
							}

							// A server row with status "-1" drops that favorite from memory while
							// the deleted row is kept in the table.
							if(!tmp.getString(FIELD_STATUS).equals("-1")){
								bean.put(item.getProgramID(), item);
							}else{
								if(bean.containsKey(tmp.getString(FIELD_PROGRAM_ID))){
									bean.remove(tmp.getString(FIELD_PROGRAM_ID));
								}
							}
							// 保存此次查询的时间（服务器返回的时间）
							if (Long.valueOf(lastQueryTime) < Long.valueOf(item
									.getServerModifyTime())) {
								// Server rows compare the time already copied into the bean, which
								// equals the row's value.
								lastQueryTime = item.getServerModifyTime();
							}
						}
						localLastQueryTime = lastQueryTime;
						// Server data was written locally, so the sync flag goes true.
						syncFlag = true;
					}
				}
				// 执行完查询后所有的收藏节目都在bean内
				Iterator<Map.Entry<String, BeanVodFavorite>> iterator = bean
						.entrySet().iterator();
				while (iterator.hasNext()) {
					BeanVodFavorite item = iterator.next().getValue();
					listBean.add(item);
				}
			}
		}
	}

	/**
	 * The user column always comes from the current signed-in user, never from the bean, and _id
	 * is not set here.
	 */
	@Override
	public <T> ContentValues getContentValues(T ob) {
		BeanVodFavorite obj = (BeanVodFavorite) ob;
		ContentValues values = new ContentValues();
		values.put(FIELD_USER_ID, DataManager.getInstance().getUniversalVars()
				.getUser());
		values.put(FIELD_PROGRAM_ID, obj.getProgramID());
		values.put(FIELD_PROGRAM_NAME, obj.getProgramName());
		values.put(FIELD_ACTORS, obj.getActors());
		values.put(FIELD_RANK, obj.getRank());
		values.put(FIELD_DIRECTOR, obj.getDirector());
		values.put(FIELD_YEAR, obj.getYear());
		// Stores the URL as text; parse turns it back into a JSONArray when loading local rows.
		values.put(FIELD_IMAGE_URL, obj.getImageUrl().getStrUrl());
		values.put(FIELD_LOCAL_MODIFY_TIME, obj.getLocalModifyTime());
		values.put(FIELD_SERVER_MODIFY_TIME, obj.getServerModifyTime());
		values.put(FIELD_STATUS, obj.getStatus());
		return values;
	}

	/**
	 * 将本地尚未同步到服务器的删除和收藏提交给服务器
	 */
	private void sync() {
		// 提交本地已删除、serverModifyTime为0的数据
		syncDelete();
		// 提交本地已收藏、serverModifyTime为0的数据
		syncUpdate();
	}

	/**
	 * Finds the current user's deleted rows whose serverModifyTime is still "0", meaning the
	 * server has not confirmed the delete, and submits them in one delete request.
	 */
	private void syncDelete() {
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and "
				+ FIELD_SERVER_MODIFY_TIME + " = ?";
		whereArgs = new String[3];
		whereArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
		whereArgs[1] = "-1";
		whereArgs[2] = "0";
		// Only the program id and local change time are sent; the same shape insert and delete use
		// for their requests.
		String[] columns = new String[] { FIELD_PROGRAM_ID,
				FIELD_LOCAL_MODIFY_TIME };
		try {
			JSONArray tmp = SQLiteManager.getInstance().query(TABLE_NAME, columns, selection,
					whereArgs, groupBy, having, orderBy);
			// With no pending rows nothing is sent.
			if (tmp.length() != 0) {
				JSONObject vars = new JSONObject();
				// 请求服务器返回内容
				vars.put(DATA_FLAG, tmp);
				// 未登录时，不向服务器请求update或者delete操作
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					// The reply comes back through parse with METHOD_DELETE, but operatorBean is
					// not filled here, so reply rows only update the table if a previous operation
					// left matching beans.
					DataManager.getInstance().setData(this, METHOD_DELETE,
						getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as syncDelete but for active rows with status "0" whose add is not yet confirmed, sent
	 * as an update request.
	 */
	private void syncUpdate() {
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and "
				+ FIELD_SERVER_MODIFY_TIME + " = ?";
		whereArgs = new String[3];
		whereArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
		whereArgs[1] = "0";
		whereArgs[2] = "0";
		String[] columns = new String[] { FIELD_PROGRAM_ID,
				FIELD_LOCAL_MODIFY_TIME };
		try {
			JSONArray tmp = SQLiteManager.getInstance().query(TABLE_NAME, columns, selection,
					whereArgs, groupBy, having, orderBy);
			if (tmp.length() != 0) {
				JSONObject vars = new JSONObject();
				// 请求服务器返回内容
				vars.put(DATA_FLAG, tmp);
				// 未登录时，不向服务器请求update或者delete操作
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this, METHOD_UPDATE,
						getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Soft delete: the row keeps existing with status "-1" and serverModifyTime "0" so syncDelete
	 * can resubmit it if the request is not confirmed.
	 */
	@Override
	public <T> void delete(T op) {
		if (op != null) {
			BeanVodFavorite operator = (BeanVodFavorite) op;
			operatorBean.clear();
			// The bean passed in is modified in place.
			operator.setStatus("-1");
			operator.setServerModifyTime("0");
			// Local time is adjusted by DataManager's offset, as every change time in this table
			// is.
			String localTime = String.valueOf(DataManager.getInstance()
					.getTimeOffset() + System.currentTimeMillis());
			operator.setLocalModifyTime(localTime);
			try {
				whereArgs = new String[2];
				whereArgs[0] = DataManager.getInstance().getUniversalVars()
						.getUser();
				whereArgs[1] = operator.getProgramID();
				long num = SQLiteManager.getInstance().update(TABLE_NAME,
						getContentValues(operator), FIELD_USER_ID
								+ " = ? and " + FIELD_PROGRAM_ID + " = ?",
						whereArgs);
				// Memory is only changed when the database update did not report -1.
				if (num != -1) {
					bean.remove(operator.getProgramID());
					// List.remove(Object) removes the first element equal to the bean by its
					// equals method.
					listBean.remove(operator);
					operatorBean.put(operator.getProgramID(), operator);
					JSONObject vars = new JSONObject();
					JSONArray varsTmp = new JSONArray();
					JSONObject varsItem = new JSONObject();
					varsItem.put(FIELD_PROGRAM_ID, operator.getProgramID());
					varsItem.put(FIELD_LOCAL_MODIFY_TIME,
							operator.getLocalModifyTime());
					varsTmp.put(varsItem);
					vars.put(DATA_FLAG, varsTmp);
					// 未登录时，不向服务器请求update或者delete操作
					if (!DataManager.getInstance().getUniversalVars().getUser()
							.equals("freeuser")) {
						DataManager.getInstance().setData(this, METHOD_DELETE,
							getClass(), vars);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Batch soft delete: each bean gets status "-1", serverModifyTime "0" and one shared local
	 * time, and all successful rows go into a single delete request.
	 */
	@Override
	public <T> void delete(List<T> op) {
		if (op != null) {
			operatorBean.clear();
			List<BeanVodFavorite> operator = (List<BeanVodFavorite>) op;
			// operatorBean is replaced by the whole batch so parse can match each returned id; for
			// duplicate program ids the later bean wins.
			operatorBean = arrayToMap(operator);
			// One timestamp for the whole batch, so all its rows carry the same localModifyTime.
			String localTime = String.valueOf(DataManager.getInstance()
					.getTimeOffset() + System.currentTimeMillis());
			JSONObject vars = new JSONObject();
			JSONArray varsTmp = new JSONArray();
			try {
				for (int i = 0; i < operator.size(); i++) {
					BeanVodFavorite beanTmp = operator.get(i);
					beanTmp.setStatus("-1");
					beanTmp.setServerModifyTime("0");
					beanTmp.setLocalModifyTime(localTime);
					whereArgs = new String[2];
					whereArgs[0] = DataManager.getInstance().getUniversalVars()
							.getUser();
					whereArgs[1] = beanTmp.getProgramID();
					long num = SQLiteManager.getInstance().update(TABLE_NAME,
							getContentValues(beanTmp), FIELD_USER_ID
									+ " = ? and " + FIELD_PROGRAM_ID + " = ?",
							whereArgs);
					// Only rows that updated successfully are dropped from memory and added to the
					// request.
					if (num != -1) {
						bean.remove(beanTmp.getProgramID());
						listBean.remove(beanTmp);
						JSONObject varsItem = new JSONObject();
						varsItem.put(FIELD_PROGRAM_ID, beanTmp.getProgramID());
						varsItem.put(FIELD_LOCAL_MODIFY_TIME,
								beanTmp.getLocalModifyTime());
						varsTmp.put(varsItem);
					}
				}
				vars.put(DATA_FLAG, varsTmp);
				// 未登录时，不向服务器请求update或者delete操作
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this, METHOD_DELETE,
						getClass(), vars);
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果收藏列表中含有bean，将其移除
	 * 
	 * @param bean
	 *            检测收藏列表中是否存在此元素
	 */
	private void removeBeanFromList(BeanVodFavorite bean) {
		// Removes at most one entry, the first with the same program id, so the bean can be
		// re-added at the front.
		for (int i = 0; i < listBean.size(); i++) {
			if (listBean.get(i).getProgramID().equals(bean.getProgramID())) {
				listBean.remove(listBean.get(i));
				break;
			}
		}
	}

	/**
	 * Adds or revives a favorite: status "0" and serverModifyTime "0" mark it pending until the
	 * server answers through parse.
	 */
	@Override
	public <T> void insert(T op) {
		operatorBean.clear();
		BeanVodFavorite operator = (BeanVodFavorite) op;
		// Done before the database write, so the old list entry is gone even if the write fails.
		removeBeanFromList(operator);
		operator.setStatus("0");
		operator.setServerModifyTime("0");
		String localTime = String.valueOf(DataManager.getInstance()
				.getTimeOffset() + System.currentTimeMillis());
		operator.setLocalModifyTime(localTime);
		try {
			whereArgs = new String[2];
			whereArgs[0] = DataManager.getInstance().getUniversalVars()
					.getUser();
			whereArgs[1] = operator.getProgramID();
			// Upsert keyed on user and program id, so re-adding a soft-deleted favorite revives
			// its row.
			long num = SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME,
					COLUMNS, _ID, getContentValues(operator), FIELD_USER_ID
							+ " = ? and " + FIELD_PROGRAM_ID + " = ?",
					whereArgs);
			// The list gets the bean at index 0, newest first, but bean.put on an existing key
			// keeps the map's old position, which the next parse rebuild follows.
			if (num != -1) {
				// 保存收藏数据到本地
				bean.put(operator.getProgramID(), operator);
				// 列表中存在与要插入数据programID相同的就删除，并重新添加到最前面
				listBean.add(0, operator);
				// Recorded so the server's reply can update this row's serverModifyTime.
				operatorBean.put(operator.getProgramID(), operator);
				JSONObject vars = new JSONObject();
				JSONArray varsTmp = new JSONArray();
				JSONObject varsItem = new JSONObject();
				varsItem.put(FIELD_PROGRAM_ID, operator.getProgramID());
				varsItem.put(FIELD_LOCAL_MODIFY_TIME,
						operator.getLocalModifyTime());
				varsTmp.put(varsItem);
				vars.put(DATA_FLAG, varsTmp);
				// 未登录时，不向服务器请求update或者delete操作
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this, METHOD_UPDATE,
						getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Batch insert with one shared local time; each successful bean is put at index 0 of the list,
	 * so input [A, B] leaves the list starting B, A.
	 */
	@Override
	public <T> void insert(List<T> op) {
		operatorBean.clear();
		List<BeanVodFavorite> operator = (List<BeanVodFavorite>) op;
		// The whole batch becomes the pending set matched against the server reply.
		operatorBean = arrayToMap(operator);
		String localTime = String.valueOf(DataManager.getInstance()
				.getTimeOffset() + System.currentTimeMillis());
		JSONObject vars = new JSONObject();
		JSONArray varsTmp = new JSONArray();
		try {
			// Allocated once; slot 1 is overwritten with each bean's program id inside the loop.
			whereArgs = new String[2];
			whereArgs[0] = DataManager.getInstance().getUniversalVars()
					.getUser();
			for (int i = 0; i < operator.size(); i++) {
				BeanVodFavorite beanTmp = operator.get(i);
				removeBeanFromList(beanTmp);
				whereArgs[1] = beanTmp.getProgramID();
				beanTmp.setStatus("0");
				beanTmp.setServerModifyTime("0");
				beanTmp.setLocalModifyTime(localTime);
				long num = SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME,
						COLUMNS, _ID, getContentValues(beanTmp),
						FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?",
						whereArgs);
				// Failed rows are left out of memory and of the request.
				if (num != -1) {
					// 保存收藏数据到本地
					bean.put(beanTmp.getProgramID(), beanTmp);
					// 列表中存在与要插入数据programID相同的就删除，并重新添加到最前面
					listBean.add(0, beanTmp);
					JSONObject varsItem = new JSONObject();
					varsItem.put(FIELD_PROGRAM_ID, beanTmp.getProgramID());
					varsItem.put(FIELD_LOCAL_MODIFY_TIME,
							beanTmp.getLocalModifyTime());
					varsTmp.put(varsItem);
				}
			}
			// One update request carries every successfully stored row.
			vars.put(DATA_FLAG, varsTmp);
			// 未登录时，不向服务器请求update或者delete操作
			if (!DataManager.getInstance().getUniversalVars().getUser()
					.equals("freeuser")) {
				DataManager.getInstance().setData(this, METHOD_UPDATE,
					getClass(), vars);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将列表转换为以programID为key的Map，用于匹配服务器返回的内容
	 */
	private Map<String, BeanVodFavorite> arrayToMap(List<BeanVodFavorite> list) {
		// Duplicate program ids keep the last bean in list order.
		Map<String, BeanVodFavorite> result = new HashMap<String, BeanVodFavorite>();
		for (int i = 0; i < list.size(); i++) {
			result.put(list.get(i).getProgramID(), list.get(i));
		}
		return result;
	}

	/**
	 * Overwritten at the start of every parse from localLastQueryTime.
	 */
	public void setLastQueryTime(String lastquerytime) {
		this.lastQueryTime = lastquerytime;
	}

	public String getLastQueryTime() {
		return lastQueryTime;
	}

	/**
	 * Save completions, loader errors and cancels do nothing here, so a failed request leaves rows
	 * pending until the next local query runs sync.
	 */
	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {

	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what,
			String status, String msg) {

	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {

	}
}
