/*
 * Lists UPnP devices of one DeviceType by friendly name and reports the device of a tapped row to
 * a DMRItemClickListener. The device list is fetched once in the constructor from the DeviceList
 * singleton. getView reuses inflated rows through a holder stored in the view tag, and onClick
 * recovers the device from that tag, so each click reports the device bound to that row most
 * recently.
 */
package com.torsazo.dlna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.dlna.R;
import com.torsazo.dlna.dataItem.DeviceList;
import com.torsazo.dlna.dataItem.DeviceType;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Device;

public class DMRAdapter extends BaseAdapter implements
		View.OnClickListener {

	private class RecentViewHolder {
		TextView DMRName;
		Device sDevice;
	}

	public interface DMRItemClickListener {
		// （点击选择DMR方法）
		public abstract void onClick(Device<?, ?, ?> vDev);
	}

	private static final boolean DEBUG = false;
	private static final String DEBUG_TAG = "DMRAdapter";

	private Context mContext;
	private ArrayList<Device> mList;
	private DMRItemClickListener mDMRItemClickListener;
	private LayoutInflater mInflater;

	public DMRAdapter(Context context, DeviceType vType,
			DMRItemClickListener vClickListener) {
		mContext = context;
		mDMRItemClickListener = vClickListener;
		// The caller picks the device category through vType, so the same adapter can list any
		// type that DeviceList keeps.
		mList = DeviceList.GetDevice().GetDevceList(vType);// 分类（获取设备列表）
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// 创建（回收复用列表项）
		RecentViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dmrlistitem,
					null);
			holder = new RecentViewHolder();
			holder.DMRName = (TextView) convertView
					.findViewById(R.id.DMRItemText);
			convertView.setTag(holder);// 标记
		} else {
			holder = (RecentViewHolder) convertView.getTag();// 取出标记（回收再去接着用）
		}

		// 获取设备
		holder.sDevice = (Device) mList.get(position);
		// The holder's device is overwritten on each bind, since a recycled row keeps the device
		// of its previous position until this line runs.
		holder.DMRName.setText(holder.sDevice.getDetails().getFriendlyName());

		// One listener serves all rows; onClick relies on the tag set at inflation to find which
		// device was tapped.
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RecentViewHolder holder = (RecentViewHolder) v.getTag();// 获取标记
		mDMRItemClickListener.onClick(holder.sDevice);
	}
}
