// Stand-in for the ksoap2 library's HttpTransportSE, written for this project from its callers
// (AbsBaseSoapImplClient); it is not the library's code.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * POSTs a SOAP 1.1 envelope with HttpURLConnection and parses the reply into envelope.bodyIn.
 * Timeouts surface as java.net.SocketTimeoutException, HTTP errors and SOAP Faults as IOException,
 * malformed replies as XmlPullParserException.
 */
public class HttpTransportSE {

	private final String url;
	private final int timeout;
	/** true: the request and reply are printed to System.out. */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		envelope.bodyIn = null;
		byte[] request = envelope.toXml().getBytes("UTF-8");
		if (debug) {
			System.out.println("SOAP request to " + url + ": " + new String(request, "UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		byte[] reply;
		int status;
		String contentType;
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			status = conn.getResponseCode();
			contentType = conn.getContentType();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			reply = in == null ? new byte[0] : readAll(in);
		} finally {
			conn.disconnect();
		}
		if (debug) {
			System.out.println("SOAP reply HTTP " + status + ": " + new String(reply, "UTF-8"));
		}

		if (status < 200 || status > 299) {
			String detail = "";
			if (reply.length > 0) {
				try {
					parse(envelope, reply, contentType);
				} catch (IOException fault) {
					detail = " (" + fault.getMessage() + ")";
				} catch (XmlPullParserException notAnEnvelope) {
					// no envelope: report the status only
				}
				envelope.bodyIn = null;
			}
			throw new IOException("HTTP request failed, HTTP status: " + status + detail);
		}
		if (reply.length > 0) {
			parse(envelope, reply, contentType);
		}
	}

	private static void parse(SoapEnvelope envelope, byte[] reply, String contentType)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(reply), charsetOf(contentType));
		envelope.parse(parser);
	}

	/** The charset parameter of a Content-Type header, or null to let the parser detect it. */
	private static String charsetOf(String contentType) {
		if (contentType == null) {
			return null;
		}
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.regionMatches(true, 0, "charset=", 0, 8)) {
				String cs = part.substring(8).trim();
				if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\"")) {
					cs = cs.substring(1, cs.length() - 1);
				}
				return cs.isEmpty() ? null : cs;
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}
}
