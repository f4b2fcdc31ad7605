/*
 * Keeps one view per class name in a lazily created shared instance, along with the last view set
 * and a replay flag that callers can read back.
 */
package com.torsazo.ivideo.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewManager {

    public static ViewManager mManager;
    private Map<String, View> mView;

    public static final int VIEW_VOD_REPLAY = 1;//点播
    public static final int VIEW_LIVE_REPLAY = 2;//直播

    private int mViewRePlay =-1; //是否需要在重新播放  1 VOD  2 live
    private View mLastView;

    public void setViewReplay(int flag){
        mViewRePlay = flag;
    }

    public int getViewReplay(){
        return mViewRePlay;
    }

    public ViewManager() {
        mView = new HashMap<String, View>();
    }

    public static ViewManager getInstance() {
        if (mManager == null) {
            mManager = new ViewManager();
        }
        return mManager;
    }

    public void addView(View v) {
        // The key is the view's runtime class name, so adding a second view of the same class
        // replaces the first.
        mView.put(v.getClass().getName(), v);
    }

    /**
     * Lookup is by exact class name: a subclass instance is not found through its superclass, and
     * an absent class returns null.
     */
    public View getView(Class<?> key) {
        return mView.get(key.getName());
    }

    public void setLastView(View view) {
        mLastView = view;
    }

    public View getLastView() {
        return mLastView;
    }
}
