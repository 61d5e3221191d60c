package com.belrolia.utils;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) for DESUtil. Decoding skips line breaks and
 * other characters outside the alphabet.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}

}
