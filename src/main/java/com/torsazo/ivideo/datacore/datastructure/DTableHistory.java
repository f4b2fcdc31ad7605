/*
 * Keeps the watch history in a local SQLite table and in memory, and exchanges changes with a
 * server through DataManager. insert and delete write rows with serverModifyTime "0" and, unless
 * the user is "freeuser", send an updateHistory or deleteHistory request. parse handles either a
 * response with no method name, which first resends pending rows through sync and then loads local
 * rows, or a server response that stamps server times back into rows or merges a server query into
 * the table. A LinkedHashMap keyed by programId feeds the list that getBean returns, and sort
 * rebuilds that list after each change. One shared instance holds the query clauses, whereArgs and
 * operatorBean, so each call overwrites what the previous call left there.
 */
package com.torsazo.ivideo.datacore.datastructure;

import android.content.ContentValues;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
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
 * Serves as table schema, row mapper for SQLiteManager and the sender passed to
 * DataManager.setData, which always receives this instance and its own class.
 */
public class DTableHistory extends BaseDataStructure implements ISQLite, IPortal,OnDataManagerListener {

	// table and database
	// key constant;
	public final static String DATA_FLAG = "historys_local";
	/**
	 * JSON keys: historys_local holds stored rows, historys the server query result, and updates
	 * and deletes the items of an update or delete request and of its response.
	 */
	public final static String DATA_FLAG_QUERY = "historys";
	public final static String DATA_FLAG_UPDATE = "updates";
	public final static String DATA_FLAG_DELETE = "deletes";
	public final static String COUNT = "count";
	public final static String _ID = "_id";

	// fields
	public final static String TABLE_NAME = "history";
	/**
	 * Every read and write is scoped by uid, and row updates match on uid plus programId.
	 */
	public final static String FIELD_USER_ID = "uid";
	public final static String FIELD_PROGRAM_ID = "programId";
	public final static String FIELD_EPISODE_ID = "episodeId";
	public final static String FIELD_PROGRAM_NAME = "programName";
	public final static String FIELD_TITLE_NAME = "titleName";
	public final static String FIELD_IMAGE_URL = "imageUrl";
	public final static String FIELD_LAST_POSITION = "lastPosition";
	public final static String FIELD_LOCAL_MODIFY_TIME = "localModifyTime";
	public final static String FIELD_SERVER_MODIFY_TIME = "serverModifyTime";
	/**
	 * "0" marks a live row and "-1" a deleted one; a deleted row stays in the table, so its
	 * deletion can still be sent by syncDelete.
	 */
	public final static String FIELD_STATUS = "status";
	
	public final static String FULL_QUERY = "isFullQuery";

	// table creation sql
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " (_id text primary key on conflict replace, "
			+ "uid text, "
			+ "programId text not null, "
			+ "episodeId text not null, "
			+ "programName text not null, "
			+ "titleName text not null, "
			+ "imageUrl text, "
			+ "lastPosition text, "
			+ "localModifyTime text, "
			+ "serverModifyTime text, " + "status text)";
	/**
	 * Same column order as CREATE_TABLE; passed to insertOrUpdate together with the _id key name.
	 */
	public final static String[] COLUMNS = new String[] { _ID, FIELD_USER_ID,
			FIELD_PROGRAM_ID, FIELD_EPISODE_ID, FIELD_PROGRAM_NAME,
			FIELD_TITLE_NAME, FIELD_IMAGE_URL, FIELD_LAST_POSITION,
			FIELD_LOCAL_MODIFY_TIME, FIELD_SERVER_MODIFY_TIME, FIELD_STATUS };
	// request method with servers
	public final static String METHOD_QUERY = "queryHistory";
	public final static String METHOD_UPDATE = "updateHistory";
	public final static String METHOD_DELETE = "deleteHistory";

