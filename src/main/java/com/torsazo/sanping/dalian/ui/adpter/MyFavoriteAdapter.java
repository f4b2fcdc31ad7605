/*
 * Fills a grid with the user's favorite programs. The list is read from DTableVodFavorite at
 * construction unless setmList replaces it. Each cell shows the program name, the year and a
 * poster. In edit mode a tap toggles a check flag stored by position, getDelList returns the
 * checked items for the caller to act on, and clearCheckFlag resets every flag without dropping
 * entries.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanVodFavorite;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MyFavoriteAdapter extends BaseAdapter {
	
	private List<BeanVodFavorite> mList ;
	private boolean mEditFlag = false;
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Position-keyed check flags; getView seeds a false entry for each position it draws.
	 */
	private Map<Integer, Boolean> mCheckedMap;
	

	static class ViewHolder {
		TextView info;
		TextView name;
		ImageView imageView;
		LinearLayout  ll;
	}

	public MyFavoriteAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = DTableVodFavorite.getInstance().getBean();
		mCheckedMap = new HashMap<Integer, Boolean>();
	}
	
	public List<BeanVodFavorite> getmList() {
		return mList;
	}

	/**
	 * Replaces the list without notifying the grid or clearing flags, so existing flags stay tied
	 * to the same positions.
	 */
	public void setmList(List<BeanVodFavorite> mList){
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Seeds a false flag so that unboxing the value later in this method never meets null.
		if(mCheckedMap.get(position)==null){
			mCheckedMap.put(position, false);
		}
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.grid_item_home_list, null);
			holder = new ViewHolder();
			holder.info = (TextView) convertView.findViewById(R.id.textView1);
			holder.name = (TextView) convertView.findViewById(R.id.textView2);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A position past the end of the list leaves the cell unbound and asks the grid to redraw.
		if(position>mList.size()-1){
			notifyDataSetChanged();
		}
		else{
		final int key = position;
		// The listener toggles only in edit mode, but it redraws on every tap so the check colors
		// follow the flag.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mEditFlag){
					if(mCheckedMap.get(key)){
						mCheckedMap.put(key, false);
					}
					else{
						mCheckedMap.put(key, true);
					}
				}
				notifyDataSetChanged();
			}
		});

		holder.info.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		holder.name.setTextColor(SkinManager.getManager().getColor(R.color.color_pic_txt_1));
		holder.name.setText(mList.get(position).getYear());
		holder.info.setText(mList.get(position).getProgramName());
		// Sets the default poster first so a recycled cell drops the earlier poster while the new
		// one loads.
		holder.imageView.setImageResource(R.drawable.common_default_vod_poster);
		ImageLoader.loadBitmap(holder.imageView, mList.get(position).getImageUrl().getDefaultUrl(true, 0), 0, 0);
		if(mCheckedMap.get(position)){
			holder.imageView.setBackgroundColor(0xffffd306);
			convertView.setBackgroundColor(SkinManager.getManager().getColor(R.color.select_focus));
		}else{
			holder.imageView.setBackgroundColor(0xffffffff);
			convertView.setBackgroundColor(0x00000000);
		}
		
		// setOnClickListener makes the view clickable, so outside edit mode these calls must come
		// after it to turn clicks and focus off again.
		if(!mEditFlag){
			holder.ll.setClickable(false);
			holder.ll.setFocusable(false);
			holder.ll.setFocusableInTouchMode(false);
		}
		else{
			holder.ll.setClickable(true);
		}
		}
		return convertView;
	}

	public void setEdit(boolean flag){
		mEditFlag = flag;
	}
	
	public void clearCheckFlag(){
		// Overwrites only the values of existing keys, which HashMap does not count as a
		// structural change, so the loop can put while it iterates.
		for (Iterator<Map.Entry<Integer, Boolean>> it = mCheckedMap.entrySet().iterator();it.hasNext();) {   
		    Map.Entry<Integer, Boolean> entry = it.next(); 
		    Integer key = entry.getKey();
		    
		    mCheckedMap.put(key, false);
		}  
	}
	
	/**
	 * Missing flags count as unchecked. Returns a new list in list order and leaves mList and the
	 * flags unchanged.
	 */
	public List<BeanVodFavorite> getDelList(){
		List<BeanVodFavorite> lstReturn =  new ArrayList<BeanVodFavorite>();
		for(int i  = 0;i<mList.size();i++){
			if(mCheckedMap.get(i)!=null&&mCheckedMap.get(i)){
				lstReturn.add(mList.get(i));
			}
		}
		
		return lstReturn;
	}
}
