/*
 * Shows the reminder list through RemindListAdapter and removes the entries the adapter collects
 * for deletion when the screen is left. onCreate starts a DataManager query for DTableRemind with
 * this activity as listener. onDataSaveCompletion and onResume both refresh the list. The back
 * button and the system back key both go through onClick, so the deletion runs on either exit.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.adpter.RemindListAdapter;

/**
 * 提醒列表
 * 
 * @Title RemindActivity
 */
public class RemindActivity extends Activity implements View.OnClickListener, OnDataManagerListener {
    /**
     * 关闭按钮
     */
    private ImageButton mBtnBack;

    /**
     * 列表组件
     */
    private ListView mListView;
    /**
     * 列表适配器
     */
    private RemindListAdapter mAdapter;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the left_in and right_out animations to this screen's entry.
        this.overridePendingTransition(R.anim.left_in, R.anim.right_out);

        setContentView(R.layout.remind);
        mContext = this;
        mBtnBack = (ImageButton) this.findViewById(R.id.imgbtnRmdBack);
        mBtnBack.setOnClickListener(this);
        mListView = (ListView) this.findViewById(R.id.lstRmd);
        mAdapter = new RemindListAdapter(mContext);
        mListView.setAdapter(mAdapter);

        // Nothing is read from this call; the list is refreshed when onDataSaveCompletion is
        // called back.
        DataManager.getInstance().query(this, DTableRemind.class);
       
        setSkin();

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnBack) {
            // Deletes the entries the adapter has gathered in getDelList before closing, so marked
            // rows are removed only on leaving.
            DTableRemind.getInstance().delete(mAdapter.getDelList());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    private void setSkin(){
		((LinearLayout)findViewById(R.id.ll)).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		((LinearLayout)findViewById(R.id.llTitle)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));
		((ImageButton)findViewById(R.id.imgbtnRmdBack)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
		((TextView)findViewById(R.id.tvRmdTitle)).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
		((ImageView)findViewById(R.id.imgRmdIcon)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_playlist_1));
		mListView.setDivider(SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));
    }

    @Override
    public void onDataSaveCompletion(Class<?> dtable, Object data) {
        // The data argument is not used; the adapter is only told to redraw.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Load errors and cancellations are ignored, leaving the list as it was.
     */
    @Override
    public void onDataLoaderError(Class<?> dtable, String table, Integer errorCode, String errorStr, String errorDetail) {

    }

    @Override
    public void onDataLoaderCannel(Class<?> dtable, String table) {

    }

	@Override
	public void onBackPressed() {
		// Routing through onClick makes the system back key delete the marked entries too, not
		// just finish.
		onClick(mBtnBack);
	}

}
