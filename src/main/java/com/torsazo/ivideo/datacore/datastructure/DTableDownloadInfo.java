/*
 * Keeps the rows of the local download table in memory as one shared instance. init queries every
 * row, wraps the rows under a download key and hands them to parse, which rebuilds a map keyed by
 * program ID and item ID, derives each item's status from its sizes and calls createList to split
 * the items into finished and idle lists. addBean changes only the map and lists, while deleteBean
 * also deletes the table row and, on a new thread, the file on disk. getContentValues turns a bean
 * into column values for writing a row.
 */
package com.torsazo.ivideo.datacore.datastructure;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.torsazo.ivideo.CoreIvideoConfig;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.baseclass.BaseSecurityMD5;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.database.ISQLite;
import com.torsazo.ivideo.datacore.database.SQLiteException;
import com.torsazo.ivideo.datacore.database.SQLiteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * downloadinfo 操作
 */
public class DTableDownloadInfo extends BaseDataStructure implements ISQLite{

	public static final String DATA_FLAG = "downloadinfo"; 
	

	public static final String TABLE_NAME = "download";
	
	public static final String _ID = BaseColumns._ID;
	public static final String FIELD_PROGRAM_ID = "programId"; 							// 节目ID
	public static final String FIELD_PROGRAM_ITEM_ID = "programItemId"; 				// 节目item数据的ID
	public static final String FIELD_TITLE_NAME = "titleName"; 							// 片名
	public static final String FIELD_PREVIEW_URL = "previewUrl"; // 预览地址
	public static final String FIELD_PREVIEW_ASSET_ID = "previewAssetId"; 				// 预览assetId
	public static final String FIELD_PREVIEW_PROVIDER_ID = "previewProviderId"; 		// 预览proiderId
	public static final String FIELD_POSTER_URL = "posterUrl"; 							// Poster地址
	public static final String FIELD_MOVIE_URL = "movieUrl"; 
	public static final String FIELD_DOWNLOAD_URL = "downloadUrl"; 
	public static final String FIELD_MOVIE_ASSERT_ID = "movieAssetId"; 					// 影片的assetId
	public static final String FIELD_MOVIE_PROVIDER_ID = "movieProviderId"; 				// 影片的providerId
	public static final String FIELD_MOVIE_LENGTH = "movieLength";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_EPISODE_ID = "episodeId"; 							// episodeId
	public static final String FIELD_EPISODE_NAME = "episodeName"; 						// episodeName
	public static final String FIELD_UPDATE_TIME = "updateTime"; 						// updateTime
	public static final String FIELD_DOWNLOAD_TIME = "downloadTime";					// 下载时间
	public static final String FIELD_LOCAL_PATH = "localPath";							// 保存路径
	public static final String FIELD_LOCAL_NAME = "localName";							// 保存名称
	public static final String FIELD_DOWNLOAD_STATUS = "downloadStatus";				// 下载状态
	public static final String FIELD_PROGRESSSIZE = "downloadProgressSize";				// 已下载的大小 
	public static final String FIELD_FILESIZE = "downloadFileSize";						// 下载文件的大小
	
	
	
	/**
	 * Columns read by init; each one has a matching column in CREATE_TABLE.
	 */
	public static final String[] COLUMNS = { _ID, FIELD_PROGRAM_ID, FIELD_PROGRAM_ITEM_ID, 
		FIELD_TITLE_NAME, FIELD_POSTER_URL, FIELD_PREVIEW_URL,
		FIELD_PREVIEW_ASSET_ID, FIELD_PREVIEW_PROVIDER_ID,
		FIELD_MOVIE_URL, FIELD_DOWNLOAD_URL, FIELD_MOVIE_ASSERT_ID,
		FIELD_MOVIE_PROVIDER_ID, FIELD_MOVIE_LENGTH,FIELD_TIME, FIELD_EPISODE_ID,
		FIELD_EPISODE_NAME, FIELD_UPDATE_TIME, FIELD_DOWNLOAD_TIME,FIELD_LOCAL_PATH,FIELD_LOCAL_NAME,
		FIELD_FILESIZE, FIELD_PROGRESSSIZE, FIELD_DOWNLOAD_STATUS};
	
