/*
 * Browses the direct children of one container on a UPnP content directory and loads the result
 * into the shared ContentItemList. Each child container and item is wrapped in a ContentItem
 * together with the service it came from, and the listener is told once the list is filled. Status
 * updates and failures have empty handlers, so after a failed browse the list keeps its previous
 * contents and the listener is not called.
 */
package com.torsazo.dlna.callback;

import android.os.Handler;
import android.os.Looper;

import com.torsazo.dlna.dataItem.ContentItem;
import com.torsazo.dlna.dataItem.ContentItemList;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class ContentBrowseActionCallback extends Browse {
	private Service mService;
	private ContentBrowseActionRecivedListener mListener;

	public ContentBrowseActionCallback(Service service, Container container,
			ContentBrowseActionRecivedListener listener) {

		// Only the container's id is sent, with DIRECT_CHILDREN, so one level below the container
		// comes back, not its whole subtree.
		super(service, container.getId(), BrowseFlag.DIRECT_CHILDREN);
		mListener = listener;
		mService = service;
	}

	@Override
	public void received(ActionInvocation actionInvocation, final DIDLContent didl) {
		// The shared list backs the list on screen, so it is refilled on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Clearing first replaces the previous folder's entries instead of appending to
				// them.
				ContentItemList.GetContentItemObject().ClearContentList();

				// Containers are added before items, so sub-folders appear ahead of media items in
				// the list.
				for (Container childContainer : didl.getContainers()) {
					ContentItemList.GetContentItemObject().AddItem(
							new ContentItem(childContainer, mService));
				}
				for (Item childItem : didl.getItems()) {
					ContentItemList.GetContentItemObject().AddItem(
							new ContentItem(childItem, mService));
				}
				// Runs after the list is filled and on the main thread, so the listener can
				// refresh an adapter directly.
				mListener.OnContentRecivedListener();
			}
		});
	}


	@Override
	public void updateStatus(org.teleal.cling.support.contentdirectory.callback.Browse.Status status) {
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
	}

	public interface ContentBrowseActionRecivedListener {
		public abstract void OnContentRecivedListener();
	}
}
