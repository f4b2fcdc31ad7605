/*
 * Holds the Context that skin resources are read from and switches it between the app's own
 * package and an installed skin package. setSkinPackage picks the package, saves its name under
 * "skinPackage" and notifies registered OnSkinChangeListeners. getColor and the getImageDrawable
 * variants then read resources through that context. A skin package counts as present only if it
 * is installed and has the app's versionCode. setSkinSuit records each package it checks as EXIST
 * or NOT_EXIST.
 */
package com.torsazo.ivideo.datacore;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.callback.OnSkinChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkinManager {
	public static final String SKIN_SPRITE = "com.torsazo.ivideo.skin.sprite";

	/** 芬达 */
	public static final String SKIN_FENTA = "com.torsazo.ivideo.skin.fenta";

	public static final String EXIST = "exist";

	public static final String NOT_EXIST = "not_exist";

	/**
	 * 需要加载的皮肤包
	 */
	private Map<String, String> mResult;

	private static SkinManager mManager;

	/**
	 * Null until setSkinPackage runs. getColor and the drawable methods dereference it, so
	 * setSkinPackage must be called first.
	 */
	private Context mContext = null;
	private Application mApp = null;

	/**
	 * Listeners are keyed by simple class name. Registering a second listener of the same class
	 * replaces the first, and unregister removes whichever listener holds that name.
	 */
	private Map<String, OnSkinChangeListener> mListListener;

	private SkinManager() {
		mResult = new HashMap<String, String>();
		mListListener = new HashMap<String, OnSkinChangeListener>();
	}

	public void setSkinSuit(String... skinSuit) {
		for (int i = 0; i < skinSuit.length; i++) {
			if (checkAllSkinPkg(skinSuit[i])) {
				mResult.put(skinSuit[i], EXIST);
			} else {
				mResult.put(skinSuit[i], NOT_EXIST);
			}
		}
	}

	public Map<String, String> getSkinStatus() {
		return mResult;
	}

	public static SkinManager getManager() {
		if (null == mManager) {
			mManager = new SkinManager();
		}
		return mManager;
	}

	public Context getContext() {
		return mContext;
	}

	public void registerListener(OnSkinChangeListener l) {
		if (null != l)
			mListListener.put(l.getClass().getSimpleName(), l);
	}

	public void unregisterListener(OnSkinChangeListener l) {
		mListListener.remove(l.getClass().getSimpleName());
	}

	public void setSkinPackage(Application App, String packageName) {

		// checkAllSkinPkg also reads this field to create package contexts.
		mApp = App;

		if (mContext == null) {
			mContext = App.getApplicationContext();
		}

		// An empty name selects the app's own package, and an unknown name falls back to it. If
		// even that fails, mContext keeps its earlier value. Listeners are notified in every case.
		try {
			if (StringUtil.isEmpty(packageName)) {
				mContext = App.createPackageContext(App.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
				PreferencesService.setValueById(App, "skinPackage", App.getPackageName());
			} else {
				mContext = App.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
				PreferencesService.setValueById(App, "skinPackage", packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			try {
				mContext = App.createPackageContext(App.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
				PreferencesService.setValueById(App, "skinPackage", App.getPackageName());
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		setMessage();

	}

	private void setMessage() {
		// Iteration follows HashMap order, so the order in which listeners are called is
		// unspecified.
		Iterator<Map.Entry<String, OnSkinChangeListener>> iterator = mListListener.entrySet().iterator();
		OnSkinChangeListener listener;
		while (iterator.hasNext()) {
			listener = iterator.next().getValue();
			listener.onSkinChanged(mContext);
		}
	}

	public int getColor(int colorId) {
		return mContext.getResources().getColor(colorId);
	}

	/**
	 * 根据图片ID和平铺模式获取图片
	 */
	public Drawable getImageDrawable(int bgId, Shader.TileMode tileMode, boolean isLocal) {
		// Local resources with no tile mode come straight from getDrawable. Every other case
		// decodes a Bitmap through setImageBitmap and wraps it, tiling only along X when a mode is
		// given.
		Drawable drawable;
		if (isLocal) {
			if (null != tileMode) {
				drawable = getImageDrawable(bgId, tileMode);
			} else {
				drawable = getImageDrawable(bgId);
			}
		} else {
			BitmapDrawable drawble = null;
			if (null != tileMode) {
				drawble = new BitmapDrawable(setImageBitmap(bgId));
				drawble.setTileModeX(tileMode);
			} else {
				drawble = new BitmapDrawable(setImageBitmap(bgId));
			}
			drawable = (Drawable) drawble;
		}

		return drawable;
	}

	public Drawable getImageDrawable(int id) {
		return mContext.getResources().getDrawable(id);
	}

	public Drawable getImageDrawable(int id, Shader.TileMode tileMode) {
		BitmapDrawable drawble = new BitmapDrawable(setImageBitmap(id));
		drawble.setTileModeX(tileMode);
		return (Drawable) drawble;
	}

	private Bitmap setImageBitmap(int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		// The first pass decodes bounds only, which fills inDensity and inTargetDensity from the
		// resource and the display.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(), id, opts);
		opts.inSampleSize = 1;
		// Divides the source density by the display density factor, so 320 with a factor of 2.0
		// becomes 160. The real decode then scales from this lowered density toward the target
		// density.
		opts.inDensity = (int) (opts.inDensity / mContext.getResources().getDisplayMetrics().density);

		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), id, opts);
		return bitmap;
	}

	public boolean checkSkinExist(String packageName) {

		// Returns true only when checkAllSkinPkg passes, and in that case also records the package
		// as EXIST through setSkinSuit. A failing package is not recorded.
		boolean isExist = true;
		if (checkAllSkinPkg(packageName)) {
			SkinManager.getManager().setSkinSuit(packageName);
		} else {
			isExist = false;
		}
		return isExist;
	}

	/** 交叉对比检测皮肤包 */
	private boolean checkAllSkinPkg(String packageName) {

		// A null package name, a missing package or a version mismatch all give false.
		boolean isExist = false;

		Context context = null;

		// Falls back to the application instance when setSkinPackage has not run yet.
		if (null == mApp) {
			mApp = LibAppApplication.getInstance();
		}

		if (null != packageName) {
			try {
				context = mApp.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

				/*
				 * 检测皮肤包版本与应用版本是否一致
				 */
				int currentVersionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;

				int sphoneVersionCode = LibAppApplication.getInstance().getPackageManager()
						.getPackageInfo(LibAppApplication.getInstance().getPackageName(), 0).versionCode;

				// On a version mismatch the package is rejected, and the saved skinPackage
				// preference is blanked if it names this package.
				if (currentVersionCode != sphoneVersionCode) {
					context = null;
					if (packageName.equals(PreferencesService.getString("skinPackage")))
						PreferencesService.putString("skinPackage", "");
				}
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (null != context) {
				isExist = true;
			}
		}
		return isExist;
	}
}
