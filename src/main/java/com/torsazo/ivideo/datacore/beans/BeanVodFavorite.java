/*
 * Records one favorited on-demand program, built either empty or from a BeanProgramInfo. Field
 * initializers give every String an empty value, imageUrl a DPrivateUrl built from an empty
 * string, and status "0", so a fresh default instance returns no nulls from its getters. The
 * copying constructor takes sixteen fields from the source, then sets both modify times and status
 * to "0". Year is never taken from the source and stays empty until setYear is called, and setters
 * store whatever they are given, null included.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

public class BeanVodFavorite implements Serializable
{
	/**
	 * Fixed so that stored favorites still deserialize; changing it makes Java reject objects
	 * serialized with the old value.
	 */
	private static final long serialVersionUID = -8713330536746044379L;

	// 节目ID
	private String programID = "";
	// 播控市场asertId(播控市场编目ID)
	private String assertID = "";
	// 播控市场providerId(播控市场内容提供商)
	private String providerID = "";
	// 节目名称
	private String programName = "";
	// 子栏目ID
	private String columnID = "";
	// 子栏目名称
	private String columnName = "";
	// 父栏目ID
	private String categoryID = "";
	// 父栏目名称
	private String categoryName = "";
	// 图片地址（长）
	private DPrivateUrl imageUrl = new DPrivateUrl("");
	// 年份
	private String year = "";
	// 排行
	private String rank = "";
	// 更新日期
	private String updateTime = "";
	// 主演
	private String actors = "";
	// 导演
	private String director = "";
	// 其他信息
	private String otherInfo = "";
	// 高清标志
	private String hdFlag = "";
	// 节目的位置
	private String location = "";

	// 本地修改时间
	private String localModifyTime = "";
	// 服务器修改时间
	private String serverModifyTime = "";

	/**
	 * Starts as "0" on both construction paths and changes only through setStatus; no other values
	 * are defined here.
	 */
	private String status = "0";

	/**
	 * Relies entirely on the field initializers above, so both modify times stay empty strings
	 * here.
	 */
	public BeanVodFavorite()
	{

	}

	/**
	 * Each value replaces the initializer default exactly as the source getter returns it, so the
	 * empty defaults give no protection against what the source hands over.
	 */
	public BeanVodFavorite(BeanProgramInfo beanProgramInfo)
	{
		programID = beanProgramInfo.getProgramID();
		assertID = beanProgramInfo.getAssertID();
		providerID = beanProgramInfo.getProviderID();
		programName = beanProgramInfo.getProgramName();
		columnID = beanProgramInfo.getColumnID();
		columnName = beanProgramInfo.getColumnName();
		categoryID = beanProgramInfo.getCategoryID();
		categoryName = beanProgramInfo.getCategoryName();
		// Shares the source's DPrivateUrl object instead of copying it.
		imageUrl = beanProgramInfo.getImageUrl();
		rank = beanProgramInfo.getRank();
		updateTime = beanProgramInfo.getUpdateTime();
		actors = beanProgramInfo.getActors();
		director = beanProgramInfo.getDirector();
		otherInfo = beanProgramInfo.getOtherInfo();
		hdFlag = beanProgramInfo.getHdFlag();
		location = beanProgramInfo.getLocation();

		// The modify times are not taken from the source; a favorite built this way starts with
		// both at "0", unlike the empty strings left by the default constructor.
		localModifyTime = "0";
		serverModifyTime = "0";

		status = "0";
	}

	public String getProgramID()
	{
		return programID;
	}

	public void setProgramID(String programID)
	{
		this.programID = programID;
	}

	public String getAssertID()
	{
		return assertID;
	}

	public void setAssertID(String assertID)
	{
		this.assertID = assertID;
	}

	public String getProviderID()
	{
		return providerID;
	}

	public void setProviderID(String providerID)
	{
		this.providerID = providerID;
	}

	public String getProgramName()
	{
		return programName;
	}

	public void setProgramName(String programName)
	{
		this.programName = programName;
	}

	public String getColumnID()
	{
		return columnID;
	}

	public void setColumnID(String columnID)
	{
		this.columnID = columnID;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public String getCategoryID()
	{
		return categoryID;
	}

	public void setCategoryID(String categoryID)
	{
		this.categoryID = categoryID;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public DPrivateUrl getImageUrl()
	{
		return imageUrl;
	}

	/**
	 * Replaces the empty DPrivateUrl default; passing null makes getImageUrl return null.
	 */
	public void setImageUrl(DPrivateUrl imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public String getRank()
	{
		return rank;
	}

	public void setRank(String rank)
	{
		this.rank = rank;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public String getActors()
	{
		return actors;
	}

	public void setActors(String actors)
	{
		this.actors = actors;
	}

	public String getDirector()
	{
		return director;
	}

	public void setDirector(String director)
	{
		this.director = director;
	}

	public String getOtherInfo()
	{
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo)
	{
		this.otherInfo = otherInfo;
	}

	public String getHdFlag()
	{
		return hdFlag;
	}

	public void setHdFlag(String hdFlag)
	{
		this.hdFlag = hdFlag;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getLocalModifyTime()
	{
		return localModifyTime;
	}

	public void setLocalModifyTime(String localModifyTime)
	{
		this.localModifyTime = localModifyTime;
	}

	public String getServerModifyTime()
	{
		return serverModifyTime;
	}

	public void setServerModifyTime(String serverModifyTime)
	{
		this.serverModifyTime = serverModifyTime;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

}
