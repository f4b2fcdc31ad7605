package com.torsazo.ivideo;

import java.io.File;
import java.net.URLEncoder;

public class CoreUtils {
	
	/**
	 * 创建文件夹
	 * @param at
	 * @param path
	 */
	public static void createPath(String at, String path)
	{
		File file =  new File(at + File.separator + path);
		if(!file.exists())
		{
			// Creates only the last level; the result is ignored.
			file.mkdir();
		}
	}
	
	/**
	 * Percent-encodes every character except / : = ? &, keeping URL structure; "a b" becomes
	 * "a+b".
	 */
	public static String getURL(String url)
	{
		String tmp = "";
		for(int i=0; i<url.length(); i++)
		{
			if(url.charAt(i) == '/')
			{
				tmp = tmp + url.charAt(i);
			}
			else if(url.charAt(i) == ':')
			{
				tmp = tmp + url.charAt(i);
			}
			else if(url.charAt(i) == '=')
			{
				tmp = tmp + url.charAt(i);
			}
			else if(url.charAt(i) == '?')
			{
				tmp = tmp + url.charAt(i);
			}
			else if(url.charAt(i) == '&')
			{
				tmp = tmp + url.charAt(i);
			}
			else
			{
				tmp = tmp + URLEncoder.encode(url.charAt(i) + "");
			}
		}
		
		return tmp;
	}
}
