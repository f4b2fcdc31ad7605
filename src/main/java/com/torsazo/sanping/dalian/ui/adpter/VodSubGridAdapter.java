/*
 * Shows program entries as a grid of poster cards, each with a title and a time line. The adapter
 * keeps one list of BeanProgramInfo that every method reads or changes. The setter replaces it,
 * updatemBeanProgramInfos refills it from DProgramInfoList groups, and addmBeanProgramInfos
 * extends it. getView binds the entry at each position into a recycled card. None of the list
 * methods notify the grid, so the caller refreshes it after changing the list.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选的网格列表适配器
 */
public class VodSubGridAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * The list is held by reference and not copied, so the list given to the constructor or setter
	 * is the same one that is later cleared and appended to.
	 */
	private List<BeanProgramInfo> mBeanProgramInfos;
	private FrameLayout.LayoutParams layoutParams;
	
	public void setmBeanProgramInfos(List<BeanProgramInfo> mBeanProgramInfos) {
		this.mBeanProgramInfos = mBeanProgramInfos;
	}

	public VodSubGridAdapter(Context context , List<BeanProgramInfo> mBeanProgramInfos){
		mContext = context;
		this.mBeanProgramInfos = mBeanProgramInfos;
		//计算LOGO大小
		int iWidth = (AppApplication.screenWidth - 80) / 3;
		int iHeight = (iWidth * 3) / 2;

		//设置布局参数
		layoutParams = new FrameLayout.LayoutParams(iWidth, iHeight);
		layoutParams.setMargins(1, 1, 1, 1);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be set on a grid before any data
		// arrives.
		return  (null == mBeanProgramInfos) ? 0 : mBeanProgramInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeanProgramInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is refilled.
		return position;
	}

	/**
	 * Keeps the three child views in the card's tag, so a recycled card does not need findViewById
	 * again.
	 */
	static class ViewHolder {  
        TextView name;  
        TextView year;  
        ImageView imageView;  
    } 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;    
        if (convertView == null) {  
        	holder=new ViewHolder();    
        	//底部栏布局
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.grid_item_home_list, null);  
            
            holder.name = (TextView) convertView.findViewById(R.id.textView1);  
            holder.year = (TextView) convertView.findViewById(R.id.textView2);  
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);   
            convertView.setTag(holder);    
        }else {    
            holder = (ViewHolder) convertView.getTag();    
        }   
        // The white background and default poster are set on every bind, so a recycled card does
        // not show the previous entry's image while the new one loads.
        holder.imageView.setBackgroundColor(Color.WHITE);
        holder.imageView.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.common_default_vod_poster));
        //加载图片
        ImageLoader.loadBitmap(holder.imageView, 
        		mBeanProgramInfos.get(position).getImageUrl().getDefaultUrl(true, 0), 0, 0);
        
        holder.name.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
        holder.name.setText(mBeanProgramInfos.get(position).getProgramName());
        holder.year.setText(mBeanProgramInfos.get(position).getTime());
        holder.year.setTextColor(SkinManager.getManager().getColor(R.color.color_pic_txt_1));
		return convertView;
	}
	
	public void updatemBeanProgramInfos(List<DProgramInfoList> dProgramInfoLists){
		if (mBeanProgramInfos == null) {
			mBeanProgramInfos = new ArrayList<BeanProgramInfo>();
		} else {
			// Removing the list from itself empties it in place, and any other holder of this same
			// list sees it empty too.
			mBeanProgramInfos.removeAll(mBeanProgramInfos);
		}
		if (dProgramInfoLists != null) {
			// Beans are flattened in group order. A group whose getBean is null is skipped, and a
			// null argument leaves the list empty.
			for(DProgramInfoList dProgramInfoList : dProgramInfoLists){
				if(dProgramInfoList.getBean() != null){
					for(BeanProgramInfo beanProgramInfo: dProgramInfoList.getBean()){
						mBeanProgramInfos.add(beanProgramInfo);	
					}
				}
			}
		}
	}
	
	public void addmBeanProgramInfos(List<BeanProgramInfo> list){
		if(mBeanProgramInfos == null){
			mBeanProgramInfos = new ArrayList<BeanProgramInfo>();
		}
		// Entries are appended after the existing ones, and a null list adds nothing.
		if(list != null){
			for(BeanProgramInfo beanProgramInfo : list){
				mBeanProgramInfos.add(beanProgramInfo);	
			}
		}
		
	}
}
