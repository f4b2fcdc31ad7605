package com.torsazo.ivideo.commom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;

import com.torsazo.ivideo.LibAppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 系统相关工具，无Context参数的方法使用LibAppApplication的全局Context
 */
public class AndroidSystem {

	/** 按钮文字大小(sp)，用于计算文字宽度 */
	private static final float BUTTON_TEXT_SP = 16;

	/** 震动时长(ms) */
	private static final long VIBRATE_MS = 50;

	private static final String PREFS_DEVICE = "device";
	private static final String KEY_DEVICE_ID = "device.id";

	/** 缓存的设备号 */
	private static String sDeviceId;

	/**
	 * 本机设备号：ANDROID_ID，取不到时使用保存的随机号(32位十六进制)，不会返回null
	 */
	public static synchronized String getDeviceID() {
		if (sDeviceId != null) {
			return sDeviceId;
		}
		Context context = LibAppApplication.getInstance();
		if (context == null) {
			// 没有Context时无法持久化，本进程内保持不变
			sDeviceId = UUID.randomUUID().toString().replace("-", "");
			return sDeviceId;
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0 || id.length() > 32) {
			SharedPreferences sp = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
			id = sp.getString(KEY_DEVICE_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString(KEY_DEVICE_ID, id).commit();
			}
		}
		sDeviceId = id;
		return id;
	}

	/**
	 * 设备序列号，与getDeviceID()相同
	 */
	public static String getSerialNumber(Context context) {
		return getDeviceID();
	}

	/**
	 * 设备型号
	 */
	public static String getMode() {
		return Build.MODEL;
	}

	/**
	 * 当前安装包的versionCode，取不到返回0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 短震动(需要VIBRATE权限)
	 */
	public static void viberate() {
		Vibrator vibrator = (Vibrator) LibAppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_MS);
		}
	}

	/**
	 * 当前媒体音量
	 */
	public static int getCurrentVolume() {
		return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 最大媒体音量
	 */
	public static int getMaxVolume() {
		return getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 设置媒体音量，范围0到getMaxVolume()
	 */
	public static void setVolume(int volume) {
		getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	private static AudioManager getAudioManager() {
		return (AudioManager) LibAppApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 系统API版本
	 */
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 文字在按钮字号下的像素宽度
	 */
	public static int getTextWidth(String text) {
		if (text == null) {
			return 0;
		}
		Context context = LibAppApplication.getInstance();
		Resources res = context != null ? context.getResources() : Resources.getSystem();
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SP, res.getDisplayMetrics()));
		return (int) Math.ceil(paint.measureText(text));
	}

	/**
	 * 把assets中的文件复制到destPath，并设为所有人可读(供安装程序读取)
	 * 
	 * @return 成功返回true
	 */
	public static boolean retrieveApkFromAssets(Context context, String assetName, String destPath) {
		File dest = new File(destPath);
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(dest)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return dest.setReadable(true, false);
	}

	/**
	 * 调用系统安装程序安装apk
	 */
	public static void installPkg(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
