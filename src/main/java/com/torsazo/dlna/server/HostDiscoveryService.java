/*
 * Binds an Android UPnP service, listens for devices on the network, and publishes this phone as a
 * media server whose content tree lists its audio, video and image files. An InitDLNAModel
 * overload must run first: it stores the activity, registers this object as the device listener
 * and starts the bind. When the bind completes, the connection callback searches for all devices,
 * builds a MediaServer on the Wi-Fi address, adds it to the registry and fills ContentTree from
 * the media store. Relese undoes the listener and the bind. Device events reach the optional
 * Notify as short text messages.
 */
package com.torsazo.dlna.server;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;

import com.torsazo.dlna.dataItem.ContentNode;
import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.dataItem.DeviceType;
import com.torsazo.dlna.dataItem.HostType;
import com.torsazo.dlna.listener.DeviceListener;
import com.torsazo.dlna.listener.DeviceRegister;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.message.header.STAllHeader;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.ImageItem;
import org.teleal.cling.support.model.item.MusicTrack;
import org.teleal.cling.support.model.item.VideoItem;
import org.teleal.common.util.MimeType;

/**
 * Serves both as the object handed to RegistryListener and as the Cling registry listener added
 * once the service connects.
 */
public class HostDiscoveryService extends DeviceRegister implements DeviceListener {

