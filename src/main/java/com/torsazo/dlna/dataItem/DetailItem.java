/*
 * Keeps one process-wide selected Item. GetItemURI reads the value of the item's first resource,
 * or returns null when it has none.
 */
package com.torsazo.dlna.dataItem;

import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.Item;

public class DetailItem {
	private static DetailItem sItem;
	private Item mItem;

	public static DetailItem GetDetailItem() {
		if (sItem == null) {
			sItem = new DetailItem();
		}
		return sItem;
	}
	
	public void ClearDetailItem() {
		mItem = null;
	}

	public void SetItem(Item item) {
		mItem = item;
	}

	public Item GetItem() {
		return mItem;
	}

	/**
	 * SetItem must have been given a non-null item first, since mItem is dereferenced without a
	 * check.
	 */
	public String GetItemURI() {
		if (mItem.getResources().size() > 0) {
			Res res = mItem.getResources().get(0);
			return res.getValue();
		} else {
			return null;
		}
	}
}
