/*
 * Checks whether the device CPU advertises NEON by reading /proc/cpuinfo into a key-value map and
 * looking for "neon" in the Features entry. isSupportNeon rereads the file on every call. The
 * stored flag is only ever set to true, so once NEON has been seen the method keeps returning true
 * even if a later read fails.
 */
package com.torsazo.ivideo.playercore.absclass;

import android.content.Context;

import com.torsazo.ivideo.commom.FileUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public abstract class AbsExchangelibs {
	protected Context mContext;
	private boolean mSuportNeon = false;
	
	private final String FEATURES = "Features";
	private final String NEON = "neon";
	
	protected AbsExchangelibs(Context context){
		mContext = context;
	}

	public boolean isSupportNeon()
	{
		HashMap<String, String> cpuInfo = getCPUInfo();
		String features = cpuInfo == null ? null : cpuInfo.get(FEATURES);
		if(features != null && features.contains(NEON)){
			mSuportNeon = true;
		}
		return mSuportNeon;
	}
	
	public boolean CheckIsSupportNeon()
	{
		return isSupportNeon();
	}

	private HashMap<String, String> getCPUInfo()
	{
		String cpuInfoPath = "/proc/cpuinfo";
		String line = "";

		HashMap cpuInfo = new HashMap<String, String>();
		BufferedReader reader = null;
		try
		{
			FileReader fr = new FileReader(cpuInfoPath);
			reader = new BufferedReader(fr, 8192);
			while ((line = reader.readLine()) != null)
			{
				if (!line.equals(""))
				{
					// Only the first two colon-separated pieces are kept, so a value that contains
					// a colon is cut short, and a key repeated per core keeps its last value; e.g.
					// "Features : half thumb neon" stores Features -> "half thumb neon".
					String[] keyAndValue = line.split(":");
					cpuInfo.put(keyAndValue[0].trim(), keyAndValue.length > 1 ? keyAndValue[1].trim() : "");
				}
			}
			reader.close();
		}
		catch (IOException e)
		{
			// A failed read returns null, and isSupportNeon then falls back to the stored flag.
			cpuInfo = null;
		}
		finally
		{
			FileUtil.closeQuietly(reader);
		}
		return cpuInfo;
	}
}
