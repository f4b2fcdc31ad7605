/*
 * Contract for objects that fill their own state from a JSONObject; parse may throw JSONException
 * on malformed input.
 */
package com.torsazo.ivideo.datacore.coreinterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是一个数据结构的通用Interface，面向DataManager的
 * 框架模式设计，它定义了对数据的内容操作的接口函数
 * */
public interface IJsonDataParse {
	/**
	 * Holds the method name, so that parse(JSONObject) can be looked up by reflection, as
	 * SQLiteManager does.
	 */
	public final static String PARSE = "parse";
	void parse(JSONObject json) throws JSONException;
}
