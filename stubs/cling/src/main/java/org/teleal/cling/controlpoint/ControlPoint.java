// Stand-in for the Cling UPnP library's ControlPoint, written for this project from its callers
// (HostDiscoveryService, AVTransportControl, VolumeControl, DlnaMainDialog, ContentDirectoryDialog); it is not the library's code.
package org.teleal.cling.controlpoint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.teleal.cling.model.message.header.STAllHeader;

/**
 * Runs action callbacks one after another on a background thread, as the real control point
 * answers on its own threads. Nothing is sent to the network.
 */
public class ControlPoint {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "upnp-control-point");
			thread.setDaemon(true);
			return thread;
		}
	});

	public void execute(ActionCallback callback) {
		executor.execute(callback);
	}

	/**
	 * Finds nothing: there is no network here. Devices become known when they are added to the
	 * registry, and its listeners are told then.
	 */
	public void search(STAllHeader header) {
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
