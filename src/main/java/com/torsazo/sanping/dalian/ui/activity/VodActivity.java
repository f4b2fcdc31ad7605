/*
 * Shows the VOD column list as a grid inside the sliding-menu base layout. Column data comes from
 * the DataManager cache. If the data is already cached when the view is built, the adapter is
 * created at once. Otherwise onResume sends a "getColumnInfoList" request, and
 * onDataSaveCompletion creates the adapter when the data arrives. Tapping a column hands it to the
 * next screen through that same cache.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DColumnInfoList;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.VodGridAdapter;

import org.json.JSONObject;

public class VodActivity extends BaseSlidingMenuActivity implements OnDataManagerListener {
	private LinearLayout mLl;
	private GridView mGridView;
	private VodGridAdapter mVodGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		super.initView(3, R.layout.vod);
		// Registers this instance with ActivityTaskManager, keyed by its fully qualified class
		// name.
		ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
		
		initView();
		setSkin();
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

	private void initView() {
		mLl = (LinearLayout) findViewById(R.id.ll);
		mGridView = (GridView) findViewById(R.id.gridView1);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected column travels through DataManager's cache, not the intent, so the
				// bundle stays empty. Any cached DProgramInfoList is removed before the VODSUB
				// action intent is started.
				if (mVodGridAdapter.getItem(position) != null) {
					Intent intent = new Intent(
							"com.torsazo.sanping.dalian.VODSUB");
					Bundle bundle = new Bundle(); 
					DataManager.getInstance().setCacheData(
							mVodGridAdapter.getItem(position));
					DataManager.getInstance().removeData(DProgramInfoList.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		// The adapter null check keeps the adapter from being rebuilt. On a first launch with
		// nothing cached, this branch is skipped and the progress bar stays until
		// onDataSaveCompletion.
		if (DataManager.getInstance().getData(DColumnInfoList.class) != null && mVodGridAdapter == null) {
			// 获取数据成功，填充列表
			hideProgressBar();
			mVodGridAdapter = new VodGridAdapter(
					this,
					DataManager.getInstance().getData(DColumnInfoList.class)
							.getBean());
			mGridView.setAdapter(mVodGridAdapter);
		}
	}

	private void initData() {
		// 获取栏目数据
		if (DataManager.getInstance().getData(DColumnInfoList.class) == null) {
			JSONObject vars = new JSONObject();
			DataManager.getInstance().setData(this, "getColumnInfoList",
					DColumnInfoList.class, vars);
		} else {
			if (mVodGridAdapter != null) {
				mVodGridAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		if (cls.getSimpleName()
				.equals(DColumnInfoList.class.getSimpleName())) {
			// The adapter is built once; a later completion for the same class leaves the existing
			// adapter in place.
			if (mVodGridAdapter == null) {
				mVodGridAdapter = new VodGridAdapter(
						VodActivity.this,
						DataManager.getInstance()
								.getData(DColumnInfoList.class).getBean());
				hideProgressBar();
				mGridView.setAdapter(mVodGridAdapter);
			}
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what,
			String status, String msg) {
		if (cls.getSimpleName()
				.equals(DColumnInfoList.class.getSimpleName())) {
			showLoadError();
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {
	}
	
	@Override
	public void onSkinChanged(Context context) {
		// After the base class handles the change, the background is recoloured and the grid cells
		// are redrawn with the new skin.
		super.onSkinChanged(context);
		setSkin();
	}
	
	private void setSkin() {
		mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		if (mVodGridAdapter != null) {
			mVodGridAdapter.notifyDataSetChanged();
		}
	}
}
