/*
 * Percent-encodes text. encodeUrl delegates to java.net.URLEncoder. encodeUrlSafe uses the byte
 * encoder below and returns the text unchanged if the charset is unsupported.
 */
package com.eltenix.core.utils.encoding;

import com.eltenix.core.utils.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder {

	public static String encodeUrl(String text,String encoding) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, encoding);
	}

	public static String encodeUrlSafe(String text,String encoding){
		try {
			return percentEncodeBytes(text,encoding);
		} catch (UnsupportedEncodingException e) {
			Logger.errorWithTrace("ElteNix", "", e);
			return text;
		}
	}

	public static String percentEncodeBytes(String input, String encoding) throws UnsupportedEncodingException {
		byte [] arrdata = input.getBytes(encoding);
		StringBuilder builder = new StringBuilder(arrdata.length);
		for(int i=0;i<arrdata.length;i++) {
			// Negative bytes are mapped to 128..255, so UTF-8 "é" (C3 A9) becomes %C3%A9. Control
			// bytes, space, non-ASCII bytes and the listed punctuation are escaped, and all other
			// ASCII is copied, so "a b" becomes "a%20b".
			int b = (arrdata[i] < 0)?arrdata[i]+256:arrdata[i];
			if(b <= 0x20 || b >= 0x7f || b=='"' || b=='%' || b=='<' || b=='>' || b==' ' || b=='[' || b=='\\' || b==']' || b=='^' || b=='`' || b=='{' || b=='|' || b=='}') {
				builder.append(String.format("%%%02X", b));
			} else {
				builder.append((char)b);
			}
		}
		return builder.toString();
	}
}
