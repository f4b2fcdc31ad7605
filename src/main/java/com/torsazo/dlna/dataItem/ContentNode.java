package com.torsazo.dlna.dataItem;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * A node of the local media server's content tree: a container, or an item with the path of its
 * file on the phone.
 */
public class ContentNode {
	private String mId;
	private Container mContainer;
	private Item mItem;
	private String mFullPath;

	public ContentNode(String id, Container container) {
		mId = id;
		mContainer = container;
	}

	public ContentNode(String id, Item item, String fullPath) {
		mId = id;
		mItem = item;
		mFullPath = fullPath;
	}

	public Container getContainer() {
		return mContainer;
	}

	public Item getItem() {
		return mItem;
	}

	/**
	 * The file of an item; null for a container.
	 */
	public String getFullPath() {
		return mFullPath;
	}

	public boolean isItem() {
		return mItem != null;
	}
}
