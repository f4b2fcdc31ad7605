/*
 * Supplies a grid of service tiles, each with an icon and a name, from a list of BeanBusiness
 * items. The constructor substitutes an empty list for null so getCount works right after
 * construction, and getView reuses inflated views through a tag-stored holder, showing a bundled
 * default icon when an item has no image address.
 */
package com.torsazo.ivideo.remote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanBusiness;
import com.torsazo.ivideo.remote.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceGridAdapter extends BaseAdapter{

	private List<BeanBusiness> mList;
	public LayoutInflater mInflater;

	static class ViewHolderService{
		/** 图标 */
		ImageView imageView;
		/** 名称 */
		TextView name;
	}

	public ServiceGridAdapter(Context context,List<BeanBusiness> list){
		mInflater = LayoutInflater.from(context);
		if(list == null){
			mList = new ArrayList<BeanBusiness>();
		}else{
			mList = list;
		}
	}
	
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<BeanBusiness> dataList) {
		// Stores the reference as given; unlike the constructor, it does not replace null with an
		// empty list.
		mList = dataList;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderService holder;
		if (convertView == null) {
			holder = new ViewHolderService();
			convertView = mInflater.inflate(R.layout.remote_grid_item_business, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.remote_grid_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.remote_grid_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderService) convertView.getTag();
		}
		BeanBusiness dto ;
		// Out-of-range positions fall back to a freshly constructed bean rather than throwing.
		if(mList == null || mList.size()<position+1){
			dto = new BeanBusiness();
		}else{
			dto = mList.get(position);
		}
		
		// 无图片地址时显示默认图标
		if(dto.getImageUrl() == null ||dto.getImageUrl().getDefaultUrl() == null || "".equals(dto.getImageUrl().getDefaultUrl())){
			// Reached when the image object, its default URL or that URL's text is null or empty;
			// the || chain stops at the first null, so no later call dereferences it.
			holder.imageView.setImageResource(R.drawable.remote_service_default);
		}else{
			ImageLoader.loadBitmap(holder.imageView, dto.getImageUrl().getDefaultUrl(true,0),0,0);
		}
		holder.name.setText(dto.getName());
		// The text colour is reapplied on each bind so recycled views follow the current skin.
		holder.name.setTextColor(SkinManager.getManager().getColor(
				R.color.share_color_bg_txt_1));
		return convertView;
	}
}
