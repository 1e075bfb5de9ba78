/*
 * Converts text to and from Base64 over its UTF-8 bytes; encoding writes one unbroken line, while
 * decoding with DEFAULT also accepts line breaks.
 */
package com.velvevik.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class Base64Utils {

	public static String encodeStr(String str) {
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decodeStr(String str) throws UnsupportedEncodingException {
		return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
	}
}
