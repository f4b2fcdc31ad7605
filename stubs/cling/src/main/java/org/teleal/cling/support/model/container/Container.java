// Stand-in for the Cling UPnP library's Container, written for this project from its callers
// (HostDiscoveryService, DlnaMainDialog, ContentBrowseActionCallback); it is not the library's code.
package org.teleal.cling.support.model.container;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.item.Item;

/**
 * A DIDL-Lite container: it holds child containers and items and tells its child count.
 */
public class Container extends DIDLObject {

	private Integer childCount;
	private final List<Container> containers = new ArrayList<Container>();
	private final List<Item> items = new ArrayList<Item>();

	public Container() {
	}

	public Container(String id, String parentID, String title, String creator, DIDLObject.Class clazz, Integer childCount) {
		super(id, parentID, title, creator, clazz);
		this.childCount = childCount;
	}

	public Integer getChildCount() {
		return childCount;
	}

	public void setChildCount(Integer childCount) {
		this.childCount = childCount;
	}

	public synchronized void addContainer(Container container) {
		containers.add(container);
	}

	public synchronized void addItem(Item item) {
		items.add(item);
	}

	/** A copy, so a caller may walk it while the tree grows. */
	public synchronized List<Container> getContainers() {
		return new ArrayList<Container>(containers);
	}

	/** A copy, so a caller may walk it while the tree grows. */
	public synchronized List<Item> getItems() {
		return new ArrayList<Item>(items);
	}
}
