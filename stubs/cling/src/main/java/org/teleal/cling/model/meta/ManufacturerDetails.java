// Stand-in for the Cling UPnP library's ManufacturerDetails, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.model.meta;

/**
 * The manufacturer of a device description.
 */
public class ManufacturerDetails {

	private final String manufacturer;

	public ManufacturerDetails(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getManufacturer() {
		return manufacturer;
	}
}
