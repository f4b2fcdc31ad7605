/*
 * Holds the state of the current playback in one shared instance: play type, chosen URL, bitrate,
 * resume position, look-back offset and duration, and pause data. The methods initVODPlay,
 * initVODPlayAndReset, initLivePlay and initLookingBackPlay each set the type, clear per-session
 * fields through reset, and then pick a URL from the item's DPrivateUrl using the current bitrate,
 * which reset has just set to 0. For look-back play the EPG entry is stored first, because the
 * duration and offset calculations both read it. Later, setBitrate swaps playUrl for the matching
 * URL from the same source. The JSON parse method and the data manager callbacks are empty.
 */
package com.torsazo.ivideo.data;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayDTO extends BaseDataStructure implements OnDataManagerListener {
	/**
	 * Shared instance returned by getInstance; objects made with the public constructor are
	 * separate from it.
	 */
	private static PlayDTO instance;
	/**
	 * Play type codes stored in type; setType zeroes offset for every type except
	 * TYPE_LOOKING_BACK.
	 */
	public static final int TYPE_LIVE = 1;// 直播
	public static final int TYPE_VOD = 2;// 点播
	public static final int TYPE_LOOKING_BACK = 3;// 回看
	public static final int TYPE_SHIFT = 4;// 时移播放
	public static final int TYPE_LOCAL = 4;// 本地

	/**
	 * Codes stored in enterWay; setVodPosition skips the history lookup when enterWay is
	 * ENTER_WAY_PULL_VOD, and reset returns it to ENTER_WAY_DEFAULT.
	 */
	public static final int ENTER_WAY_BITRATE = 1;// 清晰度
	public static final int ENTER_WAY_RESTORE = 2;// 恢复播放
	public static final int ENTER_WAY_CHANGE = 3;// 切换
	public static final int ENTER_WAY_BACK2LIVE = 4;// 返回直播
	public static final int ENTER_WAY_PULL_LIVE = 6;// 拉起直播
	public static final int ENTER_WAY_PULL_LIVE_SHIFT = 7;// 拉起直播时移
	public static final int ENTER_WAY_PULL_VOD = 5;// 拉起点播
	public static final int ENTER_WAY_DEFAULT = 0;// 未设置


	private int type;
	private String playUrl;
	private String columnID;// 同vodID liveID
	private BeanEPGInfoList beanEPGInfoList;
	/**
	 * Source list of URLs; playUrl is picked from it by bitrate, both in the init methods and in
	 * setBitrate.
	 */
	private DPrivateUrl playUrls;
	private int bitrate = 0;// 清晰度
	private int lastPlayTime = 0;// 上次播放时间
	private boolean isDestorySurface = false;
	/**
	 * Look-back start offset computed by setLookingBackOffset; reset zeroes it, and so does
	 * setType for any other type.
	 */
	private int offset = 0;
	private String playingName;// 正在播放的直播节目名称
	private int duration = 0;// 回看节目总时长
	/**
	 * Starts as true, and reset sets it back to true.
	 */
	private boolean isPlaying = true;
	private long pauseTime = 0;// 暂停时时钟时间
	private int enterWay = ENTER_WAY_DEFAULT;
	/**
	 * Cleared by reset through setShit(false).
	 */
	private boolean isShit = false;
	private String absoluteTime = "";// EPG绝对时间

	/**
	 * Private, so the no-argument instance can only come from getInstance.
	 */
	private PlayDTO() {
		super();
	}

	/**
	 * Creates a separate object with a preset bitrate and resume position; it is not stored as the
	 * shared instance.
	 */
	public PlayDTO(int bitrate, int lastPlayTime) {
		super();
		this.bitrate = bitrate;
		this.lastPlayTime = lastPlayTime;
	}
	

	public int getEnterWay() {
		return enterWay;
	}

	public void setEnterWay(int enterWay) {
		this.enterWay = enterWay;
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static PlayDTO getInstance() {
		if (null == instance) {
			instance = new PlayDTO();
		}
		return instance;
	}

	/**
	 * Clears only the per-session fields below; type, playUrl, playUrls, columnID,
	 * beanEPGInfoList, duration, playingName, absoluteTime and isDestorySurface keep their values.
	 */
	public void reset() {
		this.offset = 0;
		this.bitrate = 0;
		this.isPlaying = true;
		this.lastPlayTime = 0;
		this.pauseTime = 0;
		this.enterWay = ENTER_WAY_DEFAULT;
		setShit(false);
	}

	/** view 获取播放信息播放vod */
	public void initVODPlay(BeanProgramInfoItem mProgramInfoItem) {
		// Type is set before reset; reset leaves type alone but zeroes bitrate, so the URL below
		// is always chosen for bitrate 0.
		type = TYPE_VOD;
		reset();
		// With a null item, only type and the reset fields change; the previous playUrl, playUrls
		// and columnID stay in place.
		if (null != mProgramInfoItem) {
			mProgramInfoItem.getMovieUrl().getDefaultUrl(true, 0);
			playUrls = mProgramInfoItem.getMovieUrl();
			if (playUrls != null) {
				playUrl = playUrls.getDefaultUrl(true, bitrate);
			}
			columnID = mProgramInfoItem.getProgramID();
			// The resume position comes from saved history for this program and episode; with no
			// record, lastPlayTime stays at the 0 set by reset.
			BeanHistory bean = DTableHistory.getInstance().getBeanById(mProgramInfoItem.getProgramID(), mProgramInfoItem.getEpisodeID());
			if (bean != null) {
				lastPlayTime = Integer.valueOf(bean.getLastPosition());
			}
		}
	}
	
	/**
	 * 点播切换集时，切换播放源，不需要设置播放位置信息 
	 * @param mProgramInfoItem
	 */
	public void initVODPlayAndReset(BeanProgramInfoItem mProgramInfoItem) {
		// Unlike initVODPlay there is no history lookup, so lastPlayTime stays at the 0 set by
		// reset.
		type = TYPE_VOD;
		reset();
		if (null != mProgramInfoItem) {
			mProgramInfoItem.getMovieUrl().getDefaultUrl(true, 0);
			playUrls = mProgramInfoItem.getMovieUrl();
			if (playUrls != null) {
				playUrl = playUrls.getDefaultUrl(true, bitrate);
			}
			columnID = mProgramInfoItem.getProgramID();
		}
	}

	/** view 获取播放信息播放live */
	public void initLivePlay(BeanChannelInfoList mBeanChannelInfoList) {
		type = TYPE_LIVE;
		reset();
		// Both the list and its channel URL must be non-null; otherwise the previous playUrls and
		// playUrl remain.
		if (null != mBeanChannelInfoList && null != mBeanChannelInfoList.getChannelUrl()) {
			mBeanChannelInfoList.getChannelUrl().getDefaultUrl(true, 0);
			playUrls = mBeanChannelInfoList.getChannelUrl();
			if (playUrls != null) {
				playUrl = playUrls.getDefaultUrl(true, bitrate);
			}
		}
	}

	/** view 获取播放信息播放回看 */
	public void initLookingBackPlay(BeanEPGInfoList beanEPGInfoList) {
		type = TYPE_LOOKING_BACK;
		reset();
		if (null != beanEPGInfoList) {
			// Stored before both calculations below, which read beanEPGInfoList; otherwise they
			// would use the earlier entry, or give 0 if there is none.
			this.beanEPGInfoList = beanEPGInfoList;
			setLookingBackDuration();
			playUrls = beanEPGInfoList.getHistoryUrl();
			if (playUrls != null) {
				playUrl = playUrls.getDefaultUrl(true, bitrate); // 设置playUrl
				// The offset is parsed from the URL just chosen, so this call must follow the
				// playUrl assignment.
				setLookingBackOffset(playUrl);// 通过playUrl设置offset
			}
		}
	}

	/** 计算回看offset */
	public void setLookingBackOffset(String playUrl) {
		if (!StringUtil.isEmpty(playUrl)) {
			// Any failure stores 0, for example a missing marker (indexOf gives -1 and substring
			// throws) or no EPG entry; an empty URL skips this block and leaves offset as it was.
			int rv = 0;
			try {
				// The 14 characters before ".mp4/playlist.m3u8" are read as a yyyyMMddHHmmss time,
				// and the offset is the EPG start minus that time in getTime() units; for example,
				// a start 600000 after the URL time gives 600000.
				int playUrlTimeEnd = playUrl.indexOf(".mp4/playlist.m3u8");
				String playUrlTime = playUrl.substring((playUrlTimeEnd - 14), playUrlTimeEnd);
				rv = (int) (DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss").getTime() - DateUtil.getDate(playUrlTime, "yyyyMMddHHmmss").getTime());
			} catch (Exception e) {
			}
			offset = rv;
		}
	}

	/** 可能通过历史信息 播放vod */
	public void setVodPosition(BeanProgramInfoItem mProgramInfoItem) {
		// A pulled-up VOD keeps the lastPlayTime it was given; any other entry loads the saved
		// position for the program and episode, and keeps the old value when no record exists.
		if (enterWay != ENTER_WAY_PULL_VOD) {
			BeanHistory bean = DTableHistory.getInstance().getBeanById(mProgramInfoItem.getProgramID(), mProgramInfoItem.getEpisodeID());
			if (bean != null) {
				lastPlayTime = Integer.valueOf(bean.getLastPosition());
			}
		}
	}

	/** 计算回看总 时长 */
	public void setLookingBackDuration() {
		// Duration is the EPG end minus the start; for example, start 1000 and end 4600 give 3600
		// in getTime() units. If no entry is set or a time fails to parse, the duration becomes 0.
		int rv = 0;
		try {
			rv = (int) (DateUtil.getDate(beanEPGInfoList.getEndTime(), "yyyyMMddHHmmss").getTime() - DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss").getTime());
		} catch (Exception e) {
		}
		duration = rv;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
		// Changing the bitrate re-picks playUrl from the same source; without a source, only the
		// number is stored.
		if (playUrls != null) {
			playUrl = playUrls.getDefaultUrl(true, bitrate);
		}
	}

	public int getLastPlayTime() {
		return lastPlayTime;
	}

	public void setLastPlayTime(int lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}

	public boolean isDestorySurface() {
		return isDestorySurface;
	}

	public void setDestorySurface(boolean isDestorySurface) {
		this.isDestorySurface = isDestorySurface;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		/** 不是回看时 肯定offset=0 */
		if (type != TYPE_LOOKING_BACK) {
			offset = 0;
		}
		this.type = type;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPlayingName() {
		return playingName;
	}

	public void setPlayingName(String playingName) {
		this.playingName = playingName;
	}

	public BeanEPGInfoList getBeanEPGInfoList() {
		return beanEPGInfoList;
	}

	public void setBeanEPGInfoList(BeanEPGInfoList beanEPGInfoList) {
		this.beanEPGInfoList = beanEPGInfoList;
		// Duration is recomputed every time the EPG entry is replaced.
		setLookingBackDuration();
	}

	public DPrivateUrl getPlayUrls() {
		return playUrls;
	}

	public void setPlayUrls(DPrivateUrl playUrls) {
		this.playUrls = playUrls;
	}

	/**
	 * Nothing is parsed; the fields are set only through the init methods and setters.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {

	}

	/**
	 * The data manager callbacks below all do nothing.
	 */
	@Override
	public void onDataSaveCompletion(Class<?> clazz, Object data) {

	}

	@Override
	public void onDataLoaderError(Class<?> clazz, String errortype, Integer errorCode, String message, String extraMessage) {

	}

	@Override
	public void onDataLoaderCannel(Class<?> clazz, String message) {

	}

	public boolean isPlaying() {
		return isPlaying;
	}


	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public String getAbsoluteTime() {
		return absoluteTime;
	}


	public void setAbsoluteTime(String absoluteTime) {
		this.absoluteTime = absoluteTime;
	}

	public boolean isShit() {
		return isShit;
	}

	public void setShit(boolean isShit) {
		this.isShit = isShit;
	}
	
}
