/*
 * A pager page that searches VOD programs by keyword within one category, lists them, and loads
 * more as the list nears its end. initView runs once, wires the list and sends the first search
 * for items 0 to 50; every answer arrives in onDataSaveCompletion, which builds the adapter on the
 * first answer and appends later ones. mLoadingFrom holds the offset of the request in flight so
 * one list size triggers only one request, and onDataLoaderError clears it so that offset can be
 * asked for again. Tapping a row caches the program ID and the return action, then opens the
 * detail screen.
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

public class VodProgramItemPage extends ViewPageItem implements OnDataManagerListener {
	
	private BeanCategorys mBeanCategorys;
	private List<BeanVod> mBeanVods;
	private ListView mListView;
	private TextView mTvSearchContent;
	private TextView mTvSearchCount;
	private LinearLayout mLlSearchCount;
	private SearchVODListAdapter mSearchVODListAdapter;
	private ProgressBar mProgressBar;
	/**
	 * Page size: each request asks for positions start to start + 50.
	 */
	private static final int DEFAULT_COUNT = 50;
	private boolean isInit = false;
	private Context mContext;
	private String mKeyWords;
	/**
	 * Lets the anonymous scroll listener pass this page, not itself, as the search callback.
	 */
	private Object thiz;
	/**
	 * -1 means no paging request is pending; otherwise it holds the totalItemCount a request was
	 * sent for.
	 */
	private int mLoadingFrom = -1;

	public VodProgramItemPage(Context context) {
		super(context);
		mContext = context;
	}

	public VodProgramItemPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void initView(BeanCategorys beanCategorys, String content) {
		// Later calls, even with another category or keyword, are ignored.
		if (isInit) 
			return;
		
		isInit = true;
		
		mListView = (ListView)findViewById(R.id.listView1);
		mTvSearchContent = (TextView)findViewById(R.id.tvSearchContent);
		mTvSearchCount = (TextView)findViewById(R.id.tvSearchCount);
		mLlSearchCount = (LinearLayout)findViewById(R.id.llSearchCount);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		thiz = this;
		mBeanCategorys = beanCategorys;
		mKeyWords = content;
		// 滚动到接近底部时加载下一页
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more only when the list is non-empty, holds fewer rows than the category's
				// count (getCounts must parse as an int), the last visible position is one before
				// the end, and no request is out for this size. Example: 50 items, first visible
				// 40 and 9 visible give 40 + 9 = 49 = 50 - 1, so items 50 to 100 are requested.
				if (totalItemCount != 0 && totalItemCount < (Integer.parseInt(mBeanCategorys.getCounts()))
						&& (firstVisibleItem + visibleItemCount == totalItemCount - 1)
						&& totalItemCount != mLoadingFrom) {
					// Recorded before the call so further onScroll callbacks at the same size
					// don't resend it; on success the appended rows raise totalItemCount and the
					// guard no longer matches.
					mLoadingFrom = totalItemCount;
					PortalManager.getInstance().searchVod(thiz, mKeyWords, mBeanCategorys.getSubId(), totalItemCount, totalItemCount + DEFAULT_COUNT, 1);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				BeanVod itemBeanVod = (BeanVod) parent.getItemAtPosition(position);
				Intent intent = null;
				intent =new Intent("com.torsazo.sanping.dalian.VODDETAIL");
				// The return action and a BeanProgramInfo carrying only the program ID go into the
				// DataManager cache before the detail screen is started.
				DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.SEARCHRESULT");
				BeanProgramInfo beanProgramInfo = new BeanProgramInfo();
				beanProgramInfo.setProgramID(itemBeanVod.getProgramID());
				DataManager.getInstance().setCacheData(beanProgramInfo);
				ActivityTaskManager.getInstance().startActivity(mContext, intent, VodDetailActivity.class.getName());
			}
		});
		
		// First page: positions 0 to 50 for this category's subId.
		PortalManager.getInstance().searchVod(this, content, mBeanCategorys.getSubId(), 0, DEFAULT_COUNT, 1);
	}

	@Override
	public void onDataSaveCompletion(Class<?> cls,
			Object obj) {
		if (cls.getSimpleName().equals(DSearch.class.getSimpleName())) {
			// The first answer that has a list builds the adapter over the list from
			// Commom.copyBySerialize, and later pages are appended to that list. If the answer has
			// no list, the adapter stays null and the progress bar keeps showing.
			if (mSearchVODListAdapter == null && obj != null && ((DSearch)obj).getListVods() != null) {
				mBeanVods = Commom.copyBySerialize(((DSearch)obj).getListVods());
				
				mSearchVODListAdapter = new SearchVODListAdapter(mContext, mBeanVods);
				mListView.setAdapter(mSearchVODListAdapter);
				
				//设置搜索结果内容
				mTvSearchCount.setText(mBeanCategorys.getCounts());
				// The header shows the quoted keyword, the category's sub name and the result
				// string; the count shown is the category's total, not the number of rows loaded.
				mTvSearchContent.setText("\"" + mKeyWords + "\"" + mBeanCategorys.getSubName() + mContext.getString(R.string.search_vod_result));
				mLlSearchCount.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			} else if (obj != null && ((DSearch)obj).getListVods() != null){
				// Later pages are appended in order to the adapter's list, then the adapter is
				// told to redraw.
				for (BeanVod beanVod : ((DSearch)obj).getListVods()) {
					mBeanVods.add(beanVod);
				}
				mSearchVODListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls,
			String method, Integer what, String status, String msg) {
		// Clearing the pending offset lets the next qualifying scroll resend the same request; an
		// error for any class does this.
		mLoadingFrom = -1;
		
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {
		
	}
}
