/*
 * Supplies a grid of channel tiles, each showing an image and a name, from a list of channel beans
 * optionally narrowed to one category. The constructor calls initChannels, which copies the
 * matching beans into the adapter's own list; getView then reuses recycled views through a
 * tag-stored holder and styles each tile from the skin manager. setData instead swaps in a list
 * exactly as given, bypassing the category filter.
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
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.remote.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表Adapter
 *
 */
public class ChannelGridAdapter extends BaseAdapter {
	// 列表数据-外部引用
	private List<BeanChannelInfoList> mBeanChannelInfoLists;

	// 需要列表过滤的分类
	private String mCategoryID;

	public LayoutInflater mInflater;

	/**
	 * Child views are cached as the row view's tag, so findViewById runs only when a view is first
	 * inflated.
	 */
	static class ViewHolder {
		ImageView imageView;// 频道图片
		TextView name;// 频道名称
	}

	public ChannelGridAdapter(Context context,
			List<BeanChannelInfoList> beanChannelInfoLists, String categoryID) {
		mInflater = LayoutInflater.from(context);

		initChannels(categoryID, beanChannelInfoLists);
	}

	public int getCount() {
		return mBeanChannelInfoLists == null ? 0 : mBeanChannelInfoLists.size();
	}

	public Object getItem(int position) {
		// Unlike getView there is no bounds or null check here, so position must lie within
		// getCount.
		return mBeanChannelInfoLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setData(List<BeanChannelInfoList> dataList) {
		// The caller's list itself is kept, so later changes to it show through, and initChannels
		// will clear this same list on its next call.
		mBeanChannelInfoLists = dataList;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params declared on the item's root element
			// are not applied.
			convertView = mInflater.inflate(R.layout.remote_grid_item_channel,
					null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.remote_grid_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.remote_grid_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanChannelInfoList dto;
		// A position past the end falls back to a newly constructed empty bean instead of
		// throwing.
		if (mBeanChannelInfoLists == null
				|| mBeanChannelInfoLists.size() < position + 1) {
			dto = new BeanChannelInfoList();
		} else {
			dto = mBeanChannelInfoLists.get(position);
		}
		// The background is set on every bind so a recycled view always carries the current skin's
		// selector.
		convertView.setBackgroundDrawable(SkinManager.getManager().getContext()
				.getResources().getDrawable(R.drawable.grid_selector));
 
		ImageLoader.loadBitmap(holder.imageView, dto.getImageUrl()
				.getDefaultUrl(true, 0), 0, 0);
		holder.name.setText(dto.getChannelName());
		holder.name.setTextColor(SkinManager.getManager().getColor(
				R.color.share_color_bg_txt_1));
 
		return convertView;
	}
	 
	/**
	 * 初始化频道数据列表
	 * 
	 * @param categoryID
	 *            当前频道分类标识
	 * @param beanChannelInfoLists
	 *            当前使用频道列表数据
	 */
	public void initChannels(String categoryID,
			List<BeanChannelInfoList> beanChannelInfoLists) {
		// A null input leaves both the current list and the category unchanged.
		if (null != beanChannelInfoLists) {
			if (mBeanChannelInfoLists == null) {
				mBeanChannelInfoLists = new ArrayList<BeanChannelInfoList>();
			} else {
				// Empties the held list in place; if the argument is that same list (for example
				// after setData), the loop below then finds nothing and the adapter ends up empty.
				mBeanChannelInfoLists.removeAll(mBeanChannelInfoLists);
			}
			mCategoryID = categoryID;
			// An empty categoryID keeps every bean; otherwise only beans whose channel type lists
			// that ID are kept.
			for (BeanChannelInfoList bean : beanChannelInfoLists) {
				// 如果当前使用的频道分类ID不为空，根据分类做一次过滤
				if (StringUtil.isEmpty(categoryID)
						|| categoryFilter(bean.getChannelType())) {
					mBeanChannelInfoLists.add(bean);
				}
			}
		}
	}
	
	// 分类串形如"[id1,id2,...]"，去掉首尾字符后按逗号拆分匹配
	private boolean categoryFilter(String categorys) {
		// A string shorter than two characters has no room for the surrounding brackets, so it
		// matches nothing.
		if (StringUtil.isEmpty(categorys) || categorys.length() < 2) {
			return false;
		}
		// Example: "[3,12]" becomes "3,12" and splits into "3" and "12", so category "12" matches;
		// entries are not trimmed, so "[3, 12]" would not match "12".
		String[] ids = categorys.substring(1, categorys.length() - 1).split(",");
		for (String id : ids) {
			// mCategoryID is set before the loop and this runs only when
			// StringUtil.isEmpty(categoryID) is false.
			if (mCategoryID.equals(id)) {
				return true;
			}
		}
		return false;
	}
	
}
