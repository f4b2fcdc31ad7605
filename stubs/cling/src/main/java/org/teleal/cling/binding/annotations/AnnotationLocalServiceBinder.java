// Stand-in for the Cling UPnP library's AnnotationLocalServiceBinder, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.binding.annotations;

import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UDAServiceType;

/**
 * Makes the local service model of a class from its {@link UpnpService} annotation.
 */
public class AnnotationLocalServiceBinder {

	@SuppressWarnings("rawtypes")
	public LocalService read(Class<?> clazz) {
		UpnpService annotation = clazz.getAnnotation(UpnpService.class);
		if (annotation == null) {
			throw new IllegalArgumentException(clazz.getName() + " is not annotated as a UPnP service");
		}
		return new LocalService(new UDAServiceType(annotation.serviceType(), annotation.version()),
				new UDAServiceId(annotation.serviceId()));
	}
}
