/*
 * Keeps the current user's programme reminders in a local SQLite table, mirrors the live ones in
 * memory, and pushes local changes to the server through DataManager.setData. Local edits (insert,
 * delete) write the row with serverModifyTime "0" and status "0" or "-1", patch the in-memory
 * collections, then send an update or delete request. parse branches on mResMethod: the delete and
 * update branch stores server times for the beans recorded in operatorBean, and a query branch
 * upserts server rows or rebuilds memory from local rows. The LinkedHashMap bean, keyed by
 * channelId followed by programId, is the main store, and sort() rebuilds listBean from it. One
 * shared instance comes from getInstance, and selection, whereArgs and the time fields are
 * instance state reused from call to call.
 */
package com.torsazo.ivideo.datacore.datastructure;

import android.content.ContentValues;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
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
 * 节目提醒
 *
 */
public class DTableRemind extends BaseDataStructure implements ISQLite, IPortal, OnDataManagerListener {
	//表结构
	public static final String _ID = "_id";
	public static final String FIELD_USER_ID = "uid";
	public static final String FIELD_CHANNEL_ID = "channelId";
	public static final String FIELD_PROGRAM_ID = "programId";
	public static final String FIELD_CHANNEL_NAME = "channelName";
	public static final String FIELD_PROGRAM_NAME = "programName";
	public static final String FIELD_IMAGE_URL = "imageUrl";
	public static final String FIELD_LOCAL_MODIFY_TIME = "localModifyTime";
	public static final String FIELD_SERVER_MODIFY_TIME = "serverModifyTime";
	public static final String FIELD_REMIND_TIME = "remindTime";
	// 0：有效；-1：删除
	public static final String FIELD_STATUS = "status";
	/**
	 * Same names and order as the columns in CREATE_TABLE; passed with _ID to insertOrUpdate.
	 */
	public static final String[] COLUMNS = { _ID, FIELD_USER_ID,
			FIELD_CHANNEL_ID, FIELD_PROGRAM_ID, FIELD_CHANNEL_NAME,
			FIELD_PROGRAM_NAME, FIELD_IMAGE_URL, FIELD_LOCAL_MODIFY_TIME,
			FIELD_SERVER_MODIFY_TIME, FIELD_STATUS, FIELD_REMIND_TIME };

	//北向协议数据标签
	public static final String FULL_QUERY = "isFullQuery";
	/**
	 * DATA_FLAG_QUERY and DATA_FLAG_UPDATE share the key "reminds", so parse relies on mResMethod,
	 * not on the key, to pick its branch.
	 */
	public static final String DATA_FLAG_QUERY = "reminds";
	/**
	 * Key of the row array when isFullQuery is "local_query", in both the startup branch and the
	 * METHOD_QUERY branch of parse.
	 */
	public static final String DATA_FLAG = "reminds_local";
	public static final String DATA_FLAG_UPDATE = "reminds";
	public static final String DATA_FLAG_DELETE = "deletes";
	public static final String COUNT = "count";

	//表名
	public static final String TABLE_NAME = "remind";

	//协议方法
	public static final String METHOD_QUERY = "queryRemind";
	public static final String METHOD_UPDATE = "updateRemind";
	public static final String METHOD_DELETE = "deleteRemind";
	
	//创建表
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS remind (_id text primary key on conflict replace, uid text, channelId text not null, programId text not null, channelName text not null, programName text not null, imageUrl text, localModifyTime text, serverModifyTime text, status text, remindTime text)";
	
	//查询参数
	public String selection = null;
	public String[] selectionArgs = null;
	public String groupBy = null;
	public String having = null;
	/**
	 * Only the sync queries in syncDelete and syncUpdate read this ordering in the shown code.
	 */
	public String orderBy = FIELD_REMIND_TIME + " desc";
	
	//操作参数
	public String[] whereArgs = null;
	public ContentValues contentValues = null;
	
	//服务器返回的最大的 最后操作时间
	public String lastQueryTime = null;
	//查询时间保护 错发时使用
	public String localLastQueryTime = "0";

	//本地查询后为false；服务器查询后为true
	private boolean syncFlag = false;
	
	/**
	 * Created on the first getInstance call and never reset here.
	 */
	private static DTableRemind thiz = null;
	
	//服务器返回的结果
	private String count;
	/**
	 * Both are copied from the response in the startup and METHOD_QUERY branches; the value
	 * "local_query" means the rows came from the local table.
	 */
	private String isFullQuery;

