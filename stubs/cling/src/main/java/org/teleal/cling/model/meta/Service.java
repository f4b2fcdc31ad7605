// Stand-in for the Cling UPnP library's Service, written for this project from its callers
// (AVTransportControl, VolumeControl, ContentBrowseActionCallback, DlnaMainDialog); it is not the library's code.
package org.teleal.cling.model.meta;

import java.util.HashMap;
import java.util.Map;

import org.teleal.cling.model.action.ActionExecutor;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

/**
 * A service of a device: type and id, its actions by name, and what executes them.
 */
public abstract class Service<D extends Device, S extends Service> {

	private final ServiceType serviceType;
	private final ServiceId serviceId;
	private final Map<String, Action<S>> actions = new HashMap<String, Action<S>>();
	private D device;

	protected Service(ServiceType serviceType, ServiceId serviceId) {
		this.serviceType = serviceType;
		this.serviceId = serviceId;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public ServiceId getServiceId() {
		return serviceId;
	}

	public D getDevice() {
		return device;
	}

	void setDevice(D device) {
		this.device = device;
	}

	/**
	 * The action of this name. Whether the service knows it shows when it runs: an unknown action
	 * fails with error 401 (Invalid Action).
	 */
	@SuppressWarnings("unchecked")
	public synchronized Action<S> getAction(String name) {
		Action<S> action = actions.get(name);
		if (action == null) {
			action = new Action<S>(name, (S) this);
			actions.put(name, action);
		}
		return action;
	}

	/** What runs this service's actions, or null when nothing can. */
	public abstract ActionExecutor getExecutor();
}
