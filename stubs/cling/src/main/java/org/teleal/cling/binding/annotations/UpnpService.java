// Stand-in for the Cling UPnP library's UpnpService, written for this project from its callers
// (AbstractContentDirectoryService, ConnectionManagerService); it is not the library's code.
package org.teleal.cling.binding.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as the implementation of a UPnP service: its id and type in the UPnP namespaces
 * and the type's version. Subclasses inherit it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UpnpService {

	String serviceId();

	String serviceType();

	int version() default 1;
}
