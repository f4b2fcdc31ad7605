// Stand-in for the Cling UPnP library's VideoItem, written for this project from its callers
// (HostDiscoveryService); it is not the library's code.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;

/**
 * An item of class object.item.videoItem.
 */
public class VideoItem extends Item {

	public VideoItem(String id, String parentID, String title, String creator, Res... resources) {
		super(id, parentID, title, creator, new DIDLObject.Class("object.item.videoItem"), resources);
	}
}
