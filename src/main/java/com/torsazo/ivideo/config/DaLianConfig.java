/*
 * Lazily created single configuration whose live and on-demand player intent action strings both
 * carry the dalian segment.
 */
package com.torsazo.ivideo.config;

public class DaLianConfig extends AbsConfig {
	private static DaLianConfig instance;
	private DaLianConfig(){};
	
	public static DaLianConfig getInstance(){
		// The first call creates the instance, and every later call returns that same object.
		if(instance==null) instance = new DaLianConfig();
		return instance;
	}
	
	@Override
	public String getLivePlayIntentAction() {
		return "com.torsazo.sanping.dalian.LIVEPLAYER";
	}

	@Override
	public String getVodPlayIntentAction() {
		return "com.torsazo.sanping.dalian.VODPLAYER";
	}

}
