// Stand-in for the Cling UPnP library's BrowseResult, written for this project from its callers
// (ContentDirectoryService); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * What a content directory answers to Browse: the content, how many objects it holds, and how
 * many match in all (more than it holds when the answer is one page).
 */
public class BrowseResult {

	private final DIDLContent result;
	private final long count;
	private final long totalMatches;

	public BrowseResult(DIDLContent result, long count, long totalMatches) {
		this.result = result;
		this.count = count;
		this.totalMatches = totalMatches;
	}

	public DIDLContent getResult() {
		return result;
	}

	public long getCount() {
		return count;
	}

	public long getTotalMatches() {
		return totalMatches;
	}
}
