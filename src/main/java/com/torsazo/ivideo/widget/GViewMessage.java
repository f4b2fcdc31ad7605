/*
 * Holds string constants used as broadcast actions and integer codes for music, movie and image
 * messages; the class has no behavior.
 */
package com.torsazo.ivideo.widget;

public class GViewMessage {

    public static final String BROADCAST_EPGVIEW_PLAY = "BROADCAST_EPGVIEW_PLAY";//恢复播放

    /**
     * This action string is the same text as an activity class name, so receivers must register
     * for exactly this text.
     */
    public static final String BROADCAST_PULL_PLAY = "com.torsazo.ivideo.view.activity.MainActivity";//pull播放

    public static final String BROADCAST_RELEASE_SMALL = "release.small.screen";//释放小画面

    public static final String BROADCAST_REMOVE_LIVE_EPG_VIEW = "remove.live.epg.view";//直播epg 移除直播窗口

    public static final String BROADCAST_REMOVE_VOD_EPG_VIEW = "remove.vod.epg.view";//点播epg 移除点播窗口

    /** 音乐 */
    public static final int MSG_MUSIC = 0x10;

    /** 电影 */
    public static final int MSG_MOVIE = 0x11;

    /** 图片 */
    public static final int MSG_IMAGE = 0x12;

}
