/*
 * Holds one resolution choice as three strings, an ID, a description and a bitrate, each set and
 * read without checks or conversion.
 */
package com.torsazo.ivideo.datacore.beans;

public class BeanResolution
{

	private String resolutionId;
	private String resolutionDes;
	/**
	 * Kept as text, so callers must parse it themselves.
	 */
	private String bitrate;

	public String getResolutionId()
	{
		return resolutionId;
	}

	public void setResolutionId(String resolutionId)
	{
		this.resolutionId = resolutionId;
	}

	public String getResolutionDes()
	{
		return resolutionDes;
	}

	public void setResolutionDes(String resolutionDes)
	{
		this.resolutionDes = resolutionDes;
	}

	public String getBitrate()
	{
		return bitrate;
	}

	public void setBitrate(String bitrate)
	{
		this.bitrate = bitrate;
	}
}
