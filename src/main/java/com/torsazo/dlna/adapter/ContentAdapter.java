/*
 * Shows the shared content list as text rows and passes a tapped row's ContentItem to the
 * listener. Rows are recycled: each inflated view keeps a RecentViewHolder in its tag, getView
 * rebinds that holder to the item at the current position, and onClick reads the item back from
 * the tag, so a row's tag must be set before it can be clicked.
 */
package com.torsazo.dlna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.dlna.R;
import com.torsazo.dlna.dataItem.ContentItem;
import com.torsazo.dlna.dataItem.ContentItemList;

import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private OnContentItemClickListener mListener;
	private ArrayList<ContentItem> mList;

	private class RecentViewHolder {
		TextView mTextView;
		ContentItem mItem;
	}

	public ContentAdapter(Context context, OnContentItemClickListener listener) {
		mContext = context;
		mListener = listener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getCount and getItem read the list taken here from the ContentItemList singleton.
		mList = ContentItemList.GetContentItemObject().GetContentList();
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
		RecentViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dmrlistitem, null);
			holder = new RecentViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.DMRItemText);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}
		// The item is set on every call, not only after inflation, because a recycled view still
		// holds the item of the row it showed before.
		holder.mItem = ContentItemList.GetContentItemObject()
				.GetContentList().get(position);
		holder.mTextView.setText(holder.mItem.toString());

		// Every row shares this adapter as its click listener, so rows are told apart only by the
		// holder in their tag.
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RecentViewHolder holder = (RecentViewHolder) v.getTag();
		this.mListener
				.onContentClick(holder.mItem);
	}

	public interface OnContentItemClickListener {
		public abstract void onContentClick(ContentItem vDev);
	}
}
