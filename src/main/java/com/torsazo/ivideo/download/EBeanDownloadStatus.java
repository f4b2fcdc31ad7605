/*
 * Lists five named download states a bean can take.
 */
package com.torsazo.ivideo.download;

public enum EBeanDownloadStatus {
	IDLE_TASK,
	IDLE,
	PROGRESS,
	FINISH,
	NULL,
}