	/**
	 * Keeps notify so AddDMSDeviceListener and RemoveDeviceListener can report DMS arrivals and
	 * departures; the steps are otherwise the same as the one-argument overload.
	 */
	public void InitDLNAModel(Activity mActivity, Notify notify) {
		// mThis is needed because inside the anonymous ServiceConnection, this refers to the
		// connection rather than to this object.
		mThis = this;
		mDMSNotify = notify;
		// RegistryListener is inherited; it receives this object as the DeviceListener whose
		// callbacks are below.
		RegistryListener(this);
		mContext = mActivity;
		// The connection is kept in a field because Relese must pass the same object to
		// unbindService.
		mServiceConnection = InitService();
		Intent intent = new Intent();
		intent.setAction("com.torsazo.dlna.server.UpnpService");
		intent.setPackage(mContext.getPackageName()); // Android 5+ binds services by explicit intent only
		// Binding through the application context keeps the binding from being tied to the
		// activity's lifecycle; BIND_AUTO_CREATE starts the service if it is not running.
		mContext.getApplicationContext().bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Same steps without a Notify, so mDMSNotify stays null and device events are only logged.
	 */
	public void InitDLNAModel(Activity mActivity) {
		mThis = this;
		RegistryListener(this);
		mContext = mActivity;
		mServiceConnection = InitService();
		Intent intent = new Intent();
		intent.setAction("com.torsazo.dlna.server.UpnpService");
		intent.setPackage(mContext.getPackageName()); // Android 5+ binds services by explicit intent only
		mContext.getApplicationContext().bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Precondition: an InitDLNAModel overload has run, otherwise mContext and mServiceConnection
	 * are null. The listener is removed only while connected, since mUpnpService is cleared on
	 * disconnect.
	 */
	public void Relese() {
		if (this.mUpnpService != null)
			this.mUpnpService.getRegistry().removeListener(this);
		mContext.getApplicationContext().unbindService(this.mServiceConnection);
	}

	/***********************************************************************************************/

	private ServiceConnection InitService() {

		ServiceConnection conn = new ServiceConnection() {

			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// The binder is cast directly to AndroidUpnpService and also stored in the static
				// UpnpService holder, so other code can reach it through GetUPnPService.
				mUpnpService = (AndroidUpnpService) service;
				UpnpService.GetService().SetUPnPService(mUpnpService);
				mUpnpService.getRegistry().addListener(mThis);
				// An ssdp:all search asks every device on the network to answer, so devices that
				// are already present get reported to the listener as well as new ones.
				mUpnpService.getControlPoint()
						.search(new STAllHeader());
				
				// The server is built once per instance, and a reconnect reuses it. If the
				// constructor throws, mServer stays null and the next connection tries again. If
				// addDevice throws, mServer is already set, so later connections skip both
				// registration and content preparation.
				if (mServer == null) {
					try {
						mServer = new MediaServer(getLocalIpAddress());
						mUpnpService.getRegistry().addDevice(
								mServer.getDevice());
						// Must follow the MediaServer creation, since every resource URL is built
						// from mServer.getAddress().
						prepareMediaServer();
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (ValidationException e) {
						e.printStackTrace();
					}
				}
			}

			public void onServiceDisconnected(ComponentName className) {
				// Only this reference is cleared; the static UpnpService holder still keeps the
				// old service.
				mUpnpService = null;
			}
		};
		return conn;
	}

	/***********************************************************************************************/

	private InetAddress getLocalIpAddress() throws UnknownHostException {
		// Obtain WifiManager object from Android Frameworks.
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// Get WifiInfo object from the WifiManager.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Get the integer represented IP address.
		int ip = wifiInfo.getIpAddress();
		// Convert the integer represented IP to a string represented IP.
		// Must manipulate all digits of the integer.
		// Because here need a 32bit IP string but not the integer.
		return InetAddress.getByName(String.format("%d.%d.%d.%d", ip & 0xff,
				(ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff));

	}

	/***********************************************************************************************/

	private void prepareMediaServer()
	{
		// serverPrepared is static, so the tree is filled once per process even if several
		// instances connect. It is set only after all three containers are built.
		if( (HostDiscoveryService.serverPrepared == false) )
		{
			// Each container gets a fixed id and the parent id "0", the root. Items then name
			// their container's id as parent, so "1", "2" and "3" must stay in step with the item
			// constructors below.
			ContentNode rootNode = ContentTree.getRootNode();
			
			//*******************************************************************************************
			String id = "1";
			Container audioContainer = new Container(id, "0", "Music", "Uvideo MediaServer",
					new DIDLObject.Class("object.container"), 0 );
			audioContainer.setRestricted(true);
			audioContainer.setWriteStatus( WriteStatus.NOT_WRITABLE );
			rootNode.getContainer().addContainer(audioContainer);
			// Child counts are raised by hand next to each add: here for the root, and inside the
			// loops for each container per item.
			rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount()+1);
			ContentTree.addNode(id, new ContentNode(id, audioContainer));
			
			//*******************************************************************************************
			String[] audioProjection = new String[] {
					Media._ID,
					Media.TITLE,
					Media.DATA,
					Media.ARTIST,
					Media.MIME_TYPE,
					Media.SIZE,
					Media.DURATION,
					Media.ALBUM
			};
			
			// Null selection, arguments and sort order fetch every row of the external audio table
			// in the provider's default order.
			Cursor cursor = mContext.managedQuery(Media.EXTERNAL_CONTENT_URI, audioProjection, null, null, null);
			
			// moveToFirst is false for an empty table; the container is still added but holds no
			// items.
			if( cursor.moveToFirst() )
			{
				do
				{
					int idColumn        = cursor.getColumnIndex( Media._ID );
					// Prefixing the row id keeps audio, video and image ids apart, since each
					// table numbers its own rows; for example, row 42 becomes audio-item-42.
					id                  = "audio-item-" + cursor.getInt(idColumn);
					String title       = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
					String creator     = cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST));
					String path        = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
					String mimeType    = cursor.getString(cursor.getColumnIndexOrThrow(Media.MIME_TYPE));
					long size          = cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE));
					long duration      = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DURATION));
					String album       = cursor.getString(cursor.getColumnIndexOrThrow(Media.ALBUM));
					// A null or slashless type falls back to application/octet-stream, so the
					// split below always finds a slash.
					if (mimeType == null || mimeType.indexOf('/') < 0)
						mimeType = "application/octet-stream";
					
					
					
					Res res = new Res(new MimeType(mimeType.substring(0, mimeType.indexOf('/')), mimeType.substring(mimeType.indexOf('/')+1)), size, "http://" + mServer.getAddress() + "/" + id );
					
					// Duration is in milliseconds and is written as unpadded h:m:s. For example,
					// 3725000 gives 1 hour; the 125000 ms left give 2 minutes; the 5000 ms left
					// give 5 seconds; the result is 1:2:5.
					StringBuilder durationStr = new StringBuilder();
					
					// duration as h:m:s
					durationStr.append( Long.valueOf(duration/(1000*60*60)).toString() ).append(':').append( Long.valueOf((duration % (1000*60*60)) / (1000*60)).toString() ).append(':').append( Long.valueOf( (duration % (1000*60)) / 1000 ).toString() ) ;
					
