/*
 * Lists the media server devices held by the DeviceList singleton by friendly name and reports a
 * tapped row's device to a DMSItemClickListener. It follows the same row recycling as DMRAdapter:
 * a holder lives in each inflated view's tag, getView rebinds it to the device at the current
 * position, and onClick reads the device back from it.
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

public class DMSAdapter extends BaseAdapter implements
		View.OnClickListener {

	private class RecentViewHolder {
		TextView DMRName;
		Device sDevice;
	}

	public interface DMSItemClickListener {
		public abstract void onClick(Device<?, ?, ?> vDev);
	}

	private Context mContext;
	private DMSItemClickListener mDMSItemClickListener;
	private LayoutInflater mInflater;
	private ArrayList<Device> mDMSList;

	public DMSAdapter(Context context,
			DMSItemClickListener vClickListener) {
		mContext = context;
		mDMSItemClickListener = vClickListener;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Unlike DMRAdapter, the type is fixed to DeviceType.DMS rather than passed in.
		mDMSList = DeviceList.GetDevice().GetDevceList(DeviceType.DMS);		
	}

	public int getCount() {
		return mDMSList.size();
	}

	public Object getItem(int position) {
		return mDMSList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dmrlistitem,
					null);
			holder = new RecentViewHolder();
			holder.DMRName = (TextView) convertView
					.findViewById(R.id.DMRItemText);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// Rebound on every call because a reused view still carries the device of the row it
		// showed before.
		holder.sDevice = ((Device) this.mDMSList.get(position));
		holder.DMRName.setText(holder.sDevice.getDetails().getFriendlyName());

		// All rows share this adapter as listener; the tag is what identifies the tapped device.
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RecentViewHolder holder = (RecentViewHolder) v.getTag();
		mDMSItemClickListener.onClick(holder.sDevice);
	}
}
