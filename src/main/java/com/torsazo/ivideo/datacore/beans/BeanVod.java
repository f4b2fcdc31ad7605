package com.torsazo.ivideo.datacore.beans;

/**
 * One VOD hit of the "search" method (the "vod" array): a programme object like BeanProgramInfo's.
 * Shown by SearchVODGridAdapter and SearchVODListAdapter, and turned into a BeanProgramInfo
 * (programID only) to open the detail page.
 *
 * Lists of it are deep-copied through Java serialization (Commom.copyBySerialize).
 */
public class BeanVod extends BeanProgramInfo {
	private static final long serialVersionUID = 7459671235719589202L;
}
