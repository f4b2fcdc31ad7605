/*
 * Acts as a Cling registry listener. It keeps only devices whose type namespace matches
 * TYPE_NAMESPACE, sorts them by type name, and stores each in the DeviceList singleton before
 * notifying the DeviceListener. A subclass must call RegistryListener before any callback arrives,
 * since every Add, Remove and failure method uses mListener without a null check. A local media
 * server is filed as both server and renderer, and its removal undoes both. Devices of other types
 * are reported to the listener, but their removal is not.
 */
package com.torsazo.dlna.listener;

import com.torsazo.dlna.dataItem.CommonType;
import com.torsazo.dlna.dataItem.DeviceList;
import com.torsazo.dlna.dataItem.DeviceType;
import com.torsazo.dlna.dataItem.HostType;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

/**
 * client device register class
 */
public abstract class DeviceRegister extends DefaultRegistryListener {

	/**
	 * Set only through RegistryListener; it stays null until then.
	 */
	protected DeviceListener mListener;

	protected void RegistryListener(DeviceListener listener) {
		this.mListener = listener;
	}

	/**
	 * DeviceList is updated before the listener runs, so the listener already sees the device in
	 * GetDevceList.
	 */
	public void AddDMSDevice(HostType htype, DeviceType dtype, Device<?, ?, ?> device) {
		deviceAdded(dtype, device);
		this.mListener.AddDMSDeviceListener(htype, device);
	}

	public void AddDMRDevice(HostType htype, DeviceType dtype, Device<?, ?, ?> device) {
		deviceAdded(dtype, device);
		this.mListener.AddDMRDeviceListener(htype, device);
	}

	public void AddOtherDevice(HostType htype, DeviceType dtype, Device<?, ?, ?> device) {
		deviceAdded(dtype,device);
		this.mListener.AddOtherDeviceListener(htype, device);
	}

	/**
	 * htype is not passed on; the listener gets only the device type and the device.
	 */
	public void RemoveDevice(HostType htype, DeviceType dtype, Device<?, ?, ?> device) {
		deviceRemoved(dtype, device);
		this.mListener.RemoveDeviceListener(dtype, device);
	}

	public void DeviceRegisterFailed(Device<?, ?, ?> device, Exception ex) {
		this.mListener.DeviceRegisterFailedListener(device, ex);
	}
	
	/**
	 * For OTHERS, DMC or DMP this call leaves DeviceList unchanged, because DeviceList ignores
	 * those types.
	 */
	public void deviceAdded(DeviceType type,Device device){
		DeviceList.GetDevice().AddDevice(type,device);
	}
	
	public void deviceRemoved(DeviceType type,Device device){
		DeviceList.GetDevice().RemoveDevice(type, device);
	}

	@Override
	public void localDeviceAdded(Registry registry, LocalDevice device) {
		// A device outside this namespace is dropped entirely; neither DeviceList nor the listener
		// hears of it.
		if (device.getType().getNamespace().equals(CommonType.TYPE_NAMESPACE)) {
			if (device.getType().getType().equals(CommonType.TYPE_DMS)) {
				// a local media server also acts as a renderer
				AddDMSDevice(HostType.LOCAL_HOST, DeviceType.DMS, device);
				// The listener therefore gets two add callbacks for one local media server, and
				// the device appears in both lists.
				AddDMRDevice(HostType.LOCAL_HOST, DeviceType.DMR, device);
			} else if (device.getType().getType().equals(CommonType.TYPE_DMR)) {
				AddDMRDevice(HostType.LOCAL_HOST, DeviceType.DMR, device);
			} else {
				// Only the listener learns of these devices, since DeviceList stores nothing for
				// OTHERS.
				AddOtherDevice(HostType.LOCAL_HOST, DeviceType.OTHERS, device);
			}
		}
	}

	@Override
	public void localDeviceRemoved(Registry registry, LocalDevice device) {
		// Mirrors localDeviceAdded, so a local media server leaves both lists. Other types get no
		// removal callback.
		if (device.getType().getNamespace().equals(CommonType.TYPE_NAMESPACE)) {
			if (device.getType().getType().equals(CommonType.TYPE_DMS)) {
				RemoveDevice(HostType.LOCAL_HOST, DeviceType.DMS, device);
				RemoveDevice(HostType.LOCAL_HOST, DeviceType.DMR, device);
			} else if (device.getType().getType().equals(CommonType.TYPE_DMR)) {
				RemoveDevice(HostType.LOCAL_HOST, DeviceType.DMR, device);
			}
		}
	}

	/**
	 * Left empty, so nothing is recorded until remoteDeviceAdded arrives for a fully discovered
	 * device.
	 */
	@Override
	public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
	}

	@Override
	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
		if (device.getType().getNamespace().equals(CommonType.TYPE_NAMESPACE)) {
			if (device.getType().getType().equals(CommonType.TYPE_DMS)) {
				// Unlike a local one, a remote media server is filed only as a server, not also as
				// a renderer.
				AddDMSDevice(HostType.REMOTE_HOST, DeviceType.DMS, device);
			} else if (device.getType().getType().equals(CommonType.TYPE_DMR)) {
				AddDMRDevice(HostType.REMOTE_HOST, DeviceType.DMR, device);
			} else {
				AddOtherDevice(HostType.REMOTE_HOST, DeviceType.OTHERS, device);
			}
		}
	}

	@Override
	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
		// Remote removals match remote adds one to one; devices of other types send no removal to
		// the listener.
		if (device.getType().getNamespace().equals(CommonType.TYPE_NAMESPACE)) {
			if (device.getType().getType().equals(CommonType.TYPE_DMS)) {
				RemoveDevice(HostType.REMOTE_HOST, DeviceType.DMS, device);
			} else if (device.getType().getType().equals(CommonType.TYPE_DMR)) {
				RemoveDevice(HostType.REMOTE_HOST, DeviceType.DMR, device);
			}
		}
	}

	@Override
	public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
		// Failed remote discovery reaches only the listener; DeviceList is untouched because the
		// device was never added.
		DeviceRegisterFailed(device, ex);
	}

}
