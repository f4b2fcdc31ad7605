/*
 * Turns a JSON array of objects, each mapping resolution ids to URLs, into a map keyed by bitrate
 * and picks one default URL from it. The array constructor fills the map, translating each id
 * through the resolution list DataManager holds, then chooses the default. The string constructor
 * wraps a single URL with no map. getDefaultUrl(boolean, int) searches the map when there is one
 * and otherwise falls back to that default.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanResolution;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPrivateUrl implements Serializable
{

	private static final long serialVersionUID = -6356887729177234555L;

	public static final String LOOKING_BACK_SUFFIX = "/playlist.m3u8";

	/** 当前url数据 */
	private String defaultUrl = null;
	/** 当前url码流说明 */
	private Map<String, String> url = null;
	/**
	 * Raw JSON text of the source array. It is set only when the array constructor finishes
	 * without a JSONException, so it stays null after a failure and for the string constructor.
	 */
	private String mStrUrl = null;

	public static final int BITRATE_AUTO = 0;
	public static final int BITRATE_SMOOTH = 1;
	public static final int BITRATE_SD = 2;
	public static final int BITRATE_HD = 3;
	public static final int BITRATE_SUPER = 4;

	/**
	 * @param scaling
	 *            为2时url后追加回看后缀
	 */
	public DPrivateUrl(BaseDataStructure base, JSONArray data, int scaling)
	{
		url = new HashMap<String, String>();
		int i = 0;
		try
		{
			// Keys from later objects overwrite equal keys from earlier ones, and several ids that
			// map to one bitrate keep only the last URL.
			for (; i < data.length(); i++)
			{
				JSONObject arg = data.getJSONObject(i);
				Iterator<String> arr = arg.keys();
				while (arr.hasNext())
				{
					String key = arr.next();
					if (BITRATE_SD == scaling)
					{
						url.put(getBitrate(key), arg.getString(key) + LOOKING_BACK_SUFFIX);
					}
					else
					{
						url.put(getBitrate(key), arg.getString(key));
					}
				}
			}
			
			setDefaultImage(base, scaling);
			
			mStrUrl = data.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Leaves url null, so getDefaultUrl(boolean, int) returns this string and getUrlById returns
	 * null.
	 */
	public DPrivateUrl(String data)
	{
		defaultUrl = data;
	}

	public String getStrUrl(){
		return mStrUrl;
	}

	/**
	 * Returns the bitrate of the first resolution whose id matches, or the id itself when
	 * DResolution isn't loaded or has no match, so unknown ids still become map keys.
	 */
	private String getBitrate(String resolutionid)
	{

		DResolution resolution = DataManager.getInstance().getData(DResolution.class);
		if (null != resolution && null != resolution.getAllResolutions())
		{
			for (BeanResolution bean : resolution.getAllResolutions())
			{
				if (!StringUtil.isEmpty(bean.getResolutionId()) && bean.getResolutionId().equals(resolutionid))
				{
					return bean.getBitrate();
				}
			}
		}
		return resolutionid;
	}

	/**
	 * 获取指定码率的默认播放url
	 * 
	 * @param isFromMin
	 *            没有指定码流时，是否以低码率开始找
	 * @param bitrare
	 *            码流
	 * @return 该码流对应的播发url
	 */
	public String getDefaultUrl(boolean isFromMin, int bitrare)
	{
		String tempUrl = "";
		if (null == url)
		{
			return defaultUrl;
		}
		// Only levels 1 to 4 are looked up directly, with no fallback, so a missing level returns
		// null. Level 0 and anything out of range use the search below.
		if (bitrare > 0 && bitrare < 5)
		{
			tempUrl = url.get(String.valueOf(bitrare));
		}
		else
		{
			// Example: with map {"2": a, "3": b} and level 0, searching up from 1 gives a and
			// searching down from 4 gives b. When none of keys 1 to 4 is present, key "0" is
			// tried, then defaultUrl.
			if (isFromMin)
			{
				for (int key = 1; key < 5; key++)
				{
					tempUrl = url.get(String.valueOf(key));
					if (!StringUtil.isEmpty(tempUrl))
					{
						break;
					}
				}
			}
			else
			{
				for (int key = 4; key > 0; key--)
				{
					tempUrl = url.get(String.valueOf(key));
					if (!StringUtil.isEmpty(tempUrl))
					{
						break;
					}
				}
			}

			if (StringUtil.isEmpty(tempUrl))
			{
				tempUrl = url.get("0");
			}
			
			if(StringUtil.isEmpty(tempUrl)){
				return defaultUrl;
			}
		}
		return tempUrl;
	}

	/**
	 * scaling为1时取第一个url，否则取码率最小的url
	 */
	private String setDefaultImage(BaseDataStructure base, int scaling)
	{
		String key = null;
		String value = null;

		// Example: keys "3" and "1" with any scaling other than 1 end with keyInt 1 and defaultUrl
		// set to the URL under "1". An empty map sets defaultUrl to null.
		int keyInt = Integer.MIN_VALUE;
		Iterator<String> k = url.keySet().iterator();
		while (k.hasNext())
		{
			key = k.next().toString();
			// With scaling 1, the first key the HashMap yields wins, and that order is not tied to
			// the key values.
			if (BITRATE_SMOOTH == scaling)
			{
				defaultUrl = url.get(key);
				return defaultUrl;
			}
			else
			{
				try
				{
					int tempKeyInt = Integer.valueOf(key);
					if (null == value)
					{
						keyInt = tempKeyInt;
						value = url.get(key);
					}
					else
					{
						if (tempKeyInt < keyInt)
						{
							keyInt = tempKeyInt;
							value = url.get(key);
						}
					}
				}
				catch (Exception e)
				{
					// A key that isn't an integer stops the search here and leaves defaultUrl as
					// it was.
					return null;
				}
			}
		}
		defaultUrl = value;
		return defaultUrl;
	}

	public String getDefaultUrl()
	{
		return defaultUrl;
	}

	public Map<String, String> getAllUrl()
	{
		return url;
	}
	
	public String getUrlById(String id)
	{
		return null == url ? null : url.get(id);
	}
}
