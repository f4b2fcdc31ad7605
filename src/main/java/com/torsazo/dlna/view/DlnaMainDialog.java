/*
 * Turns DLNA discovery on and off with a toggle and lists the media servers found. Switching the
 * toggle on creates a HostDiscoveryService with a Notify listener and binds a DMSAdapter; each
 * notify posts a refresh to mHandle. Tapping a server browses the root of its ContentDirectory
 * service and, once results arrive, opens ContentDirectoryDialog. Switching off or destroying the
 * activity releases the DeviceList and the discovery service, in that order.
 */
package com.torsazo.dlna.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.torsazo.dlna.R;
import com.torsazo.dlna.adapter.DMSAdapter;
import com.torsazo.dlna.callback.ContentBrowseActionCallback;
import com.torsazo.dlna.dataItem.DeviceList;
import com.torsazo.dlna.server.HostDiscoveryService;
import com.torsazo.dlna.server.Notify;
import com.torsazo.dlna.server.UpnpService;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.support.model.container.Container;

@SuppressLint("HandlerLeak")
public class DlnaMainDialog extends BaseDialog {

	private static final int MSG_DLNA_DEVICE_REFRESH = 0xF0F0;
	
	private DlnaMainDialog mContext;
	private DMSAdapter mDeviceAdapter;
	private HostDiscoveryService mDiscoveryService;

	private ListView mDeviceList;
	private ToggleButton  mTgBtn;

	private Notify mDMSListener;
	private DMSAdapter.DMSItemClickListener mDeviceOnClickListener;
	private ContentBrowseActionCallback.ContentBrowseActionRecivedListener mContentActionRecivedListener = 
			new ContentBrowseActionCallback.ContentBrowseActionRecivedListener() {
		
		@Override
		public void OnContentRecivedListener() {
			Intent intent = new Intent();
			intent.setClass(mContext, ContentDirectoryDialog.class);
			mContext.startActivity(intent);		

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_dlna);
		mContext = this;
		
		mDeviceList = (ListView) findViewById(R.id.listViewDevice);
		mTgBtn = (ToggleButton) findViewById(R.id.toggleDlnaSwitch);
		mDMSListener = new Notify() {
			@Override
			public void onNotify(String msg) {
				// Discovery events only post a message, so the adapter refresh runs on the UI
				// thread.
				mHandle.sendEmptyMessage(MSG_DLNA_DEVICE_REFRESH);
			}
		};
		
		mDeviceOnClickListener = new DMSAdapter.DMSItemClickListener() {
			
			@Override
			public void onClick(Device<?, ?, ?> device) {
				// The root container is built for this service, so the browse starts at the top of
				// the server's content tree.
				Service contentService = device.findService(new UDAServiceType("ContentDirectory"));

				UpnpService.GetService().GetUPnPService().getControlPoint()
				.execute(new ContentBrowseActionCallback(contentService, createRootContainer(contentService), 
						mContentActionRecivedListener));

			}
		};
		
		mTgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					// Reused while it exists; it is cleared only when the toggle goes off or the
					// activity is destroyed.
					if(mDiscoveryService == null){
						mDiscoveryService = new HostDiscoveryService();
						mDiscoveryService.InitDLNAModel(mContext, mDMSListener);
					}
					
					// The adapter outlives toggle-off, so switching back on rebinds the same
					// adapter.
					if(mDeviceAdapter == null){
						mDeviceAdapter = new DMSAdapter(mContext, mDeviceOnClickListener);
					}
					mDeviceList.setAdapter(mDeviceAdapter);					
				} else {
					if(mDiscoveryService != null){
						// The device list is released before the service; nulling the field lets
						// the next toggle-on create a fresh service.
						DeviceList.GetDevice().ReleseDevice();
						mDiscoveryService.Relese();
						mDiscoveryService = null;
						// Redraws the list after the device list has been released.
						mHandle.sendEmptyMessage(MSG_DLNA_DEVICE_REFRESH);
					}
				}
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same cleanup as toggle-off, but without a refresh because the screen is closing.
		if(mDiscoveryService != null){
			DeviceList.GetDevice().ReleseDevice();
			mDiscoveryService.Relese();
			mDiscoveryService = null;
		}
	}
	


	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DLNA_DEVICE_REFRESH:				
				// The adapter is null until the toggle has been switched on once.
				if (mDeviceAdapter != null) {
					mDeviceAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	private Container createRootContainer(Service service) {

		Container rootContainer = new Container();
		// "0" is the root object id defined by the UPnP ContentDirectory service; the title is for
		// display only.
		rootContainer.setId("0");
		rootContainer.setTitle("Content Directory on "
				+ service.getDevice().getDisplayString());
		return rootContainer;
	}
	
}
