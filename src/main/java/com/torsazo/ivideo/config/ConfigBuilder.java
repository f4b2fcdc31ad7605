/*
 * Picks a shared configuration by number: 1 gives DaLianConfig, 2 gives RussiaConfig, and any
 * other number gives null.
 */
package com.torsazo.ivideo.config;

public class ConfigBuilder {
	public static AbsConfig builder(int type){
		AbsConfig abs = null;
		switch(type){
		case 1:
			abs = DaLianConfig.getInstance();
			break;
		case 2:
			abs = RussiaConfig.getInstance();
			break;
		}
		return abs;
	}
}
