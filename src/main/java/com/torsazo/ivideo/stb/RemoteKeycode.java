/*
 * Holds integer remote-control key codes as public constants, with no behaviour. The ROC_IRKEY_
 * names and the VK_ names form two separate groups.
 */
package com.torsazo.ivideo.stb;

public class RemoteKeycode {
	public static final int ROC_IRKEY_PROGRAM_LIST =641;
	public static final int ROC_IRKEY_INFO	  =	  73;	//   /* 菜单信息 */
	public static final int ROC_IRKEY_RED   = 320;
	public static final int ROC_IRKEY_GREEN = 321;
	public static final int ROC_IRKEY_YELLOW= 322;
	public static final int ROC_IRKEY_BLUE	= 323;
	public static final int ROC_IRKEY_EPGINFO =	69;	//   /* 电子节目表 */
	public static final int ROC_IRKEY_FASTBACK =44;//   /* 快退 */
	public static final int ROC_IRKEY_FASTFORWARD=46;//  /* 快进 */
	public static final int ROC_IRKEY_PAGEUP =    306;
	public static final int ROC_IRKEY_PAGEDOWN =  307;
	public static final int ROC_IRKEY_PLAY   =    39;
	public static final int ROC_IRKEY_STOP =      47;
	public static final int ROC_IRKEY_VOL_UP=61;
	public static final int ROC_IRKEY_VOL_DOWN =  45;
	public static final int ROC_IRKEY_RECORD=82;
	public static final int ROC_IRKEY_PAUSE=59;
	
	
	/**
	 * Same value as ROC_IRKEY_YELLOW, so both names match key code 322.
	 */
	public static final int VK_YELLOW	  =	  322;
	/**
	 * VK_MENU and VK_HOME share the value 72, so a comparison cannot tell them apart and one
	 * switch cannot use both as case labels.
	 */
	public static final int VK_MENU   = 72;
	public static final int VK_HOME	  =	  72;//    /* 主页 */
	public static final int VK_BACK   = 8;	//      /* 退格 */
	public static final int VK_UP  =87;		//  /* 上 */
	public static final int VK_RIGHT =68;	//       /* 右 */
	public static final int VK_MUTE =67;	//       /* 静音 */
	public static final int VK_DOWN =83 ;//      /* 下 */
	public static final int VK_LEFT =65;	//       /* 左 */
	public static final int VK_ENTER =13;	//       /* 确认 */
	public static final int VK_BACKSPACE =27;//    /* 退出 */
}
