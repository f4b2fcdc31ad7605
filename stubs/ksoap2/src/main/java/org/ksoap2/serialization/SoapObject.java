// Stand-in for the ksoap2 library's SoapObject, written for this project from its callers
// (AbsBaseSoapImplClient); it is not the library's code.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A named SOAP element with ordered, named properties. In a request it is the operation element
 * and its parameters; in a reply it is the first Body element, whose child elements become
 * properties (text content as String, nested elements as SoapObject).
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	final List<String> propertyNames = new ArrayList<>();
	final List<Object> propertyValues = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	String getNamespace() {
		return namespace;
	}

	String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	/**
	 * The value of the first property with this name (its toString is the element text).
	 * @throws RuntimeException if there is no such property
	 */
	public Object getProperty(String name) {
		int i = propertyNames.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(i);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyNames.size(); i++) {
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
