/*
 * Shows image paths as a grid of square, center-cropped image views sized from the screen width.
 * count starts at the path list size and can be changed with setCount. getView reads paths by
 * position, so count must not exceed the list size.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.R;

import java.util.List;

public class MediaPhotoGridAdapter extends BaseAdapter {

    private Context mContext;

    private int size;
    private List<String> mImagePaths;
    private int count = 0;
    private boolean isLoadImage = true;

    public MediaPhotoGridAdapter(Context context, List<String> imagePaths) {
        mContext = context;
        mImagePaths = imagePaths;

        // The same side formula as the music grid: a 720-pixel width gives (720 - 60) / 3 = 220.
        size = (mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - 60) / 3;

        count = imagePaths != null ? imagePaths.size() : 0;
    }

    public void setLoadImage(boolean isLoadImage) {
        this.isLoadImage = isLoadImage;
    }

    /**
     * The grid picks up the new value the next time getCount is called.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = new ImageView(mContext);
            // The size is set only when a view is created; recycled views keep it.
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));

        }

        ((ImageView) view).setAdjustViewBounds(true);
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);

        ((ImageView) view).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.common_default_channel_logo));

        // The placeholder set just above remains until this load replaces it. The third argument
        // is the area size * size, so 220 gives 48400.
        ImageLoader.loadBitmap((ImageView) view, mImagePaths.get(i), size * size);
        return view;
    }
}
