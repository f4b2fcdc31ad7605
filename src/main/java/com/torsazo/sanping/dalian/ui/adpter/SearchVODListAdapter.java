package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;

import com.torsazo.ivideo.datacore.beans.BeanVod;

import java.util.List;

/**
 * The VOD search results of one category as a list: the same rows as SearchVODGridAdapter, over the
 * caller's list (the caller appends pages to it and calls notifyDataSetChanged).
 */
public class SearchVODListAdapter extends SearchVODGridAdapter {

	public SearchVODListAdapter(Context context, List<BeanVod> beanVods) {
		super(context, beanVods);
	}
}
