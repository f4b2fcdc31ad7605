/*
 * Turns speech-recognizer output into set-top box actions. startVoiceRecognition checks that some
 * activity handles RecognizerIntent.ACTION_RECOGNIZE_SPEECH and launches it for a result.
 * handleRemoteVoice takes a list of recognized phrases and tests each one with match. A phrase is
 * checked first against the pull phrases, then the cached live channel list, then the cached hot
 * on-demand programs, and the first hit is sent to StbManagerPad. match relies on the static
 * tvData table of spoken aliases, which is keyed by channel name and also holds STB_TO_PHONE as a
 * key for the pull phrases.
 */
package com.torsazo.ivideo.commom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListByHot;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListPrograms;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeListByHot;
import com.torsazo.ivideo.stb.AbsCommand;
import com.torsazo.ivideo.stb.StbManagerPad;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.widget.SanpingToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音识别工具类
 */
public class VoiceUtilPad {

	// 识别码
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 16777217;

	/**
	 * Key into tvData whose aliases are phrases that trigger StbManagerPad.pull() instead of
	 * naming a channel; handleRemoteVoice checks it before any channel or program.
	 */
	public static final String STB_TO_PHONE = "stbToPhone";

	/**
	 * Maps a channel's display name to the extra spoken forms a recognizer may return. Keys must
	 * equal, ignoring case, the names later passed to match as key, or their aliases are never
	 * consulted.
	 */
	private static Map<String, String[]> tvData;
	static {
		if(tvData == null)
			tvData = new HashMap<String, String[]>();
		
		tvData.put("广东珠江", new String[]{"珠江台"});
		tvData.put("广东新闻", new String[]{""});
		tvData.put("南方经视", new String[]{""});
		tvData.put("南方卫视", new String[]{""});
		tvData.put("南方综艺", new String[]{""});
		tvData.put("南方影视", new String[]{""});
		tvData.put("南方少儿", new String[]{""});
		// Aliases cover Chinese numerals, Arabic digits and the spaced Latin form, so 中央1台 and
		// cctv 1 both resolve to CCTV-1.
		tvData.put("CCTV-1", new String[]{"中央一台", "中央1台", "中央一套", "cctv 1", "cctv 一"});
		tvData.put("CCTV-2", new String[]{"中央二台", "中央2台", "中央二套", "cctv 2", "cctv 二"});
		tvData.put("CCTV-3", new String[]{"中央三台", "中央3台", "中央三套", "cctv 3", "cctv 三"});
		tvData.put("CCTV-4", new String[]{"中央四台", "中央4台", "中央四套", "cctv 4", "cctv 四"});
		tvData.put("CCTV-5", new String[]{"中央五台", "中央5台", "中央五套", "cctv 5", "cctv 五"});
		tvData.put("CCTV-6", new String[]{"中央六台", "中央6台", "中央六套", "cctv 6", "cctv 六"});
		tvData.put("CCTV-7", new String[]{"中央七台", "中央7台", "中央七套", "cctv 7", "cctv 七"});
		tvData.put("CCTV-8", new String[]{"中央八台", "中央8台", "中央八套", "cctv 8", "cctv 八"});
		tvData.put("CCTV-9", new String[]{"中央九台", "中央9台", "中央九套", "cctv 9", "cctv 九"});
		tvData.put("CCTV-10", new String[]{"中央十台", "中央10台", "中央十套", "cctv 10", "cctv 十"});
		tvData.put("CCTV-11", new String[]{"中央十一台", "中央11台", "中央十一套", "cctv 11", "cctv 十一"});
		tvData.put("CCTV-12", new String[]{"中央十二台", "中央12台", "中央十二套", "cctv 12", "cctv 十二"});
		tvData.put("CCTV-13", new String[]{"中央十三台", "中央13台", "中央十三套", "cctv 13", "cctv 十三"});
		tvData.put("CCTV高清", new String[]{"cctv 高清"});
		tvData.put("凤凰卫视", new String[]{"凤凰台"});
		tvData.put("香港翡翠", new String[]{"翡翠台"});
		tvData.put("香港亚视", new String[]{"亚视台"});
		tvData.put("香港明珠", new String[]{"明珠台"});
		tvData.put("香港国际", new String[]{"香港国际"});
		tvData.put("华娱卫视", new String[]{});
		tvData.put("星空卫视", new String[]{"星空台"});
		tvData.put("MTV", new String[]{});
		tvData.put("澳亚卫视", new String[]{});
		tvData.put("东方卫视", new String[]{});
		tvData.put("广东卫视", new String[]{"广东台"});
		tvData.put("深圳卫视", new String[]{"深圳台"});
		tvData.put("安徽卫视", new String[]{"安徽台"});
		tvData.put("天津卫视", new String[]{"天津台"});
		tvData.put("广西卫视", new String[]{"广西台"});
		tvData.put("山东卫视", new String[]{"山东台"});
		tvData.put("四川卫视", new String[]{"四川台"});
		tvData.put("江西卫视", new String[]{"江西台"});
		tvData.put("北京卫视", new String[]{"北京台"});
		tvData.put("湖南卫视", new String[]{"湖南台"});
		tvData.put("浙江卫视", new String[]{"浙江台"});
		tvData.put("黑龙江卫视", new String[]{"黑龙江台"});
		tvData.put("江苏卫视", new String[]{"江苏台"});
		tvData.put("新视觉", new String[]{});
		tvData.put("高清探索", new String[]{});
		tvData.put("高清影视", new String[]{});
		tvData.put("高清体育", new String[]{});
		tvData.put("高清综艺", new String[]{});
		
		tvData.put(STB_TO_PHONE, new String[]{"拉屏", "爱互动", "拉平", "电视上正在放什么", "电视上在放什么"});
	}

