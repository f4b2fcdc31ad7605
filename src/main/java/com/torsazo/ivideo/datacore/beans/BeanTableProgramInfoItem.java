/*
 * Extends a program item with the bookkeeping of a local download: where the file sits, when it
 * was fetched, a text status, two size counters and an integer continue status. The no-argument
 * constructor sets the starting state, and the copying constructor runs it first, then pulls every
 * inherited field from an existing BeanProgramInfoItem, leaving the download fields at their
 * defaults. The text status uses the INIT, PROGRESS, FINISH and IDLE strings and the integer
 * status uses the DOWNLOAD_ constants, and the two are stored and changed independently.
 */
package com.torsazo.ivideo.datacore.beans;

/*** 下载缓存表 */
public class BeanTableProgramInfoItem extends BeanProgramInfoItem
{
	/**
	 * Declared separately from the parent's, so the extra download fields are covered by their own
	 * serialization version.
	 */
	private static final long serialVersionUID = 4769592235867466737L;

	// 初始化
	public static final String INIT = "statusInit";
	// 下载中
	public static final String PROGRESS = "statusProgress";
	// 暂停中
	public static final String FINISH = "statusFinish";
	// 闲置中
	public static final String IDLE = "statusIdle";
	// 中断后开始
	public static final int DOWNLOAD_CONTINUE = 1;
	// 初始状态
	public static final int DOWNLOAD_NEW = 2;
	// 完成
	public static final int DOWNLOAD_FINISH = 0;

	// 下载时间
	private String downloadTime;
	// 本地路径
	private String localPath;
	// 本地文件名
	private String localName;
	// 下载状态
	private String downloadStatus;
	// 文件大小
	private int fileSize;
	// 下载大小
	private int progressSize;
	// ID
	private String mId;
	// 状态
	private int mStatus;

	public BeanTableProgramInfoItem()
	{
		downloadStatus = INIT;
		fileSize = 0;
		progressSize = 0;
		mId = null;
		mStatus = DOWNLOAD_NEW;
	}

	/**
	 * The DPrivateUrl fields are passed by reference, so the copy and the source share those
	 * objects; a null argument fails with NullPointerException at the first getter call.
	 */
	public BeanTableProgramInfoItem(BeanProgramInfoItem beanProgramInfoItem)
	{
		this();
		setProgramID(beanProgramInfoItem.getProgramID());
		setProgramItemID(beanProgramInfoItem.getProgramItemID());
		setTitleName(beanProgramInfoItem.getTitleName());
		setPosterUrl(beanProgramInfoItem.getPosterUrl());
		setPreviewUrl(beanProgramInfoItem.getPreviewUrl());
		setPreviewAssetID(beanProgramInfoItem.getPreviewAssetID());
		setPreviewProviderID(beanProgramInfoItem.getPreviewProviderID());
		setMovieUrl(beanProgramInfoItem.getMovieUrl());
		setDownLoadUrl(beanProgramInfoItem.getDownLoadUrl());
		setMovieAssertID(beanProgramInfoItem.getMovieAssertID());
		setMovieProviderID(beanProgramInfoItem.getMovieProviderID());
		setMovieLength(beanProgramInfoItem.getMovieLength());
		setTime(beanProgramInfoItem.getTime());
		setEpisodeID(beanProgramInfoItem.getEpisodeID());
		setEpisodeName(beanProgramInfoItem.getEpisodeName());
		setUpdateTime(beanProgramInfoItem.getUpdateTime());
	}

	public void setId(String id)
	{
		this.mId = id;
	}

	public String getId()
	{
		return mId;
	}

	public int getContinueStatus()
	{
		return mStatus;
	}

	public void setContinueStatus(int status)
	{
		mStatus = status;
	}

	public int getFileSize()
	{
		return fileSize;
	}

	/**
	 * The value is an int, so a size above 2147483647 cannot be held; setProgressSize has the same
	 * limit, and neither setter checks that progress stays within the file size.
	 */
	public void setFileSize(int filesize)
	{
		fileSize = filesize;
	}

	public int getProgressSize()
	{
		return progressSize;
	}

	public void setProgressSize(int progresssize)
	{
		progressSize = progresssize;
	}

	public String getDownloadTime()
	{
		return downloadTime;
	}

	public void setDownloadTime(String downloadTime)
	{
		this.downloadTime = downloadTime;
	}

	public String getLocalPath()
	{
		return localPath;
	}

	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}

	public String getLocalName()
	{
		return localName;
	}

	public void setLocalName(String localName)
	{
		this.localName = localName;
	}

	public String getBeanStatus()
	{
		return downloadStatus;
	}

	public void setBeanStatus(String downloadStatus)
	{
		this.downloadStatus = downloadStatus;
	}
}
