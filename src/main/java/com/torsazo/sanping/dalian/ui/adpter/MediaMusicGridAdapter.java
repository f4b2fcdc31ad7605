/*
 * Shows music items in a grid of square cells, each with a title and a formatted duration. The
 * square side is computed once from the screen width, and every bind resizes the cell's image view
 * to it. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.bean.VideoInfo;

import java.util.List;

public class MediaMusicGridAdapter extends BaseAdapter {

    private Context mContext;
    private int size;
    private List<VideoInfo> mVideoInfos;

    public MediaMusicGridAdapter(Context context, List<VideoInfo> videoInfos) {
        mContext = context;
        this.mVideoInfos = videoInfos;
        // The cell side is one third of the screen width after 60 pixels are removed. For example,
        // a width of 1080 gives (1080 - 60) / 3 = 340, and integer division drops any remainder.
        size = (mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - 60) / 3;
    }

    @Override
    public int getCount() {
        return mVideoInfos != null ? mVideoInfos.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mVideoInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.grid_item_media_music, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.ivVideo);
            viewHolder.duration = (TextView) view.findViewById(R.id.tvDuration);
            viewHolder.name = (TextView) view.findViewById(R.id.tvMusicName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // This cast holds only while ivVideo's parent in grid_item_media_music is a
        // RelativeLayout. The size is set on every bind because recycled views are reused.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        viewHolder.imageView.setLayoutParams(layoutParams);
        // Music cells get only a background colour; no image is loaded.
        viewHolder.imageView.setBackgroundResource(R.color.color_bg_2);
        // The duration field is passed to DateUtil.stringForTime to produce the display text.
        viewHolder.duration.setText(DateUtil.stringForTime(mVideoInfos.get(i).duration));
        viewHolder.name.setText(mVideoInfos.get(i).title);
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView duration;
        TextView name;
    }
}
