/*
 * The work is split across threads: doInBackground walks each non-null directory into a private
 * list, and only onPostExecute, on the main thread, touches the caller's list and the listener. As
 * a result, the caller's list is never written while the scan is running.
 */
package com.torsazo.sanping.dalian.core;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 扫描图片：在后台遍历给定目录(含子目录)找出图片文件，完成后把路径加入调用方的列表并通知监听者
 */
public class PhotoScanTask extends AsyncTask<String, Void, List<String>> {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private final List<String> mPaths;
    private OnPhotoScanListener mListener;

    /**
     * @param paths 调用方的列表，扫描结果在主线程加入其中
     */
    public PhotoScanTask(List<String> paths) {
        mPaths = paths;
    }

    public void setListener(OnPhotoScanListener listener) {
        mListener = listener;
    }

    @Override
    protected List<String> doInBackground(String... dirs) {
        List<String> found = new ArrayList<String>();
        for (String dir : dirs) {
            if (dir != null) {
                scan(new File(dir), found);
            }
        }
        return found;
    }

    private void scan(File dir, List<String> found) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is unreadable or not a directory, so such an
        // entry adds nothing.
        if (files == null) {
            return;
        }
        // File sorts by pathname, case-sensitively on Android, so within a folder B.jpg comes
        // before a.jpg, and subfolders are walked in that same order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                // 跳过隐藏目录(如 .thumbnails)
                if (!file.getName().startsWith(".")) {
                    scan(file, found);
                }
            } else if (isImage(file.getName())) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name) {
        // Locale.US keeps lowercasing the same whatever the device language, so PHOTO.JPG matches
        // .jpg.
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(List<String> found) {
        mPaths.addAll(found);
        if (mListener != null) {
            mListener.notifyUpdate();
        }
    }

    /**
     * 扫描完成的回调(主线程)
     */
    public interface OnPhotoScanListener {
        void notifyUpdate();
    }
}
