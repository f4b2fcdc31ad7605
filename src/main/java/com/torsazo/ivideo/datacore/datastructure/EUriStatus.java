/*
 * Three distinct int codes, 0 to 2, one for each URI kind.
 */
package com.torsazo.ivideo.datacore.datastructure;

public class EUriStatus {
	public static final int VIDEO_URI = 0;
	public static final int IMAGE_URI = 1;
	public static final int VIDEO_HISTORY_URI = 2;
}