	//外层接口, 结果回调
	private OnSQLiteListener mResultListener = null;

	//存放 提醒
	private Map<String, BeanReminds> operatorBean = new HashMap<String, BeanReminds>();
	/**
	 * Insertion order is kept, and sort() reverses it into listBean; a put on an existing key
	 * replaces the value but keeps the entry's original position.
	 */
	private Map<String, BeanReminds> bean = new LinkedHashMap<String, BeanReminds>();
	/**
	 * Rebuilt by sort() and also patched directly by insert and delete, so it can differ from bean
	 * until the next sort.
	 */
	private List<BeanReminds> listBean = new ArrayList<BeanReminds>();

	/**
	 * 构造
	 */
	private DTableRemind(){
		super();
		//默认
		this.selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and " + FIELD_REMIND_TIME + " > ?";
		// The time bound is captured once as the current millis, so it stays fixed until clearData
		// builds a new one.
		this.selectionArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser() , "0", String.valueOf(System.currentTimeMillis())};
	}

	/**
	 * parse sets this to false after local rows and to true after a server query; the setter lets
	 * callers override it.
	 */
	public void setSyncFlag(boolean flag){
		this.syncFlag = flag;
	}

	public boolean getSyncFlag(){
		return syncFlag;
	}
	
	/**
	 * Returns the live list, so callers see later changes made by sort, insert and delete.
	 */
	public List<BeanReminds> getBean(){
		return listBean;
	}

	/**
	 * Returns the live map itself, keyed by channelId + programId.
	 */
	public Map<String, BeanReminds> getHashBean(){
		return this.bean;
	}
	
	public String getCount(){
		return this.count;
	}

	/**
	 * 外层接口, 操作完毕后需要调用此接口
	 */
	public void setResultListener(OnSQLiteListener listener){
		// Only the startup branch of parse (mResMethod null) invokes this listener.
		this.mResultListener = listener;
	}


	/**
	 * 单例
	 */
	public static DTableRemind getInstance(){
		// Lazy creation on first use; every later call returns the same object.
		if(thiz == null){
			thiz = new DTableRemind();
		}

		return thiz;
	}

	/**
	 * 清空数据并重置查询参数
	 */
	public void clearData(){
		// Empties all three collections, then restores the default filter with a fresh current
		// time, so rows whose remind time has passed drop out.
		this.operatorBean.clear();
		this.listBean.clear();
		this.bean.clear();

		this.selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and " + FIELD_REMIND_TIME + " > ?";
		this.selectionArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser() , "0", String.valueOf(System.currentTimeMillis())};
	}

	/**
	 * Moves rows stored under "freeuser" to the current user, and switches the filter to
	 * "freeuser" rows with status "0", dropping the time bound.
	 */
	public void updateFreeToUser(){
		this.selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ?";
		this.selectionArgs = new String[]{ "freeuser" , "0" };
		try {
			// Single quotes in the user id are doubled so the id stays inside the SQL string
			// literal; a failing update is printed and ignored.
			String user = String.valueOf(DataManager.getInstance().getUniversalVars().getUser()).replace("'", "''");
			String sql = "update remind set uid = '"+user+"' where uid = 'freeuser'";
			SQLiteManager.getInstance().update(sql);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按频道与节目获取提醒
	 */
	public BeanReminds getBeanById(String channelId, String programId){
		// Key is the plain concatenation of the two ids; returns null when no reminder is held
		// under it.
		return this.bean.containsKey(channelId + programId) ? this.bean.get(channelId + programId)  : null;
	}

	/**
	 * uid always comes from the current user, not from the bean, and _id is never put; any
	 * non-BeanReminds object gives empty values.
	 */
	@Override
	public <T>ContentValues getContentValues(T object) {
		ContentValues temp = new ContentValues();
		if(object instanceof BeanReminds){
			BeanReminds bean = (BeanReminds) object;
			temp.put(FIELD_USER_ID, DataManager.getInstance().getUniversalVars().getUser());
			temp.put(FIELD_CHANNEL_ID, bean.getChannelId());
			temp.put(FIELD_PROGRAM_ID, bean.getProgramId());
			temp.put(FIELD_CHANNEL_NAME, bean.getChannelName());
			temp.put(FIELD_PROGRAM_NAME, bean.getProgramName());
			temp.put(FIELD_IMAGE_URL, bean.getImageUrl().getStrUrl());
			temp.put(FIELD_LOCAL_MODIFY_TIME, bean.getLocalModifyTime());
			temp.put(FIELD_SERVER_MODIFY_TIME, bean.getServerModifyTime());
			temp.put(FIELD_STATUS, bean.getStatus());
			// Stored as a number, so a remind time that is not a decimal long throws
			// NumberFormatException here.
			temp.put(FIELD_REMIND_TIME, Long.valueOf(bean.getRemindTime()));
		}
		
		return temp;
	}

	/**
	 * lastQueryTime starts from localLastQueryTime on every call, so the largest server time seen
	 * is carried forward between responses.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		// 全局变量
		this.lastQueryTime = this.localLastQueryTime;
		//启动时 获取数据
		if(this.mResMethod == null){	
			// getString and getJSONArray throw JSONException when the key is missing, which aborts
			// parse before sort or the listener run.
			this.count = json.getString(COUNT);
			this.isFullQuery = json.getString(FULL_QUERY);
			JSONArray jArray = json.getJSONArray(DATA_FLAG);

			// sync() runs first, so rows still marked with server time "0" are resent before
			// memory is refilled; for any other isFullQuery value nothing is loaded, but sort and
			// the listener still run.
			if(isFullQuery.equals("local_query")){	//本地查询
				
				//同步
				sync();
				//查询本地
				JSONObject tmp;
				for (int i = 0; i < jArray.length(); i++) {
					tmp = jArray.getJSONObject(i);
					// do not show the deleted bean (status == -1)
					if(!tmp.getString(FIELD_STATUS).equals("-1")){
						BeanReminds item = new BeanReminds();
						item.setChannelId( tmp.getString(FIELD_CHANNEL_ID) );
						item.setProgramId( tmp.getString(FIELD_PROGRAM_ID) );
						item.setChannelName( tmp.getString(FIELD_CHANNEL_NAME) );
						item.setProgramName( tmp.getString(FIELD_PROGRAM_NAME) );
						
						// The local table keeps the image URL as text, so it is parsed back into a
						// JSONArray here; the server branch reads it as an array directly.
						item.setImageUrl(new DPrivateUrl(this, new JSONArray(tmp.getString(FIELD_IMAGE_URL)), 1));
						
						item.setLocalModifyTime(tmp.getString(FIELD_LOCAL_MODIFY_TIME));
						item.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
						item.setStatus(tmp.getString(FIELD_STATUS));
						item.setRemindTime(tmp.getString(FIELD_REMIND_TIME));
						
						// bean is not cleared first, so entries missing from this response stay in
						// memory and a repeated key is replaced.
						this.bean.put(item.getChannelId() + item.getProgramId(), item);
					}
					
					//赋值lastQueryTime
					if(Long.valueOf(this.lastQueryTime) < Long.valueOf(tmp.getString(FIELD_SERVER_MODIFY_TIME))){
						this.lastQueryTime = tmp.getString(FIELD_SERVER_MODIFY_TIME);
					}
				}
				// false marks the held data as coming from the local table.
				this.syncFlag = false;
				this.localLastQueryTime = this.lastQueryTime;
			}
			
			sort();
			
			// 重要：所有返回结果的接口均需要调用
			if (this.mResultListener != null) {
				// The listener runs even when nothing was loaded.
				this.mResultListener.onResult(this);
			}
		}
		//删除、添加操作
		else if(this.mResMethod.equals(METHOD_DELETE) || this.mResMethod.equals(METHOD_UPDATE)){
			
			// Reply to a delete or update request; only the array name differs between the two.
			JSONArray jArray = null;
			//删除操作
			if(this.mResMethod.equals(METHOD_DELETE)){
				jArray = json.getJSONArray(DATA_FLAG_DELETE);
			}
			//添加操作
			else{
				jArray = json.getJSONArray(DATA_FLAG_UPDATE);
			}
			
			JSONObject tmp;
			BeanReminds beanTmp;
			
			for (int i = 0; i < jArray.length(); i++) {
				tmp = jArray.getJSONObject(i);
				// Only beans recorded by the latest insert or delete call are matched; reply items
				// with other keys are skipped.
				beanTmp = this.operatorBean.get(tmp.getString(FIELD_CHANNEL_ID) + tmp.getString(FIELD_PROGRAM_ID));
				if(beanTmp != null){
					// Once stored, the row no longer matches the serverModifyTime "0" filter used
					// by syncDelete and syncUpdate, unless the reply value is itself "0".
					beanTmp.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
					
					this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), beanTmp.getChannelId(), beanTmp.getProgramId() };
					
					try {
						// The bean's in-memory status is written back too, so a deleted bean stays
						// "-1" in the table.
						SQLiteManager.getInstance().update(TABLE_NAME, getContentValues(beanTmp), FIELD_USER_ID + " = ? and " + FIELD_CHANNEL_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", whereArgs);
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
				}
			}
			sort();
		}
		//查询接口 (提供的查询接口)
		else if(this.mResMethod.equals(METHOD_QUERY)){
			// Unlike the startup branch, no sync is run and no listener is invoked.
			this.count = json.getString(COUNT);
			this.isFullQuery = json.getString(FULL_QUERY);

			// Same row handling as the startup branch: deleted rows are hidden but still raise
			// lastQueryTime.
			if(this.isFullQuery.equals("local_query")){//本地查询
				JSONArray jArray = json.getJSONArray(DATA_FLAG);
				
				JSONObject tmp;
				for (int i = 0; i < jArray.length(); i++) {
					tmp = jArray.getJSONObject(i);

					// do not show the deleted bean (status == -1)
					if(!tmp.getString(FIELD_STATUS).equals("-1")){
						BeanReminds item = new BeanReminds();
						item.setChannelId( tmp.getString(FIELD_CHANNEL_ID) );
						item.setProgramId( tmp.getString(FIELD_PROGRAM_ID) );
						item.setChannelName( tmp.getString(FIELD_CHANNEL_NAME) );
						item.setProgramName( tmp.getString(FIELD_PROGRAM_NAME) );
						item.setImageUrl(new DPrivateUrl(this, new JSONArray(tmp.getString(FIELD_IMAGE_URL)), 1));
						item.setLocalModifyTime(tmp.getString(FIELD_LOCAL_MODIFY_TIME));
						item.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
						item.setStatus(tmp.getString(FIELD_STATUS));
						item.setRemindTime(tmp.getString(FIELD_REMIND_TIME));
						
						this.bean.put(item.getChannelId() + item.getProgramId(), item);
					}
					
					//计算本次最后更新时间
					if(Long.valueOf(this.lastQueryTime) < Long.valueOf(tmp.getString(FIELD_SERVER_MODIFY_TIME))){
						this.lastQueryTime = tmp.getString(FIELD_SERVER_MODIFY_TIME);
					}
				}
				this.syncFlag = false;
				this.localLastQueryTime = this.lastQueryTime;
			}
			//服务器查询 后回调
			else{
				// Server rows are first written to the table, then merged into memory.
				JSONArray jArray = json.getJSONArray(DATA_FLAG_QUERY);

				BeanReminds item;
				JSONObject tmp;
				for (int i = 0; i < jArray.length(); i++) {
					tmp = jArray.getJSONObject(i);
					item = new BeanReminds();
					
					item.setChannelId( tmp.getString(FIELD_CHANNEL_ID) );
					item.setProgramId( tmp.getString(FIELD_PROGRAM_ID) );
					item.setChannelName( tmp.getString(FIELD_CHANNEL_NAME) );
					item.setProgramName( tmp.getString(FIELD_PROGRAM_NAME) );
					// Here the image URL arrives as a JSON array, not as text.
					item.setImageUrl(new DPrivateUrl(this, tmp.getJSONArray(FIELD_IMAGE_URL), 1));
					item.setLocalModifyTime(tmp.getString(FIELD_LOCAL_MODIFY_TIME));
					item.setServerModifyTime(tmp.getString(FIELD_SERVER_MODIFY_TIME));
					item.setStatus(tmp.getString(FIELD_STATUS));
					item.setRemindTime(tmp.getString(FIELD_REMIND_TIME));
					
					//操作数据库
					try {
						this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), item.getChannelId(), item.getProgramId() };
						// The row is written even when its status is "-1", so the table keeps the
						// deleted state; failures are printed and the loop continues.
						SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME, COLUMNS, _ID, getContentValues(item), FIELD_USER_ID + " = ? and " + FIELD_CHANNEL_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", this.whereArgs);
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
					
					//处理内存数据
					if(!tmp.getString(FIELD_STATUS).equals("-1")){
						// A live row adds or replaces the entry, and a deleted row removes any
						// held entry with the same key.
						this.bean.put(item.getChannelId() + item.getProgramId(), item);
					}
					else{
						// Key is rebuilt from the JSON ids, which match the ones set on item
						// above.
						if(this.bean.containsKey(tmp.getString(FIELD_CHANNEL_ID) + tmp.getString(FIELD_PROGRAM_ID))){
							this.bean.remove(tmp.getString(FIELD_CHANNEL_ID) + tmp.getString(FIELD_PROGRAM_ID));
						}
					}
					
					//计算本次最后更新时间
					if(Long.valueOf(this.lastQueryTime) < Long.valueOf(item.getServerModifyTime())){
						this.lastQueryTime = item.getServerModifyTime();
					}
				}

				// true marks the held data as coming from the server.
				this.localLastQueryTime = this.lastQueryTime;
				this.syncFlag = true;
			}
			
			sort();
		}
		else{
			// Any other method only rebuilds listBean.
			sort();
		}
	}
	
	// 倒序 提醒
	public void sort(){
		// Each entry is inserted at index 0, so the list is the map order reversed; map order A,
		// B, C gives list C, B, A.
		this.listBean.clear();
		for(Iterator<Map.Entry<String, BeanReminds>> it = this.bean.entrySet().iterator();it.hasNext();){
			BeanReminds item = it.next().getValue();
			
			this.listBean.add(0, item);
		}
	}

	/**
	 * 同步 本地数据至服务器
	 */
	private void sync(){
		// Deletes are sent before updates; both overwrite the selection and whereArgs fields.
		syncDelete();
		
		syncUpdate();
	}
	
	/**
	 * 同步 删除
	 */
	private void syncDelete(){
		// Rows deleted locally whose server time is still "0", i.e. deletions not yet confirmed.
		this.selection = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and " + FIELD_SERVER_MODIFY_TIME + " = ?";
		this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), "-1", "0" };
		// Only these three columns go into the request body.
		String[] columns = new String[]{ FIELD_CHANNEL_ID, FIELD_REMIND_TIME, FIELD_LOCAL_MODIFY_TIME };
		try {
			JSONArray tmp = SQLiteManager.getInstance().query(TABLE_NAME, columns, selection, whereArgs, groupBy, having, orderBy);
			if(tmp.length() != 0){
				JSONObject vars = new JSONObject();
				vars.put(DATA_FLAG_DELETE, tmp);
				// For "freeuser" nothing is sent, so the rows keep server time "0" and are picked
				// up again by the next sync.
				if(!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
					DataManager.getInstance().setData(this, METHOD_DELETE, this.getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 同步 添加
	 */
	private void syncUpdate(){
		// Rows with status "0" and server time "0": added locally and not yet confirmed.
		this.selection  = FIELD_USER_ID + " = ? and " + FIELD_STATUS + " = ? and " + FIELD_SERVER_MODIFY_TIME + " = ?";
		this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), "0", "0" };
		String[] columns = new String[]{ FIELD_CHANNEL_ID, FIELD_REMIND_TIME, FIELD_LOCAL_MODIFY_TIME };
		try {
			JSONArray tmp = SQLiteManager.getInstance().query(TABLE_NAME, columns, selection, whereArgs, groupBy, having, orderBy);
			if(tmp.length() != 0){
				JSONObject vars = new JSONObject();
				vars.put(DATA_FLAG_UPDATE, tmp);
				if(!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
					DataManager.getInstance().setData(this, METHOD_UPDATE, this.getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	/*============================== 数据操作方法 =================================*/
	@Override
	public <T> void delete(T object) {
		// A null argument does nothing; operatorBean is emptied so the reply is matched against
		// this bean alone.
		if(object != null){
			BeanReminds operator = (BeanReminds) object;
			this.operatorBean.clear();
			
			operator.setStatus("-1");
			operator.setServerModifyTime("0");
			// Local time is the DataManager time offset plus the device clock; e.g. offset 2000
			// and clock 1000000 give "1002000".
			String localTime = String.valueOf(DataManager.getInstance().getTimeOffset() + System.currentTimeMillis());
			operator.setLocalModifyTime(localTime);
			
			try {
				this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), operator.getChannelId(), operator.getProgramId() };
				
				long state = SQLiteManager.getInstance().update(TABLE_NAME, getContentValues(operator), FIELD_USER_ID + " = ? and " + FIELD_CHANNEL_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", this.whereArgs);
				// The row is marked "-1" instead of being removed, and memory and the request
				// change only when the update does not return -1.
				if(state != -1){
					this.bean.remove(operator.getChannelId() + operator.getProgramId());
					// List.remove(Object) removes the first element equal to the bean, as
					// BeanReminds.equals decides.
					this.listBean.remove(operator);
					this.operatorBean.put(operator.getChannelId() + operator.getProgramId(), operator);
					
					JSONObject vars = new JSONObject();
					JSONArray varsTmp = new JSONArray();
					JSONObject varsItem = new JSONObject();
					
					varsItem.put(FIELD_CHANNEL_ID, operator.getChannelId());
					varsItem.put(FIELD_LOCAL_MODIFY_TIME, operator.getLocalModifyTime());
					varsItem.put(FIELD_REMIND_TIME, operator.getRemindTime());
					
					varsTmp.put(varsItem);
					
					vars.put(DATA_FLAG_DELETE, varsTmp);
					if(!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
						DataManager.getInstance().setData(this, METHOD_DELETE, this.getClass(), vars);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public <T> void delete(List<T> objects) {
		if(objects != null){
			this.operatorBean.clear();
			List<BeanReminds> operator = (List<BeanReminds>) objects;
			// The whole list becomes operatorBean before any update, including beans whose row
			// update later fails.
			this.operatorBean = arrayToMap(operator);
			// One timestamp is shared by every bean in this batch.
			String localTime = String.valueOf(DataManager.getInstance().getTimeOffset() + System.currentTimeMillis());
			
			JSONObject vars = new JSONObject();
			JSONArray varsTmp = new JSONArray();
			JSONObject varsItem = null;
			
			try {
				for(int i = 0; i < operator.size(); i++){
					BeanReminds beanTmp = operator.get(i);
					
					beanTmp.setStatus("-1");
					beanTmp.setServerModifyTime("0");
					beanTmp.setLocalModifyTime(localTime);
					
					this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), operator.get(i).getChannelId(), operator.get(i).getProgramId() };
					
					long state = SQLiteManager.getInstance().update(TABLE_NAME, getContentValues(beanTmp), FIELD_USER_ID + " = ? and " + FIELD_CHANNEL_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", this.whereArgs);
					
					if(state != -1){
						this.bean.remove(beanTmp.getChannelId() + beanTmp.getProgramId());
						
						this.listBean.remove(beanTmp);
						
						varsItem = new JSONObject();
						varsItem.put(FIELD_CHANNEL_ID, beanTmp.getChannelId());
						varsItem.put(FIELD_LOCAL_MODIFY_TIME, beanTmp.getLocalModifyTime());
						varsItem.put(FIELD_REMIND_TIME, beanTmp.getRemindTime());
						
						varsTmp.put(varsItem);
					}
				}
				
				vars.put(DATA_FLAG_DELETE, varsTmp);
				if(!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
					DataManager.getInstance().setData(this, METHOD_DELETE, this.getClass(), vars);
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 从列表中移除频道与节目相同的提醒
	private void removeBeanFromList(BeanReminds bean)
	{
		for(int i=0; i<listBean.size(); ++i)
		{
			if(listBean.get(i).getProgramId().equals(bean.getProgramId()) && listBean.get(i).getChannelId().equals(bean.getChannelId()))
			{
				listBean.remove(listBean.get(i));
				break;
			}
		}
	}

	@Override
	public <T> void insert(T object) {
		// Unlike delete, no null check is made, so a null argument fails at removeBeanFromList.
		this.operatorBean.clear();
		BeanReminds operator = (BeanReminds) object;

		// Drops any list entry with the same ids so the re-added reminder appears once, at the
		// head.
		removeBeanFromList(operator);

		operator.setStatus("0");
		operator.setServerModifyTime("0");
		String localTime = String.valueOf(DataManager.getInstance().getTimeOffset() + System.currentTimeMillis());
		operator.setLocalModifyTime(localTime);
		
		try {
			this.whereArgs = new String[]{ DataManager.getInstance().getUniversalVars().getUser(), operator.getChannelId(), operator.getProgramId() };
			
			// Matches on user, channel and program; status "0" and server time "0" make syncUpdate
			// resend it until the reply stores a server time.
			long state = SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME, COLUMNS, _ID, getContentValues(operator), FIELD_USER_ID + " = ? and " + FIELD_CHANNEL_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", this.whereArgs);
			
			if(state != -1){
				// A key already in bean keeps its old map position, so the next sort can move this
				// reminder back from the head.
				this.bean.put(operator.getChannelId() + operator.getProgramId(), operator);
				
				this.listBean.add(0, operator);
				
				this.operatorBean.put(operator.getChannelId() + operator.getProgramId(), operator);
				
				JSONObject vars = new JSONObject();
				JSONArray varsTmp = new JSONArray();
				JSONObject varsItem = new JSONObject();
				
				varsItem.put(FIELD_CHANNEL_ID, operator.getChannelId());
				varsItem.put(FIELD_LOCAL_MODIFY_TIME, operator.getLocalModifyTime());
				varsItem.put(FIELD_REMIND_TIME, operator.getRemindTime());
				
				varsTmp.put(varsItem);
				
				vars.put(DATA_FLAG_UPDATE, varsTmp);

				if(!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
					DataManager.getInstance().setData(this, METHOD_UPDATE, this.getClass(), vars);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> void insert(List<T> objects) {
		// operatorBean holds every bean in the batch so the update reply can match each one.
		this.operatorBean.clear();
		List<BeanReminds> tempBean = (List<BeanReminds>)objects;
		this.operatorBean = arrayToMap(tempBean);
		String localTime = String.valueOf(DataManager.getInstance().getTimeOffset() + System.currentTimeMillis());
		
		JSONObject vars = new JSONObject();
		JSONArray varsTmp = new JSONArray();
		JSONObject varsItem = null;
		
		try {

			// One array is reused; slots 1 and 2 are overwritten for each bean.
			this.whereArgs = new String[3];
			this.whereArgs[0] = DataManager.getInstance().getUniversalVars().getUser();

			for(int i = 0; i < tempBean.size(); i++){
				BeanReminds beanTmp = tempBean.get(i);
				removeBeanFromList(beanTmp);
				this.whereArgs[1] = beanTmp.getChannelId();
				this.whereArgs[2] = beanTmp.getProgramId();
				
				beanTmp.setStatus("0");
				beanTmp.setServerModifyTime("0");
				beanTmp.setLocalModifyTime(localTime);

				long state = SQLiteManager.getInstance().insertOrUpdate(TABLE_NAME, COLUMNS, _ID, getContentValues(beanTmp), FIELD_USER_ID + " = ? and " + FIELD_CHANNEL_ID + " = ? and " + FIELD_PROGRAM_ID + " = ?", this.whereArgs);
				
				if(state != -1){
					this.bean.put(beanTmp.getChannelId() + beanTmp.getProgramId(), beanTmp);
					// Each bean goes to the head, so the batch ends up in the list in reverse
					// input order.
					this.listBean.add(0, beanTmp);
					
					varsItem = new JSONObject();
					varsItem.put(FIELD_CHANNEL_ID, beanTmp.getChannelId());
					varsItem.put(FIELD_LOCAL_MODIFY_TIME, beanTmp.getLocalModifyTime());
					varsItem.put(FIELD_REMIND_TIME, beanTmp.getRemindTime());

					varsTmp.put(varsItem);
				}
			}
			
			vars.put(DATA_FLAG_UPDATE, varsTmp);
			if(!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")){
				DataManager.getInstance().setData(this, METHOD_UPDATE, this.getClass(), vars);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keys are channelId + programId; a later bean with the same key replaces an earlier one.
	 */
	private Map<String, BeanReminds> arrayToMap(List<BeanReminds> list){
		Map<String, BeanReminds> result = new HashMap<String, BeanReminds>();
		for(int i = 0; i < list.size(); i++){
			result.put(list.get(i).getChannelId() + list.get(i).getProgramId(), list.get(i));
		}
		return result;
	}

	/**
	 * The save-completion, loader-error and cancel callbacks are all ignored here.
	 */
	@Override
	public void onDataSaveCompletion(Class<?> baseSaveClass, Object object) {
	}

	@Override
	public void onDataLoaderError(Class<?> baseLoaderClass, String method,
								  Integer errCode, String errMsg, String errDesc) {
	}

	@Override
	public void onDataLoaderCannel(Class<?> baseLoaderClass,
								   String method) {
	}
}
