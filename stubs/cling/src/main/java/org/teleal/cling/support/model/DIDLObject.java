// Stand-in for the Cling UPnP library's DIDLObject, written for this project from its callers
// (HostDiscoveryService, ContentTree, ContentItem); it is not the library's code.
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A DIDL-Lite object of a content directory: id, parent id, title, creator, UPnP class,
 * restricted flag, write status and resources.
 */
public abstract class DIDLObject {

	/** A UPnP class such as "object.container" or "object.item.audioItem.musicTrack". */
	public static class Class {

		private final String value;

		public Class(String value) {
			this.value = value;
		}
	}

	private String id;
	private String parentID;
	private String title;
	private String creator;
	private boolean restricted = true;
	private WriteStatus writeStatus = WriteStatus.UNKNOWN;
	private Class clazz;
	private final List<Res> resources = new ArrayList<Res>();

	protected DIDLObject() {
	}

	protected DIDLObject(String id, String parentID, String title, String creator, Class clazz, Res... resources) {
		this.id = id;
		this.parentID = parentID;
		this.title = title;
		this.creator = creator;
		this.clazz = clazz;
		this.resources.addAll(Arrays.asList(resources));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public void setWriteStatus(WriteStatus writeStatus) {
		this.writeStatus = writeStatus;
	}

	public List<Res> getResources() {
		return resources;
	}
}
