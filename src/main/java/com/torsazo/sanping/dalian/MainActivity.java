/*
 * Runs the app's startup sequence and then hands off to the next screen. onCreate asks for a
 * portal server address; its reply may switch the DataManager host and then triggers the location
 * and update-info requests. Each reply arrives in onDataSaveCompletion or onDataLoaderError, which
 * open the two gates mSetLocationFlag and mUpdateflag, or show the city dialog or update prompt
 * instead. Once both gates are open, initData requests the first missing item and returns false;
 * every later reply calls it again, so items load one by one until it returns true and loadFinish
 * starts the next screen.
 */
package com.torsazo.sanping.dalian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.commom.VoiceUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DConfig;
import com.torsazo.ivideo.datacore.datastructure.DGetAdvertisementsInfos;
import com.torsazo.ivideo.datacore.datastructure.DLiveCategoryList;
import com.torsazo.ivideo.datacore.datastructure.DLiveVoiceKeyWords;
import com.torsazo.ivideo.datacore.datastructure.DLocation;
import com.torsazo.ivideo.datacore.datastructure.DLogin;
import com.torsazo.ivideo.datacore.datastructure.DPortalServerIP;
import com.torsazo.ivideo.datacore.datastructure.DResolution;
import com.torsazo.ivideo.datacore.datastructure.DServerTime;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.ivideo.datacore.datastructure.DUserInfo;
import com.torsazo.ivideo.datacore.datastructure.DVodVoiceKeyWords;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeList;
import com.torsazo.ivideo.lbs.GetCACardTask;
import com.torsazo.ivideo.lbs.LocationUtils;
import com.torsazo.ivideo.notification.NotificationType;
import com.torsazo.ivideo.notification.NotifyItem;
import com.torsazo.ivideo.notification.NotifyQueue;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.core.Commom;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.widget.SelectCity;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AbsBaseActvity implements SelectCity.onCitySelectListener, OnDataManagerListener {
    private Context mContext;
    /**
     * Both must be true before initOtherData starts loading: the first is set once a valid city is
     * known, the second once the update check finds no update.
     */
    private boolean mSetLocationFlag = false;
    private boolean mUpdateflag = false;
    private boolean mAutoLogin = false;
    /**
     * Each is set when the request for its item has been sent, so the repeated initData calls made
     * while that request is pending do not send it again.
     */
    private boolean isDWelcomeList = false;
    private boolean isDResolution = false;
    private boolean isDChannelInfoList = false;
    private boolean isDLiveCategoryList = false;
    private boolean isDConfig = false;
    private boolean isDServerTime = false;
    private boolean isDLiveVoiceKeyWords = false;
    private boolean isDVodVoiceKeyWords = false;
    /**
     * Set when loading voice keywords ends in an error; initData then skips that item and moves to
     * the next one even though its data is still missing.
     */
    private boolean isDLiveVoiceKeyWordsFinish = false;
    private boolean isDVodVoiceKeyWordsFinish = false;
    private boolean isDGetAdvertisementsInfosFinish = false;
    /**
     * Static, so the CA card task is scheduled once per process even when this activity is created
     * again; it first runs after GetCACardTask.TIME_INTEVAL milliseconds and repeats at that
     * interval.
     */
    private static Timer sCACardTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), this);
        setContentView(R.layout.main);
        AppApplication.isStart = true;
        mContext = this;
        AppApplication.screenWidth = UITool.getScreenWidth(this);
        AppApplication.screenHeiht = UITool.getScreenHeight(this);
        // Stored as well, so the screen size can be read back from preferences and not only from
        // the static fields.
        PreferencesService.putInt("screenWidth", AppApplication.screenWidth);
        PreferencesService.putInt("screenHeiht", AppApplication.screenHeiht);
        Commom.isPad(this);
        // Only warns; startup goes on without Wi-Fi.
        if (!AppApplication.getInstance().checkWifiStatus()) {
            SanpingToast.postShow(getString(R.string.wifi_invalid_tip));
        }

        DataManager.getInstance().getUniversalVars().setType("1");
        checkPortalIp();//check if use back door host
        LocationUtils.getTerminalAddress(getApplicationContext());
        if (sCACardTimer == null) {
            sCACardTimer = new Timer();
            sCACardTimer.schedule(new GetCACardTask(getApplicationContext()), GetCACardTask.TIME_INTEVAL, GetCACardTask.TIME_INTEVAL);
        }
    }

    /**
     * Starts the chain: the reply is handled in the DPortalServerIP branch of
     * onDataSaveCompletion, whatever address it holds.
     */
    private void checkPortalIp() {
        DataManager.getInstance().setData(this, "getPortalServerIP", DPortalServerIP.class, null);
    }

    /**
     * The parsed portal address, kept between the portal-address reply and the later location
     * reply or error; an empty host means no newly applied address is pending.
     */
    String tmpPersistent;
    String host, port, vars;

    /**
     * Both replies come back through the listener callbacks. Update info is only requested when
     * DataManager has none cached; when it is cached, no update reply arrives and mUpdateflag can
     * only come from the cached updateFlag read in onResume.
     */
    private void checkLocation() {
        PortalManager.getInstance().getLocation(this);
        if (DataManager.getInstance().getData(DUpdateInfo.class) == null) {
            PortalManager.getInstance().getUpdateInfo(this, this);
        }
    }

    /**
     * Queries the favorites, history and reminder tables; runs directly when auto-login is off, or
     * after a DLogin reply.
     */
    private void initUserData() {
        initVodFav();
        initVodHis();
        initRemind();
    }

    private void initVodFav() {
        DataManager.getInstance().query(this, DTableVodFavorite.class);
    }

    private void initVodHis() {
        DataManager.getInstance().query(this, DTableHistory.class);
    }

    private void initRemind() {
        DataManager.getInstance().query(this, DTableRemind.class);
    }

    /**
     * Does nothing unless the AutoLogin preference is set; the login reply goes to
     * onDataSaveCompletion, which then loads user data. A JSONException means no login request is
     * sent.
     */
    private void autoLogin() {
        if (PreferencesService.getBoolean("AutoLogin")) {
            String user = PreferencesService.getString("UserName");
            String password = PreferencesService.getString("UserPassword");
            JSONObject vars = new JSONObject();
            try {
                vars.put("user", user);
                vars.put("password", password);
                DataManager.getInstance().setData(this, "login", DLogin.class, vars);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onResume() {

        super.onResume();
        // loadFinish caches updateFlag as true, so when this activity is resumed later the update
        // gate opens without waiting for another update reply.
        if (DataManager.getInstance().getCacheData("updateFlag") != null) {
            mUpdateflag = (boolean) DataManager.getInstance().getCacheData("updateFlag");
        }

        // Still does nothing until the location gate is open as well.
        initOtherData();
    }

    /**
     * Moves loading on by one step per call: it requests the first item below that DataManager
     * lacks and returns false, and returns true only when every item is present or skipped. With
     * nothing cached and every reply succeeding, this makes nine requests in turn and returns true
     * on the call made from the last reply.
     */
    private boolean initData() {
        boolean result = false;
        // mAutoLogin makes this login block run once per activity instance; with auto-login on,
        // the user tables wait for the DLogin reply.
        if (!PreferencesService.getBoolean("AutoLogin") && !mAutoLogin) {
            // 未开启自动登录，直接加载用户数据
            mAutoLogin = true;
            initUserData();
        } else if (!mAutoLogin) {
            // 自动登录
            autoLogin();
            mAutoLogin = true;
        }

        // Order matters: only the first missing item is requested, e.g. with the welcome list and
        // resolution cached but no channel list, this call asks only for channels.
        if (DataManager.getInstance().getData(DWelcomeList.class) == null) {
            // 首页配置
            if (!isDWelcomeList) {
                isDWelcomeList = true;
                JSONObject vars = new JSONObject();
                DataManager.getInstance().setData(this, "getWelcomeList", DWelcomeList.class, vars);
                isDWelcomeList = true;
            }
        } else if (DataManager.getInstance().getData(DResolution.class) == null) {
            // APP分辨率
            if (!isDResolution) {
                isDResolution = true;
                JSONObject vars = new JSONObject();
                DataManager.getInstance().setData(this, "getResolution", DResolution.class, vars);
            }
        } else if (DataManager.getInstance().getData(DChannelInfoList.class) == null) {
            // 频道列表
            if (!isDChannelInfoList) {
                isDChannelInfoList = true;
                PortalManager.getInstance().getChannelInfoListCoke(this, 0, 1000, "", "", "2", "0");
            }
        } else if (DataManager.getInstance().getData(DLiveCategoryList.class) == null) {
            // 直播分类
            if (!isDLiveCategoryList) {
                isDLiveCategoryList = true;
                JSONObject vars = new JSONObject();
                DataManager.getInstance().setData(this, "getLiveCategoryList", DLiveCategoryList.class, vars);
            }
        } else if (DataManager.getInstance().getData(DConfig.class) == null) {
            if (!isDConfig) {
                isDConfig = true;
                JSONObject vars = new JSONObject();
                try {
                    vars.put("what", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DataManager.getInstance().setData(this, "getConfig", DConfig.class, vars);
            }

        } else if (DataManager.getInstance().getData(DServerTime.class) == null) {
            // 服务器时间
            if (!isDServerTime) {
                isDServerTime = true;
                JSONObject vars = new JSONObject();
                try {
                    vars.put("dateFormat", "");
                    DataManager.getInstance().setData(this, "getServerTime", DServerTime.class, vars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (DataManager.getInstance().getData(DLiveVoiceKeyWords.class) == null
                && !isDLiveVoiceKeyWordsFinish) {
            if (!isDLiveVoiceKeyWords) {
                isDLiveVoiceKeyWords = true;
                JSONObject vars = new JSONObject();
                try {
                    int v = PreferencesService.getInt("liveKeywordsVersion");
                    // A negative stored version, such as -1, is sent as 0.
                    if (v < 0) {
                        v = 0;
                    }
                    vars.put("version", v);
                    DataManager.getInstance().setData(this, "getLiveVoiceKeyWords", DLiveVoiceKeyWords.class, vars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (DataManager.getInstance().getData(DVodVoiceKeyWords.class) == null
                && !isDVodVoiceKeyWordsFinish) {
            if (!isDVodVoiceKeyWords) {
                isDVodVoiceKeyWords = true;
                JSONObject vars = new JSONObject();
                try {
                    int v = PreferencesService.getInt("vodKeywordsVersion");
                    if (v<0){
                        v = 0;
                    }
                    vars.put("version", v);
                    DataManager.getInstance().setData(this, "getVodVoiceKeyWords", DVodVoiceKeyWords.class, vars);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (DataManager.getInstance().getData(DGetAdvertisementsInfos.class) == null) {
            // isDGetAdvertisementsInfosFinish is set here when the request is sent, so a pending
            // advertisement request is not sent twice.
            if (!isDGetAdvertisementsInfosFinish) {
                isDGetAdvertisementsInfosFinish = true;
                JSONObject vars = new JSONObject();
                DataManager.getInstance().setData(this, "getAdvertisement", DGetAdvertisementsInfos.class, vars);
            }
        } else {
            // Reached only when every item above is present, with each voice keyword item either
            // present or marked finished.
            result = true;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the whole process after the default back handling.
        System.exit(0);
    }

    @Override
    public void onCitySelect(String cityName, String code) {
        // An empty city name shows an error and leaves the location gate closed, so no loading
        // starts.
        if (cityName.equals("")) {
            SanpingToast.postShow(AppApplication.getInstance().getString(R.string.locationerror));
        } else {
            mSetLocationFlag = true;
            PreferencesService.putString("current.location.name", cityName);
            PreferencesService.putString("current.location.code", code);
            // The code is read back from the preference just written, so DataManager gets the same
            // value that was saved.
            DataManager.getInstance().getUniversalVars()
                    .setLocation(PreferencesService.getString("current.location.code"));
            initOtherData();
        }
    }

    @Override
    public void onCityCancle() {
        // Cancelling the city choice ends the activity and the process, since loading cannot start
        // while the location gate is closed.
        finish();
        System.exit(0);
    }

    private void initOtherData() {
        // Whichever reply opens the second gate starts loading; StbManager.match runs on every
        // call that gets past both gates.
        if (mSetLocationFlag && mUpdateflag) {
            if (initData()) {
                loadFinish();
            }
            StbManager.getInstance().match();
        }
    }

    /**
     * Replies are matched by the simple class name of their data type, and each branch continues
     * the startup chain.
     */
    @Override
    public void onDataSaveCompletion(Class<?> clazz, Object obj) {
        if (clazz.getSimpleName().equals(DPortalServerIP.class.getSimpleName())) {
            String ip = ((DPortalServerIP) obj).getPortalServerIP();
            // An address that cannot be split into host:port/path is passed over like an empty one.
            if (StringUtil.isEmpty(ip) || !ip.matches("(http://)?+[^:/]+:[^/]*/.*")) {
                checkLocation();
            } else {
                tmpPersistent = ((DPortalServerIP) obj).getIsPersistent();
                if (ip.startsWith("http://")) {
                    ip = ip.substring(7);
                }
                host = ip.substring(0, ip.indexOf(":"));
                port = ip.substring(ip.indexOf(":") + 1, ip.indexOf("/"));
                vars = ip.substring(ip.indexOf("/"));

                // An address equal to the one already stored in preferences counts as no new
                // address: host is cleared, so it is neither saved again nor reverted on a
                // location error, and the current DataManager host is kept.
                String cmp_host = PreferencesService.getStringById(mContext, "backdoor.host.20141030");
                String cmp_port = PreferencesService.getStringById(mContext, "backdoor.port.20141030");
                String cmp_vars = PreferencesService.getStringById(mContext, "backdoor.vars.20141030");

                if (cmp_host.equals(host) && cmp_port.equals(port) && cmp_vars.equals(vars)) {
                    host = "";
                    checkLocation();
                } else {
                    // A different address is applied before the location request, so that request
                    // goes to the new host.
                    DataManager.getInstance().setHost(host, port, vars);
                    checkLocation();
                }
            }
        } else if (clazz.getSimpleName().equals(DLocation.class.getSimpleName())) {
            // The new host is stored only when the server flagged it persistent with the exact
            // string "true" and it was applied (host non-empty), after a location request on it
            // has succeeded.
            if ("true".equals(tmpPersistent) && !StringUtil.isEmpty(host)) {
                PreferencesService.setValueById(mContext, "backdoor.host.20141030", host);
                PreferencesService.setValueById(mContext, "backdoor.port.20141030", port);
                PreferencesService.setValueById(mContext, "backdoor.vars.20141030", vars);
            }

            if (isUpdateLocation()) {
                // 更新位置
                updateLocation();
            } else {
                // The stored city is still valid: open the location gate and set its code in
                // DataManager's universal vars.
                mSetLocationFlag = true;
                DataManager.getInstance().getUniversalVars()
                        .setLocation(PreferencesService.getString("current.location.code"));
                initOtherData();
            }
        } else if (clazz.getSimpleName().equals(DUpdateInfo.class.getSimpleName())) {
            // When an update is needed, mUpdateflag stays false, so loading does not start from
            // this reply.
            if (isUpdateApp()) {
                // 更新app
                updateApp();
            } else {
                mUpdateflag = true;
                initOtherData();
            }
        } else {
            if (clazz.getSimpleName().equals(DServerTime.class.getSimpleName())) {
                DataManager.getInstance().setServerTime(DataManager.getInstance().getData(DServerTime.class).getServerTime());
                // Offset of the server clock from the device clock in milliseconds, with the
                // server string parsed as yyyyMMddHHmmss: a server time of 12:00:05 against a
                // device time of 12:00:00 gives 5000.
                DateUtil.timeOffset = DateUtil
                        .getDate(DataManager.getInstance().getData(DServerTime.class).getServerTime(), "yyyyMMddHHmmss")
                        .getTime() - System.currentTimeMillis();
            }
            if (clazz.getSimpleName().equals(DLogin.class.getSimpleName())) {
                // After login, user info is requested with no listener, and the user tables that
                // initData skipped while auto-login was on are loaded.
                DataManager.getInstance().setData(null, "userInfo", DUserInfo.class, null);
                initUserData();
            }
            if (clazz.getSimpleName().equals(DConfig.class.getSimpleName())) {
                // Overwrites the static AppConfig value for the rest of the process.
                AppConfig.VOD_DETAIL_GROUP_COLUMNIDS = ((DConfig) obj).getAndroidConfig();
            }

            if (clazz.getSimpleName().equals(DLiveVoiceKeyWords.class.getSimpleName())){
                DLiveVoiceKeyWords d = (DLiveVoiceKeyWords) obj;
                // The version goes through Integer.parseInt, so a non-numeric version throws
                // NumberFormatException here.
                VoiceUtil.saveLivekeywords(Integer.parseInt(d.getVersion()),d.getKeyWordsStr());
            }

            if (clazz.getSimpleName().equals(DVodVoiceKeyWords.class.getSimpleName())){
                DVodVoiceKeyWords d = (DVodVoiceKeyWords) obj;
                VoiceUtil.saveVodkeywords(Integer.parseInt(d.getVersion()),d.getKeyWordsStr());
            }

            // Every reply not matched by the earlier branches, including the ones just handled,
            // moves the chain on by one item.
            if (initData()) {
                loadFinish();
            }
        }
    }

    /**
     * An error either falls back to the stored address, skips a voice keyword item, or ends
     * loading and moves on to the next screen.
     */
    @Override
    public void onDataLoaderError(Class<?> clazz, String methodName, Integer what, String responseCode,
                                  String description) {
        // Only a location error while a newly applied host is in use takes this path.
        if (clazz.getSimpleName().equals(DLocation.class.getSimpleName()) && !StringUtil.isEmpty(host)) {
            // 位置信息取不到数据时，调用默认地址
            String cmp_host = PreferencesService.getStringById(mContext, "backdoor.host.20141030");
            String cmp_port = PreferencesService.getStringById(mContext, "backdoor.port.20141030");
            String cmp_vars = PreferencesService.getStringById(mContext, "backdoor.vars.20141030");
            // Reverts DataManager to the address stored in preferences, then retries the location
            // request.
            DataManager.getInstance().setHost(cmp_host, cmp_port, cmp_vars);
            // Clearing host means a second location error takes the branch below instead of
            // looping here.
            host = "";

            checkLocation();
        } else {
            if (clazz.getSimpleName().equals(DLiveVoiceKeyWords.class.getSimpleName())) {
                isDLiveVoiceKeyWordsFinish = true;
                // Response code "1" skips only this item and continues the chain; any other code
                // sets the flag and then ends loading below.
                if ("1".equals(responseCode)){
                    if (initData()) {
                        loadFinish();
                    }
                    return;
                }
            }
            if (clazz.getSimpleName().equals(DVodVoiceKeyWords.class.getSimpleName())) {
                isDVodVoiceKeyWordsFinish = true;
                if ("1".equals(responseCode)){
                    if (initData()) {
                        loadFinish();
                    }
                    return;
                }
            }
            // An advertisement failure ends loading without a message; any other error shows the
            // connection error toast first.
            if (!clazz.getSimpleName().equals(DGetAdvertisementsInfos.class.getSimpleName())) {
                SanpingToast.postShow(AppApplication.getInstance().getString(R.string.msg_connect_to_server_error));
            }
            // Moves on to the next screen even though some data may still be missing.
            loadFinish();
        }
    }

    @Override
    public void onDataLoaderCannel(Class<?> clazz, String methodName) {

    }

    private void loadFinish() {
        // Cached so that a later onResume opens the update gate at once.
        DataManager.getInstance().setCacheData("updateFlag", true);
        // With no "top" action cached, the home screen is started and this activity finishes;
        // otherwise the cached action is started and this activity stays.
        if (DataManager.getInstance().getCacheData("top") == null) {
            startActivity(new Intent("com.torsazo.sanping.dalian.HOME"));
            finish();
        } else {
            startActivity(new Intent(DataManager.getInstance().getCacheData("top").toString()));
        }

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    private BroadcastReceiver mBroadcastReceiver;

    private void updateLocation() { // 弹出城市选择窗口
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The dialog gets the full screen width in pixels and cannot be dismissed by cancelling;
        // its result comes back through onCitySelect or onCityCancle.
        SelectCity dlg = new SelectCity(this, R.style.mydialog, outMetrics.widthPixels, this);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Returns true when a city must be chosen: no stored code or name, no location data, or no map
     * entry whose key is the stored code and whose value is the stored name. E.g. stored code "A"
     * with name "X" against the map {"A":"Y"} returns true.
     */
    private boolean isUpdateLocation() {
        boolean b = true;
        String code = PreferencesService.getString("current.location.code");
        String name = PreferencesService.getString("current.location.name");
        if (StringUtil.isEmpty(code) || StringUtil.isEmpty(name)) {// 未选择城市名称，需要更新
            return b;
        } else {
            //已经选过城市，判断名称和code是否匹配
            DLocation dLocation = DataManager.getInstance().getData(DLocation.class);
            if (dLocation != null && dLocation.getBean() != null) {
                Map<String, String> map = dLocation.getBean().getLocationMap();
                for (String str : map.keySet()) {
                    if (str.equals(code) && name.equals(map.get(str))) {
                        b = false;
                        break;
                    }
                }
            }

        }
        return b;
    }

    /**
     * Returns true when the update bean's flag is "1", or when the installed versionCode is lower
     * than the server's, e.g. 12 against 13. Missing update info or missing package info returns
     * false.
     */
    private boolean isUpdateApp() {
        boolean is = false;
        if (DataManager.getInstance().getData(DUpdateInfo.class) != null
                && DataManager.getInstance().getData(DUpdateInfo.class).getBean() != null) {
            if ("1".equals(DataManager.getInstance().getData(DUpdateInfo.class).getBean().getFlag())) {
                is = true;
            } else {
                PackageInfo packageInfo = AppApplication.getInstance().packageInfo;
                if (packageInfo == null){
                    is = false;
                }else {
                    DUpdateInfo info = DataManager.getInstance().getData(DUpdateInfo.class);
                    // Integer.valueOf throws NumberFormatException on a non-numeric version code.
                    int newVersion = Integer.valueOf(info.getBean().getVersionCode());
                    int localVersion = packageInfo.versionCode;
                    if (localVersion < newVersion) {
                        is = true;
                    }
                }
            }

        }
        return is;
    }

    private void updateApp() {
        // Queues an update notification, sends the notify broadcast, then opens the update dialog
        // as a new task; mUpdateflag is not set, so loading does not start here.
        NotifyItem n = new NotifyItem();
        n.setType(NotificationType.UPDATE);
        n.setNoticeId(16777200);
        n.setIcon(R.drawable.ic_update);
        n.setTickerText("软件更新");
        n.setContentTitle("'爱互动'软件更新");
        n.setContentText("发现新版本，请点击更新！");
        NotifyQueue.getInstance().addNotify(n);
        sendBroadcast(new Intent("torsazo.broadcast.notify"));

        Intent intent = new Intent("com.torsazo.ivideo.dialog.DialogUpdate");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
