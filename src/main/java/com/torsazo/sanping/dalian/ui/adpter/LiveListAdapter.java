/*
 * Shows the channels of one live category as a paged list, with the current and next programme for
 * each channel and an EPG button. initChannels filters the input into the adapter's own list. The
 * list view sees count rows rather than the full list size, and the scroll listener from
 * getOnScrollListener raises count by up to ten each time the end is reached. Programme text comes
 * from the list passed to setmBeanCurrentEPGInfos, matched by channel ID whenever a row is bound.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanCurrentEPGInfo;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {

    private Context mContext;

    private List<BeanChannelInfoList> mBeanChannelInfoLists;
    private List<BeanCurrentEPGInfo> mBeanCurrentEPGInfos;
    private String mCategoryID;
    private String playNowFormat;
    /**
     * count is the number of rows exposed to the list view. It starts at one page of 10, and
     * initChannels and the scroll listener keep it at or below the filtered list size.
     */
    private int count = 10;
    public LiveListAdapter(Context context, List<BeanChannelInfoList> beanChannelInfoLists, String categoryID) {
        mContext = context;
        // initChannels caps count at the usable channels: with 4 count becomes 4; with 25 it
        // stays 10. A null input leaves the list null and count 0.
        initChannels(categoryID, beanChannelInfoLists);
        // playNowFormat is the format string that setEpgInfo fills with the current programme
        // name.
        playNowFormat = mContext.getResources().getString(R.string.live_now);

        if (mBeanChannelInfoLists == null){
            count = 0;
        }

    }

    public String getmCategoryID() {
        return mCategoryID;
    }

    /**
     * The list is read only in setEpgInfo during getView, so new programme data appears once rows
     * are bound again.
     */
    public void setmBeanCurrentEPGInfos(List<BeanCurrentEPGInfo> mBeanCurrentEPGInfos) {
        this.mBeanCurrentEPGInfos = mBeanCurrentEPGInfos;
    }

    @Override
    public int getCount() {
        // This returns the paged count rather than the list size, so the list view never asks for
        // a position past the current page even when more channels were filtered in.
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mBeanChannelInfoLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

       ViewHolder  holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_live, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            holder.name = (TextView) view.findViewById(R.id.tvName);
            holder.playNow = (TextView) view.findViewById(R.id.playNow);
            holder.playNext = (TextView) view.findViewById(R.id.playNext);
            holder.epg = (ImageButton) view.findViewById(R.id.btnEpg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The channel is put on the button's tag on every bind, so a recycled row's button points
        // at its new channel.
        holder.epg.setTag(mBeanChannelInfoLists.get(i));
        final BeanChannelInfoList bean = mBeanChannelInfoLists.get(i);
        // The placeholder is set before each load so a recycled row does not show the previous
        // channel's logo.
        holder.imageView.setImageResource(R.drawable.common_default_channel_logo);
        ImageLoader.loadBitmap(holder.imageView, bean.getImageUrl().getDefaultUrl(true, 0), 0, 0);
        holder.name.setText(bean.getChannelName());
        // Colours and the selector background are fetched from SkinManager on every bind, so rows
        // use the current skin's resources.
        holder.name.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
        holder.playNow.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_5));
        holder.playNext.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
        view.setBackgroundDrawable(SkinManager.getManager().getContext().getResources()
                .getDrawable(R.drawable.list_selector));


        setEpgInfo(bean.getChannelID(), holder.playNow, holder.playNext);
        // A new listener is made on each bind. It caches the tagged channel under the intent's
        // action string, also caches the captured bean through the one-argument setCacheData, and
        // then starts the activity for that action.
        holder.epg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全部频道点击epg按钮
                Intent intent = new Intent("com.torsazo.sanping.dalian.EPG");
                BeanChannelInfoList information = (BeanChannelInfoList) view.getTag();
                DataManager.getInstance().setCacheData(intent.getAction(), information);
                DataManager.getInstance().setCacheData(bean);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
    static class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView playNow;
        TextView playNext;
        ImageButton epg;
    }
    /**
     * The default labels are written first, so a row whose channel has no EPG entry, or any row
     * when no EPG list is set, clears text left from a recycled row. The first entry with a
     * matching channel ID wins.
     */
    private void setEpgInfo(String channelID, TextView textView1, TextView textView2) {
        textView1.setText(mContext.getResources().getString(R.string.epg_live_now));
        textView2.setText(mContext.getString(R.string.play_next));
        if(mBeanCurrentEPGInfos!=null){
            for (BeanCurrentEPGInfo infoData : mBeanCurrentEPGInfos) {
                if ( infoData.getChannelID().equals(channelID)) {
                    textView1.setText(String.format(playNowFormat,infoData.getCurrentProgramName()));
                    textView2.setText(mContext.getString(R.string.play_next)+infoData.getNextProgramName());
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the channel list for a category. A null input leaves the existing list and category
     * unchanged. Channels with no play URL are dropped. An empty categoryID keeps all remaining
     * channels. count is reset to one page of up to 10, capped at the filtered channel count.
     */
    public void initChannels(String categoryID, List<BeanChannelInfoList> beanChannelInfoLists) {
        if (null == beanChannelInfoLists) {
            return;
        }
        if (null == mBeanChannelInfoLists) {
            mBeanChannelInfoLists = new ArrayList<>();
        }else {
            // The existing list object is emptied in place rather than replaced.
            mBeanChannelInfoLists.removeAll(mBeanChannelInfoLists);
        }
        mCategoryID = categoryID;
        for (BeanChannelInfoList bean : beanChannelInfoLists) {
            if (bean.getChannelUrl().getAllUrl() == null|| bean.getChannelUrl().getAllUrl().size() == 0) {
                continue;
            }
            if (StringUtil.isEmpty(categoryID)||categoryFilter(bean.getChannelType())) {
                mBeanChannelInfoLists.add(bean);
            }
        }
        count = Math.min(10, mBeanChannelInfoLists.size());
    }

    /**
     * channelType is read as a bracketed, comma-separated list: the first and last characters are
     * cut off, the rest is split on commas, and each piece is compared exactly with mCategoryID,
     * which initChannels sets before filtering. Example: "[3,7]" with category "7" becomes "3,7",
     * giving the pieces "3" and "7", so the result is true. "[3, 7]" yields " 7", which does not
     * match. Null, empty or one-character values return false.
     */
    private boolean categoryFilter(String categorys) {
        if (StringUtil.isEmpty(categorys)||categorys.length()<2) {
            return false;
        }
        String[] ids = categorys.substring(1, categorys.length() - 1).split(",");
        for (int i = 0; i < ids.length; i++) {
            if (mCategoryID.equals(ids[i])) {
                return true;
            }
        }
        return false;
    }
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // load up to 10 more channels when the end of the list is reached
            if (firstVisibleItem+visibleItemCount==totalItemCount){
                // Paging happens only when rows are shown and channels remain. With 25 channels,
                // count goes 10, then 20, then 25 because 30 exceeds 25, and growth stops once
                // count equals the size. When the list is null, count is 0 and the check ends
                // before size() is called.
                if (count>0&&totalItemCount>0&&count<mBeanChannelInfoLists.size()){
                    if((count+10)>mBeanChannelInfoLists.size()){
                        count = mBeanChannelInfoLists.size();
                    }else {
                        count+=10;
                    }
                    notifyDataSetChanged();
                }

            }

        }
    };

    /**
     * Paging works only after the caller attaches this listener to the list view.
     */
    public AbsListView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }
}
