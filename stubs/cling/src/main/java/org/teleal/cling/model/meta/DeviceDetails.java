// Stand-in for the Cling UPnP library's DeviceDetails, written for this project from its callers
// (MediaServer, DMRAdapter, DMSAdapter, DeviceItem); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DLNADoc;

/**
 * The descriptive part of a device description: friendly name, manufacturer, model, serial
 * number, UPC and DLNA documents.
 */
public class DeviceDetails {

	private final String friendlyName;
	private final ManufacturerDetails manufacturerDetails;
	private final ModelDetails modelDetails;
	private final String serialNumber;
	private final String upc;
	private final DLNADoc[] dlnaDocs;

	/** dlnaCaps (the last argument) is not kept. */
	public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails, ModelDetails modelDetails,
			String serialNumber, String upc, DLNADoc[] dlnaDocs, Object dlnaCaps) {
		this.friendlyName = friendlyName;
		this.manufacturerDetails = manufacturerDetails;
		this.modelDetails = modelDetails;
		this.serialNumber = serialNumber;
		this.upc = upc;
		this.dlnaDocs = dlnaDocs;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public ManufacturerDetails getManufacturerDetails() {
		return manufacturerDetails;
	}

	public ModelDetails getModelDetails() {
		return modelDetails;
	}

	@Override
	public String toString() {
		return friendlyName;
	}
}
