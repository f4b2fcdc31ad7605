// Stand-in for the Cling UPnP library's ModelDetails, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.model.meta;

/**
 * The model name, description and number of a device description.
 */
public class ModelDetails {

	private final String modelName;
	private final String modelDescription;
	private final String modelNumber;

	public ModelDetails(String modelName, String modelDescription, String modelNumber) {
		this.modelName = modelName;
		this.modelDescription = modelDescription;
		this.modelNumber = modelNumber;
	}

	public String getModelName() {
		return modelName;
	}

	public String getModelNumber() {
		return modelNumber;
	}
}
