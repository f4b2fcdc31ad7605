package com.torsazo.dlna.dataItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;

/**
 * The local media server's content, by object id. The root container has the id "0", as the
 * ContentDirectory standard wants; HostDiscoveryService hangs Music, Movies and Pictures under it.
 */
public class ContentTree {
	public static final String ROOT_ID = "0";

	private static Map<String, ContentNode> mContentMap = new ConcurrentHashMap<String, ContentNode>();
	private static ContentNode mRootNode = createRootNode();

	private static ContentNode createRootNode() {
		Container root = new Container(ROOT_ID, "-1", "root", "Uvideo MediaServer",
				new DIDLObject.Class("object.container"), 0);
		root.setRestricted(true);
		root.setWriteStatus(WriteStatus.NOT_WRITABLE);
		ContentNode node = new ContentNode(ROOT_ID, root);
		mContentMap.put(ROOT_ID, node);
		return node;
	}

	public static ContentNode getRootNode() {
		return mRootNode;
	}

	/**
	 * The node of this id, or null.
	 */
	public static ContentNode getNode(String id) {
		return mContentMap.get(id);
	}

	public static void addNode(String id, ContentNode node) {
		mContentMap.put(id, node);
	}
}
