/*
 * Holds shared strings for matching UPnP device and service types, renderer extras, broadcast
 * actions and server details. It also has two helpers that convert between a count of seconds and
 * an hour:minute:second string. DeviceRegister compares a device's type namespace and type name
 * against TYPE_NAMESPACE, TYPE_DMS and TYPE_DMR.
 */
package com.torsazo.dlna.dataItem;

public class CommonType {
	public static final String TYPE_NAMESPACE = "schemas-upnp-org";
	public static final String TYPE_DMS = "MediaServer";
	public static final String TYPE_DMR = "MediaRenderer";

	public static final String TYPE_UDA_SRV_ID_RC = "RenderingControl";
	public static final String TYPE_UDA_SRV_ID_AV = "AVTransport";

	public static final String PLAY_URI = "playURI";// DMR需要播放的媒体的URI
	public static final String EXTERN_URI = "externURI";// DMR扩展参数。
	public static final String EXTERN_DLNA_FLAG = "DlnaFlag";// DMR扩展参数。
	
	public static final String BROADCAST_PLAY_LISTENER = "com.torsazo.dlna.PLAY_LISTENER"; // dmr提供listener播放动态视频
	public static final String BROADCAST_EXIT_PLAY_LISTENER = "com.torsazo.dlna.EXIT_PLAY_LISTENER"; // 关闭接收动态视频服务
	
	public static final String SERVER_TYPE_MDMS = "M-DMS";
	public static final String SERVER_VERSION = "1.50";
	public static final String SERVER_DETAIL_MODEL_NAME = "Uvideo MediaServer";
	public static final String SERVER_DETAIL_MODEL_DESC = "Uvideo";
	public static final String SERVER_DETAIL_MODEL_NUMB = "1.0.1";
	
	/**
	 * LongToTime and TimeToLong convert between seconds and "h:m:s" time strings
	 */
	public static String LongToTime(float duration) {
		// The (int) cast applies to duration before the division, so fractions are dropped and no
		// part is zero-padded; 3725.5 gives hours 3725/3600 = 1, minutes 125.5/60 → 2, seconds
		// 125.5%60 → 5, so "1:2:5".
		String dh = String.valueOf((int) duration / 3600);
		String dm = String.valueOf((int) ((duration % 3600) / 60));
		String de = String.valueOf((int) (duration % 3600 % 60));
		return dh + ":" + dm + ":" + de;
	}

	public static long TimeToLong(String time) {
		// Needs at least three colon-separated parts, each plain digits for Long.valueOf;
		// "1:02:05" gives 3600+120+5 = 3725, while "0:00:05.000" throws NumberFormatException.
		String[] tmp = time.split(":");

		long total = 0;
		long hours = Long.valueOf(tmp[0]);
		long minutes = Long.valueOf(tmp[1]);
		long seconds = Long.valueOf(tmp[2]);

		total = (hours * 3600 + minutes * 60 + seconds);

		return total;
	}	
}
