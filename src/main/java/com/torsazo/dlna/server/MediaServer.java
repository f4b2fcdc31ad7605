/*
 * Builds the local UPnP media server device that HostDiscoveryService adds to the registry, with a
 * content directory service and a connection manager. It also starts an HTTP server on a fixed
 * port. The constructor stores the host address, and getAddress joins it with that same port to
 * form the host:port part of item URLs.
 */
package com.torsazo.dlna.server;

import android.os.Build;

import java.net.InetAddress;

import org.teleal.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.ManufacturerDetails;
import org.teleal.cling.model.meta.ModelDetails;
import org.teleal.cling.model.types.DLNADoc;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.support.connectionmanager.AbstractPeeringConnectionManagerService;
import org.teleal.cling.support.connectionmanager.ConnectionManagerService;
import org.teleal.cling.support.model.ProtocolInfos;

public class MediaServer {
	private static final boolean DEBUG = false;
	private static final String DEBUG_TAG ="MediaServer";
	private static final String DEVICE_TYPE = "MediaServer";
	/*
	 * Device構成用資材類モデル。Prepare reosurce data to build the device. 
	 */
	private static final int VERSION = 1;
	/**
	 * Evaluates to 19714; both StartHttpServer and getAddress use it, so item URLs point at the
	 * started server.
	 */
	private static final int mPort = 19000 + 714;
	/**
	 * Static, so each new MediaServer replaces the address that getAddress returns for every
	 * instance.
	 */
	private static InetAddress mLocalAddress;
	/**
	 * Static with one slot, which every construction overwrites with the same M-DMS 1.50 entry.
	 */
	private static DLNADoc[] DLNADocs = new DLNADoc[1];
	/**
	 * Each instance gets a UDN that the library derives from this fixed string.
	 */
	private UDN mUdn = UDN.uniqueSystemIdentifier( DEVICE_TYPE );
	private LocalDevice mLocalDevice;

	public MediaServer(InetAddress localAddress_) throws ValidationException {
		mLocalAddress = localAddress_;
		DLNADocs[0] = new DLNADoc("M-DMS", "1.50");

		DeviceType type = new UDADeviceType( DEVICE_TYPE, VERSION);
		DeviceDetails details = new DeviceDetails(
				Build.MODEL,
				new ManufacturerDetails(Build.MANUFACTURER),
				new ModelDetails("Uvideo MediaServer", "Uvideo", "1.0.1"), null, null,
				DLNADocs, null);


		// Holds exactly two services: the content directory, bound from its annotations, and the
		// connection manager.
		LocalService[] services = new LocalService[2];

		LocalService<ContentDirectoryService> cds_service = new AnnotationLocalServiceBinder().read(ContentDirectoryService.class);
		cds_service.setManager(new DefaultServiceManager<ContentDirectoryService>(cds_service, ContentDirectoryService.class));

		services[0] = cds_service;
		// The connection manager advertises http-get for video/mpeg and audio/mpeg only.
		services[1] = createService(new ConnectionManagerService(new ProtocolInfos("http-get:*:video/mpeg:*,http-get:*:audio/mpeg:*"), null));

		mLocalDevice = new LocalDevice(new DeviceIdentity(mUdn), type, details, services);

		// Runs inside the constructor, so each MediaServer made starts the HTTP server again on
		// the same port.
		HttpServer.StartHttpServer(mPort);
	}

	/***********************************************************************************************/

	public LocalDevice getDevice() {
		return mLocalDevice;
	}

	/***********************************************************************************************/

	public String getAddress() {
		return mLocalAddress.getHostAddress() + ":" + mPort;
	}

	/***********************************************************************************************/

	private LocalService<ConnectionManagerService> createService(final ConnectionManagerService peer) {
		// The service metadata is read from the abstract peering class, while the override below
		// supplies the instance.
		LocalService<ConnectionManagerService> service = new AnnotationLocalServiceBinder().read( AbstractPeeringConnectionManagerService.class );

		service.setManager(new DefaultServiceManager<ConnectionManagerService>(service, null ) {
			// Returns the given peer instead of creating an instance, so the manager serves the
			// connection manager built in the constructor.
			protected ConnectionManagerService createServiceInstance() throws Exception {
				return peer;
			}
		});

		return service;
	}

	/***********************************************************************************************/

}
