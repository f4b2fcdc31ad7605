/*
 * Shows the programme guide for one live channel as a row of day tabs, with today always at index
 * 7. Each page starts as a spinner. A day's guide is requested from PortalManager on resume for
 * today, or when its tab is selected. The data comes back through onDataSaveCompletion, where
 * saveEPG works out which day it belongs to and swaps that page's spinner for a ListView with an
 * EPGListAdapter. For today's page it also scrolls near the current programme and fills the
 * header. The play button caches the channel and starts the live player.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanCurrentEPGInfo;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DEPGInfoList;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.ivideo.widget.ViewPageItem;
import com.torsazo.ivideo.widget.ViewPagers;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.Commom;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.EPGListAdapter;
import com.torsazo.sanping.dalian.widget.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EPGActivity extends BaseSlidingMenuActivity implements OnDataManagerListener, ViewPagers.OnViewPagersChangeListener{

	/**
	 * mBeanChannelInfoList is the channel cached under its class, used for the header and play
	 * button and as the channel id in every request. mBeanChannelInfo is read from the cache under
	 * the intent action and is handed to each adapter.
	 */
	private BeanChannelInfoList mBeanChannelInfoList;
	private BeanChannelInfoList mBeanChannelInfo;
	
	private ImageView mIvChannel;
	private TextView mTvChannelName;
	private TextView mTvPlayTime;
	private TextView mTvPlayName;
	private Button mBtnPlay;
	private LinearLayout mLl;
	
	private ViewPagers mViewPagers;
	private List<BeanCurrentEPGInfo> mBeanCurrentEPGInfos;

	/**
	 * Keyed by page index as a string, such as "7". An entry marks a day as loaded, so initData
	 * and onPageSelected skip the request.
	 */
	private HashMap<String, List<BeanEPGInfoList>> epgMap = new HashMap<String, List<BeanEPGInfoList>>();
	// 今天所在的页
	public static final int currentIndex = 7;
	/**
	 * pages and epgListAdapters are parallel, with one slot per tab; adapter slots hold null until
	 * their day's data arrives.
	 */
	List<ViewPageItem> pages = new ArrayList<ViewPageItem>();
	/**
	 * Captured once when the activity is constructed. Every day offset and tab title is computed
	 * from it, so the dates do not move if the screen stays open past midnight.
	 */
	private Long currentTime = DateUtil.getServerTime();
	private List<EPGListAdapter> epgListAdapters = new ArrayList<EPGListAdapter>();
	
	/**
	 * Kept so that onSkinChanged can restyle every list created so far.
	 */
	private List<ListView> mListViews = new ArrayList<ListView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_main);
        super.initView(2, R.layout.epg);
        ActivityTaskManager.getInstance().putActivity(getClass().getName(), EPGActivity.this);
        mHeader = new Header(this);
		mHeader.addBackBtn("com.torsazo.sanping.dalian.LIVE");
		mHeader.addTitle(R.drawable.live_titleicon_epg_1,
				getString(R.string.title_epg));
		
		// initData and onPageSelected call getChannelID on this without a check, so a channel must
		// be in the cache; initView does check it.
		mBeanChannelInfoList = (BeanChannelInfoList) DataManager.getInstance().getCacheData(BeanChannelInfoList.class);
		
		initView();
		setSkin();
		hideProgressBar();
		
		// Fills the adapter slots that saveEPG indexes into. The action-keyed value is read next,
		// then removed, so a later read under the same key finds nothing.
		initPage();
		mBeanChannelInfo = (BeanChannelInfoList) DataManager.getInstance().getCacheData(getIntent().getAction());
		DataManager.getInstance().removeCacheData(getIntent().getAction());
	}
	
	@Override
	protected void onPause(){
		
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		
		super.onResume();
		
		// Redraws every loaded day's list each time the screen returns.
		for(EPGListAdapter adapter : epgListAdapters){
			if(adapter!=null)
				adapter.notifyDataSetChanged();
		}
		
		initData();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	private void initView(){
		mIvChannel = (ImageView)findViewById(R.id.imageView1);
		mTvChannelName = (TextView)findViewById(R.id.tvChannelName);
		mTvPlayTime = (TextView)findViewById(R.id.tvPlayTime);
		mTvPlayName = (TextView)findViewById(R.id.tvPlayName);
		mBtnPlay = (Button)findViewById(R.id.btnPlay);
		mViewPagers = (ViewPagers)findViewById(R.id.viewPages);
		mLl = (LinearLayout)findViewById(R.id.ll);
		
		if(mBeanChannelInfoList!=null){
			mTvChannelName.setText(mBeanChannelInfoList.getChannelName());
			ImageLoader.loadBitmap(mIvChannel, mBeanChannelInfoList.getImageUrl().getDefaultUrl(true, 0), 0, 0);
		}
		
		mBtnPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AndroidSystem.getAndroidSDKVersion(); 
				DataManager.getInstance().setCacheData(mBeanChannelInfoList);
				PlayDTO.getInstance().initLivePlay(mBeanChannelInfoList);
				Intent intent = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppApplication.getInstance().startActivity(intent);
			}
		});
	}
	
	private void initPage(){
		List<String> tabTitles = new ArrayList<String>();
		int count = getCount();
		for(int i = 0; i < count; i++){
			ViewPageItem page = new ViewPageItem(this);
			page.setGravity(android.view.Gravity.CENTER);
			tabTitles.add(getEPGTitle(i));
			
			epgListAdapters.add(null);
			
			ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
			page.addView(progressBar);
			
			pages.add(page);
		}
		
		mViewPagers.prepareInit(this, currentIndex, false, R.drawable.share_transparent, R.drawable.share_transparent);
		mViewPagers.setTabTextColor(R.color.color_bg_txt_5, R.color.color_bg_txt_1);
		
		
		mViewPagers.init(this, tabTitles, pages);
	}
	
	private void initToday(){
		// Relies on saveEPG having just set today's adapter and made the ListView the page's only
		// child.
		ListView listView = (ListView) pages.get(currentIndex).getChildAt(0);
		// Scrolls so that two earlier entries show above the current programme. For example, index
		// 5 selects 3, and index 1 gives -1, which is clamped to 0.
		int t = epgListAdapters.get(currentIndex).getmCurrentIndex() - 2;
		if (t <= 0) {
			t = 0;
		}
		listView.setSelection(t);
		mTvPlayName.setText(epgListAdapters.get(currentIndex).getmCurrentProgram());
		mTvPlayTime.setText(epgListAdapters.get(currentIndex).getmCurrentInterval());
	}
	
	private void initData(){
		if(epgMap.get(currentIndex+"")==null)
		    PortalManager.getInstance().getEPG(this, new Date(currentTime), mBeanChannelInfoList.getChannelID());
	}
	
	private String getEPGTitle(int position) {
		Date date = new Date(
				currentTime + (position - currentIndex) * 24 * 60 * 60 * 1000);
		String[] week = getResources().getStringArray(R.array.weeks);
		String title = (date.getMonth() + 1) + "." + date.getDate() + "\n"
				+ week[date.getDay()];
		return title;
	}
	
	// 前7天加上从今天到下周日
	private int getCount(){
		// There are 7 past days, then today through a later Sunday. Monday (1) gives 8 − 1 + 7 =
		// 14 tabs, the last being Sunday six days ahead. Sunday gives 15, ending on the next
		// Sunday. Saturday gives 16, so it ends on the Sunday eight days later rather than on the
		// next day.
		int week = new Date(currentTime).getDay();
		int count = 0;
		if(week == 6){
			count = 16;
		}else if(week == 0){
			count = 15;
		}else{
			count = 8 - week + 7;
		}
		return count;
	}
	
	private void saveEPG(Object obj){
		List<BeanEPGInfoList> list = DataManager.getInstance().getData(DEPGInfoList.class).getBean();
		if(list!=null && list.size()>0){
			BeanEPGInfoList beanEPGInfoList = list.get(0);
			// The offset is the data's first start date at midnight (its first eight characters,
			// yyyyMMdd) minus today's midnight, in whole days. Data two days ahead gives 2 + 7 =
			// index 9; the index must lie within the tab range, or get throws.
			long offset = DateUtil.getDate(beanEPGInfoList.getStartTime().substring(0,8)+"000000","yyyyMMddHHmmss").getTime()-DateUtil.getDate(DateUtil.parseTime(currentTime,"yyyyMMddHHmmss").substring(0,8)+"000000","yyyyMMddHHmmss").getTime();
			offset = offset/(24*60*60*1000);
			int index = (int)offset+currentIndex;
			
			// A page that already has an adapter ignores repeat responses.
			if(epgListAdapters.get(index)!=null)return;
			
			// The adapter receives the list returned by Commom.copyBySerialize, not DataManager's
			// bean. On null, the page keeps its spinner and has no epgMap entry, so selecting it
			// again requests the data again.
			List<BeanEPGInfoList> epgInfoLists = Commom.copyBySerialize(list);
			if(epgInfoLists==null)return;
			epgMap.put(index+"", epgInfoLists);
			// Removes the spinner, so the ListView becomes child 0, which initToday reads.
			pages.get(index).removeAllViews();
			ListView listView = new ListView(this);
			listView.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_1));
			mListViews.add(listView);
			// A transparent cache colour hint lets the skin background show while the list
			// scrolls.
			listView.setCacheColorHint(0);
			listView.setDivider(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.live_line_leftright_2));
			EPGListAdapter adapter = new EPGListAdapter(
					this, 
					epgMap.get(index+""), 
					mBeanChannelInfo);
			epgListAdapters.set(index, adapter);
			listView.setAdapter(adapter);
			pages.get(index).addView(listView);
			
			if (index == currentIndex) {
				initToday();
			}
		}else{
			// An empty or missing list only shows a toast; with no epgMap entry, the day is
			// requested again the next time its tab is selected.
			SanpingToast.show(getString(R.string.MSG_EPG_001));
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		
		// Classes are matched by name, and responses for any other class are ignored.
		if(cls.getName().equals(DEPGInfoList.class.getName())){
			saveEPG(obj);
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what,
			String status, String msg) {
		SanpingToast.show(getString(R.string.MSG_EPG_001));
		
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {
		
	}
	
	@Override
	public void onPageSelected(int index){
		if(epgMap.get(index+"")==null)
		    PortalManager.getInstance().getEPG(this, new Date(currentTime + (index - currentIndex) * 24L * 60L * 60L * 1000L), mBeanChannelInfoList.getChannelID());
	}
	
	@Override
	public void onSkinChanged(Context context){
		super.onSkinChanged(context);
		setSkin();
		// setSkin covers only the fixed views, so the dynamically created lists are recoloured
		// here.
		for(ListView listView : mListViews){
			listView.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_1));
			listView.setDivider(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.live_line_leftright_2));
		}
		for(EPGListAdapter adapter : epgListAdapters){
			if(adapter!=null)
				adapter.notifyDataSetChanged();
		}
	}
	
	private void setSkin() {
		// 设置主布局
		mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		// 设置频道名称
		mTvChannelName.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		// 设置播出节目名
		mTvPlayName.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
		// 直播时间
		mTvPlayTime.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
		// 播放按钮
		mBtnPlay.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.live_button_play));
		//viewPager
		if(mViewPagers!=null){
			mViewPagers.setSkin();
			mViewPagers.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_1));
		}
	}

}
