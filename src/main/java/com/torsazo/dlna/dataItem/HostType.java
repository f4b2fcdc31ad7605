/*
 * Tells whether DeviceRegister got a device from a local or a remote registry callback.
 */
package com.torsazo.dlna.dataItem;

public enum HostType {
	LOCAL_HOST, REMOTE_HOST
}
