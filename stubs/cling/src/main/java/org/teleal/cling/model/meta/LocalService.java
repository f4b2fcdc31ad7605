// Stand-in for the Cling UPnP library's LocalService, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.action.ActionExecutor;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

/**
 * A service this process provides. Its manager holds the object that implements it; that
 * object runs the actions when it is an ActionExecutor.
 */
public class LocalService<T> extends Service<LocalDevice, LocalService> {

	private DefaultServiceManager<T> manager;

	public LocalService(ServiceType serviceType, ServiceId serviceId) {
		super(serviceType, serviceId);
	}

	public void setManager(DefaultServiceManager<T> manager) {
		this.manager = manager;
	}

	@Override
	public ActionExecutor getExecutor() {
		if (manager == null) {
			return null;
		}
		Object implementation = manager.getImplementation();
		return implementation instanceof ActionExecutor ? (ActionExecutor) implementation : null;
	}
}