	/**
	 * Copied as text from the count key of the last parsed query response.
	 */
	private String count;
	/** flag of whether query all data from server */
	private String isFullQuery;
	/**
	 * Defaults to the current user's live rows; the constructor and clearData set it, and the sync
	 * methods and updateFreeToUser overwrite it.
	 */
	public String selection = null;
	public String[] selectionArgs = null;
	public String groupBy = null;
	public String having = null;
	/**
	 * Newest local change first; the two sync queries use this ordering.
	 */
	public String orderBy = FIELD_LOCAL_MODIFY_TIME + " desc";
	/**
	 * Scratch argument array shared by every update and query in this class; each method assigns
	 * it before use.
	 */
	public String[] whereArgs = null;
	public ContentValues contentValues = null;
	/** query time */
	public String lastQueryTime = null;
	/** the newest time of local query sql terminal */
	public String localLastQueryTime = "0";

	/**
	 * parse sets this false after loading stored rows and true after merging a server query.
	 */
	private boolean syncFlag = false;
	private OnSQLiteListener mResultListener = null;
	/**
	 * Beans of the latest insert or delete call, keyed by programId, so parse can find them when
	 * the server response arrives.
	 */
	private Map<String, BeanHistory> operatorBean = new HashMap<String, BeanHistory>();
	/**
	 * One entry per programId, so a newer episode of the same program replaces the older entry;
	 * insertion order drives sort.
	 */
	private Map<String, BeanHistory> bean = new LinkedHashMap<String, BeanHistory>();
	/**
	 * Display list rebuilt from bean by sort; the delete methods also remove from it directly.
	 */
	private List<BeanHistory> listBean = new ArrayList<BeanHistory>();
	
	/**
	 * The default filter captures whichever user is current when the singleton is first built.
	 */
	private DTableHistory() {
		selection =  FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		selectionArgs = new String[] {
				DataManager.getInstance().getUniversalVars().getUser(), "0" };
	}

	public void setResultListener(OnSQLiteListener l) {
		this.mResultListener = l;
	}

	public void setSyncFlag(boolean flag) {
		this.syncFlag = flag;
	}

	public boolean getSyncFlag() {
		return syncFlag;
	}

	public List<BeanHistory> getBean() {
		return listBean;
	}

	public Map<String, BeanHistory> getHashBean() {
		return bean;
	}

	public String getCount() {
		return count;
	}

	private static DTableHistory thiz;

	/**
	 * Lazily creates the single instance; each caller shares the same caches and clauses.
	 */
	public static DTableHistory getInstance() {
		if (thiz == null) {
			thiz = new DTableHistory();
		}
		return thiz;
	}

	/**
	 * clear cache and reset the current user
	 */
	public void clearData() {
		// The user id is read again here, so the default filter follows a login change.
		this.operatorBean.clear();
		this.listBean.clear();
		this.bean.clear();
		selection =  FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		selectionArgs = new String[] {
				DataManager.getInstance().getUniversalVars().getUser(), "0" };
	}

	/**
	 * free user to normal user, set local query record to current userId
	 */
	public void updateFreeToUser() {
		// The filter is pointed at the "freeuser" rows, and those rows are then reassigned to the
		// current user, so history recorded before login carries over.
		selection =  FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		selectionArgs = new String[] { "freeuser", "0" };
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_USER_ID,
					DataManager.getInstance().getUniversalVars().getUser());
			SQLiteManager.getInstance().update(TABLE_NAME, values,
					FIELD_USER_ID + " = ?", new String[] { "freeuser" });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> ContentValues getContentValues(T ob) {
		// uid always comes from the current user rather than from the bean; imageUrl is written
		// only when present, and _id is never set here.
		BeanHistory obj = (BeanHistory) ob;
		ContentValues values = new ContentValues();
		values.put(FIELD_USER_ID, DataManager.getInstance().getUniversalVars()
				.getUser());
		values.put(FIELD_PROGRAM_ID, obj.getProgramId());
		values.put(FIELD_EPISODE_ID, obj.getEpisodeId());
		values.put(FIELD_PROGRAM_NAME, obj.getProgramName());
		values.put(FIELD_TITLE_NAME, obj.getTitleName());
		if (obj.getImageUrl() != null) {
			values.put(FIELD_IMAGE_URL, obj.getImageUrl().getStrUrl());
		}
		values.put(FIELD_LAST_POSITION, obj.getLastPosition());
		values.put(FIELD_LOCAL_MODIFY_TIME, obj.getLocalModifyTime());
		values.put(FIELD_SERVER_MODIFY_TIME, obj.getServerModifyTime());
		values.put(FIELD_STATUS, obj.getStatus());
		return values;
	}

