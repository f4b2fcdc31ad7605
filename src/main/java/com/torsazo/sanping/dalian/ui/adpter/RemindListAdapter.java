/*
 * Lists the stored reminders from the remind table, one row each with channel logo, channel name,
 * formatted remind time and program name, plus a toggle button. A button click flips a
 * per-position mark kept in mSelect. The caption on the button is both the visible state and what
 * onClick reads to pick the next state. getDelList later walks the list and returns the reminders
 * whose mark is 1, so a caller reads it after the user has toggled rows.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约管理适配器
 */

@SuppressLint("UseSparseArrays")
public class RemindListAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context mContext;
	/**
	 * Taken from the remind table once in the constructor and not fetched again here, so every
	 * position, and getDelList, refers to this list.
	 */
	private List<BeanReminds> mList;
	private LayoutInflater mInflater;
	
	/**
	 * Maps list position to a mark: no entry or 0 shows the cancel caption, 1 shows the booking
	 * caption and means getDelList returns that row.
	 */
	private Map<Integer,Integer> mSelect;
	
	public RemindListAdapter(Context context)
	{
		super();
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = DTableRemind.getInstance().getBean();
		mSelect = new HashMap<Integer, Integer>();
	}
	
	@Override
	public int getCount() 
	{
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return mList.get(position);
	}
	
	@SuppressLint("UseSparseArrays")
	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Null only for an out-of-range position, and item is read only in the in-range branch
		// below.
		BeanReminds item = position < mList.size() ? mList.get(position) : null;

		RemindViewHolder holder = null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.reminditem, null);
			holder = new RemindViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.ivRmdIcon);
			holder.tvChannel = (TextView)convertView.findViewById(R.id.tvChannelName);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvChannelTime);
			holder.tvProgram = (TextView)convertView.findViewById(R.id.tvChannelProgram);
			holder.btnRmd = (Button)convertView.findViewById(R.id.btnChannelBook);
			// One listener serves all rows; the button's tag points back at its holder so onClick
			// can find which row was pressed.
			holder.btnRmd.setOnClickListener(this);
			holder.btnRmd.setTag(holder);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RemindViewHolder)convertView.getTag();
		}
		
		// A position past the end of the list leaves the row unfilled and asks the list to refresh
		// instead.
		if(position > mList.size()-1)
		{
			//越界暂不处理
			notifyDataSetChanged();
			return convertView;
		}
		else
		{
			//设置皮肤
			holder.btnRmd.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_button_mybooking));
			
			holder.tvChannel.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
			holder.tvTime.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
			holder.tvProgram.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
			
			// Set on every bind because recycled views move to new positions; onClick writes the
			// mark under this index.
			holder.index = position;
			
			// The default logo goes in first so a recycled row does not keep the previous row's
			// image while the new one loads or when there is no URL.
			holder.imageView.setImageResource(R.drawable.common_default_channel_logo);
			if(item.getImageUrl() != null)
			{
				ImageLoader.loadBitmap(holder.imageView, item.getImageUrl().getDefaultUrl(), 0, 0);
			}
			
			holder.tvChannel.setText(item.getChannelName());
			//时间
			Date date = new Date(item.getRemindTime());
			// Shows the remind time as year-month-day hours:minutes:seconds in the device's
			// default time zone.
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			holder.tvTime.setText(sdf.format(date));
			
			holder.tvProgram.setText(item.getProgramName());
			
			//设置预约按钮状态
			String strCaptionRmd = mContext.getResources().getString(R.string.epg_booking);
			String strCaptionCancelRmd = mContext.getResources().getString(R.string.epg_cancel_booking);
			
			// The caption is rebuilt from this position's mark so a recycled row does not show the
			// state of the row it last held.
			Integer obj = mSelect.get(position);
			if(obj == null)
			{
				//未设置即取消预约
				holder.btnRmd.setText(strCaptionCancelRmd);
				holder.btnRmd.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_2));
			}
			else if(obj == 1)
			{
				//预约
				holder.btnRmd.setText(strCaptionRmd);
				holder.btnRmd.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_1));
			}
			else
			{
				//取消预约
				holder.btnRmd.setText(strCaptionCancelRmd);
				holder.btnRmd.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_2));
			}
		}
		return convertView;
	}

	/**
	 * Toggles by comparing the current caption with the booking string. A booking caption stores
	 * mark 0 and switches to the cancel caption; any other caption stores mark 1 and switches to
	 * the booking caption. Example: a fresh row shows cancel, the first click stores 1, the second
	 * stores 0.
	 */
	@Override
	public void onClick(View v)
	{
		String strCaptionRmd = mContext.getResources().getString(R.string.epg_booking);
		String strCaptionCancelRmd = mContext.getResources().getString(R.string.epg_cancel_booking);
		
		if(((Button)v).getText().equals(strCaptionRmd) == true)
		{
			//取消预约
			RemindViewHolder holder = (RemindViewHolder)v.getTag();
			mSelect.put(holder.index, 0);
			((Button)v).setText(strCaptionCancelRmd);
			((Button)v).setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_2));
		}
		else
		{
			//预约
			RemindViewHolder holder = (RemindViewHolder)v.getTag();
			mSelect.put(holder.index, 1);
			((Button)v).setText(strCaptionRmd);
			((Button)v).setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_1));
		}
	}

	/**
	 * Scans positions 0 to size-1 and keeps those whose mark is 1. Positions with no mark or mark
	 * 0 are skipped, and marks stored past the end of the list are ignored. An empty result means
	 * nothing is marked.
	 */
	public List<BeanReminds> getDelList()
	{
		List<BeanReminds> lstReturn = new ArrayList<BeanReminds>();
		
		for(int i = 0; i < mList.size();i++)
		{
			//处理要删除的元素
			Integer index = mSelect.get(i);
			if(index == null)
			{
				continue;
			}
			
			if(index == 1)
			{
				//被选中删除的预约信息
				lstReturn.add(mList.get(i));
			}
		}
		
		//返回值
		return lstReturn;
	}
	
}
