// Stand-in for the portal server, written for this project: the SOAP side of it (read the
// request's arg0, write the doRequestResponse envelope). Not the real server's code.
package stubs.portal;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/** The SOAP 1.1 wrapping of the portal's single operation doRequest(arg0) -> return. */
final class Soap {

	static final String NAMESPACE = "http://webservice.tvstore.example/";

	private Soap() {
	}

	/**
	 * The text of the first element named arg0 (any prefix or none), entities resolved.
	 * Throws IllegalArgumentException when the body is not XML or has no arg0.
	 */
	static String argument(byte[] body) {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// not namespace aware: an undeclared prefix must not make the request unreadable
			f.setNamespaceAware(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			f.setExpandEntityReferences(false);
			f.setXIncludeAware(false);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
			doc = b.parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			throw new IllegalArgumentException("not a SOAP request: " + e.getMessage());
		}
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Node n = all.item(i);
			String name = n.getNodeName();
			if (name.equals("arg0") || name.endsWith(":arg0")) {
				return ((Element) n).getTextContent();
			}
		}
		throw new IllegalArgumentException("no arg0 in the SOAP request");
	}

	/** The reply envelope with json as the text of return. */
	static String envelope(String json) {
		StringBuilder sb = new StringBuilder();
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append("<ns2:doRequestResponse xmlns:ns2=\"").append(NAMESPACE).append("\"><return>");
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c); break;
			}
		}
		sb.append("</return></ns2:doRequestResponse></soap:Body></soap:Envelope>");
		return sb.toString();
	}
}
