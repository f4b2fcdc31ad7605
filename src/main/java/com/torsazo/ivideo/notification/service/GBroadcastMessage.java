package com.torsazo.ivideo.notification.service;

public class GBroadcastMessage {
	
	public static final String BROADCAST_FINISH = "torsazo.broadcast.activity.finish";
	
	/**
	 * Sent after a notification is queued, to wake the AppNotifyService worker thread.
	 */
	public static final String BROADCAST_NOTIFY = "torsazo.broadcast.notify";

}
