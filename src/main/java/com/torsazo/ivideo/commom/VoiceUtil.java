/*
 * Turns speech-recognition results into set-top-box actions. startVoiceRecognition launches the
 * platform recognizer, or installs a bundled recognizer apk when none resolves. handleRemoteVoice
 * then checks each candidate phrase against live channels, hot on-demand programs and remote
 * business entries, and pushes a command to StbManager for the first hit. Phrases match a name
 * case-insensitively, either exactly or through alias arrays. The aliases come from the built-in
 * tvData table and from the live and VOD keyword maps, which load from preferences at class init
 * and are replaced when a newer version is saved.
 */
package com.torsazo.ivideo.commom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanBusiness;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListByHot;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListPrograms;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DRemoteBusiness;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeListByHot;
import com.torsazo.ivideo.stb.AbsCommand;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.stb.dto.ServiceDTO;
import com.torsazo.ivideo.widget.SanpingToast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtil
{
	/**
	 * Maps a canonical channel name to its spoken aliases. match consults it for any key, live or
	 * on-demand; an empty array means only the exact name can match.
	 */
	private static Map<String, String[]> tvData;
	static{
		if(tvData == null){
			tvData = new HashMap<String, String[]>();
		}

		tvData.put("广东珠江", new String[] { "珠江台" });
		tvData.put("广东新闻", new String[] { "" });
		tvData.put("南方经视", new String[] { "" });
		tvData.put("南方卫视", new String[] { "" });
		tvData.put("南方综艺", new String[] { "" });
		tvData.put("南方影视", new String[] { "" });
		tvData.put("南方少儿", new String[] { "" });
		// Aliases are compared with equalsIgnoreCase, so "CCTV 1" matches "cctv 1", but "cctv1"
		// without the space matches no alias.
		tvData.put("CCTV-1", new String[] { "中央一台", "中央1台", "中央一套","cctv 1", "cctv 一" });
		tvData.put("CCTV-2", new String[] { "中央二台", "中央2台", "中央二套","cctv 2", "cctv 二" });
		tvData.put("CCTV-3", new String[] { "中央三台", "中央3台", "中央三套","cctv 3", "cctv 三" });
		tvData.put("CCTV-4", new String[] { "中央四台", "中央4台", "中央四套","cctv 4", "cctv 四" });
		tvData.put("CCTV-5", new String[] { "中央五台", "中央5台", "中央五套","cctv 5", "cctv 五" });
		tvData.put("CCTV-6", new String[] { "中央六台", "中央6台", "中央六套","cctv 6", "cctv 六" });
		tvData.put("CCTV-7", new String[] { "中央七台", "中央7台", "中央七套","cctv 7", "cctv 七" });
		tvData.put("CCTV-8", new String[] { "中央八台", "中央8台", "中央八套","cctv 8", "cctv 八" });
		tvData.put("CCTV-9", new String[] { "中央九台", "中央9台", "中央九套","cctv 9", "cctv 九" });
		tvData.put("CCTV-10", new String[] { "中央十台", "中央10台", "中央十套","cctv 10", "cctv 十" });
		tvData.put("CCTV-11", new String[] { "中央十一台", "中央11台", "中央十一套","cctv 11", "cctv 十一" });
		tvData.put("CCTV-12", new String[] { "中央十二台", "中央12台", "中央十二套","cctv 12", "cctv 十二" });
		tvData.put("CCTV-13", new String[] { "中央十三台", "中央13台", "中央十三套","cctv 13", "cctv 十三" });
		tvData.put("CCTV高清", new String[] { "cctv 高清" });
		tvData.put("凤凰卫视", new String[] { "凤凰台" });
		tvData.put("香港翡翠", new String[] { "翡翠台" });
		tvData.put("香港亚视", new String[] { "亚视台" });
		tvData.put("香港明珠", new String[] { "明珠台" });
		tvData.put("香港国际", new String[] { "香港国际" });
		tvData.put("华娱卫视", new String[] {});
		tvData.put("星空卫视", new String[] { "星空台" });
		tvData.put("MTV", new String[] {});
		tvData.put("澳亚卫视", new String[] {});
		tvData.put("东方卫视", new String[] {});
		tvData.put("广东卫视", new String[] { "广东台" });
		tvData.put("深圳卫视", new String[] { "深圳台" });
		tvData.put("安徽卫视", new String[] { "安徽台" });
		tvData.put("天津卫视", new String[] { "天津台" });
		tvData.put("广西卫视", new String[] { "广西台" });
		tvData.put("山东卫视", new String[] { "山东台" });
		tvData.put("四川卫视", new String[] { "四川台" });
		tvData.put("江西卫视", new String[] { "江西台" });
		tvData.put("北京卫视", new String[] { "北京台" });
		tvData.put("湖南卫视", new String[] { "湖南台" });
		tvData.put("浙江卫视", new String[] { "浙江台" });
		tvData.put("黑龙江卫视", new String[] { "黑龙江台" });
		tvData.put("江苏卫视", new String[] { "江苏台" });
		tvData.put("新视觉", new String[] {});
		tvData.put("高清探索", new String[] {});
		tvData.put("高清影视", new String[] {});
		tvData.put("高清体育", new String[] {});
		tvData.put("高清综艺", new String[] {});
		
		// This key is not a channel; it is exposed as STB_TO_PHONE, so match(phrase, STB_TO_PHONE)
		// is true for any of these phrases.
		tvData.put("stbToPhone", new String[] { "拉屏","U互动","拉平","电视上正在放什么","电视上在放什么" });
	}
	
	// 语音识别的请求码
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 16777217;

	/**
	 * When the recognizer is missing, the calling activity is finished after the install is
	 * requested, so no recognition result is delivered for that call.
	 */
	public static void startVoiceRecognition(Activity activity)
	{
		PackageManager pm = LibAppApplication.getInstance().getPackageManager();
		// An empty list means no installed activity can handle speech recognition.
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0)
		{
			startVoiceRecognitionActivity(activity);
		}
		else
		{
			File cacheDir = activity.getCacheDir();
			// The target path is the same fixed name inside the cache dir on every fallback call.
			String destFilePath = cacheDir.getAbsolutePath() + "/temp.apk";

			AndroidSystem.retrieveApkFromAssets(activity, "com.google.android.voicesearch.apk", destFilePath);
			AndroidSystem.installPkg(LibAppApplication.getInstance(), destFilePath);
			activity.finish();
		}
	}

	private static void startVoiceRecognitionActivity(Activity activity)
	{
		// Results return to the activity's onActivityResult tagged with
		// VOICE_RECOGNITION_REQUEST_CODE, which is how the caller tells them apart from other
		// results.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
		activity.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

/**
 * 判断字符串是否匹配关键字
 * @param words 需要匹配的字符串
 * @param key 节目名称
 * @return 是否匹配
 */
	public static boolean match(String words, String key)
	{
		// The exact name is checked before any alias lookup; words must be non-null or this call
		// throws.
		if (words.equalsIgnoreCase(key))
		{
			return true;
		}
		
		// Lookup uses the exact key, so a key absent from tvData only matches itself. Example:
		// match("cctv 5", "CCTV-5") fails the first test, finds the alias array, and returns true
		// at the fourth entry.
		String[] keyWords = tvData.get(key);
		if (keyWords != null)
		{
			if (keyWords.length < 1)
			{
				return false;
			}
			
			for (int i = 0; i < keyWords.length; i++)
			{
				if (words.equalsIgnoreCase(keyWords[i]))
				{
					return true;
				}
			}
			
			return false;
		}
		
		return false;
	}
	
/**
 * 判断直播节目名称是否匹配关键字
 * @param words 需要匹配的直播节目名称
 * @param key 关键字
 * @return 是否匹配
 */
	public static boolean isLiveMatch(String words, String key)
	{
		if (words.equalsIgnoreCase(key))
		{
			return true;
		}
		
		// Same steps as match, but the aliases come from liveKeywords, so a server-supplied entry
		// adds aliases without touching tvData.
		String[] keyWords = liveKeywords.get(key);
		if (keyWords != null)
		{
			if (keyWords.length < 1)
			{
				return false;
			}
			
			for (int i = 0; i < keyWords.length; i++)
			{
				if (words.equalsIgnoreCase(keyWords[i]))
				{
					return true;
				}
			}
			
			return false;
		}
		
		return false;
	}
	
/**
 * 判断点播节目名称是否匹配关键字
 * @param words 需要匹配的点播节目名称
 * @param key 关键字
 * @return 是否匹配
 */
	public static boolean isVodMatch(String words, String key)
	{
		if (words.equalsIgnoreCase(key))
		{
			return true;
		}
		
		// Same steps as match, against the server-supplied vodKeywords table.
		String[] keyWords = vodKeywords.get(key);
		if (keyWords != null)
		{
			if (keyWords.length < 1)
			{
				return false;
			}
			
			for (int i = 0; i < keyWords.length; i++)
			{
				if (words.equalsIgnoreCase(keyWords[i]))
				{
					return true;
				}
			}
			
			return false;
		}
		
		return false;
	}
	
	/**
	 * 匹配遥控器发出的语音
	 * 
	 * @param matches 语音识别结果
	 */
	@SuppressWarnings("unchecked")
	public static void handleRemoteVoice(List<String> matches)
	{
		List<BeanChannelInfoList> beanChannelInfoLists = null;
		List<BeanWelcomeListByHot> beanWelcomeListByHots = null;
		// A missing channel list leaves beanChannelInfoLists null, which skips live matching.
		if (DataManager.getInstance().getData(DChannelInfoList.class) != null)
			beanChannelInfoLists = DataManager.getInstance().getData(DChannelInfoList.class).getBean();
		beanWelcomeListByHots = DataManager.getInstance().getData(DWelcomeListByHot.class).getBean();

		// Phrases are tried in list order, and for each phrase live channels come first, then
		// on-demand programs, then businesses. The first hit anywhere returns, so a later phrase
		// is never tried once an earlier one matched.
		for (int i = 0; i < matches.size(); i++)
		{
			// 匹配直播频道
			if (beanChannelInfoLists != null)
			{
				for (BeanChannelInfoList bean : beanChannelInfoLists)
				{
					if (isLiveMatch(matches.get(i), bean.getChannelName()) || match(matches.get(i), bean.getChannelName()))
					{
						// The channel's tuning values go into a LiveDTO, which is wrapped in a
						// MiddleAppCommand and queued on StbManager.
						LiveDTO liveDTO = new LiveDTO(bean.getFreq(), bean.getSymbolRate(), bean.getModulation(),
								bean.getServiceID(), bean.getVideoPID(), bean.getAudioPID());
						
						AbsCommand command = new MiddleAppCommand(liveDTO);
						StbManager.getInstance().push(command);
						SanpingToast.postShow("即将为您播放：" + bean.getChannelName());
						return;
					}
				}
			}
			
			// 匹配点播节目
			if (beanWelcomeListByHots != null)
			{
				for (BeanWelcomeListByHot beanList : beanWelcomeListByHots)
				{
					for (BeanWelcomeListPrograms bean : beanList.getPrograms().getBean())
					{
						if (isVodMatch(matches.get(i), bean.getProgramName()) || match(matches.get(i), bean.getProgramName()))
						{
							// On-demand playback is requested by program id, with 0 always passed
							// as the second argument.
							StbManager.getInstance().pushVod(bean.getProgramId(), 0);
							SanpingToast.postShow("即将为您播放：" + bean.getProgramName());
							return;
						}
					}
				}
			}
			
			//匹配相关业务
			List<BeanBusiness> mLstServices = null;
			// The business list is fetched again for every phrase; if that data is missing, this
			// step is skipped.
			if (DataManager.getInstance().getData(DRemoteBusiness.class) != null)
				mLstServices = DataManager.getInstance().getData(DRemoteBusiness.class).getBean();
			
			if (mLstServices != null)
			{
				for (BeanBusiness bean : mLstServices)
				{
					// Business names use exact, case-sensitive equality, with no alias tables.
					if (bean.getName().equals(matches.get(i)))
					{
						HashMap<String, String> params = new HashMap<String, String>();
						String[] strs = bean.getUrl().split("\\?");
						params.put("appUrl", strs[0]);
						if (strs.length > 1)
						{
							String[] strs2 = strs[1].split("&");
							for (int j = 0; j < strs2.length; j++)
							{
								String[] t = strs2[j].split("=", 2);
								params.put(t[0], t.length > 1 ? t[1] : "");
							}
						}
						
						// The command carries the full URL plus the parsed map. A query key named
						// appUrl would overwrite the base stored earlier, since it is put later.
						ServiceDTO sd = new ServiceDTO(bean.getUrl(), params);
						AbsCommand command = new MiddleAppCommand(sd);
						if (command != null)
						{
							StbManager.getInstance().push(command);
						}
						SanpingToast.postShow("即将为您跳转到：" + bean.getName());
						return;
					}
				}
			}
		}
		
		
		// Reached only when no phrase matched; the first candidate, if any, is quoted in front of
		// the message.
		String msg = "没有找到匹配的节目！";
		if (matches != null && matches.size() > 0)
		{
			msg = "\"" + matches.get(0) + "\"" + msg;
		}
		SanpingToast.postShow(msg);
	}
	
	
	
	/**
	 * 语音的关键字
	 */
	private static Map<String, String[]> vodKeywords;
	/**
	 * Server-supplied alias tables, filled by the static block below and swapped wholesale by the
	 * save methods.
	 */
	private static Map<String, String[]> liveKeywords;
	/**
	 * The save methods write under these same key strings as literals, so renaming a constant
	 * alone would split reads from writes.
	 */
	public static final String VOD_KEYWORDS = "vodKeywords";
	public static final String LIVE_KEYWORDS = "liveKeywords";
	static{
		// Static initializers run in source order, so this runs after tvData is built. Preferences
		// are read at class load, so PreferencesService must be usable before VoiceUtil is first
		// touched.
		vodKeywords = readVodKeywords();
		liveKeywords = readLiveKeywords();
	}
	
	/**
	 * Stores only a strictly newer version; with stored version 3, a call with version 3 changes
	 * nothing. On an update it re-parses at once, so isVodMatch sees the new table immediately.
	 */
	public static void saveVodkeywords(int version, String jsonStr){
		int vodKeywordsVersion = PreferencesService.getInt("vodKeywordsVersion");
		if(version > vodKeywordsVersion){
			PreferencesService.putInt("vodKeywordsVersion", version);
			PreferencesService.putString("vodKeywords", jsonStr);
			vodKeywords = readVodKeywords();
		}
	}
	
	/**
	 * Same rule for live keywords: only a strictly greater version is stored and re-parsed into
	 * liveKeywords.
	 */
	public static void saveLivekeywords(int version, String jsonStr){
		int liveKeywordsVersion = PreferencesService.getInt("liveKeywordsVersion");
		if(version > liveKeywordsVersion){
			PreferencesService.putInt("liveKeywordsVersion", version);
			PreferencesService.putString("liveKeywords", jsonStr);
			liveKeywords = readLiveKeywords();
		}
	}
	
	public static final String STB_TO_PHONE = "stbToPhone";
	/**
	 * Each JSON key becomes one entry. Its value's string form is split on commas after full-width
	 * commas are turned into ASCII ones, e.g. {"K":"a，b,c"} gives ["a","b","c"]. Spaces are kept,
	 * so "a, b" yields " b", which never equals "b". If the JSON is malformed, the constructor
	 * throws before the loop and an empty map is returned.
	 */
	public static HashMap<String, String[]> parseLiveVoiceKeywords(String jsonString){
		HashMap<String, String[]> rv = new HashMap<String, String[]>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			for(Iterator<?> i = jsonObject.keys();i.hasNext();){
				String key = i.next().toString();
				String[] value = jsonObject.get(key).toString().replaceAll("，", ",").split(",");
				rv.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}
	
	public static HashMap<String, String[]> readLiveKeywords(){
		// Reads the stored live JSON under LIVE_KEYWORDS, the key saveLivekeywords writes.
		String jsonString = PreferencesService.getString(LIVE_KEYWORDS);
		HashMap<String, String[]> rv = parseLiveVoiceKeywords(jsonString);
		return rv;
	}
	
	public static HashMap<String, String[]> readVodKeywords(){
		// The stored VOD JSON goes through parseLiveVoiceKeywords; both tables use the same
		// format.
		String jsonString = PreferencesService.getString(VOD_KEYWORDS);
		HashMap<String, String[]> rv = parseLiveVoiceKeywords(jsonString);
		return rv;
	}
	/**
	 * Same parsing steps as parseLiveVoiceKeywords.
	 */
	public static HashMap<String, String[]> parseVodVoiceKeywords(String jsonString){
		HashMap<String, String[]> rv = new HashMap<String, String[]>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			for(Iterator<?> i = jsonObject.keys();i.hasNext();){
				String key = i.next().toString();
				String[] value = jsonObject.get(key).toString().replaceAll("，", ",").split(",");
				rv.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}

}
