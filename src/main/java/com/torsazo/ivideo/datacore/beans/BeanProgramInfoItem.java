/*
 * Carries one item of a program as a plain Serializable record: IDs, a title, four DPrivateUrl
 * addresses (poster, preview, on-demand and download), asset and provider IDs for the preview and
 * on-demand sides, and length, time, episode and update strings. Every field starts null and
 * changes only through its setter, and each getter hands back exactly what was stored, with no
 * parsing or checks. BeanTableProgramInfoItem extends this class and copies each field through
 * these getters, so a field added here also needs a line in that copy constructor.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

public class BeanProgramInfoItem implements Serializable
{
	/**
	 * Fixed so that serialized instances stay readable; changing it makes Java serialization
	 * reject data written with the old value, and the subclass declares its own.
	 */
	private static final long serialVersionUID = 133762321893246185L;

	/**
	 * Identifies this single item, apart from programID, which names the album the item belongs
	 * to.
	 */
	private String programItemID;
	// 专辑ID
	private String programID;

	// 剧名
	private String titleName;
	// 封面图（长）
	private DPrivateUrl posterUrl;
	// 支持的预览码率信息
	private DPrivateUrl previewUrl;
	// pcas_psp预览CAS系统assertId(播控市场编目ID)
	private String previewAssetID;
	// pcas_psp预览CAS系统providerId(播控市场内容提供商)
	private String previewProviderID;
	// pcas_psp支持的点播码率信息
	private DPrivateUrl movieUrl;
	// 支持的下载码率信息
	private DPrivateUrl downLoadUrl;
	// pcas_psp点播CAS系统assertId(播控市场编目ID)
	private String movieAssertID;
	// pcas_psp点播CAS系统providerId(播控市场内容提供商)
	private String movieProviderID;
	// 影片时长
	private String movieLength;
	// 上映时间
	private String time;
	// 集编号
	private String episodeID;
	// 集名称
	private String episodeName;
	// 更新时间
	private String updateTime;

	public String getProgramItemID()
	{
		return programItemID;
	}

	public void setProgramItemID(String programItemID)
	{
		this.programItemID = programItemID;
	}

	public String getProgramID()
	{
		return programID;
	}

	public void setProgramID(String programID)
	{
		this.programID = programID;
	}

	public String getTitleName()
	{
		return titleName;
	}

	public void setTitleName(String titleName)
	{
		this.titleName = titleName;
	}

	public DPrivateUrl getPosterUrl()
	{
		return posterUrl;
	}

	/**
	 * Stores the given reference as is, so the object is shared with the caller rather than
	 * copied; null is accepted.
	 */
	public void setPosterUrl(DPrivateUrl posterUrl)
	{
		this.posterUrl = posterUrl;
	}

	public DPrivateUrl getPreviewUrl()
	{
		return previewUrl;
	}

	public void setPreviewUrl(DPrivateUrl previewUrl)
	{
		this.previewUrl = previewUrl;
	}

	public String getPreviewAssetID()
	{
		return previewAssetID;
	}

	public void setPreviewAssetID(String previewAssetID)
	{
		this.previewAssetID = previewAssetID;
	}

	public String getPreviewProviderID()
	{
		return previewProviderID;
	}

	public void setPreviewProviderID(String previewProviderID)
	{
		this.previewProviderID = previewProviderID;
	}

	public DPrivateUrl getMovieUrl()
	{
		return movieUrl;
	}

	public void setMovieUrl(DPrivateUrl movieUrl)
	{
		this.movieUrl = movieUrl;
	}

	public DPrivateUrl getDownLoadUrl()
	{
		return downLoadUrl;
	}

	public void setDownLoadUrl(DPrivateUrl downLoadUrl)
	{
		this.downLoadUrl = downLoadUrl;
	}

	public String getMovieAssertID()
	{
		return movieAssertID;
	}

	public void setMovieAssertID(String movieAssertID)
	{
		this.movieAssertID = movieAssertID;
	}

	public String getMovieProviderID()
	{
		return movieProviderID;
	}

	public void setMovieProviderID(String movieProviderID)
	{
		this.movieProviderID = movieProviderID;
	}

	public String getMovieLength()
	{
		return movieLength;
	}

	/**
	 * The duration and the time fields are free-form strings; nothing here checks or converts
	 * their format.
	 */
	public void setMovieLength(String movieLength)
	{
		this.movieLength = movieLength;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getEpisodeID()
	{
		return episodeID;
	}

	public void setEpisodeID(String episodeID)
	{
		this.episodeID = episodeID;
	}

	public String getEpisodeName()
	{
		return episodeName;
	}

	public void setEpisodeName(String episodeName)
	{
		this.episodeName = episodeName;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

}
