/*
 * Holds method names, an SQLite table schema and its column names for live favorites, plus an
 * in-memory map of BeanLiveFavorite entries keyed by channel id. The schema replaces a row when
 * its _id repeats. The map changes only through insertItem, updateItem and removeItem.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanLiveFavorite;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DLiveFavorite extends BaseDataStructure {

	public static final String METHOD_QUERY = "queryLiveFavorite";
	public static final String METHOD_UPDATE = "updateLiveFavorite";
	public static final String METHOD_DELETE = "deleteLiveFavorite";
	public static final String STR_DATABASE_RESULT = "LiveFavorite";

	public static final String TABLE_NAME = "favoriteVod";
	/**
	 * "primary key on conflict replace" makes SQLite drop the old row and store the new one when
	 * an insert reuses an _id, so inserts also act as updates.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ "_id text primary key on conflict replace, "
			+ "uid text, "
			+ "programId text not null, "
			+ "programName text not null, "
			+ "actors text, "
			+ "rank text, "
			+ "director text, "
			+ "year text, "
			+ "imageUrl text, "
			+ "localModifyTime text, "
			+ "serverModifyTime text, "
			+ "status text)";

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
	/**
	 * These are the same twelve names, in the same order, as the columns in CREATE_TABLE, so a
	 * projection built from COLUMNS lines up index by index with the schema.
	 */
	public static final String[] COLUMNS = new String[] { _ID, FIELD_USER_ID,
			FIELD_PROGRAM_ID, FIELD_PROGRAM_NAME, FIELD_ACTORS, FIELD_RANK,
			FIELD_DIRECTOR, FIELD_YEAR, FIELD_IMAGE_URL,
			FIELD_LOCAL_MODIFY_TIME, FIELD_SERVER_MODIFY_TIME, FIELD_STATUS };

	Map<String, BeanLiveFavorite> bean = new HashMap<String, BeanLiveFavorite>();

	public DLiveFavorite() {}

	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}
	
	public void setSQLiteResult(JSONObject json) throws JSONException {
		
	}
	
	/**
	 * Uses HashMap.put, so an existing channelId is overwritten, exactly as updateItem does.
	 */
	public void insertItem(String channelId, BeanLiveFavorite item) {
		bean.put(channelId, item);
	}
	
	/**
	 * This also adds the entry when the channelId was not present before.
	 */
	public void updateItem(String channelId, BeanLiveFavorite item) {
		bean.put(channelId, item);
	}
	
	/**
	 * An absent channelId leaves the map unchanged.
	 */
	public void removeItem(String channelId) {
		bean.remove(channelId);
	}

}
