// Stand-in for the Cling UPnP library's UDN, written for this project from its callers
// (MediaServer, DeviceItem); it is not the library's code.
package org.teleal.cling.model.types;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A unique device name, "uuid:" followed by a UUID. Equal when the identifier strings match.
 */
public class UDN {

	private final String identifierString;

	public UDN(String identifierString) {
		this.identifierString = identifierString;
	}

	/**
	 * A UDN that stays the same for the same salt on the same device: a name-based UUID of the
	 * device's maker, model and the salt.
	 */
	public static UDN uniqueSystemIdentifier(String salt) {
		String system = Build.MANUFACTURER + "/" + Build.MODEL + "/" + salt;
		return new UDN(UUID.nameUUIDFromBytes(system.getBytes(StandardCharsets.UTF_8)).toString());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
	}

	@Override
	public int hashCode() {
		return identifierString.hashCode();
	}

	@Override
	public String toString() {
		return "uuid:" + identifierString;
	}
}
