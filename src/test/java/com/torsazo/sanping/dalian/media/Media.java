package com.torsazo.sanping.dalian.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfo;
import com.torsazo.sanping.dalian.start.AppStart;

import java.io.InputStream;
import java.net.URL;

/** Steps the media library tests share. */
public final class Media {

    private Media() {
    }

    /** A programme's detail screen, opened as the column grid opens it: the programme cached, then VODDETAIL. */
    static Activity openDetail(String programId) throws Exception {
        Loaded got = new Loaded();
        PortalManager.getInstance().getProgramInfo(got, programId, "", "");
        assertTrue(AppStart.waitUntil(() -> got.data != null, 15000));
        DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.VODSUB");
        DataManager.getInstance().setCacheData(((DProgramInfo) got.data).getBean().get(0));
        return AppStart.follow(new Intent("com.torsazo.sanping.dalian.VODDETAIL"));
    }

    /** The first grid under view, or null. */
    static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid's first cell, as the grid builds it from its adapter. */
    static View cell(GridView grid) {
        return grid.getAdapter().getView(0, null, grid);
    }

    /** The text of a view in the grid's first cell. */
    static String text(GridView grid, int id) {
        return ((TextView) cell(grid).findViewById(id)).getText().toString();
    }

    /** The download file as the portal serves it. */
    static byte[] download(BeanTableProgramInfoItem bean) throws Exception {
        try (InputStream in = new URL(bean.getDownLoadUrl().getDefaultUrl()).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A screen's data listener (the portal's answers reach it by reflection, so it is public). */
    public static class Loaded implements OnDataManagerListener {
        volatile Object data;

        @Override
        public void onDataSaveCompletion(Class<?> cls, Object obj) {
            data = obj;
        }

        @Override
        public void onDataLoaderError(Class<?> cls, String method, Integer what, String status, String message) {
            data = method + " " + status + " " + message;
        }

        @Override
        public void onDataLoaderCannel(Class<?> cls, String method) {
            data = method + " cancelled";
        }
    }
}
