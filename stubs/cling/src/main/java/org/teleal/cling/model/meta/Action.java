// Stand-in for the Cling UPnP library's Action, written for this project from its callers
// (VolumeControl); it is not the library's code.
package org.teleal.cling.model.meta;

/**
 * A named action of a service.
 */
public class Action<S extends Service> {

	private final String name;
	private final S service;

	public Action(String name, S service) {
		this.name = name;
		this.service = service;
	}

	public String getName() {
		return name;
	}

	public S getService() {
		return service;
	}

	@Override
	public String toString() {
		return name;
	}
}
