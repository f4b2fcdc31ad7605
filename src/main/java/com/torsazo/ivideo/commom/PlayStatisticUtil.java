/*
 * Builds playback URLs for live, live-shift, on-demand, playback and DRM-licensed streams by
 * appending the user's token, user id, platform, an encoded channel or program id and the device
 * id, plus location for the non-DRM ones. The live, on-demand and playback builders send that full
 * URL to Loadblancer.getPlayUrl and keep only the path of its answer, reattaching the caller's
 * original query. getLivePlayUrl also bumps a session counter and remembers the stream path, which
 * notifyLiveshift later reads, so it must run first. All fields are static and shared by every
 * caller.
 */
package com.torsazo.ivideo.commom;

import android.net.Uri;

import com.torsazo.ivideo.AppConfig;
import com.torsazo.ivideo.data.User;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DConfig;

/**
 * 播放地址组装
 */
public class PlayStatisticUtil {
	

	private static final String VOD_SUFFIX = "/playlist.m3u8"; //点播地址结尾字符  
	
	/**
	 * notifyLiveshift copies clientSessionId here when it proceeds, so it posts at most once per
	 * new session id.
	 */
	private static int lastClientSessionId; ////改变clientSessionId 的前一个值
	/**
	 * Starts at a random value in 0..65534; each getLivePlayUrl call increments it and sends it
	 * modulo 65535, so 65534 becomes 65535 and is sent as 0 on the next call.
	 */
	private static int clientSessionId=(int) (Math.random()*65535); //当前clientSessionId，必须小于65535
	
	private static String livePlayUrl;  //直播流地址
	
	//地址中无法加入中文等非URI字符，所以必须进行URLEncode。
	//java.net.URLEncoder.encode()或者android.net.Uri.encode()都可以
	private static String location =Uri.encode( PreferencesService.getString(PreferencesService.LOCATION_CODE)); //当前客户端的位置编码
	
	/**
	 * Also fixed at class load; the two DRM builders use it as their base URL.
	 */
	private static String drmUrl = DataManager.getInstance().getData(DConfig.class).getBean().getDrmUrl();	// drm播放授权地址
	
	
	/**
	 * 获取直播文件拼接用户信息的播放地址，并设置livePlayUrl 为dvr地址
	 * 
	 * @param dvrPlayUrl
	 *            dvr的playUrl
	 * @param channelId
	 *            频道id
	 * @return 拼好的播放地址，若dvrPlayUrl为空，返回空串，不为空返回完整地址
	 */
	public static String getLivePlayUrl(String dvrPlayUrl, String channelId) {
		if (StringUtil.isEmpty(dvrPlayUrl)) {
			return "";
		}
		// dvrPlayUrl must contain '?'; only the part before it is kept in livePlayUrl for
		// notifyLiveshift.
		livePlayUrl = dvrPlayUrl.substring(0, dvrPlayUrl.indexOf("?"));
		StringBuilder tempUrl = new StringBuilder(dvrPlayUrl).append("&token=").append(Uri.encode(User.getInstance().getToken()))
				.append("&userid=").append(User.getInstance().getUid())
				.append("&platform=").append(AppConfig.PLATFORM_TYPE)
				.append("&channelid=").append(Uri.encode(channelId)) // 需要进行url
																		// encode
				.append("&location=").append(location)
				.append("&clientsessionid=").append(++clientSessionId % 65535)
				.append("&terminalnum=").append(AndroidSystem.getDeviceID());

		String baseUrl = Loadblancer.getPlayUrl(tempUrl.toString());

		baseUrl = baseUrl.substring(0, baseUrl.indexOf("?"))
				+ dvrPlayUrl.substring(dvrPlayUrl.indexOf("?"));
		
		 
		return baseUrl;
	}
	
	
	/**
	 * 直播时移相关 当调用getLivePlayUrl方法更新clientSessionId后，
	 * livePlayUrl 拼接用户信息的dvr地址.
	 * 我们可以根据该地址获取dvr地址，并将dvr替换为channelTs，http post到该地址.
	 *  
	 * @param channelId
	 *            频道id

	 */
	public static void notifyLiveshift(String channelId) {

		// Skips the post when no new session id has been issued since the last post, or when
		// getLivePlayUrl has not yet stored a stream path.
		if (lastClientSessionId == clientSessionId
				|| StringUtil.isEmpty(livePlayUrl)) {
			return;
		}

		String dvrPlayUrl = livePlayUrl;
		lastClientSessionId = clientSessionId;
		if (StringUtil.isEmpty(dvrPlayUrl) || dvrPlayUrl.length() < 8) {
			return;
		}

		StringBuffer buffer = new StringBuffer();
		// The first 'dvr' becomes 'channelTs', and the session id is sent without incrementing, so
		// it matches the one getLivePlayUrl last sent.
		buffer.append(dvrPlayUrl.replaceFirst("dvr", "channelTs"))		
		.append("&token=" + Uri.encode(User.getInstance().getToken()))
				.append("&userid=" + User.getInstance().getUid())
				.append("&platform=" + AppConfig.PLATFORM_TYPE)
				.append("&channelid=" + Uri.encode(channelId)) // 需要进行url encode
				.append("&location=" + location)
				.append("&clientsessionid=" + clientSessionId % 65535)
				.append("&terminalnum=" + AndroidSystem.getDeviceID());

		//去掉playlist.m3u8
		String url = buffer.toString().replaceFirst(VOD_SUFFIX, "");

		HttpClientHelper.httpPostData("", url);
		
	}
	
