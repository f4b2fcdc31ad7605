/*
 * Wraps one SharedPreferences file named appconfig with static typed getters and setters keyed by
 * the string constants below. Every call fetches the preferences again from a context chosen once
 * when the class loads, and every put commits synchronously before returning. Missing keys read as
 * the empty string, -1, 0 or false depending on type.
 */
package com.torsazo.ivideo.commom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.torsazo.ivideo.LibAppApplication;

public class PreferencesService {
	
	public static final String PUSH_OFFSET = "pushOffset";
	public static final String PULL_OFFSET = "pullOffset";
	public static final String USERNAME = "UserName";
	public static final String PASSWORD = "UserPassword";
	public static final String VERSION_CODE="app.version"; 
	public static final String CLOUDSYNC = "cloud.sync";
	
	//直播关键字,及关键字版本
	public static final String LIVE_KEYWORDS ="liveKeywords";
	public static final String LIVE_KEYWORDS_VERSION ="liveKeywordsVersion";
	//点播关键字,及关键字版本
	public static final String VOD_KEYWORDS ="vodKeywords";
	public static final String VOD_KEYWORDS_VERSION ="vodKeywordsVersion";
	
	public static final String FIRST_RUN_VERSION = "first.run.version";

	public static final String HOST = "backdoor.host.20141030";
	public static final String HOST_VARS = "backdoor.vars.20141030";
	public static final String PORT = "backdoor.port.20141030";

	public static final String LOCATION = "current.location";
	public static final String LOCATION_CODE = "current.location.code";
	public static final String LOCATION_NAME = "current.location.name";

	public static final String SKIN_PACKAGE = "skinPackage";
	public static final String STB_IP = "stb_ip";
	/**
	 * Where the set-top box frames go: the address the MATCH broadcast is sent to and the box's UDP
	 * port. Unset on a phone (255.255.255.255 and 6666); the start and the tests point them at a box
	 * on this machine.
	 */
	public static final String STB_BROADCAST = "stb.broadcast";
	public static final String STB_PORT = "stb.port";

	private static final String TORSAZO = "appconfig";
	/**
	 * Above API 8 the file is opened multi-process so values written by another process of the app
	 * are reloaded; older versions open it private.
	 */
	static int mode = Build.VERSION.SDK_INT >8?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE; //MODE_MULTI_PROCESS 多进程 android 2.3以上版本支持
	private static Context mContext;
	
	static {
		Context context;
		try {
			// A package context for the app's own package is tried first; if creating it throws,
			// the application object is used instead.
			context = LibAppApplication.getInstance().createPackageContext(
					LibAppApplication.getInstance().getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
			context = LibAppApplication.getInstance();
		}
		mContext = context;
	}
	
	public static void putString(String name, String value) {
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,
				mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		// commit writes on the calling thread, and its boolean result is ignored.
		editor.commit();
	} 
	
	public static String getString(String name) {
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,mode);
		return settings.getString(name, "");
	}
	
	public static void putInt(String name,int value){
		
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,
				mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	public static int getInt(String name){
		
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,mode);
		// -1 doubles as the missing-key value, so a stored -1 cannot be told apart from an absent
		// key.
		return settings.getInt(name, -1);
	}

	public static void putLong(String name,long value){
		
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,
				mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(name, value);
		editor.commit();
	}
	
	public static long getLong(String name){
		
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,mode);
		return settings.getLong(name, 0);
	}
	
	public static void putBoolean(String name,boolean value){
		
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,
				mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	public static boolean getBoolean(String name){
		
		SharedPreferences settings = mContext.getSharedPreferences(TORSAZO,mode);
		// false is returned both for a stored false and for a missing key.
		return settings.getBoolean(name, false);
	}
	
	
	public static void setValueById(Context context,String name,String value){
		// The context argument is not used; this is putString under another name.
		putString(name, value); 
	}
	public static String getStringById(Context context,String name){
		String rev=getString(name);
		// Turns the empty-string default into null, so a key stored as an empty string also reads
		// as null.
		if(StringUtil.isEmpty(rev)){rev=null;}
		return rev;
	} 
	
	
}
