// Stand-in for the Cling UPnP library's DefaultServiceManager, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.model;

import org.teleal.cling.model.meta.LocalService;

/**
 * Holds the object that implements a local service, made on first use by
 * {@link #createServiceInstance()} (by default the service class's no-argument constructor).
 */
public class DefaultServiceManager<T> {

	private final LocalService<T> service;
	private final Class<T> serviceClass;
	private T implementation;

	public DefaultServiceManager(LocalService<T> service, Class<T> serviceClass) {
		this.service = service;
		this.serviceClass = serviceClass;
	}

	public synchronized T getImplementation() {
		if (implementation == null) {
			try {
				implementation = createServiceInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Could not make the implementation of " + service, e);
			}
		}
		return implementation;
	}

	protected T createServiceInstance() throws Exception {
		return serviceClass.getDeclaredConstructor().newInstance();
	}
}
