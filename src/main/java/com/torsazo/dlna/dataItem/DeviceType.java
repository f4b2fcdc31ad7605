/*
 * Device roles; DeviceList keeps lists only for DMS and DMR.
 */
package com.torsazo.dlna.dataItem;

public enum DeviceType {
	DMS, DMR, DMP,DMC, OTHERS
}
