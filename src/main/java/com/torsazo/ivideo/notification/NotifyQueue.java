package com.torsazo.ivideo.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * FIFO of pending notifications. The service waits on mLock, so callers must notify through
 * getLock() after adding.
 */
public class NotifyQueue {
	
	private static NotifyQueue mQueue = null;
	private Object mLock = new Object();
	
	private List<NotifyItem> mList = new ArrayList<NotifyItem>();
	
	public static NotifyQueue getInstance() {
		if(mQueue == null) {
			mQueue = new NotifyQueue();
		}
		return mQueue;
	}
	
	public synchronized void addNotify(NotifyItem item) {
		synchronized (mLock) {
			mList.add(item);
		}
	}
	
	public Object getLock() {
		return mLock;
	}
	
	public boolean isQueueEmpty() {
		synchronized (mLock) {
			return mList.size() > 0 ? false : true;
		}
	}
	
	/**
	 * Returns null when the queue is empty; otherwise removes and returns the oldest item.
	 */
	public synchronized NotifyItem getNotify() {
		NotifyItem item = null;
		synchronized (mLock) {
			if(mList.size() > 0) {
				item = mList.get(0);
				mList.remove(0);
			}
		}
		return item;
	}

}
