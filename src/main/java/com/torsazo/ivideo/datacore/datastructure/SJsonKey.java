/*
 * Holds the exact strings that parse methods pass to JSONObject lookups, so changing a value
 * changes which reply field is read. Several keys are shared between parsers. For example,
 * DESCRIPTION and IMAGE_URL are read by both welcome-list parsers. The keys are case-sensitive, so
 * FREQ and LOW_FREQ name different fields.
 */
package com.torsazo.ivideo.datacore.datastructure;

public class SJsonKey {
	// 注册API相关Key值
	public static final String SDK_VERSION = "sdkVersion";
	public static final String SERVER_TIME = "serverTime";
	// 协议相关Key值
	public static final String CODE = "code";		// 返回码
	/**
	 * DUpdateInfo reads this as the flag field of the update info.
	 */
	public static final String FLAG = "flag";		// 返回码定义
	public static final String TOKEN = "token";
	public static final String SESSION_ID = "sessionId";
	public static final String COUNT = "count";		// notice的数量
	/**
	 * DWelcomeList and DWelcomeListByHot also read this key from each list item.
	 */
	public static final String DESCRIPTION = "description";	// notice描述
	public static final String TIME = "time";
	public static final String MODE = "mode";		//查看方式（1点播；2直播；3回看）
	public static final String DOWNLOAD_URL = "downLoadUrl"; 	//应用下载地址
	public static final String IS_PERSISTENT = "isPersistent";	//是否为本地应用	
	public static final String PLIST_URL = "plistUrl"; //IOS系统下载用
	// 配置相关key值
	public static final String UPDATE_TIME = "updateTime";
	/**
	 * These config keys are numeric strings rather than words; the digit string itself is the JSON
	 * key.
	 */
	public static final String CONFIG_VOD_URL = "1";
	public static final String CONFIG_LIVE_URL = "2";
	public static final String CONFIG_PHOTO_URL = "3";
	public static final String CONFIG_PAY_URL = "11";
	public static final String CONFIG_CHECK_SWITCH = "21";
	public static final String CONFIG_ANDROID_CONFIG = "31";
	public static final String TS_ID = "tsID";
	public static final String HD_FLAG = "hdFlag";
	public static final String ONET_ID = "onetID";
	public static final String SERVICE_ID = "serviceID";
	public static final String PROVIDER_ID = "providerID";
	public static final String PORTAL_SERVER_IP = "portalServerIP";
	// 私聊消息相关kye值
	public static final String HISTORY_URL = "historyUrl";
	// 用户相关key值
	public static final String USER = "user";
	/**
	 * These, together with USER above and PHONE_NUMBER further down, are the six keys that
	 * DUserInfo requires.
	 */
	public static final String EMAIL = "email";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String CREATE_TIME = "createTime";
	public static final String LAST_LOGIN = "lastLogin";
	// 广告banner相关key值
	public static final String ASSERT_ID = "assertID";
	// 直播列表key值
	public static final String CHANNEL_INFOS = "channelInfos";
	public static final String CHANNEL_ID = "channelID";
	public static final String CHANNEL_NAME = "channelName";
	public static final String CHANNEL_TYPE = "channelType";
	public static final String AUDIO_PID = "audioPID";
	public static final String VIDEO_PID = "videoPID";
	public static final String HOT_PROGRAM_LIST = "hotProgramList";
	public static final String PROGRAM_NAME = "programName";
	/**
	 * Lowercase "freq"; FREQ further down is "Freq", which is a different JSON key.
	 */
	public static final String LOW_FREQ = "freq";
	public static final String LOW_RANK = "rank";
	public static final String RESOLUTION_ID = "resolutionId";
	public static final String RESOLUTION_DES = "resolutionDes";
	// 节目单key值
	public static final String PROGRAMS = "programs";
	/**
	 * PROGRAMS above is also the nested array key read from each DWelcomeListByHot item.
	 */
	public static final String PROGRAM_DES = "programDes";
	public static final String CURRENT_START_TIME = "currentStartTime";
	public static final String CURRENT_END_TIME = "currentEndTime";
	public static final String CURRENT_PROGRAM_NAME = "currentProgramName";
	public static final String CURRENT_PROGRAM_DES = "currentProgramDes";
	public static final String NEXT_START_TIME = "nextStartTime";
	public static final String NEXT_END_TIME = "nextEndTime";
	public static final String NEXT_PROGRAM_NAME = "nextProgramName";
	public static final String NEXT_PROGRAM_DES = "nextProgramDes";
	public static final String CHANNEL_DES = "channelDes";
	public static final String CHANNEL_URL = "channelUrl";
	// 回看key值
	public static final String PROGRAM_ID = "programId";
	public static final String NETWORK_ID = "networkID";
	// 点播分类列表key值
	public static final String CATEGORY_NAME = "categoryName";
	public static final String CATEGORY_ID = "categoryId";
	// 点播列表key值
	public static final String PROGRAM_NUMBER = "programNumber";
	public static final String PREVIEW_URL = "previewUrl";
	public static final String POSTER_URL = "posterUrl";
	// 点播详情key值
	public static final String NAME = "name";
	public static final String DIRECTOR = "director";
	public static final String ACTORS = "actors";
	public static final String MOVIE_URL = "movieUrl";
	public static final String LIVE_COUNT_S = "liveCountS";
	public static final String LIVE_COUNT_U = "liveCountU";
	public static final String VOD_COUNT_S = "vodCountS";
	public static final String VOD_COUNT_U = "vodCountU";
	// 点播查询列表key值
	public static final String LOCATIONS = "locations";
	public static final String LOCATION_NAME = "locationName";
	public static final String LOCATION = "location";
	public static final String BITRATE = "bitrate";
	// 直播点播关联key值
	public static final String COLUMNS = "columns";
	/**
	 * COLUMNS above is the array that DWelcomeCategory walks; each of its elements must contain
	 * these three keys and IMAGE_URL.
	 */
	public static final String COLUMN_ID = "columnId";
  	public static final String COLUMN_NAME = "columnName";
	public static final String COLUMN_DES = "columnDes";
	
	/**
	 * DWelcomeList and DWelcomeListByHot share this array key but read different keys inside each
	 * item.
	 */
	public static final String WELCOME_LIST = "welcomeList";
	/**
	 * All three welcome parsers read this key from every item.
	 */
	public static final String IMAGE_URL = "imageUrl";
	/**
	 * DWelcomeListByHot reads item ids under this key, whereas DWelcomeList reads them under
	 * PROGRAM_ID.
	 */
	public static final String ID = "id";
	// 应用升级数据key值
	public static final String APP_NAME = "appName";
	/**
	 * APP_NAME through APP_URL, together with FLAG, are the six keys that DUpdateInfo requires.
	 */
	public static final String APP_TYPE = "appType";
	public static final String VERSION_NAME = "versionName";
	public static final String VERSION_CODE = "versionCode";
	public static final String APP_URL = "appUrl";
	/**
	 * This key is grouped with the upgrade keys, but DUserInfo is the one that reads it.
	 */
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String MANUFACTURER = "manufacturer";
	// 设置设备信息key值
	public static final String WRITERABLE = "writeAble";
	// 频道转换频点，符合率，模式Key值
	public static final String FREQ = "Freq";
	public static final String SYMBOL_RATE = "symbolRate";
	public static final String MODULATION = "modulation";
	// 其它信息
	public static final String OTHER_INFO = "otherInfo";
}
