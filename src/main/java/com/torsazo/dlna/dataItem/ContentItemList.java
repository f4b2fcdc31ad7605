/*
 * Keeps one lazily created, process-wide list of ContentItem. The list itself exists only after
 * the first ClearContentList or AddItem call, so GetContentList returns null before that.
 */
package com.torsazo.dlna.dataItem;

import java.util.ArrayList;

public class ContentItemList {
	private ArrayList<ContentItem> mList;
	private static ContentItemList mContentObject;

	public static ContentItemList GetContentItemObject() {
		if (mContentObject == null) {
			mContentObject = new ContentItemList();
		}
		return mContentObject;
	}

	public void ClearContentList() {
		if (mList == null) {
			mList = new ArrayList<ContentItem>();
		} else {
			mList.removeAll(mList);
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers see later AddItem and RemoveItem
	 * changes.
	 */
	public ArrayList<ContentItem> GetContentList() {
		return mList;
	}

	public void AddItem(ContentItem item) {
		if (mList == null) {
			mList = new ArrayList<ContentItem>();
		}
		mList.add(item);

	}

	public void RemoveItem(ContentItem item) {
		// The null check lets removal run before any list exists.
		if (mList != null && mList.contains(item)) {
			mList.remove(item);
		}

	}

	public void ReleseContentItemList() {
		if (mList != null) {
			mList.removeAll(mList);
		}
		System.gc();
	}
}