	public static final String PROGRESS = "thread_progress";
	public static final String MAX_SIZE = "max_size";
	/**
	 * Every column is text, so sizes and status are kept as decimal strings; a row whose _ID
	 * matches an existing one replaces it, and item ID, title, poster URL, movie asset and
	 * provider IDs and movie length must be non-null.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
			+_ID+" text primary key"+" on conflict replace, "
			+FIELD_PROGRAM_ID+" text, "
			+FIELD_PROGRAM_ITEM_ID+" text" + " not null, "
			+FIELD_TITLE_NAME+" text" + " not null, "
			+FIELD_POSTER_URL+" text"+" not null, "
			+FIELD_PREVIEW_URL+" text, "
			+FIELD_PREVIEW_ASSET_ID+" text, "
			+FIELD_PREVIEW_PROVIDER_ID+" text, "
			+FIELD_MOVIE_URL+" text, "
			+FIELD_DOWNLOAD_URL+" text, "
			+FIELD_MOVIE_ASSERT_ID+" text"+" not null, "
			+FIELD_MOVIE_PROVIDER_ID+" text"+" not null, "
			+FIELD_MOVIE_LENGTH+" text"+" not null, "
			+FIELD_TIME+" text, "
			+FIELD_EPISODE_ID+" text, "
			+FIELD_EPISODE_NAME+" text, "
			+FIELD_UPDATE_TIME+" text, "
			+FIELD_DOWNLOAD_TIME+" text, "
			+FIELD_LOCAL_PATH+" text, "
			+FIELD_LOCAL_NAME+" text, "
			+FIELD_FILESIZE+" text, "
			+FIELD_PROGRESSSIZE+" text, "
			+FIELD_DOWNLOAD_STATUS+" text)";

	/**
	 * Two placeholders, bound in order to program ID and program item ID; deleteFromDatabase
	 * reassigns this before each delete.
	 */
	public String selection = FIELD_PROGRAM_ID + " = ? and "+FIELD_PROGRAM_ITEM_ID+" = ?";
	public String[] selectionArgs = {"",""};
	public String groupBy = null;
	public String having = null;
	public String orderBy = null;
	public String[] whereArgs ={"",""};
	/**
	 * Keyed as programID + "-" + programItemID, e.g. "12" and "3" give "12-3"; a second item with
	 * the same key replaces the first.
	 */
	private Map<String,BeanTableProgramInfoItem> bean = new HashMap<String,BeanTableProgramInfoItem>();
	/**
	 * Filled only by createList, so it changes when addBean or parse runs.
	 */
	private List<BeanTableProgramInfoItem> listFinishBean = new ArrayList<BeanTableProgramInfoItem>();
	private List<BeanTableProgramInfoItem> listIdleBean = new ArrayList<BeanTableProgramInfoItem>();
	private static DTableDownloadInfo thiz = null;
	
	private DTableDownloadInfo(){};
	/**
	 * Creates the instance on first call; with the constructor private, every caller shares the
	 * same map and lists.
	 */
	public static DTableDownloadInfo getInstance(){
		if(thiz == null){
			thiz = new DTableDownloadInfo();
		}
		return thiz;
	}
	public List<BeanTableProgramInfoItem> getFinishBean(){
		return listFinishBean;
	}
	public List<BeanTableProgramInfoItem> getIdleBean(){
		return listIdleBean;
	}
	public Map<String,BeanTableProgramInfoItem> getHashBean(){
		return bean;
	}
	/**
	 * Acts only when the item's key is in the map: the row and map entry go before returning,
	 * while the file is removed on a new thread off the caller's. The finished and idle lists are
	 * not rebuilt here. Returns true in every case.
	 */
	public boolean deleteBean(final BeanTableProgramInfoItem item){
		if(bean.containsKey(item.getProgramID()+"-"+item.getProgramItemID())){
			deleteFromDatabase(item);
			bean.remove(item.getProgramID()+"-"+item.getProgramItemID());
			final Thread thread = new Thread(){
				@Override
				public void run() {
					removeFile(item);
				}
			};
			thread.start();
		}
		return true;
	}
	
