/*
 * Wraps an activity's title bar: the left button, logo, title text and bar container are looked up
 * once and painted from SkinManager. addBackBtn and the drawable form of addTitle record the
 * drawable ids they apply. setSkin can then repaint the bar and put those ids back.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;

public class Header {

    private Activity mActivity;
	private ImageButton mBtnHeaderLeft;
    private ImageView mIvHeaderLogo;
    private TextView mTvTitle;
    private RelativeLayout mRl;
    
    /**
     * 0 means not set, and setSkin reapplies only nonzero ids.
     */
    private int backId =0;
    private int titleId = 0;
	public Header(Activity activity) {
	    mActivity = activity;
		mBtnHeaderLeft = (ImageButton) activity.findViewById(R.id.btnHeaderLeft);
        mIvHeaderLogo = (ImageView) activity.findViewById(R.id.ivHeader);
        mTvTitle = (TextView) activity.findViewById(R.id.tvTitle);
        mRl = (RelativeLayout) activity.findViewById(R.id.header);
		initView();
	}

    private void initView(){
		mBtnHeaderLeft.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_personalcernter));
		mIvHeaderLogo.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_logo));
		mRl.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));

	}

    public void addBackBtn(String intentStr){

		backId = R.drawable.commen_button_back;
		mBtnHeaderLeft.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
		final String action = intentStr;
		mBtnHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity != null){
                    try{
                        // Any failure to start the target is ignored. The current activity is
                        // still removed from the task list and finished.
                        mActivity.startActivity(new Intent(action));
                    }catch(Exception e){}

					ActivityTaskManager.getInstance().removeActivity(mActivity.getClass().getName());
                    mActivity.finish();
                }
            }
		});
	}

	public void addTitle(int id,String titleName){
		titleId = id;
      	mIvHeaderLogo.setImageDrawable(SkinManager.getManager().getImageDrawable(id));
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(titleName);
	}
	/**
	 * titleId is not recorded here, so setSkin repaints the logo with the skin's default logo.
	 */
	public void addTitle(String imageUrl,String titleName){
		if(!StringUtil.isEmpty(imageUrl)){
			// A placeholder icon shows until the image from the URL loads. An empty URL hides the
			// logo instead.
			mIvHeaderLogo.setImageResource(R.drawable.vod_titleicon_movie);
			ImageLoader.loadBitmap(mIvHeaderLogo, imageUrl,0,0);
		}else{
			mIvHeaderLogo.setVisibility(View.GONE);
		}
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(titleName);
	}
	
	public void setSkin()
	{
		initView();
		if(titleId != 0)
		{
			mIvHeaderLogo.setImageDrawable(SkinManager.getManager().getImageDrawable(titleId));
		}
		if(backId != 0)
		{
			mBtnHeaderLeft.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(backId));
		}
		// The title color is applied only here, not when the header is built.
		mTvTitle.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
	}
}
