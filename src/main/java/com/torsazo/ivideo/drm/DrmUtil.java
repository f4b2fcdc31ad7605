/*
 * Keeps a static cache of permission bitmasks, keyed by a mode prefix (LIVE or VOD) plus a program
 * id, and tests single bits of those masks for each playback mode. Each has* test returns true
 * without looking at the bits whenever the config's check switch is the string "false".
 */
package com.torsazo.ivideo.drm;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DConfig;

import java.util.HashMap;

public class DrmUtil {

	public static final String LIVE = "live";
	public static final String VOD = "vod";

	/**
	 * 空间上限
	 */
	private static final int MAX_CACHE_SIZE = 50;
	/**
	 * 保存播放鉴权缓存
	 */
	private static HashMap<String, Integer> rightMap = new HashMap<String, Integer>();

	/**
	 * 放入鉴权结果
	 * 
	 * @param key
	 * @param right
	 */
	public static void putRight(String key, int right) {
		// The map is emptied as a whole rather than evicting one entry: a put at size 51 clears it
		// first, so it holds at most 51 entries.
		if (rightMap.size() > MAX_CACHE_SIZE) {
			rightMap.clear();
		}
		rightMap.put(key, right);
	}

	/**
	 * 获得鉴权结果
	 * 
	 * @param key
	 * @return
	 */
	public static int getRight(String key) {
		// An unknown key reads as 0, which no has* test accepts unless the check switch bypasses
		// it.
		return rightMap.containsKey(key) ? rightMap.get(key) : 0;
	}

	/**
	 * 清空鉴权结果
	 * 
	 * @param key
	 */
	public static void clearRight(String key) {
		rightMap.remove(key);
	}

	/**
	 * 包含直播播放权限
	 * 
	 * @param right
	 * @return
	 */
	public static boolean hasLive(int right) {
		if(DataManager.getInstance().getData(DConfig.class)!=null&&"false".equals(DataManager.getInstance().getData(DConfig.class).getCheckSwitch())){
			return true;
		}
		// Bit 0x01 is live, and the tests below use 0x02, 0x04 and 0x08, so an acl of 9 (binary
		// 1001) grants live and on-demand only.
		return (right & 0x01) > 0;
	}

	/**
	 * 包含时移播放权限
	 * 
	 * @param right
	 * @return
	 */
	public static boolean hasShit(int right) {
		if(DataManager.getInstance().getData(DConfig.class)!=null&&"false".equals(DataManager.getInstance().getData(DConfig.class).getCheckSwitch())){
			return true;
		}
		return (right & 0x02) > 0;
	}

	/**
	 * 包含回看播放权限
	 * 
	 * @param right
	 * @return
	 */
	public static boolean hasBackLook(int right) {
		if(DataManager.getInstance().getData(DConfig.class)!=null&&"false".equals(DataManager.getInstance().getData(DConfig.class).getCheckSwitch())){
			return true;
		}
		return (right & 0x04) > 0;
	}

	/**
	 * 包含点播播放权限
	 * 
	 * @param right
	 * @return
	 */
	public static boolean hasVod(int right) {
		if(DataManager.getInstance().getData(DConfig.class)!=null&&"false".equals(DataManager.getInstance().getData(DConfig.class).getCheckSwitch())){
			return true;
		}
		return (right & 0x08) > 0;
	}
}
