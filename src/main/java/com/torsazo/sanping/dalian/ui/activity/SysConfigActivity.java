/*
 * Settings screen for the stored city, the skin (the built-in one or one of two skin packages), a
 * cloud-sync toggle and the app update status. onCreate binds the views, fills the city and update
 * text, styles everything through setSkin and registers for skin changes until onDestroy, so every
 * later skin switch re-runs setSkin. The public methods taking a View are the click handlers; city
 * choices come back from the SelectCity dialog through onCitySelect. Each theme switch goes
 * through showProgress, which blocks further theme clicks for two seconds through skinFlag.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.callback.OnSkinChangeListener;
import com.torsazo.ivideo.datacore.datastructure.DLocation;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.ivideo.notification.NotificationType;
import com.torsazo.ivideo.notification.NotifyItem;
import com.torsazo.ivideo.notification.NotifyQueue;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.widget.CustomAlertDialog;
import com.torsazo.sanping.dalian.widget.SelectCity;

import java.io.File;

/**
 * 系统配置
 */
public class SysConfigActivity extends Activity implements
        SelectCity.onCitySelectListener, OnSkinChangeListener {

    private ImageButton mBtnBack;
    private ImageView mIvTitleIcon;
    private TextView mTvTitle;
    private TextView mTvTitleLocation;
    private TextView mTvLocation;
    private TextView mTvTitleTheme;
    private ImageView mIvCoke;
    private ImageView mIvFenta;
    private ImageView mIvSprite;
    private TextView mTvTitleSync;
    private TextView mTvAutoSync;
    private ImageView mChkSysCloudSync;
    private TextView mTvTitleSystemUpdate;
    private TextView mTvSystemUpdate;
    private ProgressDialog mpDialog;
    /**
     * False while the theme-change progress dialog is up; the three theme handlers ignore clicks
     * until the delayed task in showProgress sets it back to true.
     */
    private boolean skinFlag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        setContentView(R.layout.sysconfig);
        initView();
        // Same preference key that onCitySelect writes after the user confirms a new city.
        String strCity = PreferencesService.getString("current.location.name");
        mTvLocation.setText(strCity);
        // 检测应用程序是否有新版本
        if (isUpdateApp()) {
            // getBean() is reached here only after isUpdateApp returned true, which required both
            // the update data and its bean to be non-null.
            mTvSystemUpdate.setText("发现新版本："
                    + DataManager.getInstance().getData(DUpdateInfo.class).getBean().getVersionName());
        } else {
            mTvSystemUpdate.setText("系统已经是最新版本");
        }
        // Styling runs once before registering, so the views are themed even if no skin change
        // event ever arrives.
        setSkin();
        SkinManager.getManager().registerListener(this);
    }
    @Override
    protected void onDestroy() {
        // Unregistering first stops SkinManager from calling setSkin on the views of a destroyed
        // activity.
        SkinManager.getManager().unregisterListener(this);
        super.onDestroy();
    }
    /**
     * Must run before setSkin or any handler, since they all dereference these fields without null
     * checks.
     */
    private void initView(){
        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mIvTitleIcon = (ImageView) findViewById(R.id.ivTitleIcon);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitleLocation = (TextView) findViewById(R.id.tvTitleLocation);
        mTvLocation = (TextView) findViewById(R.id.tvLocation);
        mTvTitleTheme = (TextView) findViewById(R.id.tvTitleTheme);
        mIvCoke = (ImageView) findViewById(R.id.ivCoke);
        mIvFenta = (ImageView) findViewById(R.id.ivFenta);
        mIvSprite = (ImageView) findViewById(R.id.ivSprite);
        mTvTitleSync = (TextView) findViewById(R.id.tvTitleSync);
        mTvAutoSync = (TextView) findViewById(R.id.tvAutoSync);
        mChkSysCloudSync = (ImageView) findViewById(R.id.chkSysCloudSync);
        mTvTitleSystemUpdate = (TextView) findViewById(R.id.tvTitleSystemUpdate);
        mTvSystemUpdate = (TextView) findViewById(R.id.tvSystemUpdate);
        
    }
    @Override
    public void onCitySelect(String name, String code) {
        // An empty name means nothing was chosen and is ignored.
        if (!name.equals("")) {
            final String str = getString(R.string.MSG_SYS_008);
            final CustomAlertDialog dialog = new CustomAlertDialog(SysConfigActivity.this,
                    R.style.mydialog, str);
            dialog.setOnClickListener(new CustomAlertDialog.CustomAlertDialogListener() {

                @Override
                public void onOkClick() {
                    // On confirm the new name and code are stored, then every activity tracked by
                    // ActivityTaskManager is closed along with this one.
                    mTvLocation.setText(name);
                    PreferencesService.putString("current.location.name", name);
                    PreferencesService.putString("current.location.code", code);
                    ActivityTaskManager.getInstance().closeAllActivity();
                    finish();
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            // The confirm dialog appears only when the picked city differs from the stored one;
            // with "A" stored and "A" picked nothing happens.
            if(!PreferencesService.getString("current.location.name").equals(name)){
                dialog.show();
            }
        }
    }
    @Override
    public void onCityCancle() {
    }
    /**
     * Returns true when the update bean's flag is "1" (the same flag that hides Cancel in
     * UpdateDlgActivity), or else when the installed versionCode is lower than the server's. For
     * example, installed 5 and server "7" gives true, while server "5" gives false. Missing update
     * data, a missing bean or missing package info all give false.
     */
    private boolean isUpdateApp(){
        boolean mIsUpdate = false;
        // 判断软件版本是否有了更新
        if (DataManager.getInstance().getData(DUpdateInfo.class) != null
                && DataManager.getInstance().getData(DUpdateInfo.class).getBean() != null) {
            if ("1".equals(DataManager.getInstance().getData(DUpdateInfo.class).getBean().getFlag())) {
                mIsUpdate = true;
            } else {
                // 开始检查更新
                final PackageInfo mPackageInfo = AppApplication.getInstance().packageInfo;
                if (mPackageInfo == null) {
                    mIsUpdate = false;
                } else {
                    DUpdateInfo tmp = DataManager.getInstance().getData(
                            DUpdateInfo.class);
                    // The server sends the version code as a string, so it is parsed before the
                    // numeric comparison.
                    int versionCode = Integer.valueOf(tmp.getBean().getVersionCode());
                    if (mPackageInfo.versionCode < versionCode) {
                        mIsUpdate = true;
                    }
                }
            }
        }
        return mIsUpdate;
    }
    public void onBtnBackClick(View view) {
        finish();
    }
    /**
     * The city picker opens only once location data is in DataManager; otherwise a
     * connection-error toast is shown. The dialog is sized to the screen width in pixels.
     */
    public void onTvLocation(View view) {
        if (DataManager.getInstance().getData(DLocation.class) != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            SelectCity dlg = new SelectCity(this, R.style.mydialog, outMetrics.widthPixels, this);
            dlg.show();
        }else{
            SanpingToast.show(getString(R.string.msg_connect_to_server_error));
        }
    }
    /**
     * The built-in skin uses the app's own package, so no install check is needed. It switches
     * only when another skin is active and no switch is in progress, and it starts the remote
     * activity before changing the skin package, the reverse of the other two handlers.
     */
    public void onIvCokeClick(View view){
        if(!SkinManager.getManager().getContext().getPackageName().equals("com.torsazo.sanping.dalian") && skinFlag){
            showProgress();
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            Intent intent = new Intent("com.torsazo.sanping.REMOTE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PreferencesService.putBoolean("isFinishRemote",true);
            AppApplication.getInstance().startActivity(intent);
            SkinManager.getManager().setSkinPackage(AppApplication.getInstance(), "com.torsazo.sanping.dalian");
            setCurrentTheme();
            System.gc();
        }
    }
    public void onIvFentaClick(View view){
        // Returns early when this skin is already active or a switch is still in progress.
        if(SkinManager.getManager().getContext().getPackageName().equals("com.torsazo.sanping.dalian.skin.fenta") || !skinFlag){
            return;
        }
        // An installed skin package is switched to directly; otherwise the user is asked to
        // install the APK bundled in assets.
        if(SkinManager.getManager().checkSkinExist("com.torsazo.sanping.dalian.skin.fenta")){
            showProgress();
            SkinManager.getManager().setSkinPackage(AppApplication.getInstance(), "com.torsazo.sanping.dalian.skin.fenta");
            setCurrentTheme();
            Intent intent = new Intent("com.torsazo.sanping.REMOTE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PreferencesService.putBoolean("isFinishRemote",true);
            AppApplication.getInstance().startActivity(intent);
            System.gc();
        }else{
            final CustomAlertDialog alertDialog = new CustomAlertDialog(SysConfigActivity.this, R.style.mydialog,getString(R.string.MSG_INSTALL_SKIN));
            alertDialog.setOnClickListener(new CustomAlertDialog.CustomAlertDialogListener() {
                @Override
                public void onOkClick() {
                    // Asset file name, which differs from the package name checked above.
                    installPkg("com.torsazo.sanping.skin.fenta.apk");
                    alertDialog.dismiss();
                }
                @Override
                public void onCancelClick() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
        
    }
    /**
     * Same flow as the Fenta handler, for the sprite skin package.
     */
    public void onIvSpriteClick(View view){
        if(SkinManager.getManager().getContext().getPackageName().equals("com.torsazo.sanping.dalian.skin.sprite")|| !skinFlag){
            return;
        }
        if(SkinManager.getManager().checkSkinExist("com.torsazo.sanping.dalian.skin.sprite")){
            showProgress();
            SkinManager.getManager().setSkinPackage(AppApplication.getInstance(), "com.torsazo.sanping.dalian.skin.sprite");
            setCurrentTheme();
            Intent intent = new Intent("com.torsazo.sanping.REMOTE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PreferencesService.putBoolean("isFinishRemote",true);
            AppApplication.getInstance().startActivity(intent);
            System.gc();
        }else{
            final CustomAlertDialog alertDialog = new CustomAlertDialog(SysConfigActivity.this, R.style.mydialog,getString(R.string.MSG_INSTALL_SKIN));
            alertDialog.setOnClickListener(new CustomAlertDialog.CustomAlertDialogListener() {
                @Override
                public void onOkClick() {
                    installPkg("com.torsazo.sanping.skin.sprite.apk");
                    alertDialog.dismiss();
                }
                @Override
                public void onCancelClick() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
        
    }
    public void onChkSysCloudSync(View view){
        // Flips the stored "cloud.sync" flag and swaps the checkbox image to match; setSkin reads
        // the same key to redraw the box after a skin change.
        if(!PreferencesService.getBoolean("cloud.sync")){
            PreferencesService.putBoolean("cloud.sync", true);
            mChkSysCloudSync.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_button_nosingle_yes)); 
        }else{
            mChkSysCloudSync.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_button_nosingle));
            PreferencesService.putBoolean("cloud.sync", false);
        }
    }
    public void onTvSystemUpdateClick(View view){
        // Re-evaluated on every click, so update data that arrives after onCreate is still
        // honoured.
        if (isUpdateApp()) {
            updateApp();
        } else {
            SanpingToast.show(getString(R.string.msg_latest_system_version));
        }
    }
    private void updateApp() {
        // Queues an update notification and then broadcasts, so the item is already in NotifyQueue
        // when the broadcast goes out. After that the update dialog is opened by its action string
        // in a new task.
        NotifyItem item = new NotifyItem();
        item.setType(NotificationType.UPDATE);
        item.setNoticeId(16777200);
        item.setIcon(R.drawable.ic_update);
        item.setTickerText("软件更新");
        item.setContentTitle("'爱互动'软件更新");
        item.setContentText("发现新版本，请点击更新！");
        NotifyQueue.getInstance().addNotify(item);
        sendBroadcast(new Intent("torsazo.broadcast.notify"));
        // 启动更新对话框
        final String mStrAction = "com.torsazo.ivideo.dialog.DialogUpdate";
        Intent it = new Intent(mStrAction);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }
    /*
     * 设置皮肤
     */
    private void setSkin(){
        ((LinearLayout)findViewById(R.id.ll)).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
        ((LinearLayout)findViewById(R.id.llTitle)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));
        // Every colour and drawable is fetched through SkinManager so that the active skin package
        // supplies it. onSkinChanged calls this again, so each step must simply overwrite the
        // view's state.
        mBtnBack.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
        mTvTitle.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
        mIvTitleIcon.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_setup_1));
        mTvTitleLocation.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_smalltitle));
        mTvTitleLocation.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
        mTvLocation.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        mTvTitleTheme.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_smalltitle));
        mTvTitleTheme.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
        mIvCoke.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_pic_settings_theme_coke));
        mIvFenta.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_pic_settings_theme_fenta));
        mIvSprite.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_pic_settings_theme_sprite));
        mTvTitleSync.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_smalltitle));
        mTvTitleSync.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
        // The checkbox image depends on both the preference and the skin, so it is redrawn here as
        // well as in onChkSysCloudSync.
        if(PreferencesService.getBoolean("cloud.sync")){
            mChkSysCloudSync.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_button_nosingle_yes)); 
        }else{
            mChkSysCloudSync.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_button_nosingle));
        }
        mTvAutoSync.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        mTvTitleSystemUpdate.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_smalltitle));
        mTvTitleSystemUpdate.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
        mTvSystemUpdate.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        // Runs last so the focus background on the active theme tile is layered over the plain
        // tile images set above.
        setCurrentTheme();
    }
    /**
     * 安装文件
     */
    private void installPkg(String skinPkg) {
        // The bundled APK is copied to a fixed temp.apk in the cache directory, overwriting any
        // earlier copy, and then handed to the installer. All activities are closed afterwards.
        File cacheDir = getCacheDir();
        String cachePath = cacheDir.getAbsolutePath() + "/temp.apk";
        AndroidSystem.retrieveApkFromAssets(SysConfigActivity.this, skinPkg, cachePath);
        AndroidSystem.installPkg(SysConfigActivity.this, cachePath);
        ActivityTaskManager.getInstance().closeAllActivity();
    }
    /**
     * 比较当前主题和包名，设置主题的获取焦点背景
     */
    private void setCurrentTheme(){
        // The value read by getStringById is written back under the same key with putString.
        String packageName = PreferencesService.getStringById(this,"skinPackage");
        PreferencesService.putString("skinPackage", packageName);
        // All three tiles are reset first, then exactly one gets the focus background. Any value
        // other than the fenta or sprite package, null included, since equalsIgnoreCase(null) is
        // false, highlights the Coke tile.
        mIvCoke.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_skinbg));
        mIvFenta.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_skinbg));
        mIvSprite.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_skinbg));
        
        if("com.torsazo.sanping.dalian.skin.fenta".equalsIgnoreCase(packageName)){
            mIvFenta.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_skinbgfocus));
        }else if("com.torsazo.sanping.dalian.skin.sprite".equalsIgnoreCase(packageName)){
            mIvSprite.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_skinbgfocus));
        
        }else{
            mIvCoke.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_bg_settings_skinbgfocus));
        }
    }
    /**
     * 显示等待框
     */
    private void showProgress(){
        // The flag is cleared before anything else so a second theme click during setup is
        // rejected. The dialog is built once and reused.
        skinFlag = false;
        if (mpDialog == null) {
            mpDialog = new ProgressDialog(SysConfigActivity.this);
            mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mpDialog.setMessage(getString(R.string.theme_change));
            mpDialog.setIndeterminate(false);
            mpDialog.setCancelable(false);
        }
        mpDialog.show();
        // 延迟2秒关闭等待框
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mpDialog!=null){
                    mpDialog.cancel();
                    
                }
                skinFlag = true;
            }
        }, 2000);
    }
    @Override
    public void onSkinChanged(Context pkg) {
        // Restyles the whole screen for the new skin; the Context argument is not used.
        setSkin();
    }
}
