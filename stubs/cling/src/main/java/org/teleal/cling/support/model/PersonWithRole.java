// Stand-in for the Cling UPnP library's PersonWithRole, written for this project from its callers
// (HostDiscoveryService); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * A person named in content metadata with a role, e.g. an artist as "Performer".
 */
public class PersonWithRole {

	private final String name;
	private final String role;

	public PersonWithRole(String name, String role) {
		this.name = name;
		this.role = role;
	}
}
