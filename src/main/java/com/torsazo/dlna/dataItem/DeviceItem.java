/*
 * Wraps a Cling device with its UDN, an optional label array and an icon for display. Equality and
 * hashing use only the UDN, so two wrappers of the same device match in collections. toString
 * shows the friendly name, or the display string when there is none, with " *" added until the
 * device is fully hydrated.
 */
package com.torsazo.dlna.dataItem;

import android.graphics.drawable.Drawable;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.types.UDN;

public class DeviceItem {
	private UDN mUdn;
	private Device<?, ?, ?> mDevice;

	private String[] mLabel;
	private Drawable mIcon;

	public DeviceItem(Device<?, ?, ?> device) {
		// The UDN is read once here, so the device must be non-null and its identity set.
		this.mUdn = device.getIdentity().getUdn();
		this.mDevice = device;
	}
	
	public DeviceItem(Device<?, ?, ?> device, String... label) {
		this.mUdn = device.getIdentity().getUdn();
		this.mDevice = device;
		this.mLabel = label;
	}

	public UDN getUdn() {
		return mUdn;
	}

	public Device<?, ?, ?> getDevice() {
		return mDevice;
	}

	public String[] getLabel() {
		return mLabel;
	}

	public void setLabel(String[] label) {
		this.mLabel = label;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable mIcon) {
		this.mIcon = mIcon;
	}

	/**
	 * The getClass comparison makes a subclass instance never equal a plain DeviceItem, even with
	 * the same UDN.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DeviceItem that = (DeviceItem) o;
		return this.mUdn.equals(that.mUdn);
	}

	public int hashCode() {
		return mUdn.hashCode();
	}

	public String toString() {
		String name =
				this.mDevice.getDetails().getFriendlyName() != null
						? this.mDevice.getDetails().getFriendlyName()
						: this.mDevice.getDisplayString();
				// Display a little star while the device is being loaded
				return this.mDevice.isFullyHydrated() ? name : name + " *";
	}
}
