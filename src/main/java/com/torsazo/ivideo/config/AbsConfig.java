/*
 * Contract for configurations that supply the intent action strings for the live player and the
 * on-demand player.
 */
package com.torsazo.ivideo.config;

public abstract class AbsConfig {
	public abstract String getLivePlayIntentAction();
	public abstract String getVodPlayIntentAction();
}
