package com.torsazo.ivideo.notification;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;

import java.util.Random;

public class NotifyItem {
	
	/**
	 * Fixed id, so a later update notice replaces an earlier one instead of stacking.
	 */
	public static final int UPDATE_NOTICE_ID = 16777200; //系统更新消息ID

	private String mExtraData; //保存消息中的可选数据
	private int mNoticeId;
	private NotificationType mType;
	private int mIcon = R.drawable.ic_launcher;
	private String mTickerText = "";
	/**
	 * Default title and text are read from resources at construction, so LibAppApplication must
	 * already exist.
	 */
	private String mContentTitle =	LibAppApplication.
			getInstance().getApplicationContext().getString(R.string.information);
	private String mContentText =
			LibAppApplication.getInstance().getApplicationContext().getString(R.string.detaildes);

	private static final Random sRandom = new Random();

	public NotifyItem() {
		mType = NotificationType.DEFAULT;
		// Drawn from one shared generator, so items created in the same millisecond get different ids.
		mNoticeId = sRandom.nextInt(Integer.MAX_VALUE);
	}

	public String getExtraData() {
		return mExtraData;
	}

	public void setExtraData(String mExtraData) {
		this.mExtraData = mExtraData;
	}

	public void setNoticeId(int id) {
		this.mNoticeId = id;
	}

	public int getNoticeId() {
		return mNoticeId;
	}

	public NotificationType getType() {
		return mType;
	}

	public void setType(NotificationType type) {
		this.mType = type;
	}

	public int getIcon() {
		return mIcon;
	}

	public void setIcon(int icon) {
		this.mIcon = icon;
	}

	public String getTickerText() {
		return mTickerText;
	}

	public void setTickerText(String tickerText) {
		this.mTickerText = tickerText;
	}

	public String getContentTitle() {
		return mContentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.mContentTitle = contentTitle;
	}

	public String getContentText() {
		return mContentText;
	}

	public void setContentText(String contentText) {
		this.mContentText = contentText;
	}

}
