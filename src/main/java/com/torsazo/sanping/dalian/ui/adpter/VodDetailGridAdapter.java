package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.sanping.dalian.R;

import java.util.List;

/**
 * Episode grid of one page of the VOD detail screen. It gets the whole episode list and shows page
 * pageIndex of it: items pageIndex * groupSize to (pageIndex + 1) * groupSize - 1. The current
 * episode (the one in the watch history, else the first, as the detail screen picks it) is marked.
 */
public class VodDetailGridAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<BeanProgramInfoItem> mItems;
    protected int mGroupSize;
    protected int mPageIndex;

    public VodDetailGridAdapter(Context context, List<BeanProgramInfoItem> items, int groupSize, int pageIndex) {
        mContext = context;
        mItems = items;
        mGroupSize = groupSize;
        mPageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        }
        // The last page holds what is left, e.g. 5 of 20 items on page 1 with a group size of 15.
        int count = mItems.size() - mGroupSize * mPageIndex;
        if (count > mGroupSize) {
            count = mGroupSize;
        }
        return count < 0 ? 0 : count;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(mGroupSize * mPageIndex + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_vod_episode, parent, false);
        }
        TextView tvEpisode = (TextView) convertView.findViewById(R.id.tvEpisode);
        BeanProgramInfoItem item = (BeanProgramInfoItem) getItem(position);
        tvEpisode.setText(getEpisodeText(item, mGroupSize * mPageIndex + position));
        // Read again on every bind, so a redraw after playback shows the episode last watched.
        if (item.getEpisodeID() != null && item.getEpisodeID().equals(getCurrentEpisodeID())) {
            tvEpisode.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_button_episode_focus_android));
            tvEpisode.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_5));
        } else {
            tvEpisode.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_button_episode_android));
            tvEpisode.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
        }
        return convertView;
    }

    /**
     * The episode name, or its number in the whole list (index + 1) when it has no name.
     */
    static String getEpisodeText(BeanProgramInfoItem item, int index) {
        if (StringUtil.isEmpty(item.getEpisodeName())) {
            return String.valueOf(index + 1);
        }
        return item.getEpisodeName();
    }

    /**
     * The same choice as the detail screen makes for its play button: the watch history's episode
     * of this program, else the first episode of the list.
     */
    private String getCurrentEpisodeID() {
        BeanProgramInfoItem first = mItems.get(0);
        BeanHistory history = DTableHistory.getInstance().getBeanById(first.getProgramID(), null);
        if (history != null) {
            for (BeanProgramInfoItem item : mItems) {
                if (item.getEpisodeID().equals(history.getEpisodeId())) {
                    return item.getEpisodeID();
                }
            }
        }
        return first.getEpisodeID();
    }
}
