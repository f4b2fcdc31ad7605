/*
 * Holds the skin package names, debug and Wi-Fi switches, and mutable settings;
 * VOD_DETAIL_GROUP_COLUMNIDS is overwritten from the server config when MainActivity receives
 * DConfig.
 */
package com.torsazo.sanping.dalian;

public class AppConfig {
    public static final String SKIN_COKE = "com.torsazo.sanping.dalian";
    public static final String SKIN_FENTA = "com.torsazo.sanping.dalian.skin.fenta";
    public static final String SKIN_SPRITE = "com.torsazo.sanping.dalian.skin.sprite";
    public static final boolean SWITCH_DEBUG = true;
    /**
     * 是否自动切换至wifi
     */
    public static final boolean SWITCH_AUTO_WIFI = false;
    
    public static int VOD_DETAIL_GROUP_SIZE = 20;
    public static String VOD_DETAIL_GROUP_COLUMNIDS = "";
    public static boolean Grobal_PULL = false;
}
