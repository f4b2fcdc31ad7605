/*
 * Feeds a grid of on-demand search results, each cell showing a poster loaded from the item's
 * image URL and its program name. The list can be replaced by setmBeanVODs or extended by
 * addmBeanVODs. Neither notifies the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.beans.BeanVod;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 双屏项目 点播搜索列表适配器
 */
public class SearchVODGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<BeanVod> mBeanVODs;
	
	public SearchVODGridAdapter(Context context, List<BeanVod> BeanVODs) {
		mContext=context;
		mBeanVODs=BeanVODs;
	}

	public void setmBeanVODs(List<BeanVod> mBeanVODs) {
		// Swaps the list reference only; the grid redraws when the caller notifies.
		this.mBeanVODs = mBeanVODs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return mBeanVODs==null ? 0 : mBeanVODs.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeanVODs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item_home_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.loadBitmap(holder.imageView,
				mBeanVODs.get(position).getImageUrl().getDefaultUrl(true, 0),
				0, 0);
		holder.name.setText(mBeanVODs.get(position).getProgramName());
		return convertView;
	}
	
	static class ViewHolder {
		ImageView imageView;
		TextView name;
	}
	
	/**
	 * Creates the list on first use and appends in order; a null argument adds nothing, and
	 * duplicates are kept.
	 */
	public void addmBeanVODs(List<BeanVod> list) {
		if (mBeanVODs == null) {
			mBeanVODs = new ArrayList<BeanVod>();
		}
		if (list != null) {
			for (BeanVod bean : list) {
				mBeanVODs.add(bean);
			}
		}
	}

}
