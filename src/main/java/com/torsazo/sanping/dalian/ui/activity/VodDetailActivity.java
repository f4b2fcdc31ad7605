/*
 * Shows the detail page of one video-on-demand program: its poster, text fields and synopsis, plus
 * two paged grids of its episodes, one for playback and one for download. The program bean is read
 * from the DataManager cache in onCreate, and initData on each resume either renders it or asks
 * PortalManager for the missing program info or episode list. Those replies come back through
 * onDataSaveCompletion, which fills the episode list, builds both pagers once and picks the
 * current episode from watch history. Three tab handlers switch which content view is visible, and
 * setSkin repaints everything from SkinManager whenever data is shown or the skin changes.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.beans.BeanVodFavorite;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.ivideo.stb.AbsCommand;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.VodDTO;
import com.torsazo.ivideo.widget.ViewPageItem;
import com.torsazo.ivideo.widget.ViewPagers;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.AppConfig;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.Commom;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.VodDetailDownloadGridAdapter;
import com.torsazo.sanping.dalian.ui.adpter.VodDetailGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * 功能描述：VOD影片介绍
 * </p>
 */
public class VodDetailActivity extends BaseSlidingMenuActivity implements
		OnDataManagerListener {

	/**
	 * Views below are bound once in initView; setSkin and the tab handlers recolour them, so any
	 * new view that must follow the skin has to be added in both places.
	 */
	private LinearLayout mLlTab;
	private LinearLayout mLlBottom;
	private LinearLayout mLl;
	private ImageView mIvPic;
	private Button mBtnPlay;
	private TextView mTvProgramName;
	private TextView mTvDirector;
	private TextView mTvActors;
	private TextView mTvCategory;
	private TextView mTvLocation;
	private LinearLayout mLinearLayout1;
	private ImageButton mBtnFavorite;
	private ImageButton mBtnSwitch;
	private LinearLayout mLlTabBrief;
	private TextView mTvTabBrief;
	private LinearLayout mLlTabEpisode;
	private TextView mTvTabEpisode;
	private LinearLayout mLlTabDownload;
	private TextView mTvTabDownload;
	
	private ScrollView mSvDes;
	private TextView mTvDes;
	private ViewPagers mPagersEpisode;// 正片
	private ViewPagers mPagersDownload;// 下载

	/**
	 * Loaded from the DataManager cache in onCreate and replaced by the first DProgramInfo result;
	 * most other methods read it and return early or skip work when it is null.
	 */
	private BeanProgramInfo mBeanProgramInfo;// 影片信息
	/**
	 * Episode started by the play button and the set-top-box switch; initCurrentPlay sets it to
	 * the history match or to the first episode.
	 */
	private BeanProgramInfoItem mBeanProgramInfoItem;// 正在播放的影片信息
	/**
	 * Shared list handed to every grid adapter; each adapter receives the whole list plus a group
	 * size and its page index, not a sub-list.
	 */
	private List<BeanProgramInfoItem> mBeanProgramInfoItems;// 剧集列表

	/**
	 * Last episode adapter created; while it is null, onDataSaveCompletion still accepts an
	 * episode list and builds the pagers.
	 */
	private VodDetailGridAdapter mVodDetailGridAdapter;
	/**
	 * Kept so setSkin can call notifyDataSetChanged on every page of both pagers.
	 */
	private List<VodDetailGridAdapter> mVodDetailGridAdapters = new ArrayList<VodDetailGridAdapter>();
	private List<VodDetailDownloadGridAdapter> mVodDetailDownloadGridAdapters = new ArrayList<VodDetailDownloadGridAdapter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Inflates the detail layout into the sliding-menu frame; initView below finds its views,
		// so this must run first.
		super.initView(3, R.layout.vod_detail);

		// Registers this instance under its class name with the task manager.
		ActivityTaskManager.getInstance().putActivity(getClass().getName(),
				this);
		mHeader.addTitle(null, "");
		initView();
		// Selects the synopsis tab up front so the episode and download pagers stay hidden until
		// the user picks them.
		onLlTabBriefClick(null);
		mHeader.addBackBtn((String)DataManager.getInstance().getCacheData("backUrl"));
		// Read after the views exist and before onResume, which calls initData and depends on this
		// field.
		mBeanProgramInfo = (BeanProgramInfo) DataManager.getInstance()
				.getCacheData(BeanProgramInfo.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideProgressBar(false);
		// Runs on every resume, so returning to the page re-renders the cached details and may
		// trigger the portal requests again.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 功能描述：实例化
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void initView() {
		mLlTab = (LinearLayout) findViewById(R.id.llTab);
		mLlBottom = (LinearLayout) findViewById(R.id.llBottom);
		mLl = (LinearLayout) findViewById(R.id.ll);
		mIvPic = (ImageView) findViewById(R.id.ivPic);
		mBtnPlay = (Button) findViewById(R.id.btnPlay);
		mTvProgramName = (TextView) findViewById(R.id.tvProgramName);
		mTvDirector = (TextView) findViewById(R.id.tvDirector);
		mTvActors = (TextView) findViewById(R.id.tvActors);
		mTvCategory = (TextView) findViewById(R.id.tvCategory);
		mTvLocation = (TextView) findViewById(R.id.tvLocation);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		mBtnFavorite = (ImageButton) findViewById(R.id.btnFavorite);
		mBtnSwitch = (ImageButton) findViewById(R.id.btnSwitch);
		mLlTabBrief = (LinearLayout) findViewById(R.id.llTabBrief);
		mTvTabBrief = (TextView) findViewById(R.id.tvTabBrief);
		mLlTabEpisode = (LinearLayout) findViewById(R.id.llTabEpisode);
		mTvTabEpisode = (TextView) findViewById(R.id.tvTabEpisode);
		mLlTabDownload = (LinearLayout) findViewById(R.id.llTabDownload);
		mTvTabDownload = (TextView) findViewById(R.id.tvTabDownload);
		
		mSvDes = (ScrollView) findViewById(R.id.svDes);
		mTvDes = (TextView) findViewById(R.id.tvDes);
		mPagersEpisode = (ViewPagers) findViewById(R.id.pagersEpisode);
		mPagersDownload = (ViewPagers) findViewById(R.id.pagersDownload);

		// Synopsis is the starting content; exactly one of these three views is visible at any
		// time.
		mSvDes.setVisibility(View.VISIBLE);
		mPagersEpisode.setVisibility(View.GONE);
		mPagersDownload.setVisibility(View.GONE);
	}

	/**
	 * 功能描述：初始化下载
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void initPagersDownload() {
		// Builds one GridView page per episode group for the download pager, mirroring
		// initPagersEpisode except for spacing and the click handler.
		List<ViewPageItem> pages = new ArrayList<ViewPageItem>();
		ViewPageItem page;
		GridView gridView;
		List<String> tabTitles = new ArrayList<String>();// 显示的标题 例如：1-15,16-20
		int startIndex;
		int endIndex;
		int groupSize = AppConfig.VOD_DETAIL_GROUP_SIZE;// 分组数量

		int count = 0;

		if (mBeanProgramInfoItems != null) {
			// Ceiling division: with 23 episodes and a group size of 10, (22 / 10) + 1 = 3 pages.
			count = (mBeanProgramInfoItems.size() - 1) / groupSize + 1;
		}
		// Columns not listed as grouped get a single page holding every episode, so the group size
		// becomes the list length.
		if (!isGroup()) {
			count = 1;
			if (mBeanProgramInfoItems == null) {
				groupSize = 0;
			} else {
				groupSize = mBeanProgramInfoItems.size();
			}
		}

		for (int i = 0; i < count; i++) {
			// Titles are 1-based and inclusive; the third page for 23 episodes starts at 21, ends
			// at 30 and is clamped to 23, giving "21-23".
			startIndex = groupSize * i + 1;
			endIndex = startIndex + groupSize - 1;
			if (endIndex > mBeanProgramInfoItems.size()) {
				endIndex = mBeanProgramInfoItems.size();
			}
			tabTitles.add(startIndex + "-" + endIndex);
			page = new ViewPageItem(this);
			gridView = new GridView(this);

			gridView.setPadding(0, UITool.dip2px(this, 20), 0, 0);
			// 滚动条样式
			gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// 设置GridView的列数
			gridView.setNumColumns(getNumColumns());
			gridView.setCacheColorHint(0);
			gridView.setFadingEdgeLength(0);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setHorizontalScrollBarEnabled(false);
			gridView.setVerticalSpacing(UITool.dip2px(this, 10));
			gridView.setHorizontalSpacing(5);
			gridView.setGravity(Gravity.CENTER);
			page.addView(gridView);

			pages.add(page);
			// 添加事件点击
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					((VodDetailDownloadGridAdapter) parent.getAdapter())
							.onItemClick(view);
				}
			});
			// Each adapter gets its page index i and the group size, from which it works out which
			// slice of the shared list it shows.
			final VodDetailDownloadGridAdapter adapter = new VodDetailDownloadGridAdapter(
					this, mBeanProgramInfoItems, groupSize, i);
			mVodDetailDownloadGridAdapters.add(adapter);
			gridView.setAdapter(adapter);
		}
		mPagersDownload.prepareInit(null, 0, true, R.drawable.share_transparent,
				R.drawable.vod_bg_number);
		mPagersDownload.setTabTextColor(R.color.color_bg_txt_5,
				R.color.color_bg_txt_3);
		mPagersDownload.setNeedIvLeftAndRight(false);
		mPagersDownload.init(this, tabTitles, pages);
		// With a single ungrouped page the range tab would be the only tab, so it is hidden.
		if (!isGroup()) {
			mPagersDownload.hidenTabTitle();
		}
	}

	/**
	 * 功能描述：初始化正片
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void initPagersEpisode() {
		// Same grouping and title rules as initPagersDownload; here a tap on a cell starts
		// playback of that episode.
		List<ViewPageItem> pages = new ArrayList<ViewPageItem>();
		ViewPageItem page;
		GridView gridView;
		List<String> tabTitles = new ArrayList<String>();// 显示的标题 例如：1-15,16-20
		int startIndex;
		int endIndex;
		int groupSize = AppConfig.VOD_DETAIL_GROUP_SIZE;// 分组数量

		int count = 0;

		if (mBeanProgramInfoItems != null) {
			count = (mBeanProgramInfoItems.size() - 1) / groupSize + 1;
		}
		if (!isGroup()) {
			count = 1;
			if (mBeanProgramInfoItems == null) {
				groupSize = 0;
			} else {
				groupSize = mBeanProgramInfoItems.size();
			}
		}

		for (int i = 0; i < count; i++) {
			startIndex = groupSize * i + 1;
			endIndex = startIndex + groupSize - 1;
			if (endIndex > mBeanProgramInfoItems.size()) {
				endIndex = mBeanProgramInfoItems.size();
			}
			tabTitles.add(startIndex + "-" + endIndex);
			page = new ViewPageItem(this);
			gridView = new GridView(this);

			gridView.setPadding(0, UITool.dip2px(this, 20), 0, 0);
			// 滚动条样式
			gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// 设置GridView的列数
			gridView.setNumColumns(getNumColumns());
			gridView.setCacheColorHint(0);
			gridView.setFadingEdgeLength(0);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setHorizontalScrollBarEnabled(false);
			gridView.setVerticalSpacing(5);
			gridView.setHorizontalSpacing(5);
			gridView.setGravity(Gravity.CENTER);
			page.addView(gridView);

			pages.add(page);
			// 添加事件点击
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AndroidSystem.getAndroidSDKVersion();
					Intent intent=new Intent("com.torsazo.sanping.dalian.VODPLAYER");
					BeanProgramInfoItem beanProgramInfoItem = (BeanProgramInfoItem) ((Adapter) parent.getAdapter()).getItem(position);
					PlayDTO.getInstance().initVODPlay(beanProgramInfoItem);
					DataManager.getInstance().setCacheData(beanProgramInfoItem);
					startActivity(intent);
				}
			});
			VodDetailGridAdapter adapter = new VodDetailGridAdapter(this, mBeanProgramInfoItems, groupSize,i);
			// Overwritten on every page, so after the loop it holds the last page's adapter; its
			// non-null value stops the pagers being rebuilt.
			mVodDetailGridAdapter = adapter;
			mVodDetailGridAdapters.add(adapter);
			gridView.setAdapter(adapter);
		}
		mPagersEpisode.prepareInit(null, 0, true, R.drawable.share_transparent,
				R.drawable.vod_bg_number);
		mPagersEpisode.setTabTextColor(R.color.color_bg_txt_5,
				R.color.color_bg_txt_3);
		mPagersEpisode.setNeedIvLeftAndRight(false);
		mPagersEpisode.init(this, tabTitles, pages);
		if (!isGroup()) {
			mPagersEpisode.hidenTabTitle();
		}
	}

	/**
	 * 功能描述：按最长剧集名计算网格列数
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>int</code><BR>
	 */
	private int getNumColumns() {
		// With no episodes it returns -1, which GridView treats as AUTO_FIT.
		if (mBeanProgramInfoItems == null
				|| mBeanProgramInfoItems.size() == 0) {
			return -1;
		}
		// Column width is the widest episode name, never narrower than the text "0000", plus 10dp
		// and 15px of padding, then raised to at least 71dp.
		int w = AndroidSystem.getTextWidth("0000");
		for (BeanProgramInfoItem bean : mBeanProgramInfoItems) {
			if (!StringUtil.isEmpty(bean.getEpisodeName())) {
				if (AndroidSystem.getTextWidth(bean.getEpisodeName()) > w) {
					w = AndroidSystem.getTextWidth(bean.getEpisodeName());
				}
			}
		}
		w = w + UITool.dip2px(this, 10) + 15;
		if (w < UITool.dip2px(this, 71)) {
			w = UITool.dip2px(this, 71);
		}
		// Integer division; a 1080px screen with a 150px column gives 7 columns.
		return AppApplication.screenWidth / w;
	}

	/**
	 * Does nothing until initCurrentPlay has chosen an episode.
	 */
	public void onBtnPlayClick(View v) {
		if (mBeanProgramInfoItem != null) {
			AndroidSystem.getAndroidSDKVersion();
			Intent intent=new Intent("com.torsazo.sanping.dalian.VODPLAYER");
			// Unlike the grid click, this passes the result of Commom.copyObjectBySerialize rather
			// than the field itself to PlayDTO and the cache.
			BeanProgramInfoItem beanProgramInfoItem = Commom.copyObjectBySerialize(mBeanProgramInfoItem);
			PlayDTO.getInstance().initVODPlay(beanProgramInfoItem);
			DataManager.getInstance().setCacheData(beanProgramInfoItem);
			startActivity(intent);
		}
	}

	/**
	 * Toggles the favourite row for this program, then reads the table again to pick the button
	 * icon.
	 */
	public void onBtnFavoriteClick(View v) {
		if (isFavorite()) {// 取消收藏
			cancelFavorite();
		} else {// 收藏
			addToFavorite();
		}
		setFavoriteStatus();
	}

	/**
	 * Sends the current episode's asset and provider IDs to the set-top box as a MiddleAppCommand
	 * and vibrates as feedback; does nothing until an episode is chosen.
	 */
	public void onBtnSwitchClick(View v) {
	  if (mBeanProgramInfoItem != null) {
		VodDTO vodDTO = new VodDTO(0, mBeanProgramInfoItem.getMovieAssertID(), mBeanProgramInfoItem.getMovieProviderID());
		AbsCommand command = new MiddleAppCommand(vodDTO);
		AndroidSystem.viberate();
		StbManager.getInstance().push(command);
	  }
	}

	/**
	 * Highlights the synopsis tab with the _1 background and _2 icon, dims the other two, and
	 * shows only the synopsis scroll view; the view argument is unused and callers pass null.
	 */
	public void onLlTabBriefClick(View v) {
		mLlTabBrief.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_1));
		mLlTabEpisode.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_2));
		mLlTabDownload.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_2));
		
		mTvTabBrief.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_icon_synopsis_2), null, null, null);
		mTvTabEpisode.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_icon_episode_1), null, null, null);
		mTvTabDownload.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_download_1), null, null, null);
		
		mTvTabBrief.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_3));
		mTvTabEpisode.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
		mTvTabDownload.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
		
		mSvDes.setVisibility(View.VISIBLE);
		mPagersEpisode.setVisibility(View.GONE);
		mPagersDownload.setVisibility(View.GONE);
	}


	/**
	 * Same pattern for the episode tab: its tab is highlighted and only the episode pager is
	 * shown.
	 */
	public void onLlTabEpisodeClick(View v) {
		mLlTabBrief.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_2));
		mLlTabEpisode.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_1));
		mLlTabDownload.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_2));
		
		mTvTabBrief.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_icon_synopsis_1), null, null, null);
		mTvTabEpisode.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_icon_episode_2), null, null, null);
		mTvTabDownload.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_download_1), null, null, null);
		
		mTvTabBrief.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
		mTvTabEpisode.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_3));
		mTvTabDownload.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
		
		mSvDes.setVisibility(View.GONE);
		mPagersEpisode.setVisibility(View.VISIBLE);
		mPagersDownload.setVisibility(View.GONE);
	}


	/**
	 * Same pattern for the download tab: its tab is highlighted and only the download pager is
	 * shown.
	 */
	public void onLlTabDownloadClick(View v) {
		mLlTabBrief.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_2));
		mLlTabEpisode.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_2));
		mLlTabDownload.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_synopsis_1));
		
		mTvTabBrief.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_icon_synopsis_1), null, null, null);
		mTvTabEpisode.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_icon_episode_1), null, null, null);
		mTvTabDownload.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.vod_download_2), null, null, null);
		
		mTvTabBrief.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
		mTvTabEpisode.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_4));
		mTvTabDownload.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_3));
		
		mSvDes.setVisibility(View.GONE);
		mPagersEpisode.setVisibility(View.GONE);
		mPagersDownload.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能描述：设置数据到页面
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void setData2View() {
		// Requires mBeanProgramInfo to be non-null; both callers check this first.
		hideProgressBar();
		mTvProgramName.setText(mBeanProgramInfo.getProgramName());
		mTvActors.setText(mBeanProgramInfo.getActors());
		mTvCategory.setText(mBeanProgramInfo.getCategoryName());
		mTvDirector.setText(mBeanProgramInfo.getDirector());
		mTvLocation.setText(mBeanProgramInfo.getTime());
		mTvDes.setText(mBeanProgramInfo.getProgramDes());
		// The poster is loaded only when an image URL object exists; otherwise the ImageView keeps
		// whatever it showed before.
		if (mBeanProgramInfo.getImageUrl() != null) {
			ImageLoader.loadBitmap(mIvPic, mBeanProgramInfo.getImageUrl()
					.getDefaultUrl(true, 0), 0, 0);
		}
		// Skin is applied before the layout is made visible, so the page is shown already
		// coloured.
		setSkin();
		mLl.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// A cached bean with a program name is rendered at once; a bean with only an ID is fetched
		// by ID, and the answer arrives in onDataSaveCompletion.
		if (mBeanProgramInfo != null) {
			if (!StringUtil.isEmpty(mBeanProgramInfo.getProgramName())) {
				setData2View();
			} else {
				PortalManager.getInstance().getProgramInfo(this,mBeanProgramInfo.getProgramID(), "", "");
			}
		}

		if (mBeanProgramInfoItems != null) {// 剧集列表存在
			if (mBeanProgramInfoItems.size() > 0) {
				// An episode list that belongs to a different program is requested again;
				// otherwise the current episode is just re-chosen from history.
				if ((mBeanProgramInfoItem != null)
						&& (!mBeanProgramInfo.getProgramID().equals(
								mBeanProgramInfoItem.getProgramID()))) {
					PortalManager.getInstance()
						.getProgramInfoItem(this,
								mBeanProgramInfo.getProgramID(), "", "", "");
				} else {
					initCurrentPlay();
				}
			}
		} else {
			// No episode list yet: request it, and onDataSaveCompletion builds the pagers when it
			// arrives.
			if (mBeanProgramInfo != null) {
				PortalManager.getInstance().getProgramInfoItem(this,
						mBeanProgramInfo.getProgramID(), "", "", "");
			}
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> clazz, Object obj) {
		// Classes are compared by name, so each branch handles only its own loader's reply type.
		if (clazz.getName().equals(DProgramInfoItem.class.getName())) {
			// Only the first episode list is used; once an episode adapter exists, later lists for
			// this class are ignored.
			if (mVodDetailGridAdapter == null) {
				mBeanProgramInfoItems = ((DProgramInfoItem)obj).getBean();
				// 初始化正片
				initPagersEpisode();
				// 初始化下载
				initPagersDownload();

				// 根据观看历史确定当前剧集
				if (mBeanProgramInfoItems != null && mBeanProgramInfoItems.size() > 0) {
					initCurrentPlay();
				}
			}
		} else if (clazz.getName().equals(DProgramInfo.class.getName())) {
			// Uses the first program info in the reply, renders it and writes it back to the cache
			// so the next resume can render without a request.
			if ((((DProgramInfo)obj).getBean() != null)
					&& (((DProgramInfo)obj).getBean().size() > 0)) {
				mBeanProgramInfo = ((DProgramInfo)obj).getBean().get(0);
				// 设置详情
				setData2View();
				// 保存到缓存
				DataManager.getInstance().setCacheData(mBeanProgramInfo);
			}
		}
	}

	/**
	 * Load errors and cancellations are ignored; the page keeps whatever it already shows.
	 */
	@Override
	public void onDataLoaderError(Class<?> clazz, String method, Integer id,
			String erroCode, String erroString) {
	}

	@Override
	public void onDataLoaderCannel(Class<?> clazz, String method) {
	}

	// ------------------------------------------------------------------
	// 喜欢
	// ------------------------------------------------------------------

	/**
	 * 功能描述：添加到喜欢列表
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void addToFavorite() {
		// Builds a favourite row from the current program and inserts it into the favourites
		// table; setFavoriteStatus then reads that table again.
		if (mBeanProgramInfo == null) {
			return;
		}
		BeanVodFavorite favorite = new BeanVodFavorite();
		favorite.setProgramName(mBeanProgramInfo.getProgramName());
		favorite.setProgramID(mBeanProgramInfo.getProgramID());
		favorite.setActors(mBeanProgramInfo.getActors());
		// A missing image URL is replaced by an empty DPrivateUrl, so the stored row never holds a
		// null URL.
		if (mBeanProgramInfo.getImageUrl() == null) {
			favorite.setImageUrl(new DPrivateUrl(""));
		} else {
			favorite.setImageUrl(mBeanProgramInfo.getImageUrl());
		}
		favorite.setRank(mBeanProgramInfo.getRank());
		favorite.setDirector(mBeanProgramInfo.getDirector());
		// Local modify time is taken from the server clock, not the device clock.
		favorite.setLocalModifyTime(DateUtil.getServerTime()+"");
		favorite.setStatus("0");
		favorite.setServerModifyTime("0");
		favorite.setYear(mBeanProgramInfo.getTime());
		DTableVodFavorite.getInstance().insert(favorite);
	}

	/**
	 * 功能描述：删除收藏
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void cancelFavorite() {
		// Deletes by a bean carrying only the program name, ID and actors.
		if (mBeanProgramInfo == null) {
			return;
		}
		BeanVodFavorite favorite = new BeanVodFavorite();
		favorite.setProgramName(mBeanProgramInfo.getProgramName());
		favorite.setProgramID(mBeanProgramInfo.getProgramID());
		favorite.setActors(mBeanProgramInfo.getActors());
		DTableVodFavorite.getInstance().delete(favorite);
	}

	/**
	 * 功能描述：是否已经收藏
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>boolean</code><BR>
	 */
	private boolean isFavorite() {
		boolean is = false;
		if (mBeanProgramInfo != null) {

			// Favourite state is a lookup of the program ID in the table's in-memory hash; returns
			// false when no program is loaded.
			Object o = DTableVodFavorite.getInstance().getHashBean()
					.get(mBeanProgramInfo.getProgramID());
			if (o != null) {
				is = true;
			}
		}
		return is;
	}

	/**
	 * 功能描述：收藏状态
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void setFavoriteStatus() {
		// Called after each toggle and from setSkin, so the icon always matches the table and the
		// current skin.
		if (isFavorite()) {
			mBtnFavorite.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_buttonpic_colect_2));
		} else {
			mBtnFavorite.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_buttonpic_colect));
		}
	}

	/**
	 * 功能描述：是否是分组类型
	 * <P>
	 * 参数说明：
	 * <P>
	 * 返回值：<code>boolean</code><BR>
	 */
	private boolean isGroup() {
		// The config holds column IDs separated by commas; the program is grouped only when its
		// column ID equals one of them exactly.
		String[] VOD_DETAIL_GROUP_COLUMNIDS = AppConfig.VOD_DETAIL_GROUP_COLUMNIDS
				.split(",");
		// With no program or no column ID the answer is false, which puts every episode on a
		// single page.
		if ((VOD_DETAIL_GROUP_COLUMNIDS != null) && (mBeanProgramInfo != null)
				&& (mBeanProgramInfo.getColumnID() != null)) {
			for (int i = 0; i < VOD_DETAIL_GROUP_COLUMNIDS.length; i++) {
				if (mBeanProgramInfo.getColumnID().equals(
						VOD_DETAIL_GROUP_COLUMNIDS[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Reapplies every skinned colour and drawable; runs when data is first shown and on each skin
	 * change.
	 */
	private void setSkin() {
		mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		mLlTab.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_3));
		mLlBottom.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_3));
		mBtnPlay.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_button_play));
		mTvProgramName.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvDirector.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		mTvActors.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		mTvCategory.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		mTvLocation.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		mBtnSwitch.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.btn_bg_vod));
		mBtnFavorite.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.btn_bg_vod));
		mBtnSwitch.setImageDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.btn_bg_switch));
		setFavoriteStatus();
		mTvDes.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		// Re-selecting the tab that is showing repaints its tab icons and colours with the new
		// skin without changing which content is visible.
		if (mSvDes.isShown()) {
			this.onLlTabBriefClick(null);
		} else if (mPagersEpisode.isShown()) {
			this.onLlTabEpisodeClick(null);
		} else if (mPagersDownload.isShown()) {
			this.onLlTabDownloadClick(null);
		}
		mPagersEpisode.setSkin();
		mPagersDownload.setSkin();
		// Forces each grid to rebind its cells so they pick up the new skin.
		for (VodDetailGridAdapter adapter : mVodDetailGridAdapters){
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		for (VodDetailDownloadGridAdapter adapter : mVodDetailDownloadGridAdapters) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 功能描述：根据观看历史确定当前剧集，无历史时取第一集
	 * <P>
	 * 参数说明： <BR>
	 * 返回值：<code>void</code><BR>
	 */
	private void initCurrentPlay(){
		// Requires a non-empty episode list and a loaded program; both callers check the list
		// first.
		BeanHistory history = DTableHistory.getInstance().getBeanById(mBeanProgramInfo.getProgramID(),null);
		// Defaults to the first episode, then switches to the episode whose ID matches the history
		// entry.
		mBeanProgramInfoItem = mBeanProgramInfoItems.get(0);
		if(history !=null){
			for (BeanProgramInfoItem programInfoItem : mBeanProgramInfoItems) {
				if (programInfoItem.getEpisodeID().equals(history.getEpisodeId())) {
					mBeanProgramInfoItem = programInfoItem;
					break;
				}
			}
		}
	}
	
	/**
	 * Forwards the skin change to the base class, then recolours this page's own views.
	 */
	@Override
	public void onSkinChanged(Context context) {
		super.onSkinChanged(context);
		this.setSkin();
	}
	
}
