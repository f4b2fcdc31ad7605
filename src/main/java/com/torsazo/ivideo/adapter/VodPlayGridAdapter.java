/*
 * Grid adapter for VOD programme cards: each cell shows a poster loaded through ImageLoader, the
 * programme name, category name and time. The list can be replaced directly, rebuilt by flattening
 * grouped DProgramInfoList pages, or appended to. None of these notify the grid, so the changes
 * show only after notifyDataSetChanged.
 */
package com.torsazo.ivideo.adapter;

import android.content.Context;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制的gridview适配器
 * 
 * 
 */
public class VodPlayGridAdapter extends BaseAdapter {

	// 加载类布局的服务
	private Context mContext;
	private List<BeanProgramInfo> mBeanProgramInfos;

	public void setmBeanProgramInfos(List<BeanProgramInfo> mBeanProgramInfos) {
		this.mBeanProgramInfos = mBeanProgramInfos;
	}

	public VodPlayGridAdapter(Context context, List<BeanProgramInfo> beanProgramInfos) {
		mContext = context;
		mBeanProgramInfos = beanProgramInfos;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mBeanProgramInfos == null ? 0 : mBeanProgramInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mBeanProgramInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Views are inflated and looked up only for a new cell; type "2" also gets a tiled
			// footer background.
			view = inflator.inflate(R.layout.grid_item_vod_play, null);
			
			if("2".equals(DataManager.getInstance().getUniversalVars().getType())){
				view.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.bg_player_footer, Shader.TileMode.REPEAT));
			}
			
			holder.name = (TextView) view.findViewById(R.id.tvName);
			holder.type = (TextView) view.findViewById(R.id.tvType);
			holder.year = (TextView) view.findViewById(R.id.tvYear);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The poster is requested on every bind so a recycled cell shows this position's image.
		ImageLoader.loadBitmap(holder.imageView, mBeanProgramInfos.get(pos).getImageUrl().getDefaultUrl(true, 0), 0, 0);
		
		holder.name.setText(mBeanProgramInfos.get(pos).getProgramName());
		holder.type.setText(mBeanProgramInfos.get(pos).getCategoryName());
		holder.year.setText(mBeanProgramInfos.get(pos).getTime());

		return view;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView type;
		TextView year;
	}

	public void updatemBeanProgramInfos(List<DProgramInfoList> list) {
		// Clears the current list in place, or creates it if null, then refills it with every
		// page's beans in order. Pages with a null bean list are skipped, and a null list leaves
		// the grid empty.
		if (mBeanProgramInfos == null) {
			mBeanProgramInfos = new ArrayList<BeanProgramInfo>();
		} else {
			mBeanProgramInfos.removeAll(mBeanProgramInfos);
		}
		if (list != null) {
			for (DProgramInfoList programs : list) {
				if (programs.getBean() != null) {
					for (BeanProgramInfo bean : programs.getBean()) {
						mBeanProgramInfos.add(bean);
					}
				}
			}
		}
	}

	public void addmBeanProgramInfos(List<BeanProgramInfo> list) {
		// Appends in order after any existing items, creating the list if it was null; duplicates
		// are kept.
		if (mBeanProgramInfos == null) {
			mBeanProgramInfos = new ArrayList<BeanProgramInfo>();
		}
		if (list != null) {
			for (BeanProgramInfo bean : list) {
				mBeanProgramInfos.add(bean);
			}
		}
	}
}
