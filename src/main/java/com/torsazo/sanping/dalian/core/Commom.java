/*
 * Static helpers: list and object deep copies that pass through to the ivideo Commom, and a tablet
 * check that also records its answer in DataManager's cache.
 */
package com.torsazo.sanping.dalian.core;

import android.app.Activity;

import com.torsazo.ivideo.datacore.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法
 */
public class Commom {

    /** DataManager缓存中表示平板的键，PortalManager只判断它是否存在 */
    private static final String KEY_IS_PAD = "isPad";

    /** 最小屏幕宽度(dp)达到此值视为平板 */
    private static final int PAD_MIN_WIDTH_DP = 600;

    /**
     * 通过序列化深拷贝列表，元素须实现Serializable，失败返回null
     */
    public static <T> List<T> copyBySerialize(List<T> src) {
        if (src == null) {
            return null;
        }
        // Copying into a new ArrayList first lets a List type that is not itself serializable,
        // such as a subList view, still be copied.
        return copyObjectBySerialize(new ArrayList<T>(src));
    }

    /**
     * 通过序列化深拷贝对象，对象须实现Serializable，失败返回null
     */
    public static <T> T copyObjectBySerialize(T obj) {
        return com.torsazo.ivideo.commom.Commom.copyObjectBySerialize(obj);
    }

    /**
     * 判断是否平板(最小屏幕宽度>=600dp)。平板时在DataManager缓存中写入"isPad"，否则移除
     */
    public static boolean isPad(Activity activity) {
        // smallestScreenWidthDp ignores rotation: an 800x1280dp screen gives 800 and counts as a
        // pad in both orientations.
        boolean pad = activity.getResources().getConfiguration().smallestScreenWidthDp >= PAD_MIN_WIDTH_DP;
        if (pad) {
            DataManager.getInstance().setCacheData(KEY_IS_PAD, Boolean.TRUE);
        } else {
            DataManager.getInstance().removeCacheData(KEY_IS_PAD);
        }
        return pad;
    }
}
