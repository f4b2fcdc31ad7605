/*
 * Integer message codes built in blocks above a 0x1000 base. Transport commands take base+1 to
 * base+6, volume codes start at base+0x20, and AV queries start at base+0x30.
 */
package com.torsazo.dlna.dataItem;

public class MessageControlPoint {

	public static final int MSG_CP = 0x1000;
	
	public static final int MSG_CP_PLAY = MSG_CP + 1;
	public static final int MSG_CP_STOP = MSG_CP + 2;
	public static final int MSG_CP_PAUSE = MSG_CP + 3;
	public static final int MSG_CP_NEXT = MSG_CP + 4;
	public static final int MSG_CP_SEEK = MSG_CP + 5;
	public static final int MSG_CP_SETURI = MSG_CP + 6;

	public static final int MSG_CP_VOLUME = MSG_CP + 0x20;
	/**
	 * For example, MSG_CP_VOL_SET is 0x1000+0x20+1 = 0x1021, and MSG_CP_VOL_GET_MUTE is 0x1024.
	 */
	public static final int MSG_CP_VOL_SET = MSG_CP_VOLUME + 1;
	public static final int MSG_CP_VOL_GET = MSG_CP_VOLUME + 2;
	public static final int MSG_CP_VOL_MUTE = MSG_CP_VOLUME + 3;
	public static final int MSG_CP_VOL_GET_MUTE = MSG_CP_VOLUME + 4;

	/**
	 * The block base 0x1030 is itself a usable code; the three info queries follow it at 0x1031 to
	 * 0x1033.
	 */
	public static final int MSG_CP_AV_GET_CUR_TRANSPORT_ACT = MSG_CP + 0x30;
	public static final int MSG_CP_AV_GET_INFO_MEDIA_ACT = MSG_CP_AV_GET_CUR_TRANSPORT_ACT + 1;
	public static final int MSG_CP_AV_GET_INFO_POSITION_ACT = MSG_CP_AV_GET_CUR_TRANSPORT_ACT + 2;
	public static final int MSG_CP_AV_GET_INFO_TRANSPORT_ACT = MSG_CP_AV_GET_CUR_TRANSPORT_ACT + 3;

}
