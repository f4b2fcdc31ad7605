/*
 * Holds shared constants for a phone-side remote control of a set-top box: the UDP broadcast
 * address and port, an image cache directory, message codes, one-byte command identifiers and
 * numeric key codes. The class has no state or methods, and every field is a compile-time constant
 * except CACHE_SAVE_PATH, which is computed once when the class is first loaded.
 */
package com.torsazo.ivideo.remote;

import android.os.Environment;

public class RemoteConstants {
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Limited broadcast address, so a datagram sent here reaches every host on the local subnet
	 * without knowing the box's own address.
	 */
	public static final String BROCAST_IP = "255.255.255.255";
	public static final int STB_PORT = 6666; //端口
	public static final String APP_URL = "main://html/changePage.html";
	
	//文件存储路径
	public static final String CONFIG_FILENAME = "SumaTripleScreenReomte";
	/**
	 * Evaluated once at class load from the external storage root and never refreshed; the
	 * trailing slash lets callers append a file name directly.
	 */
	public static final String CACHE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath()+"/U_Video/remote/images/";
	public static final String CONFIG_CHANNEL_NAME = "CONFIG_CHANNEL_NAME";
	
	//Activity tag
	public static final int ACTIVITY_REMOTE_MAIN = 1001; 
	/**
	 * These message codes share one int space with LOAD_LIVE and the 51-54 group below; all the
	 * values shown are distinct, so one switch can tell them apart.
	 */
	public static final int MSG_IP_SET = 101; //ip地址设置成功
	public static final int MSG_IP_NOT_SET = 102; //ip地址未设置
	public static final int MATCH_SUCCESS = 2; // 配对成功
	public static final int MATCH_FAIL = 3; // 配对失败
	public static final int PULL_FAIL = 4; // 连接超时请检查网络
	
	public static final int LOAD_LIVE = 1;
	public static final int PULL_PLAYING_INFO_FAIL = 51; //获取当前播放节目信息失败
	public static final int PULL_PLAYING_INFO_SUCCEED = 52; //获取当前播放节目信息成功
	public static final int LOAD_EPG_INFO = 53;
	public static final int CHANGE_CHANNEL_FAILD = 54;
	
	/**
	 * udp协议定义常用命令
	 * */
	public final static byte COMMAND_MATCH = 1; // 机顶盒配对
	/**
	 * Command identifiers are byte-typed so each fits in a single byte of a UDP packet; the values
	 * run consecutively from 1 to 7.
	 */
	public final static byte COMMAND_KEY = 2; // 普通按键
	public final static byte COMMAND_INPUT = 3; // 文字输入
	public final static byte COMMAND_SIMULATE_SENSOR = 4; // 模拟重力感应事件处理
	public final static byte COMMAND_MOUSE = 5; // 触摸板输入
	public final static byte COMMAND_MIDDLE_APP = 6; // 应用切换
	public final static byte COMMAND_CURRENT_APP = 7; // 当前应用
	 
	/**
	 * 常用按键码
	 * */
	public final static int ROC_IRKEY_ENTER = 13;// 确定键
	public final static int ROC_IRKEY_LEFT = 65;// 左
	public final static int ROC_IRKEY_RIGHT = 68;// 右
	public final static int ROC_IRKEY_UP = 87;// 上
	public final static int ROC_IRKEY_DOWN = 83;// 下
	public final static int ROC_IRKEY_PLAY = 39;
	public final static int ROC_IRKEY_PAUSE = 59;
	public final static int ROC_IRKEY_STOP = 47;
	public final static int ROC_IRKEY_HOME = 72;
	/**
	 * MENU has the same value 72 as HOME, so the receiving side gets an identical code for either
	 * key.
	 */
	public final static int ROC_IRKEY_MENU = 72;

 	public final static int ROC_IRKEY_RECORD = 82; 
 	public final static int ROC_IRKEY_BACKSPACE = 27;
	public final static int ROC_IRKEY_INFO = 73; // 节目详情
	public final static int ROC_IRKEY_PROGRAM_LIST = 641; // 节目列表
	public final static int ROC_IRKEY_EPGINFO = 69; // 节目详情
	public final static int ROC_IRKEY_BLUE = 323; // 蓝色键
	public final static int ROC_IRKEY_RED = 320; // 红色键
	public final static int ROC_IRKEY_GREEN = 321; // 绿色键
	public final static int ROC_IRKEY_YELLOW = 322; // 黄色键
	public final static int ROC_IRKEY_VOL_UP = 61; // 音量加
	public final static int ROC_IRKEY_VOL_DOWN = 45; // 音量减
	public final static int ROC_IRKEY_MUTE = 67; // 静音
	public final static int ROC_IRKEY_FASTBACK = 44;
	public final static int ROC_IRKEY_FASTFORWARD = 46;
	public final static int ROC_IRKEY_PAGEDOWN = 307;
	public final static int ROC_IRKEY_PAGEUP = 306;
	public final static int ROC_IRKEY_BACK = 8; // 返回
    
	/**
	 * These codes are separate from FASTBACK (44) and FASTFORWARD (46), so the two pairs are
	 * distinct keys on the wire.
	 */
	public final static int ROC_IRKEY_REWIND_DL = 1040; 
	
	public final static int ROC_IRKEY_FASTFORWARD_DL = 1028; 				
	
	
}