	/**
	 * Copies the map values into a new list, so changing the list does not change the map; order
	 * follows HashMap iteration, not insertion.
	 */
	public List<BeanTableProgramInfoItem> getAllBean(){
		List<BeanTableProgramInfoItem> list = new ArrayList<BeanTableProgramInfoItem>();
		Set<Entry<String, BeanTableProgramInfoItem>> entrys = bean.entrySet();
		Iterator<Entry<String, BeanTableProgramInfoItem>> iter = entrys.iterator();
		while(iter.hasNext()){
			Entry<String, BeanTableProgramInfoItem> item = iter.next();
			BeanTableProgramInfoItem entry = item.getValue();
			list.add(entry);
		}
		return list;
	}
	
	/**
	 * Stores the item in memory only, replacing any entry with the same key, then rebuilds both
	 * lists; no row is written.
	 */
	public void addBean(BeanTableProgramInfoItem item){
		bean.put(item.getProgramID()+"-"+item.getProgramItemID(), item);
		createList();
		return ;
	}
	
	@Override
	public void delete(Object op) {

	}

	@Override
	public void delete(List op) {

	}

	@Override
	public void insert(Object op) {

	}

	@Override
	public void insert(List op) {

	}
	
	/**
	 * Returns empty values for anything that is not a BeanTableProgramInfoItem. Each URL object is
	 * reduced to its default URL, the single string parse rebuilds it from, and the three integers
	 * become strings for the text columns; _ID is not set.
	 */
	@Override
	public <T> ContentValues getContentValues(T data) {
		ContentValues cv = new ContentValues();

		if (data instanceof BeanTableProgramInfoItem) {
			BeanTableProgramInfoItem obj = (BeanTableProgramInfoItem) data;
			cv.put(FIELD_PROGRAM_ID, obj.getProgramID());
			cv.put(FIELD_PROGRAM_ITEM_ID, obj.getProgramItemID());
			cv.put(FIELD_TITLE_NAME, obj.getTitleName());
			cv.put(FIELD_POSTER_URL, obj.getPosterUrl().getDefaultUrl());
			cv.put(FIELD_PREVIEW_URL, obj.getPreviewUrl().getDefaultUrl());
			cv.put(FIELD_PREVIEW_ASSET_ID, obj.getPreviewAssetID());
			cv.put(FIELD_PREVIEW_PROVIDER_ID, obj.getPreviewProviderID());
			cv.put(FIELD_MOVIE_URL, obj.getMovieUrl().getDefaultUrl());
			cv.put(FIELD_DOWNLOAD_URL, obj.getDownLoadUrl().getDefaultUrl());
			cv.put(FIELD_MOVIE_ASSERT_ID, obj.getMovieAssertID());
			cv.put(FIELD_MOVIE_PROVIDER_ID, obj.getMovieProviderID());
			cv.put(FIELD_MOVIE_LENGTH, obj.getMovieLength());
			cv.put(FIELD_TIME, obj.getTime());
			cv.put(FIELD_EPISODE_ID, obj.getEpisodeID());
			cv.put(FIELD_EPISODE_NAME, obj.getEpisodeName());
			cv.put(FIELD_UPDATE_TIME, obj.getUpdateTime());
			cv.put(FIELD_DOWNLOAD_TIME, obj.getDownloadTime());
			cv.put(FIELD_LOCAL_PATH, obj.getLocalPath());
			cv.put(FIELD_LOCAL_NAME, obj.getLocalName());
			cv.put(FIELD_DOWNLOAD_STATUS, String.valueOf(obj.getContinueStatus()));
			cv.put(FIELD_PROGRESSSIZE, String.valueOf(obj.getProgressSize()));
			cv.put(FIELD_FILESIZE, String.valueOf(obj.getFileSize()));
		}
		
		return cv;
	}
	
