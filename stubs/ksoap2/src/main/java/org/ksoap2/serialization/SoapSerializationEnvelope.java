// Stand-in for the ksoap2 library's SoapSerializationEnvelope, written for this project from its
// callers (AbsBaseSoapImplClient); it is not the library's code.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Writes a {@link SoapObject} as a SOAP-encoded operation element (id="o0" c:root="1", typed
 * parameters) and reads the reply's first Body element back into a SoapObject.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** true: parameters are qualified with the operation namespace and carry no i:type. */
	public boolean dotNet;

	private MarshalBase64 base64;
	private int prefixCount;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Called by {@link MarshalBase64#register}; only byte[] has a marshal. */
	void addMapping(Class<?> type, MarshalBase64 marshal) {
		// Only byte[] gets a marshal in this stub, and other types are ignored; ksoap2 keeps a
		// mapping for any class registered through addMapping.
		if (type == byte[].class) {
			base64 = marshal;
		}
	}

	@Override
	protected void writeBody(StringBuilder sb) throws IOException {
		if (bodyOut == null) {
			return;
		}
		if (!(bodyOut instanceof SoapObject)) {
			throw new IOException("Cannot serialize body of type " + bodyOut.getClass().getName());
		}
		SoapObject op = (SoapObject) bodyOut;
		prefixCount = 0;
		String prefix = nextPrefix(op.getNamespace());
		String tag = qualify(prefix, op.getName());
		sb.append('<').append(tag).append(" id=\"o0\" c:root=\"1\"");
		appendNamespace(sb, prefix, op.getNamespace());
		sb.append('>');
		writeProperties(sb, op, dotNet ? prefix : null);
		sb.append("</").append(tag).append('>');
	}

	private void writeProperties(StringBuilder sb, SoapObject obj, String childPrefix) throws IOException {
		for (int i = 0; i < obj.propertyNames.size(); i++) {
			String tag = qualify(childPrefix, obj.propertyNames.get(i));
			Object value = obj.propertyValues.get(i);
			sb.append('<').append(tag);
			if (value == null) {
				sb.append(version == VER10 ? " i:null=\"true\" />" : " i:nil=\"true\" />");
				continue;
			}
			if (value instanceof SoapObject) {
				SoapObject child = (SoapObject) value;
				String prefix = nextPrefix(child.getNamespace());
				if (!dotNet) {
					sb.append(" i:type=\"").append(qualify(prefix, child.getName())).append('"');
				}
				appendNamespace(sb, prefix, child.getNamespace());
				sb.append('>');
				writeProperties(sb, child, dotNet ? prefix : null);
				sb.append("</").append(tag).append('>');
				continue;
			}
			String type;
			String text;
			if (value instanceof byte[]) {
				if (base64 == null) {
					throw new IOException("Cannot serialize byte[] property '" + obj.propertyNames.get(i)
							+ "': MarshalBase64 not registered");
				}
				type = "c:base64";
				text = base64.encode((byte[]) value);
			} else {
				type = xsdType(value);
				if (type == null) {
					throw new IOException("Cannot serialize " + value.getClass().getName());
				}
				text = value.toString();
			}
			if (!dotNet) {
				sb.append(" i:type=\"").append(type).append('"');
			}
			sb.append('>');
			escape(sb, text, false);
			sb.append("</").append(tag).append('>');
		}
	}

	private static String xsdType(Object value) {
		if (value instanceof String) return "d:string";
		if (value instanceof Integer) return "d:int";
		if (value instanceof Long) return "d:long";
		if (value instanceof Boolean) return "d:boolean";
		if (value instanceof Double) return "d:double";
		if (value instanceof Float) return "d:float";
		return null;
	}

	private String nextPrefix(String namespace) {
		return namespace == null || namespace.isEmpty() ? null : "n" + prefixCount++;
	}

	private static String qualify(String prefix, String name) {
		return prefix == null ? name : prefix + ':' + name;
	}

	private static void appendNamespace(StringBuilder sb, String prefix, String namespace) {
		if (prefix != null) {
			sb.append(" xmlns:").append(prefix).append("=\"");
			escape(sb, namespace, true);
			sb.append('"');
		}
	}

	/** XML-escapes element content, or (attribute) a double-quoted attribute value. */
	private static void escape(StringBuilder sb, String s, boolean attribute) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append(attribute ? "&quot;" : "\""); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c); break;
			}
		}
	}

	@Override
	protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		Object value = readElement(parser);
		return value instanceof SoapObject ? value
				: new SoapObject(parser.getNamespace(), parser.getName());
	}

	/**
	 * Reads the element the parser is on: nil gives null, child elements give a SoapObject,
	 * otherwise its text (byte[] if typed base64 and MarshalBase64 is registered).
	 */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String type = null;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String ns = parser.getAttributeNamespace(i);
			if (ns == null || !ns.endsWith("XMLSchema-instance")) {
				continue;
			}
			String name = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if (("nil".equals(name) || "null".equals(name)) && ("true".equals(value) || "1".equals(value))) {
				skipElement(parser);
				return null;
			}
			if ("type".equals(name)) {
				type = value.substring(value.indexOf(':') + 1);
			}
		}
		SoapObject obj = null;
		StringBuilder text = new StringBuilder();
		String namespace = parser.getNamespace();
		String name = parser.getName();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_TAG) {
				break;
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(namespace, name);
				}
				String child = parser.getName();
				obj.addProperty(child, readElement(parser));
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document", parser, null);
			}
		}
		if (obj != null) {
			return obj;
		}
		if (base64 != null && ("base64".equals(type) || "base64Binary".equals(type))) {
			return base64.decode(text.toString());
		}
		// A text element comes back as a plain String here, unlike ksoap2, which returns a
		// SoapPrimitive whose toString gives the text.
		return text.toString();
	}
}
