// Stand-in for the Cling UPnP library's Item, written for this project from its callers
// (ContentBrowseActionCallback, DetailItem); it is not the library's code.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;

/**
 * A DIDL-Lite item: a piece of content with its resources.
 */
public class Item extends DIDLObject {

	public Item(String id, String parentID, String title, String creator, DIDLObject.Class clazz, Res... resources) {
		super(id, parentID, title, creator, clazz, resources);
	}
}
