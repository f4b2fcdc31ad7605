// Stand-in for the Cling UPnP library's Device, written for this project from its callers
// (DeviceRegister, DeviceList, DMRAdapter, DMSAdapter, DeviceItem, AVTransportControl, VolumeControl, DlnaMainDialog, DMRListDialog); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

/**
 * A UPnP device: identity, type, details and services. Devices are equal when their UDNs are.
 */
public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {

	private final DI identity;
	private final DeviceType type;
	private final DeviceDetails details;
	private final S[] services;

	/** Each service learns its device here. Identity, type and details must be given. */
	@SuppressWarnings("unchecked")
	protected Device(DI identity, DeviceType type, DeviceDetails details, S[] services) throws ValidationException {
		if (identity == null || identity.getUdn() == null || type == null || details == null) {
			throw new ValidationException("Device needs a UDN, a type and details");
		}
		this.identity = identity;
		this.type = type;
		this.details = details;
		this.services = services;
		if (services != null) {
			for (S service : services) {
				service.setDevice(this);
			}
		}
	}

	public DI getIdentity() {
		return identity;
	}

	public DeviceType getType() {
		return type;
	}

	public DeviceDetails getDetails() {
		return details;
	}

	/** The service with this id, or null. */
	public S findService(ServiceId serviceId) {
		if (services != null) {
			for (S service : services) {
				if (service.getServiceId().equals(serviceId)) {
					return service;
				}
			}
		}
		return null;
	}

	/** The first service that implements this type (same namespace and type, version at least), or null. */
	public S findService(ServiceType serviceType) {
		if (services != null) {
			for (S service : services) {
				if (service.getServiceType().implementsVersion(serviceType)) {
					return service;
				}
			}
		}
		return null;
	}

	/** Manufacturer, model name and number, as a list shows a device without a friendly name. */
	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		if (details.getManufacturerDetails() != null && details.getManufacturerDetails().getManufacturer() != null) {
			sb.append(details.getManufacturerDetails().getManufacturer());
		}
		ModelDetails model = details.getModelDetails();
		if (model != null) {
			if (model.getModelName() != null) {
				sb.append(sb.length() > 0 ? " " : "").append(model.getModelName());
			}
			if (model.getModelNumber() != null) {
				sb.append(sb.length() > 0 ? " " : "").append(model.getModelNumber());
			}
		}
		return sb.toString();
	}

	/** In this in-process stack a device is complete when it is made: there is nothing left to load. */
	public boolean isFullyHydrated() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Device && identity.getUdn().equals(((Device<?, ?, ?>) o).getIdentity().getUdn());
	}

	@Override
	public int hashCode() {
		return identity.getUdn().hashCode();
	}
}
