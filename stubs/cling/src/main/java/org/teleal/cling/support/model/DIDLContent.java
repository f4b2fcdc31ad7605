// Stand-in for the Cling UPnP library's DIDLContent, written for this project from its callers
// (ContentBrowseActionCallback, ContentDirectoryService); it is not the library's code.
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * The content of a browse result: containers and items. In this in-process stack it goes from
 * the content directory to the browsing side as it is, with no DIDL-Lite XML between.
 */
public class DIDLContent {

	private final List<Container> containers = new ArrayList<Container>();
	private final List<Item> items = new ArrayList<Item>();

	public DIDLContent addContainer(Container container) {
		containers.add(container);
		return this;
	}

	public DIDLContent addItem(Item item) {
		items.add(item);
		return this;
	}

	public List<Container> getContainers() {
		return containers;
	}

	public List<Item> getItems() {
		return items;
	}
}
