/*
 * Lazily created single configuration whose live and on-demand player intent action strings both
 * carry the russia segment.
 */
package com.torsazo.ivideo.config;

public class RussiaConfig extends AbsConfig {
	private static RussiaConfig instance;
	private RussiaConfig(){};
	
	public static RussiaConfig getInstance(){
		// The first call creates the instance, and every later call returns that same object.
		if(instance==null) instance = new RussiaConfig();
		return instance;
	}
	
	@Override
	public String getLivePlayIntentAction() {
		return "com.torsazo.sanping.russia.LIVEPLAYER";
	}

	@Override
	public String getVodPlayIntentAction() {
		return "com.torsazo.sanping.russia.VODPLAYER";
	}

}
