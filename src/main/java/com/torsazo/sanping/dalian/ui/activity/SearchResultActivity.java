/*
 * Shows keyword search results in two tabs: on-demand results split into category pages, and live
 * channels in an expandable list. onCreate reads the keyword from the launching intent and
 * requests the on-demand search. Each reply comes back through onDataSaveCompletion, which reads
 * the matching structure from DataManager and builds pages, the live adapter or a channel's
 * programme details. The live search is sent the first time the live tab is opened, and a
 * channel's details are sent when its group is expanded while it has no children yet. Skin colours
 * and drawables are reapplied by setSkin on creation and on every skin change.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanCategorys;
import com.torsazo.ivideo.datacore.beans.BeanLiveChannel;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanVod;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DSearch;
import com.torsazo.ivideo.datacore.datastructure.DSearchLive;
import com.torsazo.ivideo.datacore.datastructure.DSearchLiveDetial;
import com.torsazo.ivideo.widget.ViewPageItem;
import com.torsazo.ivideo.widget.ViewPagers;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.Commom;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.SearchLiveGridAdapter;
import com.torsazo.sanping.dalian.widget.Header;
import com.torsazo.sanping.dalian.widget.SearchVodResultPage;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseSlidingMenuActivity implements OnDataManagerListener, ViewPagers.OnViewPagersChangeListener {
	/**
	 * End index of the first on-demand request, so the initial search asks for the range 0 to 50.
	 */
	private static final int	DEFAULT_COUNT	= 50;
	private TextView												mTvSearchResult, mTvSearchContent, mTvSearchCount;
	private ViewPagers											mPagersSearchVodResults;
	private ImageButton											mIbtnSearchTabLive, mIbtnSearchTabVod;
	private ExpandableListView										mElistSearchLiveResults;
	/**
	 * Start and end of the on-demand range passed to searchVod; nothing in this class changes them
	 * after initialisation.
	 */
	private int													mVodStart = 0;
	private int													mVodEnd = DEFAULT_COUNT;
	private SearchLiveGridAdapter								searchLiveGridAdapter;
	/**
	 * Cleared by initPage once the tabs are built, so any later DSearch reply does not rebuild the
	 * pages.
	 */
	private boolean isVodFirstSearch = true;
	/**
	 * Cleared when the live tab sends its request and set back to true when that request fails, so
	 * the next click on the live tab retries.
	 */
	private boolean isLiveFirstSearch = true;
	/**
	 * One page per entry of mBeanCategorys, in the same order; onPageSelected relies on the shared
	 * index.
	 */
	private List<ViewPageItem>									pages = new ArrayList<ViewPageItem>();
	private List<BeanCategorys>									mBeanCategorys;
	private List<BeanLiveChannel>								mBeanLiveChannels;
	private LinearLayout	mLlSearchCount, mLl;
	/**
	 * -1 means no channel group is expanded; otherwise the position of the single expanded group.
	 */
	private int			mLiveChannelIndex = -1;
	/**
	 * Group position the last detail request was sent for, used to place the reply.
	 */
	private int			mLiveDetailIndex = -1;
	private String		mSearchContent;
	/**
	 * True while the on-demand tab is showing; setSkin picks the tab drawables from it.
	 */
	private boolean isVodSearch = true;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The base class inflates the search_result layout here, which must happen before this
		// class's initView looks its views up by id.
		super.initView(4, R.layout.search_result); 
		
		ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), this);
		
		mContext = this;
		mHeader = new Header(this);
		mHeader.addBackBtn("com.torsazo.sanping.dalian.SEARCH");
		
		mSearchContent = getIntent().getStringExtra("selectedKeyword");
		mHeader.addTitle(null, mSearchContent);
		// Views must be bound before initData and setSkin, since setSkin colours them directly.
		initView();
		
		initData();
		setSkin();
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    // The adapter only exists after the first live result, so the refresh is skipped until
	    // then.
	    if(searchLiveGridAdapter != null){
	    	searchLiveGridAdapter.notifyDataSetChanged();
	    }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		mLl						= (LinearLayout) findViewById(R.id.ll);
		mTvSearchResult			= (TextView) findViewById(R.id.tvSearch_result);
		mIbtnSearchTabLive		= (ImageButton) findViewById(R.id.ibtnSearchTabLive);
		mIbtnSearchTabVod		= (ImageButton) findViewById(R.id.ibtnSearchTabVod);
		mLlSearchCount			= (LinearLayout) findViewById(R.id.llSearchCount);
		mTvSearchContent		= (TextView) findViewById(R.id.tvSearchContent);
		mTvSearchCount			= (TextView) findViewById(R.id.tvSearchCount);
		mPagersSearchVodResults	= (ViewPagers) findViewById(R.id.pagersSearchVodResults);
		mElistSearchLiveResults	= (ExpandableListView) findViewById(R.id.elistLiveResult);
	}
	
	private void initData() {
		PortalManager.getInstance().searchVod(this, mSearchContent, "", mVodStart, mVodEnd, 0);
		isVodSearch = true;
	}
	
	public void onIbtnSearchTabLiveClick(View v) {
		isVodSearch = false;
		mIbtnSearchTabLive.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_2));
		mIbtnSearchTabVod.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_1));
		
		mPagersSearchVodResults.setVisibility(View.GONE);
		mElistSearchLiveResults.setVisibility(View.VISIBLE);
		// The first visit requests live channels 0 to 1000; later visits only show the count bar
		// again, because the list is already filled.
		if(isLiveFirstSearch){
			isLiveFirstSearch = false;
			// This progress call is matched by hideProgressBar() in onDataSaveCompletion and
			// onDataLoaderError.
			hideProgressBar(false);
			PortalManager.getInstance().searchLiveChannel(this, mSearchContent, 0, 1000);
		}else{
			mLlSearchCount.setVisibility(View.VISIBLE);
		}
	}
	
	public void onIbtnSearchTabVodClick(View v) {
		isVodSearch = true;
		mIbtnSearchTabLive.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_1));
		mIbtnSearchTabVod.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_2));
		
		mPagersSearchVodResults.setVisibility(View.VISIBLE);
		mElistSearchLiveResults.setVisibility(View.GONE);
		// The count bar describes live results only, so it is hidden on the on-demand tab.
		mLlSearchCount.setVisibility(View.GONE);
	}
	
	private void notifyVodSearchResultsUpdate() {
		DSearch dearchData = DataManager.getInstance().getData(DSearch.class);
		// Only the first DSearch reply builds the tabs; later replies are ignored because initPage
		// clears the flag.
		if (dearchData != null && isVodFirstSearch) {
			mBeanCategorys = Commom.copyBySerialize(dearchData.getCategorys());
			// An extra "all" category with an empty sub id and the total count is put at index 0,
			// so categories [A, B] become [all, A, B] and three pages are built.
			BeanCategorys mbBeanCategorys = new BeanCategorys();
			mbBeanCategorys.setSubId("");
			mbBeanCategorys.setSubName(getString(R.string.all));
			mbBeanCategorys.setCounts(dearchData.getCount());
			mBeanCategorys.add(0, mbBeanCategorys);
			
			initPage();
		}
	}
	
	private void initPage(){
		// With no categories nothing is built and isVodFirstSearch stays true, so a later reply
		// can still create the tabs.
		if (mBeanCategorys == null || mBeanCategorys.size() == 0) {
			return;
		} 
		isVodFirstSearch = false;
		List<String> tabTitles = new ArrayList<String>();
		int myPageNum = mBeanCategorys.size();
		SearchVodResultPage page;
		for (int i = 0; i < myPageNum; i++) {
			page = (SearchVodResultPage) LayoutInflater.from(mContext).inflate(R.layout.search_vod_results, null);
			tabTitles.add(mBeanCategorys.get(i).getSubName());
			// Only the first page loads its results now; the others load in onPageSelected when
			// shown.
			if (i == 0) {
				page.initView(mBeanCategorys.get(i), mSearchContent);
			}
			pages.add(page);
		}
		
		mPagersSearchVodResults.setOnViewPagersChangeListener(this);
		mPagersSearchVodResults.init(this, tabTitles, pages);
	}

	private void notifyLiveSearchResultsUpdate() {
		DSearchLive dearchData = DataManager.getInstance().getData(DSearchLive.class);

		// With no live data the bar still shows a count of 0, and no adapter or click handling is
		// set up.
		if (dearchData == null) {
			mTvSearchCount.setText("0");
			mTvSearchContent.setText("\"" + mSearchContent + "\"" + getResources().getString(R.string.search_live_result));
			mLlSearchCount.setVisibility(View.VISIBLE);
		} else {
			mTvSearchCount.setText(dearchData.getListChannels().size() + "");
			mTvSearchContent.setText("\"" + mSearchContent + "\"" + getResources().getString(R.string.search_live_result));
			mLlSearchCount.setVisibility(View.VISIBLE);

			mElistSearchLiveResults.setSelected(true);
			mElistSearchLiveResults.setGroupIndicator(null);

			mBeanLiveChannels = Commom.copyBySerialize(dearchData.getListChannels());
			// The adapter is created once, around the list copied from the first reply.
			if (searchLiveGridAdapter == null) {
				searchLiveGridAdapter= new SearchLiveGridAdapter(this, mBeanLiveChannels);
				mElistSearchLiveResults.setAdapter(searchLiveGridAdapter);
			}

			// Keeps at most one group open. For example, with group 5 open, clicking 2 collapses
			// 5, expands 2 and records 2; clicking 2 again collapses it and records -1.
			mElistSearchLiveResults.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					// Only one channel group is expanded at a time
					if (mLiveChannelIndex == -1) {
						mElistSearchLiveResults.expandGroup(groupPosition);
						mElistSearchLiveResults.setSelectedGroup(groupPosition);
						mLiveChannelIndex = groupPosition;
					} else if (groupPosition == mLiveChannelIndex) {
						mElistSearchLiveResults.collapseGroup(groupPosition);
						mLiveChannelIndex = -1;
					} else {
						mElistSearchLiveResults.collapseGroup(mLiveChannelIndex);
						mElistSearchLiveResults.expandGroup(groupPosition);
						mElistSearchLiveResults.setSelectedGroup(groupPosition);
						mLiveChannelIndex = groupPosition;
					}
					if (groupPosition != -1) {
						// Returning true consumes the click, so the list does not expand or
						// collapse the group again on top of the handling above.
						if(StringUtil.isEmpty(mSearchContent)){
							// With no keyword, no details are requested; the manual handling
							// above is kept.
							return true;
						}
						// Load the channel's programme details on first expansion
						if (searchLiveGridAdapter.getChild(groupPosition, 0) == null) {
							mLiveChannelIndex = groupPosition;
							// Records which channel the asynchronous detail reply belongs to,
							// since the user may click another group before it arrives.
							mLiveDetailIndex = groupPosition;

							hideProgressBar(false);
							// Reminders are set up for the channel before its details are
							// requested.
							searchLiveGridAdapter.initReminds(((BeanLiveChannel) searchLiveGridAdapter.getGroup(groupPosition)).getChannelID());
							PortalManager.getInstance().searchLiveDetailByChannel(mContext, mSearchContent,
									((BeanLiveChannel) searchLiveGridAdapter.getGroup(groupPosition)).getChannelID(), 0, 1000);
						}
						
					}
					return true;
				}
			});
			mElistSearchLiveResults.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					// Returning false leaves child clicks to the list's default handling.
					return false;
				}
			});
		}
	}

	private void notifyLiveDetailSearchResultsUpdate() {
		if(searchLiveGridAdapter != null){
			// The reply's list becomes the detail list of the channel at mLiveDetailIndex, and the
			// adapter refresh shows it as that group's children.
			DSearchLiveDetial dearchData = DataManager.getInstance().getData(DSearchLiveDetial.class);
			// Uses mLiveDetailIndex, which names the channel the detail request was sent for.
			mBeanLiveChannels.get(mLiveDetailIndex).setDetaillist(dearchData.getListChannels());
			searchLiveGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> clazz, Object data) {
		// Dispatches on the simple class name of the stored structure; each branch hides the
		// progress bar before updating views.
		if (clazz.getSimpleName().equals(DSearch.class.getSimpleName())) {
			hideProgressBar();
			notifyVodSearchResultsUpdate();
		} else if (clazz.getSimpleName().equals(DSearchLive.class.getSimpleName())) {
			hideProgressBar();
			notifyLiveSearchResultsUpdate();
		} else if (clazz.getSimpleName().equals(DSearchLiveDetial.class.getSimpleName())) {
			hideProgressBar();
			notifyLiveDetailSearchResultsUpdate();
		}
	}

	@Override
	public void onDataLoaderError(final Class<?> clazz, String method, Integer what, String status, String msg) {
		// Network errors arrive on the loader's worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				hideProgressBar();
				// Only a failed channel search resets its flag; a failed detail request leaves the
				// group without children, so the next click on it sends the request again.
				if (clazz.getSimpleName().equals(DSearchLive.class.getSimpleName())) {
					isLiveFirstSearch = true;
				}
			}
		});
	}

	@Override
	public void onDataLoaderCannel(Class<?> clazz, String method) {}

	@Override
	public void onPageSelected(int position) {
		((SearchVodResultPage) pages.get(position)).initView(mBeanCategorys.get(position), mSearchContent);
	}
	
	private void setSkin() {
		mTvSearchResult.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvSearchContent.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvSearchCount.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_5));

		mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		mElistSearchLiveResults.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		mElistSearchLiveResults.setDivider(SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));
		mElistSearchLiveResults.setChildDivider(SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));
		
		// Unlike the tab click handlers, which set only backgrounds, this also swaps the tab icons
		// to match the active tab.
		if(isVodSearch){
			mIbtnSearchTabLive.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_1));
			mIbtnSearchTabVod.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_2));
			mIbtnSearchTabVod.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_titlepic_ondemand_focus));
			mIbtnSearchTabLive.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_titlepic_live_normal));
		}else{
			mIbtnSearchTabLive.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_2));
			mIbtnSearchTabVod.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_1));
			mIbtnSearchTabVod.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_titlepic_ondemand_normal));
			mIbtnSearchTabLive.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_titlepic_live_focus));
		}
		
		// Rows are redrawn so the live list picks up the new skin.
		if(searchLiveGridAdapter != null){
			searchLiveGridAdapter.notifyDataSetChanged();
		}
		
		// Each built category page restyles itself; pages is empty until the first on-demand
		// reply.
		for (ViewPageItem i : pages) {
			if(i != null){
				((SearchVodResultPage) i).setSkin();
			}
		}
		
		mPagersSearchVodResults.setSkin();
	}
	
	@Override
	public void onSkinChanged(Context context) {
		super.onSkinChanged(context);
		setSkin();
	}
	
	/**
	 * Opens the on-demand detail screen for a clicked result, first writing a back target and the
	 * program id into the DataManager cache.
	 */
	class ResultItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BeanVod bean = (BeanVod) parent.getItemAtPosition(position);
			Intent intent = new Intent("com.torsazo.sanping.dalian.VODDETAIL");

			// Both cache entries are written before the activity is started.
			DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.SEARCHRESULT");
			BeanProgramInfo beanProgramInfo = new BeanProgramInfo();
			beanProgramInfo.setProgramID(bean.getProgramID());
			DataManager.getInstance().setCacheData(beanProgramInfo);
			
			ActivityTaskManager.getInstance().startActivity(SearchResultActivity.this, intent, VodDetailActivity.class.getName());
		}

	}

}
