/*
 * Backs a list of media renderer devices by binding the DMR list taken once from DeviceList to
 * reused rows that each show a name and an icon. Every row uses the adapter itself as its click
 * listener, and a click hands that row's device to the DMRItemClickListener given at construction.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.dlna.dataItem.DeviceList;
import com.torsazo.dlna.dataItem.DeviceType;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Device;

public class DMRAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater;
	private Context mContext;
	private DMRItemClickListener mDMRItemClickListener;
	private ArrayList<Device> mDMSList;

	public DMRAdapter(Context context, DMRItemClickListener itemClickListener) {
		mContext = context;
		mDMRItemClickListener = itemClickListener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fetched only here, so the adapter never asks DeviceList again after construction.
		mDMSList = DeviceList.GetDevice().GetDevceList(DeviceType.DMR);
	}

	public int getCount() {

		return mDMSList.size();
	}

	public Object getItem(int arg0) {

		return mDMSList.get(arg0);
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Stored as the row's tag so a recycled row skips findViewById and onClick can recover the
	 * row's device.
	 */
	private class RecentViewHolder {
		Device sDevice;
		TextView DMRName;
		ImageView imageView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		RecentViewHolder holder = null;
		if (convertView == null) {

			// init convertView
			// 初始化一個自定義的Layout
			convertView = mInflater.inflate(R.layout.list_item_dms, null);
			// hold the view objects
			holder = new RecentViewHolder();

			holder.DMRName = (TextView) convertView
					.findViewById(R.id.tvDeviceName);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			// recycle old view
			holder = (RecentViewHolder) convertView.getTag();
		}

		// Reassigned on every bind, because a recycled row still holds the device it showed
		// before.
		holder.sDevice = mDMSList.get(position);

		// Index 0 is always labelled as the local device with a fixed icon, whatever device it
		// holds; later entries show their friendly name.
		if (position == 0) {
			holder.DMRName.setText(mContext
					.getString(R.string.local));

			holder.imageView.setImageResource(R.drawable.icon_local);
		} else {

			String name = holder.sDevice.getDetails().getFriendlyName();

			holder.DMRName.setText(name);

			holder.imageView.setImageResource(R.drawable.media_pc);
		}

		convertView.setOnClickListener(this);
		return convertView;
	}

	public interface DMRItemClickListener {
		public void onClick(Device<?, ?, ?> sDevice);
	}

	/**
	 * v is a row from getView, so its tag is a RecentViewHolder holding the device last bound to
	 * it.
	 */
	public void onClick(View v) {
		RecentViewHolder holder = (RecentViewHolder) v.getTag();
		Device<?, ?, ?> sDevice = holder.sDevice;
		mDMRItemClickListener.onClick(sDevice);
	}

}
