// Stand-in for the ksoap2 library's SoapEnvelope, written for this project from its callers
// (AbsBaseSoapImplClient); it is not the library's code.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP 1.1 envelope: writes Envelope/Header/Body around {@link #bodyOut} and reads the Body of
 * a reply into {@link #bodyIn}. What goes inside the Body is left to the subclass.
 */
public abstract class SoapEnvelope {

	/** SOAP 1.1 with the 1999 XML Schema namespaces. */
	public static final int VER10 = 100;
	/** SOAP 1.1 with the 2001 XML Schema namespaces. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	/** The parsed reply body (set by the transport), or null if the reply had none. */
	public Object bodyIn;
	/** The object written into the request body. */
	public Object bodyOut;
	/** Kept for callers; the request does not carry an encodingStyle attribute. */
	public String encodingStyle;

	public final int version;
	public final String xsi;
	public final String xsd;
	public final String env = ENV;
	public final String enc = ENC;

	public SoapEnvelope(int version) {
		if (version == VER10) {
			xsi = "http://www.w3.org/1999/XMLSchema-instance";
			xsd = "http://www.w3.org/1999/XMLSchema";
		} else if (version == VER11) {
			xsi = "http://www.w3.org/2001/XMLSchema-instance";
			xsd = "http://www.w3.org/2001/XMLSchema";
		} else {
			throw new IllegalArgumentException("Unsupported SOAP version: " + version);
		}
		this.version = version;
	}

	/** The whole request document as UTF-8 text. */
	public String toXml() throws IOException {
		StringBuilder sb = new StringBuilder(512);
		sb.append("<v:Envelope xmlns:i=\"").append(xsi)
				.append("\" xmlns:d=\"").append(xsd)
				.append("\" xmlns:c=\"").append(enc)
				.append("\" xmlns:v=\"").append(env).append("\">");
		sb.append("<v:Header />");
		sb.append("<v:Body>");
		writeBody(sb);
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Appends the Body content for {@link #bodyOut}. */
	protected abstract void writeBody(StringBuilder sb) throws IOException;

	/**
	 * Reads a reply envelope from a parser positioned before the document. Sets {@link #bodyIn}
	 * (null for an empty Body). A SOAP Fault throws IOException carrying the fault string.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		int type;
		while ((type = parser.nextTag()) == XmlPullParser.START_TAG
				&& !"Body".equals(parser.getName())) {
			skipElement(parser); // Header
		}
		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("SOAP Body missing", parser, null);
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return; // empty Body
		}
		if ("Fault".equals(parser.getName())) {
			throw new IOException(readFault(parser));
		}
		bodyIn = parseBody(parser);
	}

	/** Reads the element the parser is on (first element of Body) into the reply object. */
	protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

	private static String readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null;
		String text = null;
		int depth = parser.getDepth();
		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.END_DOCUMENT
					|| (type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				break;
			}
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("faultcode".equals(name)) {
				code = parser.nextText();
			} else if ("faultstring".equals(name) || "Text".equals(name)) {
				text = parser.nextText();
			}
		}
		return "SOAP Fault: " + (code != null ? code + ": " : "") + (text != null ? text : "(no faultstring)");
	}

	/** Skips the element the parser is on, including its content. */
	protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			switch (parser.next()) {
				case XmlPullParser.START_TAG:
					depth++;
					break;
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.END_DOCUMENT:
					throw new XmlPullParserException("Unexpected end of document", parser, null);
				default:
					break;
			}
		}
	}
}
