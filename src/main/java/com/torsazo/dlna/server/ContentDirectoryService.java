package com.torsazo.dlna.server;

import com.torsazo.dlna.dataItem.ContentNode;
import com.torsazo.dlna.dataItem.ContentTree;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.support.contentdirectory.AbstractContentDirectoryService;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * The local media server's ContentDirectory: answers Browse from ContentTree.
 */
public class ContentDirectoryService extends AbstractContentDirectoryService {

	@Override
	public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
			long maxResults) throws ActionException {
		ContentNode node = ContentTree.getNode(objectID);
		if (node == null) {
			throw new ActionException(701, "No such object " + objectID);
		}
		DIDLContent didl = new DIDLContent();
		if (browseFlag == BrowseFlag.METADATA) {
			if (node.isItem()) {
				didl.addItem(node.getItem());
			} else {
				didl.addContainer(node.getContainer());
			}
			return new BrowseResult(didl, 1, 1);
		}
		if (node.isItem()) {
			return new BrowseResult(didl, 0, 0);
		}
		// Containers first, then items; one page of them from firstResult on.
		List<DIDLObject> children = new ArrayList<DIDLObject>(node.getContainer().getContainers());
		children.addAll(node.getContainer().getItems());
		long end = maxResults == 0 ? children.size() : Math.min(children.size(), firstResult + maxResults);
		for (long i = firstResult; i < end; i++) {
			DIDLObject child = children.get((int) i);
			if (child instanceof Container) {
				didl.addContainer((Container) child);
			} else {
				didl.addItem((Item) child);
			}
		}
		return new BrowseResult(didl, Math.max(0, end - firstResult), children.size());
	}
}