	/**
	 * A SQLiteException leaves the map as it was; a JSONException leaves it partly filled, as
	 * parse clears it first. Both are only printed.
	 */
	public void init(){
		try {
			JSONArray json = SQLiteManager.getInstance().query(TABLE_NAME, COLUMNS, null, null, null, null, null);
			JSONObject result = new JSONObject();
			result.put("download", json);
			parse(result);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		// Clearing first makes each parse a full rebuild, not a merge.
		bean.clear();
		JSONArray data = json.getJSONArray("download");
		for(int i=0;i<data.length(); i++ ){
			JSONObject tmp = data.getJSONObject(i);
			
			BeanTableProgramInfoItem item = new BeanTableProgramInfoItem();
			item.setProgramID(tmp.getString(FIELD_PROGRAM_ID));
			item.setProgramItemID(tmp.getString(FIELD_PROGRAM_ITEM_ID));
			item.setTitleName(tmp.getString(FIELD_TITLE_NAME));
			item.setPreviewAssetID(tmp.getString(FIELD_PREVIEW_ASSET_ID));
			item.setPreviewProviderID(tmp.getString(FIELD_PREVIEW_PROVIDER_ID));
			item.setMovieAssertID(tmp.getString(FIELD_MOVIE_ASSERT_ID));
			item.setMovieProviderID(tmp.getString(FIELD_MOVIE_PROVIDER_ID));
			item.setMovieLength(tmp.getString(FIELD_MOVIE_LENGTH));
			item.setTime(tmp.getString(FIELD_TIME));
			item.setEpisodeID(tmp.getString(FIELD_EPISODE_ID));
			item.setEpisodeName(tmp.getString(FIELD_EPISODE_NAME));
			item.setUpdateTime(tmp.getString(FIELD_UPDATE_TIME));
			item.setDownloadTime(tmp.getString(FIELD_DOWNLOAD_TIME));
			item.setLocalPath(tmp.getString(FIELD_LOCAL_PATH));
			item.setLocalName(tmp.getString(FIELD_LOCAL_NAME));
			
			// These three columns must hold decimal integers for Integer.valueOf; the status read
			// here is then replaced by the one derived below.
			item.setContinueStatus(Integer.valueOf(tmp.getString(FIELD_DOWNLOAD_STATUS)));
			item.setFileSize(Integer.valueOf(tmp.getString(FIELD_FILESIZE)));
			item.setProgressSize(Integer.valueOf(tmp.getString(FIELD_PROGRESSSIZE)));
			
			item.setDownLoadUrl(new DPrivateUrl(tmp.getString(FIELD_DOWNLOAD_URL)));
			item.setPosterUrl(new DPrivateUrl(tmp.getString(FIELD_POSTER_URL)));
			item.setMovieUrl(new DPrivateUrl(tmp.getString(FIELD_MOVIE_URL)));
			item.setPreviewUrl(new DPrivateUrl(tmp.getString(FIELD_PREVIEW_URL)));
			// The id is the MD5 of the download URL's bytes, the same digest createList uses to
			// name a finished file.
			item.setId(BaseSecurityMD5.ToMD5(item.getDownLoadUrl().getDefaultUrl().getBytes()));

			// Example: fileSize 1000 and progress 1000 give status 0 and statusFinish; fileSize
			// 1000 and progress 400 give 1 and statusIdle; fileSize 0 gives 2 and statusIdle.
			if(item.getFileSize()>0){
				if(item.getFileSize() == item.getProgressSize()){
					item.setContinueStatus(0);
					item.setBeanStatus("statusFinish");
				}else{
					item.setContinueStatus(1);
					item.setBeanStatus("statusIdle");
				}
			}else{
				item.setContinueStatus(2);
				item.setBeanStatus("statusIdle");
			}
			// When two rows share program ID and item ID, the later row wins.
			bean.put(item.getProgramID()+"-"+item.getProgramItemID(), item);
		}
		createList();
		return ;
	}
	/**
	 * Rebuilds both lists from scratch on each call, so each map entry ends up in exactly one of
	 * them.
	 */
	private void createList(){
		listFinishBean.clear();
		listIdleBean.clear();
		Set<Entry<String, BeanTableProgramInfoItem>> set = bean.entrySet();
		Iterator<Entry<String, BeanTableProgramInfoItem>> it = set.iterator();
		
		while(it.hasNext()){
			Entry<String, BeanTableProgramInfoItem> item = it.next();
			BeanTableProgramInfoItem tmp = item.getValue();
			// Status 0 items are checked against PATH_DOWNLOAD plus the MD5 of the download URL
			// and .mp4, not against localPath and localName.
			if(tmp.getContinueStatus() == 0 ){
				// a finished item counts only while its downloaded file is still on disk
				File file = new File(CoreIvideoConfig.PATH_DOWNLOAD+File.separator
						+BaseSecurityMD5.ToMD5(tmp.getDownLoadUrl().getDefaultUrl().getBytes())+".mp4");
				if(file.exists()){
					tmp.setBeanStatus("statusFinish");
					listFinishBean.add(tmp);
				}else{
					// Demoted to status 2, the value parse gives items with no known file size.
					tmp.setContinueStatus(2);
					tmp.setBeanStatus("statusIdle");
					listIdleBean.add(tmp);
				}
			}else{
				// A statusProgress label is kept, any other becomes statusIdle; both cases go to
				// the idle list.
				if(!tmp.getBeanStatus().equals("statusProgress")){
					tmp.setBeanStatus("statusIdle");
				}
				listIdleBean.add(tmp);
			}
		}
		return ;
	}
	
	/**
	 * Matches on the argument's program ID and item ID only, returning the stored instance, which
	 * may be a different object, or null.
	 */
	public BeanTableProgramInfoItem getHistoryBeanById(BeanTableProgramInfoItem item ){
		if(bean.containsKey(item.getProgramID()+"-"+item.getProgramItemID())){
			return bean.get(item.getProgramID()+"-"+item.getProgramItemID());
		}else
			return null;
	}
	
	/**
	 * Overwrites the public selection and whereArgs fields, binding program ID then item ID; a
	 * SQLiteException is printed and swallowed, so deleteBean still removes the map entry.
	 */
	private void deleteFromDatabase( BeanTableProgramInfoItem item){
		selection = FIELD_PROGRAM_ID + " = ? and "+FIELD_PROGRAM_ITEM_ID+" = ?";
		whereArgs = new String[2];
		whereArgs[0] = item.getProgramID();
		whereArgs[1] = item.getProgramItemID();
		try {
			SQLiteManager.getInstance().delete(DTableDownloadInfo.TABLE_NAME, selection, whereArgs);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Status 0 removes localPath/localName; any other status removes that path with .download
	 * appended. A null item or absent file does nothing.
	 */
	private void removeFile(BeanTableProgramInfoItem item){
		final BeanTableProgramInfoItem tmp = item;
		if(tmp !=null){
			if(tmp.getContinueStatus() == 0){
				File file = new File(tmp.getLocalPath()+File.separator+tmp.getLocalName());
				if(file.exists()){
					file.delete();
				}
			}else{
				File file = new File(tmp.getLocalPath()+File.separator+tmp.getLocalName()+".download");
				if(file.exists()){
					file.delete();
				}
			}
		}
	}

}