					res.setDuration(durationStr.toString());
					
					// Parent id "1" ties the track to the Music container; the artist is used both
					// as the creator and as the Performer.
					MusicTrack musicTrack = new MusicTrack(id, "1", title, creator, album, new PersonWithRole(creator, "Performer"), res);
					audioContainer.addItem(musicTrack);
					audioContainer.setChildCount(audioContainer.getChildCount()+1);
					// Unlike container nodes, item nodes also carry the file path read from the
					// DATA column.
					ContentTree.addNode(id, new ContentNode(id, musicTrack, path));
					
					// DEBUG is a constant true, so every added item is logged.
					if(DEBUG == true){
					Log.v("HostDiscovery", "added audio item " +
							title + "from " + path);
					}
				}
				while( cursor.moveToNext());
			}

			//*************************************************************************************************
			
			id = "2";
			Container videoContainer = new Container(id, "0", "Movies", "Uvideo MediaServer",
					new DIDLObject.Class("object.container"), 0 );
			videoContainer.setRestricted(true);
			videoContainer.setWriteStatus( WriteStatus.NOT_WRITABLE );
			rootNode.getContainer().addContainer(videoContainer);
			rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount()+1);
			ContentTree.addNode(id, new ContentNode(id, videoContainer));
			
			//*************************************************************************************************
			
			String[] videoProjection = new String[] {
					Video.Media._ID,
					Video.Media.TITLE,
					Video.Media.DATA,
					Video.Media.ARTIST,
					Video.Media.MIME_TYPE,
					Video.Media.SIZE,
					Video.Media.DURATION,
					Video.Media.RESOLUTION
			};
			
			// The cursor variable is reused. managedQuery leaves each cursor to the activity's
			// lifecycle, so the audio cursor is not closed here.
			cursor = mContext.managedQuery(Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
			
			if( cursor.moveToFirst() )
			{
				do
				{
					int idColumn          = cursor.getColumnIndex( Video.Media._ID );
					id                    = "video-item-" + cursor.getInt(idColumn);
					String title          = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.TITLE));
					String creator        = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.ARTIST));
					String path   	      = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.DATA));
					String mimeType       = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.MIME_TYPE));
					long size             = cursor.getLong(cursor.getColumnIndexOrThrow(Video.Media.SIZE));
					long duration         = cursor.getLong(cursor.getColumnIndexOrThrow(Video.Media.DURATION));
					// RESOLUTION is read as text and passed to the resource unchanged.
					String resolution     = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.RESOLUTION));
					if (mimeType == null || mimeType.indexOf('/') < 0)
						mimeType = "application/octet-stream";
					
					Res res = new Res(new MimeType(mimeType.substring(0, mimeType.indexOf('/')), mimeType.substring(mimeType.indexOf('/')+1)), size, "http://" + mServer.getAddress() + "/" + id );
					
					StringBuilder durationStr = new StringBuilder();
					
					durationStr.append( Long.valueOf(duration/(1000*60*60)).toString() ).append(':').append( Long.valueOf((duration % (1000*60*60)) / (1000*60)).toString() ).append(':').append( Long.valueOf( (duration % (1000*60)) / 1000 ).toString() ) ;
					
					res.setDuration(durationStr.toString());
					
					res.setResolution(resolution);
					
					// VideoItem takes no album, so only title, artist and resource are set, with
					// parent "2" for the Movies container.
					VideoItem videoItem = new VideoItem(id, "2", title, creator, res);
					videoContainer.addItem(videoItem);
					videoContainer.setChildCount(videoContainer.getChildCount()+1);
					ContentTree.addNode(id, new ContentNode(id, videoItem, path));
					
					if(DEBUG == true){
						Log.d("FFFFFF_URL","id="+id+"  path="+path);
						Log.v("HostDiscovery", "added video item " +
								title + "from " + path);
					}
				}
				while(cursor.moveToNext());
			}
		
			//*************************************************************************************************
			
			id = "3";
			Container imageContainer = new Container( id, "0", "Pictures", "Uvideo MediaServer", new DIDLObject.Class("object.container"), 0 );
			imageContainer.setRestricted(true);
			imageContainer.setWriteStatus( WriteStatus.NOT_WRITABLE );
			rootNode.getContainer().addContainer(imageContainer);
			rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount()+1);
			ContentTree.addNode(id, new ContentNode(id, imageContainer));
			
			//*************************************************************************************************
			
			String[] imageProjection = new String[] {
					Images.Media._ID,
					Images.Media.TITLE,
					Images.Media.DATA,
					Images.Media.MIME_TYPE,
					Images.Media.SIZE
			};
			
			cursor = mContext.managedQuery(Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, null);
			
			if( cursor.moveToFirst() )
			{
				do
				{
					int idColumn          = cursor.getColumnIndex( Images.Media._ID );
					id                    = "image-item-" + cursor.getInt(idColumn);
					String title          = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.TITLE));
					// The image projection reads no artist column, so every image gets the same
					// fixed creator string.
					String creator        = "unkown";
					String path           = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
					String mimeType       = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
					long size             = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.SIZE));
					if (mimeType == null || mimeType.indexOf('/') < 0)
						mimeType = "application/octet-stream";
					
					Res res = new Res(new MimeType(mimeType.substring(0, mimeType.indexOf('/')), mimeType.substring(mimeType.indexOf('/')+1)), size, "http://" + mServer.getAddress() + "/" + id );
					
					// Images get no duration or resolution, since the projection reads neither;
					// parent "3" is the Pictures container.
					ImageItem imageItem = new ImageItem(id, "3", title, creator, res);
					imageContainer.addItem(imageItem);
					imageContainer.setChildCount(imageContainer.getChildCount()+1);
					ContentTree.addNode(id, new ContentNode(id, imageItem, path));
					
					if(DEBUG == true){
					Log.v("HostDiscovery", "added image item " +
							title + "from " + path);
					}
				}
				while(cursor.moveToNext());
			}
		
			// Set only after all three tables have been read.
			HostDiscoveryService.serverPrepared = true;
		}
	}

	/***********************************************************************************************/
	/* DeviceListener */

	public void AddDMSDeviceListener(HostType hostType,
			Device<?, ?, ?> device) {
		if(DEBUG == true){
			Log.v("HostDiscovery", "AddDMSDeviceListener:"
						+ device.getDetails().toString());
		}
		// A DMS arrival is reported as the text Add DMS, but only when a Notify was supplied.
		if (mDMSNotify != null)
			mDMSNotify.onNotify("Add DMS");
	}   

	/**
	 * Renderer arrivals are only logged.
	 */
	public void AddDMRDeviceListener(HostType hostType,
			Device<?, ?, ?> device) {
		if(DEBUG == true){
			Log.v("HostDiscovery", "AddDMRDeviceListener:"
						+ device.getDetails().toString());
		}
		
	}

	public void AddOtherDeviceListener(HostType hostType,
			Device<?, ?, ?> device) {
		if(DEBUG == true){
			Log.v("HostDiscovery", "AddOtherDeviceListener:"
						+ device.getDetails().toString());
		}
	}

	public void RemoveDeviceListener(DeviceType deviceType,
			Device<?, ?, ?> device) {
		if(DEBUG == true){
			Log.v("HostDiscovery", "RemoveDeviceListener:"
						+ device.getDetails().toString());
		}
		// Only DMS removals are reported; removals of other device types are only logged.
		if (mDMSNotify != null && DeviceType.DMS == deviceType)
			mDMSNotify.onNotify("Remove DMS");
	}

	/**
	 * Registration failures are ignored.
	 */
	public void DeviceRegisterFailedListener(Device<?, ?, ?> device,
			Exception e) {
	}
	

	/***********************************************************************************************/
	private Activity mContext;
	private static final String DEBUG_TAG = "HostDiscovery";
	/**
	 * A constant true, so every DEBUG block in this class logs.
	 */
	private static final boolean DEBUG = true;

	/**
	 * Null until the service connects, and null again after a disconnect.
	 */
	private AndroidUpnpService mUpnpService;
	private ServiceConnection mServiceConnection;

	private MediaServer mServer;
	/**
	 * Static and shared by all instances, so prepareMediaServer fills ContentTree once per
	 * process.
	 */
	private static boolean serverPrepared = false;

	/**
	 * Stays null with the one-argument InitDLNAModel, which turns notifications off.
	 */
	private Notify mDMSNotify = null;
	private HostDiscoveryService mThis;

}
