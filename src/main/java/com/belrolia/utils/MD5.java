/*
 * Hashes a string's UTF-8 bytes with a MessageDigest and returns the digest as lowercase hex. It
 * returns null when the algorithm or the encoding cannot be obtained.
 */
package com.belrolia.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 获取字符串的MD5值
	 * 
	 * @param string
	 *            输入字符串
	 * @return 字符串MD5值
	 */
	public static String encode(String string) {

		String result = null;

		MessageDigest messageDigest;

		try {

			messageDigest = MessageDigest.getInstance("");

			// A null string throws NullPointerException here, and that exception is not caught by
			// the handlers below.
			messageDigest.update(string.getBytes("UTF-8"));

			// 原始的二进制形式，需要转换为十六进制
			byte[] byteArray = messageDigest.digest();

			// Each byte becomes two hex characters, so length << 1 is the exact capacity needed.
			StringBuilder md5StrBuff = new StringBuilder(byteArray.length << 1);

			for (int i = 0; i < byteArray.length; i++) {

				// Integer.toHexString drops leading zeros, so a byte below 0x10 gets a '0' first:
				// 0x0A becomes "0a", not "a".
				if ((0xFF & byteArray[i]) < 0x10) {

					md5StrBuff.append("0");

				}

				// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead
				// of the sign-extended "ffffffff".
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

			}

			result = md5StrBuff.toString();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		return result;

	}

}
