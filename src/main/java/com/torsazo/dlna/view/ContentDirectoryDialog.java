/*
 * Lists content entries through ContentAdapter and responds when one is tapped. Tapping a
 * container runs a ContentDirectory browse on the shared UPnP control point. Tapping an item
 * stores it in the DetailItem singleton and opens DMRListDialog so a renderer can be chosen. When
 * the browse finishes, its callback only posts MSG_DLNA_CONTENT_REFRESH, and mHandler then calls
 * notifyDataSetChanged on the thread that owns the handler.
 */
package com.torsazo.dlna.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.torsazo.dlna.R;
import com.torsazo.dlna.adapter.ContentAdapter;
import com.torsazo.dlna.callback.ContentBrowseActionCallback;
import com.torsazo.dlna.dataItem.ContentItem;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.server.UpnpService;

@SuppressLint("HandlerLeak")
public class ContentDirectoryDialog extends BaseDialog {
	
	private static final int MSG_DLNA_CONTENT_REFRESH = 0xB000;
	
	private Context mContext;
	private ContentAdapter mAdapter;
	
	private ListView mContentListView;
	
	private ContentBrowseActionCallback.ContentBrowseActionRecivedListener mContentActionRecivedListener = 
			new ContentBrowseActionCallback.ContentBrowseActionRecivedListener() {
		
		@Override
		public void OnContentRecivedListener() {
			// Posting through mHandler moves the adapter refresh onto the UI thread that created
			// the handler.
			mHandler.sendEmptyMessage(MSG_DLNA_CONTENT_REFRESH);
		}
	};

	private ContentAdapter.OnContentItemClickListener mOnClickListener = new ContentAdapter.OnContentItemClickListener() {
		
		@Override
		public void onContentClick(ContentItem content) {
			if(content.isContainer()){
				UpnpService.GetService().GetUPnPService().getControlPoint()
				.execute(new ContentBrowseActionCallback(content.getService(), content.getContainer(), 
						mContentActionRecivedListener));
			}else{
				// Clearing first leaves only the tapped item in DetailItem; DMRListDialog later
				// reads its first resource as the play URI.
				DetailItem.GetDetailItem().ClearDetailItem();
				DetailItem.GetDetailItem().SetItem(content.getItem());

				Intent setIntent = new Intent();
				setIntent.setClass(mContext, DMRListDialog.class);
				startActivity(setIntent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.contentlist);		
		mContext = this;
		mContentListView = (ListView) findViewById(R.id.ContentListView);
		// The adapter receives mOnClickListener, so every row tap comes back to onContentClick
		// above.
		mAdapter = new ContentAdapter(mContext, mOnClickListener);
		mContentListView.setAdapter(mAdapter);
		
	}

	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DLNA_CONTENT_REFRESH:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
}
