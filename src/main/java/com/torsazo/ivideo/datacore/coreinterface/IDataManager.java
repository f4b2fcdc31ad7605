/*
 * Contract for a data store keyed by class. JSON values are set or appended under a string key and
 * a class, optionally with a tag or a force flag. They are then read back by class as a single
 * object or as a list, counted, or removed.
 */
package com.torsazo.ivideo.datacore.coreinterface;

import java.util.List;

import org.json.JSONObject;

public interface IDataManager {
	
	public void addArrayData(String key,Class<?> cls,JSONObject jsonValue);
	public void addArrayData(Object tag,String key,Class<?> cls,JSONObject jsonValue);
	
	public void setData(String key,Class<?> cls,JSONObject jsonValue);
	public void setData(Object tag,String key,Class<?> cls,JSONObject jsonValue);
	public void setData(String key,Class<?> cls,JSONObject jsonValue,boolean force);
	public void setData(Object tag,String key,Class<?> cls,JSONObject jsonValue,boolean force);
	public <T> T getData(Class<T> cls);
	public <T> List<T> getArrayData(Class<T> cls);
	public int getDataCount();
	public void removeData(Class<?> cls);
}
