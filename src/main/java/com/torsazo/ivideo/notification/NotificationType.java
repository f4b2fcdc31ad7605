package com.torsazo.ivideo.notification;

/**
 * Decides how AppNotifyService builds the notification. DEFAULT and NOTICE items are dequeued but
 * never posted.
 */
public enum NotificationType {
	DEFAULT,	//默认
	UPDATE,		//系统更新
	NOTICE,		//公告
	INSTALL		//安装
}
