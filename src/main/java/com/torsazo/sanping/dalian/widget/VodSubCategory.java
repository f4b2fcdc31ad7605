/*
 * Builds a horizontally scrolling strip of category buttons. initView fills the view's first child
 * ViewGroup with an "all" button tagged -1, then adds one TextView per category, tagged 0, 1, 2
 * and so on. Every button shares one click listener. That listener passes the tag to the
 * registered item-click listener as the position, then moves the highlighted look from the
 * previous selection to the clicked button. setSkin reapplies the highlight to the current
 * selection. The layout must already contain a child at index 0 before initView runs.
 */
package com.torsazo.sanping.dalian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanCategoryInfoList;
import com.torsazo.sanping.dalian.R;

import java.util.List;

public class VodSubCategory extends HorizontalScrollView {
	private AdapterView.OnItemClickListener onItemClickListener;
	private List<BeanCategoryInfoList> mBeanCategoryInfoLists;
	private Context mContext;

	/**
	 * Default and minimum button width: the measured text width of a seven-character string.
	 */
	private int btn_width = AndroidSystem.getTextWidth("0000000");

	/**
	 * -1 equals LayoutParams.MATCH_PARENT, so buttons fill the strip's height.
	 */
	private int btn_height = -1;
	/**
	 * Set to the "all" button by addAll, so it is null until initView runs.
	 */
	private View lastSelectView;// 上一次点击的View
	public VodSubCategory(Context context) {
		super(context);
		this.mContext = context;
	}

	public VodSubCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public VodSubCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	//-1表示不在限定显示某一频道
	public void initView (List<BeanCategoryInfoList> beanCategoryInfoLists) {
		this.mBeanCategoryInfoLists = beanCategoryInfoLists;
		ViewGroup linearLayout = (ViewGroup) getChildAt(0);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(btn_width, btn_height);
		
		// Becomes each button's tag, so position 0 matches the first list entry.
		int index = 0;
		//添加全部按钮
		addAll(linearLayout);
		
		for(BeanCategoryInfoList bean : mBeanCategoryInfoLists){
			TextView btn = new TextView(mContext);
			btn.setGravity(Gravity.CENTER);
			int width = btn_width;
			if (!StringUtil.isEmpty(bean.getCategoryName())) {
				// Pads the name by five characters. For example, a padded width of 180 against a
				// minimum of 150 gives a 180-wide button.
				int len = AndroidSystem.getTextWidth(bean.getCategoryName()+"00000");
				width = len > width?len:width; 
			}
			mParams = new LinearLayout.LayoutParams(width, btn_height);
			btn.setText(bean.getCategoryName());
			btn.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_1));
			btn.setBackgroundResource(R.drawable.bg_live_category_btn);
			btn.setTag(index++);
			btn.setFocusable(true);
			btn.setClickable(true);
			btn.setOnClickListener(onClickListener);			
			// A 5-pixel left gap separates the category buttons; the "all" button has no margin.
			mParams.setMargins(5, 0, 0, 0);
			linearLayout.addView(btn, mParams);
		}
	}

	private void addAll (ViewGroup vg) {
		TextView btn = new TextView(mContext);
		btn.setGravity(Gravity.CENTER);
		btn.setText(mContext.getString(R.string.all));
		btn.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
		btn.setTag(-1);
		btn.setFocusable(true);
		btn.setClickable(true);
		btn.setOnClickListener(onClickListener);
		btn.setBackgroundDrawable(SkinManager.getManager().getContext().getResources()
				.getDrawable(R.drawable.vod_bg_classification_collected_c));
		// "All" starts out as the highlighted selection.
		lastSelectView = btn;
		vg.addView(btn, new LinearLayout.LayoutParams(btn_width, btn_height));
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("BBBBBBBBBBBBBBBBBB_click", v.getTag()+"");
			
			// Clicking the already selected button does nothing. Without a listener, the highlight
			// never moves either.
			if (onItemClickListener != null && v != lastSelectView) {
				// The tag is parsed back through toString. The "all" button reports position -1,
				// with a null parent and id 0.
				onItemClickListener.onItemClick(null, v, Integer.valueOf(v.getTag().toString()), 0);
				v.setBackgroundDrawable(SkinManager.getManager().getContext().getResources()
						.getDrawable(R.drawable.vod_bg_classification_collected_c));
				((TextView) v).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
				// Returns the previous selection to the unselected background and color.
				lastSelectView.setBackgroundResource(R.drawable.bg_live_category_btn);
				((TextView) lastSelectView).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_1));
				lastSelectView = v;
			}
		}
	};

	public List<BeanCategoryInfoList> getmBeanCategoryInfoLists() {
		return mBeanCategoryInfoLists;
	}

	/**
	 * Refreshes only the selected button's skin resources; unselected buttons keep their current
	 * look.
	 */
	public void setSkin() {
		lastSelectView.setBackgroundDrawable(SkinManager.getManager().getContext().getResources()
				.getDrawable(R.drawable.vod_bg_classification_collected_c));
		((TextView) lastSelectView).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
	}
}