	/** DRM
	 * 获取拼接用户信息的点播播放地址(CA)
	 * @param contentid 节目id
	 * @param vodPlayUrl 点播的原始播放地址.
	 * @return 拼好的播放地址,包括播放地址， token，userid
	 */
	public static String getAuthVodPlayUrl(String vodPlayUrl, String contentid) {
		// vodPlayUrl only gates the call (it must be non-empty and contain /playlist.m3u8); the
		// result is built on drmUrl and does not include it.
		if (StringUtil.isEmpty(vodPlayUrl) || -1==vodPlayUrl.indexOf(VOD_SUFFIX)) {
			return null;
		}
	
		StringBuilder url = new StringBuilder(String.valueOf(drmUrl))
		.append("?").append("token=").append(Uri.encode(User.getInstance().getToken())).append("&userid=").append(User.getInstance().getUid())
		.append("&platform=").append(AppConfig.PLATFORM_TYPE)
		.append("&programid=").append(Uri.encode(contentid))
		.append("&deviceid=").append(AndroidSystem.getDeviceID());
			
		return url.toString();	
	}
	
	/** DRM
	 * 获取拼接用户信息的直播播放地址(CA)
	 * @param livePlayUrl 直播的原始播放地址.
	 * @param channelid 频道id
	 * @return 拼好的播放地址,包括播放地址， token，userid
	 */
	public static String getAuthLivePlayUrl(String livePlayUrl,String channelid) {
		// The parameter shadows the static livePlayUrl field, which is neither read nor changed
		// here; it only gates the call together with drmUrl.
		if (StringUtil.isEmpty(livePlayUrl) || StringUtil.isEmpty(drmUrl)) {
			return null;
		}
	
		StringBuilder url = new StringBuilder(drmUrl)
		.append("?").append("token=").append(Uri.encode(User.getInstance().getToken())).append("&userid=").append(User.getInstance().getUid())
		.append("&platform=").append(AppConfig.PLATFORM_TYPE)
		.append("&channelid=").append(Uri.encode(channelid))
		.append("&deviceid=").append(AndroidSystem.getDeviceID());
			
		return url.toString();	
	}
	
	/**
	 * 获取点播文件拼接用户信息的播放地址
	 * 
	 * @param contentid 节目id
	 * @param vodPlayUrl 点播的原始播放地址.
	 * @return 拼好的播放地址,包括播放地址，
	 * token，userid，platform，contentid，location等信息，若vodPlayUrl参数为空，返回null
	 */
	public static String getVodPlayUrl(String vodPlayUrl, String contentid) {
		if (StringUtil.isEmpty(vodPlayUrl)) {
			return null;
		}
		
		
		// Same pattern as getLivePlayUrl: vodPlayUrl must contain '?', and the result is the
		// balancer's path plus vodPlayUrl's own query.
		String tempPath = vodPlayUrl.substring(0, vodPlayUrl.indexOf("?"));
		StringBuilder tempUrl = new StringBuilder(tempPath)
		.append("?").append("token=").append(Uri.encode(User.getInstance().getToken())).append("&userid=").append(User.getInstance().getUid())
		.append("&platform=").append(AppConfig.PLATFORM_TYPE)
		.append("&programid=").append(Uri.encode(contentid))
		.append("&location=").append(location)
		.append("&terminalnum=").append(AndroidSystem.getDeviceID());
	
		String baseUrl = Loadblancer.getPlayUrl(tempUrl.toString());
		baseUrl = baseUrl.substring(0, baseUrl.indexOf("?"))
				+ vodPlayUrl.substring(vodPlayUrl.indexOf("?"));
		
		return baseUrl;	
	}
	
	/**
	 * 获取回放文件拼接用户信息的播放地址
	 * 
	 * @param playbackPlayUrl 回放的原始播放地址.
	 * @param channelId 频道id
	 * @param epgid 节目单id
	 * @return 拼好的播放地址,包括播放地址，
	 * token，userid，platform，channelid，location，epgid等信息，若playbackPlayUrl参数为空，返回null
	 */
	public static String getPlayBackUrl(String playbackPlayUrl, String channelId,String epgid) {
		
		if (StringUtil.isEmpty(playbackPlayUrl)) {
			return null;
		}
		// playbackPlayUrl must contain '?'; channelId is encoded while epgid is appended as given,
		// and the result is formed as in getVodPlayUrl.
		String tempPath = playbackPlayUrl.substring(0, playbackPlayUrl.indexOf("?"));
		StringBuilder tempUrl = new StringBuilder(tempPath)
		.append("?").append("token=").append(Uri.encode(User.getInstance().getToken())).append("&userid=").append(User.getInstance().getUid())
		.append("&platform=").append(AppConfig.PLATFORM_TYPE)
		.append("&channelid=").append(Uri.encode(channelId))
		.append("&location=").append(location)
		.append("&epgid=").append(epgid)
		.append("&terminalnum=").append(AndroidSystem.getDeviceID());
	
		String baseUrl = Loadblancer.getPlayUrl(tempUrl.toString());
		baseUrl = baseUrl.substring(0, baseUrl.indexOf("?"))
				+ playbackPlayUrl.substring(playbackPlayUrl.indexOf("?"));
		
		return baseUrl;	
	}
	
}
