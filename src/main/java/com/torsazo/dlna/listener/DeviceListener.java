package com.torsazo.dlna.listener;

import com.torsazo.dlna.dataItem.DeviceType;
import com.torsazo.dlna.dataItem.HostType;

import org.teleal.cling.model.meta.Device;

/**
 * Called by DeviceRegister after DeviceList is updated. RemoveDeviceListener fires only for DMS
 * and DMR devices in the schemas-upnp-org namespace.
 */
public interface DeviceListener {
	/**
	 * DeviceType.DMS device add
	 * 
	 * @param htype local or remote
	 * @param device
	 *            added device
	 */
	public void AddDMSDeviceListener(HostType htype, Device<?, ?, ?> device);

	/**
	 * DeviceType.DMR device add
	 * 
	 * @param htype local or remote
	 * @param device
	 *            added device
	 */
	public void AddDMRDeviceListener(HostType htype, Device<?, ?, ?> device);

	/**
	 * DeviceType.OTHERS device add
	 * 
	 * @param htype local or remote
	 * @param device
	 *            added device
	 */
	public void AddOtherDeviceListener(HostType htype, Device<?, ?, ?> device);

	/**
	 * remove the offline device
	 * 
	 * @param dtype
	 *            server or render of device
	 */
	public void RemoveDeviceListener(DeviceType dtype, Device<?, ?, ?> device);

	/**
	 * the register failed listener
	 * 
	 * @param device
	 * @param ex
	 *            the device throws exception
	 */
	public void DeviceRegisterFailedListener(Device<?, ?, ?> device, Exception ex);

}
