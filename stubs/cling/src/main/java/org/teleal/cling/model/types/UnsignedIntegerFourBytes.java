// Stand-in for the Cling UPnP library's UnsignedIntegerFourBytes, written for this project from its callers
// (VolumeControl); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * An unsigned 32-bit UPnP value (ui4), such as an InstanceID.
 */
public class UnsignedIntegerFourBytes {

	private final long value;

	public UnsignedIntegerFourBytes(long value) {
		if (value < 0 || value > 0xffffffffL) {
			throw new NumberFormatException("Not a ui4 value: " + value);
		}
		this.value = value;
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