	/**
	 * 开始识别
	 * 
	 * @param activity
	 *            当前的Activity
	 */
	public static void startVoiceRecognition(Activity activity) {
		PackageManager pm = LibAppApplication.getInstance()
				.getPackageManager();
		// An empty list means no recognizer is installed, where startActivityForResult would throw
		// ActivityNotFoundException, so a toast is shown instead.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

		if (activities.size() != 0) {
			startVoiceRecognitionActivity(activity);
		} else {
			SanpingToast.show(LibAppApplication.getInstance().getString(
					R.string.msg_voice_not_find));
		}
	}

	/**
	 * 启动系统的语音识别器
	 * 
	 * @param activity
	 *            当前的Activity
	 */
	private static void startVoiceRecognitionActivity(Activity activity) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech recognition demo");
		// The result comes back to the activity's onActivityResult under
		// VOICE_RECOGNITION_REQUEST_CODE, with the candidate phrases in
		// RecognizerIntent.EXTRA_RESULTS.
		activity.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * True when words equals key ignoring case, or equals one of key's tvData aliases ignoring
	 * case; a key absent from tvData matches only itself. Example: 中央3台 against CCTV-3 fails the
	 * direct test, then hits the second alias. words must not be null.
	 */
	public static boolean match(String words, String key) {
		if (!words.equalsIgnoreCase(key)) {
			String[] values = tvData.get(key);
			if (values == null || values.length < 1) {
				return false;
			}
			for (int j = 0; j < values.length; j++) {
				if (words.equalsIgnoreCase(values[j])) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 处理识别数据
	 * */
	public static void handleRemoteVoice(List<String> matches) {
		List<BeanChannelInfoList> channelInfoLists = DataManager
				.getInstance().getData(DChannelInfoList.class).getBean();
		List<BeanWelcomeListByHot> welcomeLists = DataManager
				.getInstance().getData(DWelcomeListByHot.class).getBean();

		// Each phrase runs all three checks before the next phrase is tried, so an earlier phrase
		// matching a program beats a later phrase matching a channel.
		for (int i = 0; i < matches.size(); i++) {
			if(match(matches.get(i), STB_TO_PHONE)){//获取机顶盒正在播放
				StbManagerPad.getInstance().pull();
				SanpingToast.postShow("正在为您加载...");
				return;
			}
			// 匹配频道
			if (channelInfoLists != null) {
				for (BeanChannelInfoList list : channelInfoLists) {
					// The first channel in cached order whose name matches is tuned by wrapping
					// its tuning parameters in a MiddleAppCommand.
					if (match(matches.get(i), list.getChannelName())) {
						LiveDTO liveDTO = new LiveDTO(list.getFreq(),
								list.getSymbolRate(), list.getModulation(),
								list.getServiceID(), list.getVideoPID(),
								list.getAudioPID());
						AbsCommand cmd = new MiddleAppCommand(liveDTO);
						StbManagerPad.getInstance().push(cmd);
						SanpingToast.postShow("即将为您播放："
								+ list.getChannelName());
						return;
					}
				}
			}
			// 匹配点播
			if (welcomeLists != null) {
				// Walks every hot group's program list; the first matching program id is sent to
				// pushVod with 0 as its second argument.
				for (BeanWelcomeListByHot beanWelcomeListByHot : welcomeLists) {
					List<BeanWelcomeListPrograms> programLists = beanWelcomeListByHot.getPrograms().getBean();
					for (BeanWelcomeListPrograms beanWelcomeListPrograms : programLists) {
						if (match(matches.get(i), beanWelcomeListPrograms.getProgramName())) {
							StbManagerPad.getInstance().pushVod(beanWelcomeListPrograms.getProgramId(), 0);
							SanpingToast.postShow("即将为您播放："
									+ beanWelcomeListPrograms.getProgramName());
							return;
						}
					}
				}
			}
		}
		// Reached only when no phrase matched, including when matches is empty.
		SanpingToast.postShow("语音匹配失败！");
	}
}
