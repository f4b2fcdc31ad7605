package com.torsazo.ivideo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.ivideo.widget.ViewPageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面适配器：每页是一个ViewPageItem
 */
public class ViewPagesAdapter extends PagerAdapter {

	private Context mContext;
	private List<ViewPageItem> mPages = new ArrayList<ViewPageItem>();

	public ViewPagesAdapter(Context context) {
		mContext = context;
	}

	public void setPage(List<ViewPageItem> pages) {
		mPages = pages == null ? new ArrayList<ViewPageItem>() : pages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mPages.get(position));
		return mPages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
