/*
 * Home screen that shows a welcome carousel as the header of a list of hot programs. Both parts
 * are filled from DataManager's cache, or else DataManager is asked to load them with this
 * activity as the listener. onCreate runs the user guide check, the base sliding-menu setup,
 * registration, initView and setSkin, in that order; setSkin needs the mLl that initView finds.
 * onResume reattaches the inherited mHandler to the carousel and calls initData.
 * onDataSaveCompletion binds each list when its load finishes, and onPause detaches the handler.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeList;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeListByHot;
import com.torsazo.ivideo.widget.ViewPagerWelcome;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.HomeListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseSlidingMenuActivity implements
		OnDataManagerListener {

	private LinearLayout mLl;
	private ListView mListView;
	private ViewPagerWelcome mViewPagerWelcome;
	private HomeListAdapter mHomeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		showUserGuide();
		// 初始化Sliding
		super.initView(1, R.layout.view_sub);
		// 记录Activity
		ActivityTaskManager.getInstance().putActivity(getClass().getName(),
				this);
		// 初始化View
		initView();
		// 主页面设置Skin
		setSkin();
	}

    // 版本变化时显示用户引导
    private void showUserGuide() {
        // An empty stored version (first run) or one that differs from R.string.version (an
        // upgrade) stores the new version, sets cloud.sync to true and opens the guide by implicit
        // action. The guide therefore appears once per version.
        String mVersion= PreferencesService.getString("first.run.version");
        if(StringUtil.isEmpty(mVersion)||!mVersion.equals(HomeActivity.this.getString(R.string.version))){
            PreferencesService.putBoolean("cloud.sync",true);
            PreferencesService.putString("first.run.version",HomeActivity.this.getString(R.string.version));
            Intent it=new Intent("com.torsazo.sanping.dalian.guide.userGuide");
            AndroidSystem.getAndroidSDKVersion();
            startActivity(it);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		if (mViewPagerWelcome != null) {
			mViewPagerWelcome.setmHandler(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mViewPagerWelcome != null) {
			mViewPagerWelcome.setmHandler(mHandler);
		}

		initData();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 调用数据层去获取数据
	private void initData() {
		
		// The hot list is requested only when none is cached, asking for 8 items with an empty
		// columnId. The result arrives in onDataSaveCompletion.
		if (DataManager.getInstance().getData(DWelcomeListByHot.class) == null) {
			// 获取热门列表
			JSONObject vars = new JSONObject();
			try {
				vars.put("counts", "8");
				vars.put("columnId", "");
				DataManager.getInstance().setData(this,
						"getWelcomeListByHot",
						DWelcomeListByHot.class, vars);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			
			hideProgressBar();
			
			// With cached data the adapter is created only once; later resumes find it already set
			// and leave the list alone.
			if (mListView.getAdapter() == null) {
				mHomeListAdapter = new HomeListAdapter(this, DataManager
						.getInstance().getData(DWelcomeListByHot.class)
						.getBean());
				mListView.setAdapter(mHomeListAdapter);
			}
			
		}
	
	}

	// 初始化View
	private void initView() {
		mLl = (LinearLayout) findViewById(R.id.ll);
		// 初始化欢迎界面
		mViewPagerWelcome = new ViewPagerWelcome(this);
		mViewPagerWelcome.setmHandler(mHandler);

		// Cached welcome items build the carousel at once. Otherwise a getWelcomeList load with
		// empty parameters starts, and the carousel is filled in onDataSaveCompletion.
		if (DataManager.getInstance()
				.getData(DWelcomeList.class) != null) {
			mViewPagerWelcome.initView(DataManager.getInstance()
					.getData(DWelcomeList.class).getBean());
		} else {
			// 更新欢迎页
			JSONObject vars = new JSONObject();
			DataManager.getInstance().setData(this,
					"getWelcomeList", DWelcomeList.class, vars);
		}
		
		
		mViewPagerWelcome
				.setOnItemClickListener(new ViewPagerWelcome.OnViewPagerWelcomeItemClick() {

					@Override
					public void onItemClickListenerAd(String url) {
						// 广告
						if (!StringUtil.isEmpty(url)) {
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					}

					@Override
					public void onItemClickListener(String id) {
						// The program id reaches the detail screen through DataManager's cache
						// rather than intent extras. A back target and a BeanProgramInfo holding
						// only the id are cached before ActivityTaskManager starts the activity.
						Intent intent = new Intent(
								"com.torsazo.sanping.dalian.VODDETAIL");
						DataManager.getInstance().setCacheData(
								"backUrl",
								"com.torsazo.sanping.dalian.HOME");
						BeanProgramInfo beanProgramInfo = new BeanProgramInfo();
						beanProgramInfo.setProgramID(id);
						DataManager.getInstance().setCacheData(
								beanProgramInfo);
						ActivityTaskManager.getInstance().startActivity(
								HomeActivity.this, intent,
								VodDetailActivity.class.getName());
					}
				});

		mListView = (ListView) findViewById(R.id.listView1);
		// The carousel is a non-selectable header added before any adapter is set in initData or
		// onDataSaveCompletion, which older ListView versions require. Adapter rows therefore
		// begin at list position 1.
		mListView.addHeaderView(mViewPagerWelcome, null, false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row clicks are only logged; because of the header, the first row logs position
				// 1.
				Log.i("AAAA", "position==" + position);
			}
		});
	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		// Callbacks are matched by class name. A finished hot list replaces the adapter and hides
		// mProgressBar. A finished welcome list reads its items back from DataManager's cache
		// rather than from obj.
		if (DWelcomeListByHot.class.getName().equals(cls.getName())) {
			mHomeListAdapter = new HomeListAdapter(this,
					((DWelcomeListByHot) obj).getBean());
			
			mListView.setAdapter(mHomeListAdapter);
			mProgressBar.setVisibility(View.GONE);
		} else if (DWelcomeList.class.getName().equals(cls.getName())) {
			mViewPagerWelcome.initView(DataManager.getInstance()
					.getData(DWelcomeList.class).getBean());
		}
	}
	@Override
	public void onDataLoaderError(Class<?> cls, String mehod, Integer what,
			String vars, String msg) {
		// Only a failed hot-list load shows the error view; a failed welcome load leaves the
		// carousel as it is.
		if (DWelcomeListByHot.class.getName().equals(cls.getName())) {
			showLoadError();
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String mehod) {

	}

	// 切换Skin
	@Override
	public void onSkinChanged(Context mContext) {
		super.onSkinChanged(mContext);
		// 主页面设置Skin
		setSkin();

	}

	/**
	 * The colour is resolved through SkinManager's context so it follows the current skin, and the
	 * adapter is refreshed so its rows redraw with it.
	 */
	private void setSkin() {
		mLl.setBackgroundColor(SkinManager.getManager().getContext()
				.getResources().getColor(R.color.color_bg_2));
		// 手动刷新 Adapter

		if (mHomeListAdapter != null) {

			mHomeListAdapter.notifyDataSetChanged();

		}
	}

}
