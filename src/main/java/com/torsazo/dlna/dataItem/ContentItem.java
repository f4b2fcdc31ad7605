package com.torsazo.dlna.dataItem;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * One row of a browse result: a container or an item, with the ContentDirectory service it came
 * from, so that a container can be browsed further on the same server.
 */
public class ContentItem {
	private Service mService;
	private DIDLObject mContent;
	private boolean mIsContainer;

	public ContentItem(Container container, Service service) {
		mService = service;
		mContent = container;
		mIsContainer = true;
	}

	public ContentItem(Item item, Service service) {
		mService = service;
		mContent = item;
		mIsContainer = false;
	}

	public boolean isContainer() {
		return mIsContainer;
	}

	public Container getContainer() {
		return mIsContainer ? (Container) mContent : null;
	}

	public Item getItem() {
		return mIsContainer ? null : (Item) mContent;
	}

	public Service getService() {
		return mService;
	}

	/**
	 * The title the list shows.
	 */
	@Override
	public String toString() {
		return mContent.getTitle();
	}
}
