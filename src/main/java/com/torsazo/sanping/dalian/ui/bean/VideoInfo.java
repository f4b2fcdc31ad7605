/*
 * Plain data holder describing one local video and its thumbnail.
 */
package com.torsazo.sanping.dalian.ui.bean;

public class VideoInfo
{
	public int id;
	public String filePath;
	public String title;
	public String mimeType;
	public int duration;
	public String thumbPath;
}
