/*
 * Live TV screen: a pager with one channel list per live category, preceded by an "all" page, all
 * built from the cached channel list. Each onResume runs initData, which requests the category
 * list, the channel list and the current EPG as needed. onDataSaveCompletion then builds, rebuilds
 * or refreshes the pages as each result arrives. mLiveListAdapters and mListViews hold one entry
 * per page, in page order, and are used to push EPG updates and to restyle dividers on a skin
 * change.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanLiveCategoryList;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DCurrentEPGInfo;
import com.torsazo.ivideo.datacore.datastructure.DLiveCategoryList;
import com.torsazo.ivideo.widget.ViewPageItem;
import com.torsazo.ivideo.widget.ViewPagers;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.LiveListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BaseSlidingMenuActivity implements
		OnDataManagerListener {

	private ViewPagers mViewPagers;
	private List<LiveListAdapter> mLiveListAdapters = new ArrayList<LiveListAdapter>();
	private List<ListView> mListViews = new ArrayList<ListView>();
	// 记录时间
	private long getlastEpgTime =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 初始化Sliding
		super.initView(2, R.layout.view_pagers);
		// 记录Activity
		ActivityTaskManager.getInstance().putActivity(getClass().getName(),
				this);
		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化View
	private void initView() {
		mViewPagers = (ViewPagers) findViewById(R.id.viewPages);

	}

	// 初始化数剧
	private void initData() {

		// Without cached categories a load is started and the pages are built when it completes.
		// With them, pages are built on the first pass and later resumes only refresh the existing
		// adapters.
		if (DataManager.getInstance().getData(DLiveCategoryList.class) == null) {
			JSONObject vars = new JSONObject();
			DataManager.getInstance().setData(this,
					"getLiveCategoryList",
					DLiveCategoryList.class, vars);
		} else {
			if (mLiveListAdapters.size() == 0) {
				initPage();
			} else {
				for (LiveListAdapter mLiveListAdapter : mLiveListAdapters) {
					mLiveListAdapter.notifyDataSetChanged();
				}

			}
		}

		// 获取频道数据
		if (DataManager.getInstance().getData(DChannelInfoList.class) == null
				|| DataManager.getInstance().getData(DChannelInfoList.class)
						.getBean() == null
				|| DataManager.getInstance().getData(DChannelInfoList.class)
						.getBean().size() == 0) {
			// Channels are fetched when the cache is missing, has no bean list, or has an empty
			// one. The arguments use the same 0, 1000, "2" and "0" values as the EPG request
			// below.
			PortalManager.getInstance().getChannelInfoListCoke(this, 0, 1000,
					"", "", "2", "0");
		}
		// 一分钟单位
		if (System.currentTimeMillis() - getlastEpgTime > 1 * 60000) {
			// The EPG is re-requested at most once per 60000 ms: a resume 45 s after the last
			// request skips it, and one after 61 s sends it. The time is stored before the
			// request, so a failed load still waits a minute.
			getlastEpgTime = System.currentTimeMillis();
			JSONObject vars = new JSONObject();
			try {
				vars.put("start", "0");
				vars.put("end", "1000");
				vars.put("sortType", "2");
				vars.put("channelType", "0");
				DataManager.getInstance().setData(this,
						"getCurrentEPGInfo", DCurrentEPGInfo.class, vars);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 创建、初始化页面
	private void initPage() {
		List<BeanLiveCategoryList> mBeanLiveCategoryLists = null;
		// Pages need the cached channel list; without it nothing is built, and initPage runs again
		// when the DChannelInfoList load completes.
		if (DataManager.getInstance().getData(DChannelInfoList.class) == null) {
			return;
		}
		if (DataManager.getInstance().getData(DLiveCategoryList.class) != null) {
			mBeanLiveCategoryLists = DataManager.getInstance()
					.getData(DLiveCategoryList.class).getBean();
		}
		int mListSize = 0;
		if (mBeanLiveCategoryLists != null) {
			mListSize = mBeanLiveCategoryLists.size();
		}
		List<ViewPageItem> mListPages = new ArrayList<ViewPageItem>();
		List<String> mItemTitles = new ArrayList<String>();
		// The "all" page exists only when there is at least one category, so with zero categories
		// the pager gets no pages. For example, 3 categories give 4 titles and 4 pages. The "all"
		// page passes the full channel list with an empty category id.
		if (mListSize > 0) {
			mItemTitles.add(this.getString(R.string.all));
			ViewPageItem mViewPageItem = new ViewPageItem(this);
			mViewPageItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			ListView mListView = new ListView(this);
			mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			mListView.setDivider(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.live_line_leftright_1));
			mViewPageItem.addView(mListView);
			mListPages.add(mViewPageItem);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					AndroidSystem.getAndroidSDKVersion();
					// Positions map straight to adapter items because these lists have no header.
					// The chosen channel is cached and handed to PlayDTO, then the player is
					// opened through the application context, which requires
					// FLAG_ACTIVITY_NEW_TASK.
					BeanChannelInfoList b =(BeanChannelInfoList) ((Adapter) arg0.getAdapter()).getItem(arg2);
					DataManager.getInstance().setCacheData(b);
					PlayDTO.getInstance().initLivePlay(b);
					Intent intent = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(intent);
				}
			});
			LiveListAdapter mLiveListAdapter = new LiveListAdapter(this,
					DataManager.getInstance().getData(DChannelInfoList.class)
							.getBean(),""
					);
			mLiveListAdapters.add(mLiveListAdapter);
			mListViews.add(mListView);
			mListView.setOnScrollListener(mLiveListAdapter.getOnScrollListener());
			mListView.setAdapter(mLiveListAdapter);

		}
		// Each category page receives the same channel list plus that category's id, gets its
		// adapter's scroll listener, and appends to both page lists in the same order as its
		// title.
		for (int i = 0; i < mListSize; i++) {
			mItemTitles.add(mBeanLiveCategoryLists.get(i).getCategoryName());

			ViewPageItem mViewPageItem = new ViewPageItem(this);
			mViewPageItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
			ListView mListView = new ListView(this);
			mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
			mListView.setDivider(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.live_line_leftright_1));
			mViewPageItem.addView(mListView);
			mListPages.add(mViewPageItem);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					AndroidSystem.getAndroidSDKVersion();
					BeanChannelInfoList b =(BeanChannelInfoList) ((Adapter) arg0.getAdapter()).getItem(arg2);
					DataManager.getInstance().setCacheData(b);
					PlayDTO.getInstance().initLivePlay(b);
					Intent it = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(it);
				}
			});
			LiveListAdapter mLiveListAdapter = new LiveListAdapter(this,
					DataManager.getInstance().getData(DChannelInfoList.class)
							.getBean(),mBeanLiveCategoryLists.get(i).getCategoryID()
					);
			mListView.setOnScrollListener(mLiveListAdapter.getOnScrollListener());
			mLiveListAdapters.add(mLiveListAdapter);
			mListViews.add(mListView);
			mListView.setAdapter(mLiveListAdapter);
			
		}

		// The titles and pages passed here are equal in length and order. The progress bar is
		// hidden only after the pager is filled.
		mViewPagers.init(this, mItemTitles, mListPages);
		mViewPagers
				.setOnViewPagersChangeListener(new ViewPagers.OnViewPagersChangeListener() {

					@Override
					public void onPageSelected(int position) {

					}

				});
		hideProgressBar();

	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		// Categories and EPG results are matched by class name, channel lists by simple name.
		if (DLiveCategoryList.class.getName().equals(cls.getName())) {
			initPage();
		} else if (DCurrentEPGInfo.class.getName().equals(cls.getName())) {
			// New EPG data goes to every adapter, and each one is redrawn.
			if (mLiveListAdapters != null) {
				for (LiveListAdapter mAdapter : mLiveListAdapters) {
					mAdapter.setmBeanCurrentEPGInfos(((DCurrentEPGInfo) obj)
							.getBean());
					mAdapter.notifyDataSetChanged();
				}
			}

		} else if (DChannelInfoList.class.getSimpleName().equals(
				cls.getSimpleName())) {
			// 更新频道信息
			if (mLiveListAdapters != null) {
				// Removing the list from itself empties it, so all old adapters and list views are
				// dropped before initPage builds fresh pages from the new channel list.
				mLiveListAdapters.removeAll(mLiveListAdapters);
				mListViews.clear();
			}
			initPage();
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String mehod, Integer what,
			String vars, String msg) {
		// Only a failed category load shows the error view.
		if (DLiveCategoryList.class.getName().equals(cls.getName())) {
			showLoadError();
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String mehod) {

	}

	// 切换Skin
	@SuppressWarnings("deprecation")
	@Override
	public void onSkinChanged(Context mContext) {
		super.onSkinChanged(mContext);
		// Dividers are read again through SkinManager because setDivider keeps a drawable rather
		// than a resource id. Adapters are then refreshed, and the pager applies the new skin to
		// itself.
		for (ListView mListView : mListViews) {
			mListView.setDivider(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.live_line_leftright_1));
		}
		
		for (LiveListAdapter mLiveListAdapter : mLiveListAdapters) {
			mLiveListAdapter.notifyDataSetChanged();
		}
		
		if (mViewPagers != null) {
			mViewPagers.setSkin();
		}

	}

}
