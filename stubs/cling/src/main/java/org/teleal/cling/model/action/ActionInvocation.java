// Stand-in for the Cling UPnP library's ActionInvocation, written for this project from its callers
// (AVTransportControl, VolumeControl, ContentBrowseActionCallback); it is not the library's code.
package org.teleal.cling.model.action;

import java.util.HashMap;
import java.util.Map;

import org.teleal.cling.model.meta.Action;

/**
 * One call of an action: its input values, its output values, and its failure if it failed.
 */
public class ActionInvocation {

	private final Action<?> action;
	private final Map<String, Object> input = new HashMap<String, Object>();
	private final Map<String, Object> output = new HashMap<String, Object>();
	private volatile ActionException failure;

	public ActionInvocation(Action<?> action) {
		this.action = action;
	}

	public Action<?> getAction() {
		return action;
	}

	public synchronized void setInput(String name, Object value) {
		input.put(name, value);
	}

	public synchronized Object getInput(String name) {
		return input.get(name);
	}

	public synchronized void setOutput(String name, Object value) {
		output.put(name, value);
	}

	public synchronized Object getOutput(String name) {
		return output.get(name);
	}

	public ActionException getFailure() {
		return failure;
	}

	public void setFailure(ActionException failure) {
		this.failure = failure;
	}
}
