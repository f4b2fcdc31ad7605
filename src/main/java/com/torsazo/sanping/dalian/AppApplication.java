/*
 * Sets up the process at launch: it keeps a static handle to itself, starts two services, caches
 * this app's PackageInfo and selects the active skin package. Static fields hold screen size, a
 * server time value and a started flag, which MainActivity fills in and reads. getInstance()
 * returns null until onCreate has run.
 */
package com.torsazo.sanping.dalian;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.notification.service.AppNotifyService;

public class AppApplication extends Application {

    public static Context mContext;
    /**
     * 屏幕宽度
     */
    public static int screenWidth;
    /**
     * 屏幕高度
     */
    public static int screenHeiht;
    /**
     * Evaluated once, when the class is first initialized, not on each read.
     */
    public static long serverTime =DateUtil.getServerTime();
    public static boolean isStart=false;

    private static AppApplication instance;
    public static AppApplication getInstance(){
        return instance;
    }
    public PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new LibAppApplication(this);

        startService(new Intent("com.torsazo.sanping.dalian.TIMESERVICE").setPackage(getPackageName()));
        startService(new Intent().setClassName(this, AppNotifyService.CLASS));
        setPackageInfo();

        SkinManager.getManager().setSkinSuit(getPackageName(), AppConfig.SKIN_FENTA, AppConfig.SKIN_SPRITE);
        // The skin saved under "skinPackage" wins; an empty or missing value falls back to this
        // app's own package.
        String skin = PreferencesService.getString("skinPackage");
        if (StringUtil.isEmpty(skin)) {
            skin = getPackageName();
        }
        SkinManager.getManager().setSkinPackage(this, skin);
    }

    /**
     * Any state other than DISCONNECTED counts as Wi-Fi on, so CONNECTING returns true; no Wi-Fi
     * network info at all returns false.
     */
    public boolean checkWifiStatus() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo == null) {
            return false;
        }
        NetworkInfo.State wifi = wifiInfo.getState();
        if (wifi != NetworkInfo.State.DISCONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setPackageInfo() {
        PackageManager packageManager = getPackageManager();
        try {
            // On NameNotFoundException packageInfo keeps its old value (null on the first call),
            // and MainActivity.isUpdateApp treats null as no update.
            this.packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
