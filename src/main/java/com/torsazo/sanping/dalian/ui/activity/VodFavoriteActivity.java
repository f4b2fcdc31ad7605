/*
 * Lists the user's favourite VOD programmes in a grid, with an edit mode for deleting them.
 * onCreate attaches a MyFavoriteAdapter and asks DataManager to query the DTableVodFavorite table,
 * and each save completion refreshes the grid. The Edit button toggles between browsing and
 * editing, and the mode is kept both in its caption and in isEdit. Leaving edit mode deletes the
 * entries the adapter collected. Outside edit mode, tapping an item opens the detail screen, with
 * the programme ID passed through DataManager's cache.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanVodFavorite;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.adpter.MyFavoriteAdapter;

public class VodFavoriteActivity extends Activity implements View.OnClickListener,OnDataManagerListener {
	private Button mEdit;
	private ImageButton mbtnBack;
	private GridView mGridview;
	private MyFavoriteAdapter mAdapter;
	private Context mContext;
	/**
	 * Mirrors the Edit button's caption. Item taps are ignored while this is true, so checking
	 * entries for deletion does not open the detail screen.
	 */
	private boolean isEdit = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		
		setContentView(R.layout.vodfavorite);
		mContext = this;
		
		mGridview = (GridView) findViewById(R.id.gvVodFavorite);
		mbtnBack = (ImageButton)findViewById(R.id.imgbtnVFBack);
		mEdit = (Button)findViewById(R.id.btnVFEdit);
		mbtnBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				if (!isEdit) {
					// The adapter's item at this position is cast to BeanVodFavorite. An empty
					// programme ID shows a toast instead of navigating.
					String id = ((BeanVodFavorite)((Adapter)parent.getAdapter()).getItem(position)).getProgramID();
					if (StringUtil.isEmpty(id)) {// 错误
						SanpingToast.show("获取节目信息失败，该节目可能已经下架！");
					} else {
						//跳转到结目详情
						DataManager.getInstance().setCacheData("onFooterClick", "onFooterClick");
						Intent intent = new Intent("com.torsazo.sanping.dalian.VODDETAIL");					
						DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.widget.VodFavoriteActivity");
						BeanProgramInfo beanProgramInfo = new BeanProgramInfo();
						beanProgramInfo.setProgramID(id);
						DataManager.getInstance().setCacheData(beanProgramInfo);
						ActivityTaskManager.getInstance().startActivity(VodFavoriteActivity.this, intent,VodDetailActivity.class.getName());
					}
				}
			}
		});
		mAdapter = new MyFavoriteAdapter(mContext);
		mGridview.setAdapter(mAdapter);
		// The query reports back through onDataSaveCompletion on this activity, which refreshes
		// the grid.
		DataManager.getInstance().query(this, DTableVodFavorite.class);
		
		setSkin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == mbtnBack) {
			finish();
		} else if (v == mEdit) {
			// The mode is read from the button text. A caption equal to the vfEdit string enters
			// edit mode, and any other caption is treated as done, which triggers deletion.
			String caption = mEdit.getText().toString();
			String strEdit = getResources().getString(R.string.vfEdit);
			String strDone = getResources().getString(R.string.vfDel);
			if (caption.equals(strEdit)) {
				mEdit.setText(strDone);
				isEdit = true;
				if (mAdapter != null) {
					// Clearing the check flags before enabling edit mode starts each edit session
					// with nothing selected.
					mAdapter.clearCheckFlag();
					mAdapter.setEdit(true);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				mEdit.setText(strEdit);
				isEdit = false;
				if (mAdapter != null) {
					// Deletion happens before the flags are cleared, because getDelList is built
					// from the current checks. The grid is then redrawn in browse mode.
					DTableVodFavorite.getInstance().delete(
							mAdapter.getDelList());
					mAdapter.setEdit(false);
					mAdapter.clearCheckFlag();
					mAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	private void setSkin() {
		((LinearLayout)findViewById(R.id.ll)).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		((LinearLayout)findViewById(R.id.llTitle)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));
		((ImageButton)findViewById(R.id.imgbtnVFBack)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
		((TextView)findViewById(R.id.tvVFTitle)).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
		((ImageView)findViewById(R.id.imgVFIcon)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_collect_1));
		mEdit.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_lockscreen));
		mEdit.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_4));
		mGridview.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		// Refreshes the grid for any completed class, without checking cls.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what,
			String status, String msg) {
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {
		
	}
}
