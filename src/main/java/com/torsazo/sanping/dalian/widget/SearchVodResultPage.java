/*
 * Shows a page of video-on-demand search results for one category and loads more results as the
 * list nears its end. initView runs once: it binds the views, installs the scroll and item-click
 * listeners, and requests the first 50 results. The PortalManager callbacks then update the page.
 * The first response creates the adapter and fills in the header, and each later response appends
 * to the same list. mPendingStart is shared by the scroll listener and the error and cancel
 * callbacks, so that each offset is requested only once unless a request fails. setSkin recolours
 * whatever views exist at the time it is called.
 */
package com.torsazo.sanping.dalian.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanCategorys;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanVod;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DSearch;
import com.torsazo.ivideo.widget.ViewPageItem;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.Commom;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.activity.VodDetailActivity;
import com.torsazo.sanping.dalian.ui.adpter.SearchVODListAdapter;

import java.util.List;

public class SearchVodResultPage extends ViewPageItem implements
        OnDataManagerListener
{
    /**
     * The page size: the first request covers 0 to 50, and each next-page request covers the
     * current count to 50 beyond it.
     */
    private static final int DEFAULT_COUNT = 50;
    
    private Context mContext;
    
    private ListView mListView;
    private TextView mTvSearchContent;
    private ProgressBar mProgressBar;
    private SearchVODListAdapter mSearchVODListAdapter;
    private BeanCategorys mBeanCategorys;
    /**
     * Holds this page for use inside the anonymous scroll listener, where "this" refers to the
     * listener and not to the OnDataManagerListener.
     */
    private Object thiz;
    private String mKeyWords;
    /**
     * The list the adapter displays; next pages are appended to it in place.
     */
    private List<BeanVod> mBeanVods;
    private TextView mTvSearchCount;
    private LinearLayout mLlSearchCount;
    private TextView mTvSearchResult;
    
    private boolean isInit = false;
    
    /**
     * Start offset of the next-page request currently pending, or -1 when none is pending.
     */
    private int mPendingStart = -1;

    public SearchVodResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public SearchVodResultPage(Context context)
    {
        super(context);
        mContext = context;
    }
    
    /**
     * Later calls are ignored, so the category and keyword are fixed by the first call.
     */
    public void initView(BeanCategorys beanCategorys, String keyword)
    {
        if (!isInit)
        {
            isInit = true;
            
            mListView = (ListView) findViewById(R.id.listView1);
            mTvSearchContent = (TextView) findViewById(R.id.tvSearchContent);
            mTvSearchCount = (TextView) findViewById(R.id.tvSearchCount);
            mLlSearchCount = (LinearLayout) findViewById(R.id.llSearchCount);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
            mTvSearchResult = (TextView) findViewById(R.id.tvSearchResult);
            
            thiz = this;
            this.mBeanCategorys = beanCategorys;
            this.mKeyWords= keyword;
            
            mListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view,
                        int scrollState)
                {
                    
                }
                
                // Requests the next page when the list has scrolled close to its end
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount)
                {
                    // The total comes from the category's count string, parsed as an int on each
                    // scroll event. No more pages are requested once the loaded rows reach that
                    // total.
                    if (totalItemCount != 0
                            && totalItemCount < Integer.parseInt(mBeanCategorys.getCounts()))
                    {
                        // Fires when exactly one row remains below the visible ones. For example,
                        // with 50 rows loaded, first visible row 40 and 9 visible rows, 40 + 9 =
                        // 49 = 50 - 1, so the next page starts at 50 and runs to 100.
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1
                                && mPendingStart != totalItemCount)
                        {
                            // Recorded before sending, so further scroll events at the same count
                            // do not repeat the request. Once the rows are appended, the count
                            // grows and the next offset is different.
                            mPendingStart = totalItemCount;
                            PortalManager.getInstance().searchVod(thiz,
                                    mKeyWords, mBeanCategorys.getSubId(), totalItemCount, totalItemCount + DEFAULT_COUNT,
                                    1);
                        }
                    }
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3)
                {
                    // The opened detail screen receives only the program ID and the back target,
                    // both through DataManager's cache rather than through intent extras.
                    BeanVod item = (BeanVod) arg0.getItemAtPosition(arg2);
                    Intent intent = new Intent("com.torsazo.sanping.dalian.VODDETAIL");
                    DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.SEARCHRESULT");
                    
                    BeanProgramInfo beanProgramInfo = new BeanProgramInfo();
                    beanProgramInfo.setProgramID(item.getProgramID());
                    DataManager.getInstance().setCacheData(beanProgramInfo);
                    
                    ActivityTaskManager.getInstance().startActivity(mContext, intent, VodDetailActivity.class.getName());
                }
            });
            
            PortalManager.getInstance().searchVod(this, keyword,
                    mBeanCategorys.getSubId(), 0, DEFAULT_COUNT, 1);
                        
            setSkin();       
        }
    }    
    

    @Override
    public void onDataSaveCompletion(Class<?> cls, Object object)
    {
        if (cls.getSimpleName().equals(DSearch.class.getSimpleName()))
        { 
            // The adapter is null only before the first successful response, so this branch builds
            // the list and header once. Later responses take the append branch. A response with no
            // list changes nothing, and the progress bar stays visible.
            if (mSearchVODListAdapter == null && object != null && ((DSearch) object).getListVods() != null)
            {
                // The adapter is bound to the list returned by Commom.copyBySerialize, and later
                // pages are added to that list.
                mBeanVods = Commom.copyBySerialize(((DSearch) object).getListVods());
                mSearchVODListAdapter = new SearchVODListAdapter(mContext, mBeanVods);
                mListView.setAdapter(mSearchVODListAdapter);
                
                //设置搜索内容文字
                mTvSearchCount.setText(mBeanCategorys.getCounts());
                // When the category is the "all" entry, the header names video-on-demand in
                // general instead of the category name.
                if (mContext.getString(R.string.all).equals(mBeanCategorys.getSubName()))
                {
                    mTvSearchContent.setText("\"" + mKeyWords + "\"" + mContext.getString(R.string.vod) + mContext.getString(R.string.search_vod_result));
                }
                else
                {
                    mTvSearchContent.setText("\"" + mKeyWords + "\"" + mBeanCategorys.getSubName() + mContext.getString(R.string.search_vod_result));
                }                
                
                mLlSearchCount.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);    
            }
            else if (object != null && ((DSearch) object).getListVods() != null)
            {
                List<BeanVod> beanVods = ((DSearch) object).getListVods();
                for (BeanVod beanVod : beanVods)
                {
                    mBeanVods.add(beanVod);
                }
                mSearchVODListAdapter.notifyDataSetChanged();
            } 
        }
        
    }
    
    @Override
    public void onDataLoaderError(Class<?> cls, String methodStr, Integer position,
            String status, String errorMsg)
    {    
        // Clearing the pending offset lets the next scroll near the end request the same page
        // again.
        mPendingStart = -1;
    }
    
    @Override
    public void onDataLoaderCannel(Class<?> cls, String methodStr)
    {
        mPendingStart = -1;
    }
    
    /**
     * 皮肤切换设置
     */
    public void setSkin(){
        // Every view other than the page itself is null-checked, because setSkin is public and the
        // views are bound only in initView. Notifying the adapter makes the existing rows redraw
        // with the new skin.
        setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
        
        if (mListView != null){
            mListView.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
            mListView.setDivider(SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));
            
        }
        if (mSearchVODListAdapter != null){
            mSearchVODListAdapter.notifyDataSetChanged();
            
        }
        if (mTvSearchContent != null){
            mTvSearchContent.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        }
        if (mTvSearchCount != null){
            mTvSearchCount.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_5));
        }
        if (mTvSearchResult != null){
            mTvSearchResult.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        }
    }
}
