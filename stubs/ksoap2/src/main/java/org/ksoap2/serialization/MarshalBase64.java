// Stand-in for the ksoap2 library's MarshalBase64, written for this project from its callers
// (AbsBaseSoapImplClient); it is not the library's code.
package org.ksoap2.serialization;

import java.io.ByteArrayOutputStream;

/**
 * base64 marshalling of byte[]: once registered on an envelope, a byte[] property is written as
 * c:base64 text and a reply element typed base64/base64Binary is read back as byte[].
 */
public class MarshalBase64 {

	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(byte[].class, this);
	}

	String encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			sb.append(ALPHABET[(n >> 18) & 63]).append(ALPHABET[(n >> 12) & 63]);
			sb.append(i + 1 < data.length ? ALPHABET[(n >> 6) & 63] : '=');
			sb.append(i + 2 < data.length ? ALPHABET[n & 63] : '=');
		}
		return sb.toString();
	}

	byte[] decode(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
		int bits = 0;
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int v;
			if (c >= 'A' && c <= 'Z') v = c - 'A';
			else if (c >= 'a' && c <= 'z') v = c - 'a' + 26;
			else if (c >= '0' && c <= '9') v = c - '0' + 52;
			else if (c == '+') v = 62;
			else if (c == '/') v = 63;
			else continue; // padding and whitespace
			bits = (bits << 6) | v;
			if (++count == 4) {
				out.write(bits >> 16);
				out.write(bits >> 8);
				out.write(bits);
				bits = 0;
				count = 0;
			}
		}
		if (count == 3) {
			out.write(bits >> 10);
			out.write(bits >> 2);
		} else if (count == 2) {
			out.write(bits >> 4);
		}
		return out.toByteArray();
	}
}
