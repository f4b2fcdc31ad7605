/*
 * Keeps one process-wide pair of device lists, one for media servers and one for renderers.
 * DeviceRegister fills them through deviceAdded and deviceRemoved, and callers read them with
 * GetDevceList. Calls for DMC, DMP or OTHERS change nothing, and GetDevceList returns null for
 * those types. While DEBUG is true, every add, remove and read logs both list sizes.
 */
package com.torsazo.dlna.dataItem;

import android.util.Log;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Device;

/**
 * use to control the server and render list
 */
public class DeviceList {
	private static final boolean DEBUG = true;
	private static final String DEBUG_TAG = "DeviceList";
	/**
	 * Both lists are created in the constructor, so they are non-null for the life of the
	 * instance.
	 */
	private ArrayList<Device> mDMSDeviceList;
	private ArrayList<Device> mDMRDeviceList;

	private static DeviceList mDevice;

	public static DeviceList GetDevice() {
		if (mDevice == null) {
			mDevice = new DeviceList();
		}
		return mDevice;
	}
	
	/**
	 * Empties both lists but keeps the instance, so later adds reuse the same lists.
	 */
	public void ReleseDevice(){
		mDMSDeviceList.removeAll(mDMSDeviceList);
		mDMRDeviceList.removeAll(mDMRDeviceList);
		System.gc();
	}

	public DeviceList() {
		if (mDMSDeviceList == null) {
			mDMSDeviceList = new ArrayList<Device>();
		}
		if (mDMRDeviceList == null) {
			mDMRDeviceList = new ArrayList<Device>();
		}
	}

	/**
	 * ArrayList allows duplicates, so adding the same device twice lists it twice; a local media
	 * server is added to both lists by DeviceRegister.
	 */
	public void AddDevice(DeviceType type, Device<?, ?, ?> device) {
		switch (type) {
		case DMS:
			mDMSDeviceList.add(device);
			break;
		case DMR:
			mDMRDeviceList.add(device);
			break;
		case DMC:
			break;
		case DMP:
			break;
		default:
			break;
		}
		if(DEBUG){
			Log.v(DEBUG_TAG, "AddDevice@@@@@@DMR Size:"+mDMRDeviceList.size()+"@DMS Size:"+mDMSDeviceList.size());
		}
	}

	/**
	 * Removes only the first element equal to device, and does nothing if none is found.
	 */
	public void RemoveDevice(DeviceType type, Device<?, ?, ?> device) {
		switch (type) {
		case DMS:
			mDMSDeviceList.remove(device);
			break;
		case DMR:
			mDMRDeviceList.remove(device);
			break;
		case DMC:
			break;
		case DMP:
			break;
		default:
			break;
		}
		if(DEBUG){
			Log.v(DEBUG_TAG, "RemoveDevice@@@@@@DMR Size:"+mDMRDeviceList.size()+"@DMS Size:"+mDMSDeviceList.size());
		}
	}

	/**
	 * Returns the live list, so callers see later adds and removes and must not assume it stays
	 * fixed.
	 */
	public ArrayList<Device> GetDevceList(DeviceType type) {
		if(DEBUG){
			Log.v(DEBUG_TAG, "GetDevceList@@@@@@DMR Size:"+mDMRDeviceList.size()+"@DMS Size:"+mDMSDeviceList.size());
		}
		switch (type) {
		case DMS:
			return mDMSDeviceList;
		case DMR:
			return mDMRDeviceList;
		case DMC:
			break;
		case DMP:
			break;
		default:
			break;
		}
		return null;
	}
}
