package com.zaltatra.core.utils;

import java.io.UnsupportedEncodingException;

/**
 * Reads a text that was UTF-8 encoded, XORed byte by byte with the key's characters (repeated
 * over the length) and then Base64 encoded.
 */
public class DecryptUtils {

	public static String decrypt(String key, String text) throws UnsupportedEncodingException {
		byte[] data = Base64Decoder.decode(text);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key.charAt(i % key.length());
		}
		return new String(data, "UTF-8");
	}
}
