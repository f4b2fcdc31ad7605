package com.torsazo.ivideo.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.torsazo.ivideo.notification.NotifyItem;
import com.torsazo.ivideo.notification.NotifyQueue;

import java.io.File;

/**
 * Drains NotifyQueue on its own thread. The thread is created in onCreate, so start() must come
 * after it.
 */
public class AppNotifyService extends Service implements Runnable {

	public static final String CLASS =	"com.torsazo.ivideo.notification.service.AppNotifyService";
	
	private volatile boolean mIntterup = false;
	private Context mContext;
	private IBinder binder = new LocalBinder();
	
	private NotificationManager mNotificationManager;
	private Thread mNotifyThread;


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public class LocalBinder extends Binder {
		public AppNotifyService getService() {
			return AppNotifyService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter intentFilter = new IntentFilter(GBroadcastMessage.BROADCAST_NOTIFY);
		this.registerReceiver(myBroadcastReceiver, intentFilter);
		
		mNotifyThread = new Thread(this);
		// A daemon thread does not keep the process alive.
		mNotifyThread.setDaemon(true);
		start();
	}
	
	public void start() {
		mNotifyThread.start();
	}
	
	/**
	 * Sets the flag, wakes the worker so it sees it, then waits for the thread to end.
	 */
	public void stop() {
		try {
			mIntterup = true;
			// wake the worker thread if it is waiting on an empty queue
			synchronized (NotifyQueue.getInstance().getLock()) {
				NotifyQueue.getInstance().getLock().notifyAll();
			}
			mNotifyThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
			mNotifyThread.stop();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(myBroadcastReceiver);
		stop();
	}

	@Override
	public void run() {
		while(!mIntterup) {
			// The empty check and the wait run under one lock, so a notifyAll cannot fall between
			// them. The lock is reentrant, so isQueueEmpty and getNotify lock it again without
			// blocking.
			synchronized (NotifyQueue.getInstance().getLock()) {
				// Rechecked under the lock, so a stop() between the loop test and wait() is seen.
				if (mIntterup) {
					break;
				}
				if(NotifyQueue.getInstance().isQueueEmpty()) {
					try {
						// Woken by the notify broadcast or stop(). The loop then rechecks the flag
						// and the queue.
						NotifyQueue.getInstance().getLock().wait();
					} catch (InterruptedException e) {
						NotifyQueue.getInstance().getLock().notifyAll();
						Thread.yield();
						e.printStackTrace();
					}
				} else {
					Intent notificationIntent = null;
					PendingIntent contentIntent = null;
					NotifyItem item = NotifyQueue.getInstance().getNotify();
					int mIcon = item.getIcon();
					long mWhen = System.currentTimeMillis();
					Notification notification = new Notification(mIcon, item.getTickerText(), mWhen);
					// Sound only, no vibration or lights.
					notification.defaults = Notification.DEFAULT_SOUND;
					
					CharSequence mContentTitle = item.getContentTitle();
					CharSequence mContentText = item.getContentText();
					
					// DEFAULT and NOTICE fall through without posting anything, so those items are
					// consumed and dropped.
					switch (item.getType()) {
					case DEFAULT:
						
						break;
					case INSTALL:
						notificationIntent = new Intent(Intent.ACTION_VIEW);
						// Extra data must be a file path; it is opened as an APK. A null path
						// throws from the File constructor.
						notificationIntent.setDataAndType(Uri.fromFile
								(new File(item.getExtraData())), "application/vnd.android.package-archive");
						// The notice id goes into the intent under the key "NotifyItem", so the
						// opened screen can find its notification.
						notificationIntent.putExtra(NotifyItem.class.getSimpleName(), item.getNoticeId());
						contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
						notification.setLatestEventInfo(mContext, mContentTitle, mContentText, contentIntent);
						mNotificationManager.notify(item.getNoticeId(), notification);
						break;
					case UPDATE:
						notificationIntent = new Intent("com.torsazo.ivideo.tab.dalian.view.dialog.DialogUpdateProgress");
						notificationIntent.putExtra(NotifyItem.class.getSimpleName(), item.getNoticeId());
						contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
						notification.setLatestEventInfo(mContext, mContentTitle, mContentText, contentIntent);
						mNotificationManager.notify(item.getNoticeId(), notification);
						break;
					default:
						break;
					}
				}
				
			}
		}
		
	}
	
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The broadcast only wakes the worker. Items must already be in the queue when it is
			// sent.
			if(action.equals(GBroadcastMessage.BROADCAST_NOTIFY)) {
				synchronized (NotifyQueue.getInstance().getLock()) {
					NotifyQueue.getInstance().getLock().notifyAll();
				}
			}
		}
	};

}
