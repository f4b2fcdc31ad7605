// Stand-in for the Cling UPnP library's MusicTrack, written for this project from its callers
// (HostDiscoveryService); it is not the library's code.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;

/**
 * An item of class object.item.audioItem.musicTrack, with album and artist.
 */
public class MusicTrack extends Item {

	private final String album;
	private final PersonWithRole artist;

	public MusicTrack(String id, String parentID, String title, String creator, String album, PersonWithRole artist,
			Res... resources) {
		super(id, parentID, title, creator, new DIDLObject.Class("object.item.audioItem.musicTrack"), resources);
		this.album = album;
		this.artist = artist;
	}
}
