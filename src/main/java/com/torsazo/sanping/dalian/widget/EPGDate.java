/*
 * Builds a horizontally scrolling strip of day cells around the server time read when the view is
 * created. The cell at index 7 is that day. initView must run once the scroll view's single child
 * container exists: it sizes the strip with getCount, labels each cell through getItem and
 * getWeek, and highlights the cell at index 7. Taps go through one shared listener, which reports
 * the cell index to the item click listener and moves the highlight.
 */
package com.torsazo.sanping.dalian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.sanping.dalian.R;

import java.util.Date;

public class EPGDate extends HorizontalScrollView {
	/**
	 * The time is read once per instance, so every cell's date is an offset from this moment, not
	 * from the moment initView runs.
	 */
	private Long currentTime = DateUtil.getServerTime();
	private int mCount;
	private Context mContext;
	//当前日期
	public static final int currentIndex = 7;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * This is the cell whose texts carry the highlight color. initView sets it to the index 7
	 * cell, which always exists because getCount yields at least 10.
	 */
	private LinearLayout lastSelectView;
	public EPGDate(Context context) {
		super(context);
		mContext = context;
	}

	public EPGDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public EPGDate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	public void initView(){
		getCount();
		ViewGroup root = (ViewGroup) getChildAt(0);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int i=0;i<mCount;i++){
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,100));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView tvDate = new TextView(mContext);
			tvDate.setGravity(Gravity.CENTER_VERTICAL);
			tvDate.setPadding(5,0,5,0);
            // Date months are zero-based, hence the +1: 5 March shows as 3.5.
            tvDate.setText((getItem(i).getMonth()+1)+"."+getItem(i).getDate());
			linearLayout.addView(tvDate,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			TextView tvWeek = new TextView(mContext);
			tvWeek.setGravity(Gravity.CENTER_VERTICAL);
			tvWeek.setPadding(5,0,5,0);
			tvWeek.setText(getWeek(getItem(i)));
			linearLayout.addView(tvWeek,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			linearLayout.setTag(i);
			linearLayout.setFocusable(true);
			linearLayout.setClickable(true);
			linearLayout.setOnClickListener(onClickListener);
			// The same params object is reused for every cell, so each cell gets the 30px left
			// margin.
			mParams.setMargins(30,0,0,0);
            if(i == currentIndex){
				tvDate.setTextColor(0xffffd306);
				tvWeek.setTextColor(0xffffd306);
				lastSelectView = linearLayout;
			}
			root.addView(linearLayout,mParams);
		}
	}

	private OnClickListener onClickListener =  new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("BBBBBBBBBBBBBBBBBB_click",v.getTag()+"");
			if(onItemClickListener != null){
				if(v != lastSelectView){
					// The position comes from the tag set in initView. The parent argument is null
					// and the id is 0.
					onItemClickListener.onItemClick(null,v,Integer.valueOf(v.getTag().toString()),0);
					((TextView)lastSelectView.getChildAt(0)).setTextColor(0xffffffff);
					((TextView)lastSelectView.getChildAt(1)).setTextColor(0xffffffff);
					lastSelectView = (LinearLayout)v;
					((TextView)lastSelectView.getChildAt(0)).setTextColor(0xffffd306);
					((TextView)lastSelectView.getChildAt(1)).setTextColor(0xffffd306);
				}
			}
		}
	};
	//获取日期长度
	private void getCount(){
		int week = new Date(currentTime).getDay();
		// getDay runs from 0 for Sunday to 6 for Saturday. For Monday to Friday the strip ends on
		// the coming Sunday: Wednesday (3) gives 15-3 = 12 cells, and indices 8 to 11 are Thursday
		// to Sunday. Saturday shows 8 days ahead and Sunday shows 7.
		if(week == 6){
			mCount = 16;
		}else if(week == 0){
			mCount = 15;
		}else {
			mCount = 8 - week + 7;
		}
	}
	private String getWeek(Date date){
		// The weeks array is indexed by getDay, so it needs seven entries, with index 0 for
		// Sunday.
		String[] week = mContext.getResources().getStringArray(R.array.weeks);
		int day = date.getDay();
        return week[day];
	}
	@SuppressWarnings("deprecation")
	private Date getItem(int position){
		// The offset is in whole days from the captured time, so position 5 gives two days
		// earlier. The day product is int arithmetic but stays in range, since the largest offset
		// is 8 days.
		Date date = new Date(currentTime+(position-currentIndex)*24*60*60*1000);
		return date;
	}
}
