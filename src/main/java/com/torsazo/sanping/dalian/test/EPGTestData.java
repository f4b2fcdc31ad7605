/*
 * Returns a fixed programme title for a few hard-coded channel names, for use as test data.
 */
package com.torsazo.sanping.dalian.test;

public class EPGTestData {

	public static String getCurrentEPG(String channelName)
	{
		String rv="";
		if("CCTV高清".equals(channelName))
		{
			rv="欧洲杯：瑞典-英格兰";
		}
		else if("江苏卫视".equals(channelName))
		{
			rv="非诚勿扰";
		}
		else if("CCTV-2".equals(channelName))
		{
			rv="交易时间";
		}
		else if("CCTV-7".equals(channelName))
		{
			rv="军事纪实";
		}
		else if("CCTV-10".equals(channelName))
		{
			rv="我爱发明";
		}
		else if("湖南卫视".equals(channelName))
		{
			rv="我们约会吧";
		}
		else if("天津卫视".equals(channelName))
		{
			rv="我是特种兵2";
		}
		else if("浙江卫视".equals(channelName))
		{
			rv="中国好声音";
		}
		else if("广东卫视".equals(channelName))
		{
			rv="龙拳";
		}


		
		// Holds "" when the name matches none of the branches, including a null name, because each
		// comparison calls equals on the literal.
		return rv;
	}
}
