// Stand-in for the Cling UPnP library's BrowseFlag, written for this project from its callers
// (ContentBrowseActionCallback, ContentDirectoryService); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * What a ContentDirectory Browse asks for: the object itself (BrowseMetadata) or its children
 * (BrowseDirectChildren).
 */
public enum BrowseFlag {

	METADATA("BrowseMetadata"), DIRECT_CHILDREN("BrowseDirectChildren");

	private final String protocolString;

	BrowseFlag(String protocolString) {
		this.protocolString = protocolString;
	}

	@Override
	public String toString() {
		return protocolString;
	}

	/** The flag for a protocol string, or null for any other string. */
	public static BrowseFlag valueOrNullOf(String s) {
		for (BrowseFlag flag : values()) {
			if (flag.protocolString.equals(s)) {
				return flag;
			}
		}
		return null;
	}
}