	/**
	 * The map is keyed by program only, so a bean is returned for an episode only if it is the
	 * episode stored for that program; for example, stored (p1, e2) queried as (p1, e1) gives
	 * null, while a null episodeId returns the entry for p1 whatever its episode.
	 */
	public BeanHistory getBeanById(String programId, String episodeId) {
		BeanHistory bh;
		if (episodeId == null) {
			bh = bean.get(programId);
		} else {
			bh = bean.get(programId);
			if (bh != null && bh.getEpisodeId().equals(episodeId)) {
				bh = bean.get(programId);
			} else {
				bh = null;
			}
		}
		return bh;
	}

	/**
	 * mResMethod is inherited; when it is null, the JSON is read as a response to a query with no
	 * method name, otherwise as the server's reply to that method.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		
		/** query time used for querying data from server */
		lastQueryTime = localLastQueryTime;
		
		/** query before */
		if (mResMethod == null) {
			count = json.getString(COUNT);
			isFullQuery = json.getString(FULL_QUERY);
			JSONArray jArray = json.getJSONArray(DATA_FLAG);
			// Stored rows are loaded only for "local_query"; for any other flag just count is read
			// and the list is re-sorted.
			if (isFullQuery.equals("local_query")) {

				/** sync update and delete data */
				sync();

				// Walking backwards means the last array item enters the map first, and sort later
				// reverses that again; for example [A, B, C] goes into the map as C, B, A and
				// comes out of sort as A, B, C.
				for (int i = jArray.length() - 1; i >= 0; i--) {
					JSONObject tmp = jArray.getJSONObject(i);
					// Deleted rows are kept out of the cache, but the check below still counts
					// their server time.
					if (!tmp.getString(FIELD_STATUS).equals("-1")) {
						BeanHistory item = new BeanHistory();
						item.setProgramId(tmp.getString(FIELD_PROGRAM_ID));
						item.setEpisodeId(tmp.getString(FIELD_EPISODE_ID));
						item.setProgramName(tmp.getString(FIELD_PROGRAM_NAME));
						item.setTitleName(tmp.getString(FIELD_TITLE_NAME));
						// A stored row keeps imageUrl as JSON text, so it is parsed back into an
						// array here.
						item.setImageUrl(new DPrivateUrl(this, new JSONArray(
								tmp.getString(FIELD_IMAGE_URL)),
								1));
						item.setLastPosition(tmp
								.getString(FIELD_LAST_POSITION));
						item.setLocalModifyTime(tmp
								.getString(FIELD_LOCAL_MODIFY_TIME));
						item.setServerModifyTime(tmp
								.getString(FIELD_SERVER_MODIFY_TIME));
						item.setStatus(tmp.getString(FIELD_STATUS));

						bean.put(item.getProgramId(), item);

					}

					// Keeps the largest serverModifyTime as text; with "0" and rows 120 and 95,
					// the result is "120".
					if (Long.valueOf(lastQueryTime) < Long.valueOf(tmp
							.getString(FIELD_SERVER_MODIFY_TIME))) {
						lastQueryTime = tmp
								.getString(FIELD_SERVER_MODIFY_TIME);
					}

				}
				/** record newest update time */
				this.syncFlag = false;
				// Saved so the next parse and the next server query start from the newest time
				// seen.
				localLastQueryTime = lastQueryTime;

			}

			sort();
			
			// Only this branch notifies the listener; server responses return without a callback.
			if (mResultListener != null) {
				mResultListener.onResult(this);
			}
		} else {
			/** server response of a request method */
			if (mResMethod.equals(METHOD_DELETE)
					|| mResMethod.equals(METHOD_UPDATE)) {
				JSONArray jArray;
				if (mResMethod.equals(METHOD_DELETE)) {
					// Each response item names a programId and the server time assigned to it.
					jArray = json.getJSONArray(DATA_FLAG_DELETE);
				} else {
					jArray = json.getJSONArray(DATA_FLAG_UPDATE);
				}
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject tmp = jArray.getJSONObject(i);
					// Items whose programId is not in operatorBean are skipped, so only beans from
					// the latest insert or delete are stamped.
					BeanHistory beanTmp = this.operatorBean.get(tmp
							.getString(FIELD_PROGRAM_ID));
					if (beanTmp != null) {
						// A non-zero server time keeps the row out of the serverModifyTime "0"
						// filter in syncDelete and syncUpdate, so it is not sent again.
						beanTmp.setServerModifyTime(tmp
								.getString(FIELD_SERVER_MODIFY_TIME));
						whereArgs = new String[] {
								DataManager.getInstance().getUniversalVars()
										.getUser(), beanTmp.getProgramId() };
						try {
							SQLiteManager.getInstance().update(TABLE_NAME,
									getContentValues(beanTmp),
									FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID +" = ?",
									whereArgs);
						} catch (SQLiteException e) {
							e.printStackTrace();
						}
					}
				}
				sort();

				// Returns before the query handling below; the sort above has already refreshed
				// the list.
				return;
			} else if (mResMethod.equals(METHOD_QUERY)) {
				// Same loading as the branch above, but without a prior sync.
				count = json.getString("count");
				isFullQuery = json.getString("isFullQuery");
				if (isFullQuery.equals("local_query")) {
					JSONArray jArray = json
							.getJSONArray(DTableHistory.DATA_FLAG);

					for (int i = jArray.length() - 1; i >= 0; i--) {
						JSONObject tmp = jArray.getJSONObject(i);
						if (!tmp.getString(FIELD_STATUS).equals("-1")) {
							BeanHistory item = new BeanHistory();
							item.setProgramId(tmp
									.getString(FIELD_PROGRAM_ID));
							item.setEpisodeId(tmp.getString(FIELD_EPISODE_ID));
							item.setProgramName(tmp
									.getString(FIELD_PROGRAM_NAME));
							item.setTitleName(tmp
									.getString(FIELD_TITLE_NAME));
							item.setImageUrl(new DPrivateUrl(
									this,
									new JSONArray(
											tmp.getString(FIELD_IMAGE_URL)),
									1));
							item.setLastPosition(tmp
									.getString(FIELD_LAST_POSITION));
							item.setLocalModifyTime(tmp
									.getString(FIELD_LOCAL_MODIFY_TIME));
							item.setServerModifyTime(tmp
									.getString(FIELD_SERVER_MODIFY_TIME));
							item.setStatus(tmp.getString(FIELD_STATUS));

							bean.put(item.getProgramId(), item);

						}

						if (Long.valueOf(lastQueryTime) < Long.valueOf(tmp
								.getString(FIELD_SERVER_MODIFY_TIME))) {
							lastQueryTime = tmp
									.getString(FIELD_SERVER_MODIFY_TIME);
						}
					}
					// record newest time
					this.syncFlag = false;
					localLastQueryTime = lastQueryTime;

				} else {
					// Server results are written to the table and merged into the cache one at a
					// time.
					JSONArray jArray = json
							.getJSONArray(DTableHistory.DATA_FLAG_QUERY);

					for (int i = jArray.length() - 1; i >= 0; i--) {

						JSONObject tmp = jArray.getJSONObject(i);

						// Unlike the local branch, imageUrl arrives as a JSON array, not as text.
						BeanHistory item = new BeanHistory();
						item.setProgramId(tmp.getString(FIELD_PROGRAM_ID));
						item.setEpisodeId(tmp.getString(FIELD_EPISODE_ID));
						item.setProgramName(tmp.getString(FIELD_PROGRAM_NAME));
						item.setTitleName(tmp.getString(FIELD_TITLE_NAME));
						item.setImageUrl(new DPrivateUrl(this, tmp
								.getJSONArray(FIELD_IMAGE_URL),
								1));
						item.setLastPosition(tmp.getString(FIELD_LAST_POSITION));
						item.setLocalModifyTime(tmp
								.getString(FIELD_LOCAL_MODIFY_TIME));
						item.setServerModifyTime(tmp
								.getString(FIELD_SERVER_MODIFY_TIME));
						item.setStatus(tmp.getString(FIELD_STATUS));

						try {
							whereArgs = new String[] {
									DataManager.getInstance()
											.getUniversalVars().getUser(),
									item.getProgramId() };
							// Every server row is stored, deleted ones included, so their "-1"
							// status replaces any live local copy.
							SQLiteManager.getInstance().insertOrUpdate(
									TABLE_NAME, COLUMNS, _ID,
									getContentValues(item),
									FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?",
									whereArgs);
						} catch (SQLiteException e) {
							e.printStackTrace();
						}

						// A deleted row leaves the cache; a live one replaces any older entry for
						// its program.
						if (!tmp.getString(FIELD_STATUS).equals("-1")) {
							bean.put(item.getProgramId(), item);
						} else if (bean.containsKey(tmp
								.getString(FIELD_PROGRAM_ID))) {
							bean.remove(tmp.getString(FIELD_PROGRAM_ID));
						}

						if (Long.valueOf(lastQueryTime) < Long.valueOf(item
								.getServerModifyTime())) {
							lastQueryTime = item.getServerModifyTime();
						}
					}
					// record newest time
					localLastQueryTime = lastQueryTime;
					// Set to true only after this merge of server data.
					this.syncFlag = true;
				}
			}
			sort();
		}
	}

	/**
	 * Prepends each map entry, so listBean holds the map's insertion order reversed; map order A,
	 * B, C gives the list C, B, A, which puts the most recently added program first.
	 */
	private void sort() {
		listBean.clear();
		Iterator<Map.Entry<String, BeanHistory>> iterator = bean.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			BeanHistory item = iterator.next().getValue();
			listBean.add(0, item);
		}
	}

	/** sync update and delete records */
	private void sync() {
		// Deletions are sent before updates, and each one goes out as its own request.
		syncDelete();
		syncUpdate();
	}

	private void syncDelete() {
		// Deleted rows with server time "0" are those whose deletion the server has not yet
		// confirmed.
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and "
				+ FIELD_SERVER_MODIFY_TIME + " = ?";
		whereArgs = new String[] {
				DataManager.getInstance().getUniversalVars().getUser(), "-1",
				"0" };
		String[] columns = new String[] { FIELD_PROGRAM_ID,
				FIELD_LOCAL_MODIFY_TIME };
		try {
			JSONArray tmp = SQLiteManager.getInstance().query(TABLE_NAME,
					columns, selection, whereArgs, groupBy, having, orderBy);
			if (tmp.length() != 0) {
				JSONObject vars = new JSONObject();
				vars.put(DATA_FLAG_DELETE, tmp);

				// Pending rows of "freeuser" are left unsent until updateFreeToUser gives them a
				// real uid.
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this,
							DTableHistory.METHOD_DELETE, this.getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void syncUpdate() {
		// Same selection as syncDelete but for live rows, so each unconfirmed insert is sent with
		// its episode and position.
		selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and "
				+ FIELD_SERVER_MODIFY_TIME + " = ?";
		whereArgs = new String[] {
				DataManager.getInstance().getUniversalVars().getUser(), "0",
				"0" };
		String[] columns = new String[] { FIELD_PROGRAM_ID, FIELD_EPISODE_ID,
				FIELD_LAST_POSITION, FIELD_LOCAL_MODIFY_TIME };
		try {
			JSONArray tmp = SQLiteManager.getInstance().query(TABLE_NAME,
					columns, selection, whereArgs, groupBy, having, orderBy);
			if (tmp.length() != 0) {
				JSONObject vars = new JSONObject();
				vars.put(DATA_FLAG_UPDATE, tmp);

				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this,
							DTableHistory.METHOD_UPDATE, this.getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> void delete(T op) {
		
		// A null bean is ignored.
		if (op == null) {
			return;
		}

		BeanHistory operator = (BeanHistory) op;

		// Cleared first so a later response matches only this bean.
		operatorBean.clear();

		// Soft delete: the row stays with status "-1" and server time "0" until the server
		// confirms it.
		operator.setStatus("-1");
		operator.setServerModifyTime("0");

		/** time of server */
		String localTime = String.valueOf(System.currentTimeMillis()
				+ DataManager.getInstance().getTimeOffset());
		operator.setLocalModifyTime(localTime);
		try {
			whereArgs = new String[] {
					DataManager.getInstance().getUniversalVars().getUser(),
					operator.getProgramId() };
			// SQLiteManager returning -1 counts as failure; the cache is then left unchanged and
			// nothing is sent.
			if (SQLiteManager.getInstance().update(TABLE_NAME,
					getContentValues(operator),
					FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", whereArgs) != -1) {

				bean.remove(operator.getProgramId());
				listBean.remove(operator);

				operatorBean.put(operator.getProgramId(), operator);

				JSONObject vars = new JSONObject();
				JSONArray varsTmp = new JSONArray();

				JSONObject varsItem = new JSONObject();
				varsItem.put(FIELD_PROGRAM_ID, operator.getProgramId());
				varsItem.put(FIELD_LOCAL_MODIFY_TIME,
						operator.getLocalModifyTime());

				varsTmp.put(varsItem);
				vars.put(DATA_FLAG_DELETE, varsTmp);

				// For "freeuser" the row stays pending locally, and syncDelete sends it after
				// login.
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this, METHOD_DELETE,
							this.getClass(), vars);
				}
				
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> void delete(List<T> op) {

		if (op == null) {
			return;
		}

		operatorBean.clear();

		List<BeanHistory> operator = (List<BeanHistory>) op;
		// Replaces the map with one covering every bean in the list, including any whose row
		// update fails below.
		operatorBean = arrayToMap(operator);

		/** time of server */
		String localTime = String.valueOf(System.currentTimeMillis()
				+ DataManager.getInstance().getTimeOffset());

		JSONObject vars = new JSONObject();
		JSONArray varsTmp = new JSONArray();

		// One array is refilled for each item, because the update uses it immediately.
		whereArgs = new String[2];
		BeanHistory beanTmp;
		try {
			for (int i = 0; i < operator.size(); i++) {

				beanTmp = operator.get(i);
				beanTmp.setStatus("-1");
				beanTmp.setServerModifyTime("0");
				// All beans in the batch share a single timestamp.
				beanTmp.setLocalModifyTime(localTime);

				whereArgs[0] = DataManager.getInstance().getUniversalVars()
						.getUser();
				whereArgs[1] = beanTmp.getProgramId();

				if (SQLiteManager.getInstance().update(TABLE_NAME,
						getContentValues(beanTmp),
						FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", whereArgs) != -1) {

					bean.remove(beanTmp.getProgramId());
					listBean.remove(beanTmp);

					JSONObject varsItem = new JSONObject();
					varsItem.put(FIELD_PROGRAM_ID, beanTmp.getProgramId());
					varsItem.put(FIELD_LOCAL_MODIFY_TIME,
							beanTmp.getLocalModifyTime());

					varsTmp.put(varsItem);
				}
			}
			// The whole batch goes out in one deleteHistory request with one entry per row that
			// updated.
			vars.put(DATA_FLAG_DELETE, varsTmp);

			if (!DataManager.getInstance().getUniversalVars().getUser()
					.equals("freeuser")) {
				DataManager.getInstance().setData(this, METHOD_DELETE,
						this.getClass(), vars);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> void insert(T op) {

		// Cleared before this single bean is recorded, so a pending response cannot match beans
		// from an earlier call.
		operatorBean.clear();

		BeanHistory operator = (BeanHistory) op;
		
		/** remove from cache */
		removeBeanFromList(operator);

		// Marks the row live and unconfirmed so syncUpdate resends it if no server reply stamps
		// it.
		operator.setStatus("0");
		operator.setServerModifyTime("0");

		/** time of server */
		String localTime = String.valueOf(System.currentTimeMillis()
				+ DataManager.getInstance().getTimeOffset());
		operator.setLocalModifyTime(localTime);

		try {

			whereArgs = new String[] {
					DataManager.getInstance().getUniversalVars().getUser(),
					operator.getProgramId() };

			// Writes a new row or replaces the one for this user and program.
			if (SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME, COLUMNS,
					_ID, getContentValues(operator),
					FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", whereArgs) != -1) {

				// Removing before putting moves the program to the end of the LinkedHashMap, so
				// after sort it is first in listBean.
				bean.remove(operator.getProgramId());
				bean.put(operator.getProgramId(), operator);
				sort();

				operatorBean.put(operator.getProgramId(), operator);

				JSONObject vars = new JSONObject();
				JSONArray varsTmp = new JSONArray();

				JSONObject varsItem = new JSONObject();
				varsItem.put(FIELD_PROGRAM_ID, operator.getProgramId());
				varsItem.put(FIELD_EPISODE_ID, operator.getEpisodeId());
				varsItem.put(FIELD_LAST_POSITION, operator.getLastPosition());
				varsItem.put(FIELD_LOCAL_MODIFY_TIME,
						operator.getLocalModifyTime());

				varsTmp.put(varsItem);
				vars.put(DATA_FLAG_UPDATE, varsTmp);

				// The request carries only the program, episode, position and local time; the
				// server reply is matched back through operatorBean.
				if (!DataManager.getInstance().getUniversalVars().getUser()
						.equals("freeuser")) {
					DataManager.getInstance().setData(this, METHOD_UPDATE,
							this.getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the first list entry that matches both programId and episodeId; the map is not
	 * touched.
	 */
	private void removeBeanFromList(BeanHistory bean){
		for(int i = 0; i < listBean.size(); i++){
			if(listBean.get(i).getProgramId().equals(bean.getProgramId())
					&& listBean.get(i).getEpisodeId().equals(bean.getEpisodeId())){
				listBean.remove(listBean.get(i));
				break;
			}
		}
	}
	
	@Override
	public <T> void insert(List<T> op) {

		operatorBean.clear();

		List<BeanHistory> operator = (List<BeanHistory>) op;
		// operatorBean is filled from the whole list before any row is written.
		operatorBean = arrayToMap(operator);

		/** time of server */
		String localTime = String.valueOf(System.currentTimeMillis()
				+ DataManager.getInstance().getTimeOffset());

		JSONObject vars = new JSONObject();
		JSONArray varsTmp = new JSONArray();

		try {
			whereArgs = new String[2];
			for (int i = 0; i < operator.size(); i++) {
				BeanHistory beanTmp = operator.get(i);
				
				/** remove from cache */
				removeBeanFromList(beanTmp);
				
				beanTmp.setStatus("0");
				beanTmp.setServerModifyTime("0");
				beanTmp.setLocalModifyTime(localTime);

				whereArgs[0] = DataManager.getInstance().getUniversalVars()
						.getUser();
				whereArgs[1] = beanTmp.getProgramId();

				if (SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME,
						COLUMNS, _ID, getContentValues(beanTmp),
						FIELD_USER_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", whereArgs) != -1) {

					// put alone keeps an existing key in its place in the map; sort then runs once
					// for each stored item.
					bean.put(beanTmp.getProgramId(), beanTmp);
					sort();

					JSONObject varsItem = new JSONObject();
					varsItem.put(FIELD_PROGRAM_ID, beanTmp.getProgramId());
					varsItem.put(FIELD_EPISODE_ID, beanTmp.getEpisodeId());
					varsItem.put(FIELD_LAST_POSITION,
							beanTmp.getLastPosition());
					varsItem.put(FIELD_LOCAL_MODIFY_TIME,
							beanTmp.getLocalModifyTime());

					varsTmp.put(varsItem);
				}
			}
			// Sent as one updateHistory request for the batch, skipped for "freeuser".
			vars.put(DATA_FLAG_UPDATE, varsTmp);

			if (!DataManager.getInstance().getUniversalVars().getUser()
					.equals("freeuser")) {
				DataManager.getInstance().setData(this, METHOD_UPDATE,
						this.getClass(), vars);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When programIds repeat, the later bean in the list replaces the earlier one.
	 */
	private Map<String, BeanHistory> arrayToMap(List<BeanHistory> list) {
		Map<String, BeanHistory> result = new HashMap<String, BeanHistory>();
		for (int i = 0; i < list.size(); i++) {
			result.put(list.get(i).getProgramId(), list.get(i));
		}
		return result;
	}

	/**
	 * All three listener callbacks are empty, so a save completion, loader error or cancel changes
	 * neither the cache nor the table.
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
