package com.belrolia.utils;

import android.annotation.SuppressLint;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
	private static byte[] desKey() {
		return System.getProperty("belrolia.deskey", "").getBytes();
	}

	/**
	 * BASE64 解码
	 * 
	 * @param key
	 * @return
	 */
	private static byte[] base64Decode(String key) {

		return (key == null ? null : Base64.decode(key.getBytes()));

	}

	/**
	 * BASE64 编码
	 * 
	 * @param key
	 * @return
	 */
	private static String base64Encode(byte[] key) {

		return (key == null ? null : Base64.encode(key));

	}

	/**
	 * 解密数据
	 * 
	 * @param data
	 * @return
	 */
	public static String decode(String data) {
		String result = null;
		try {
			byte[] encrypedData = base64Decode(data);
			byte[] decrypedData = desDecrypt(encrypedData);
			result = new String(decrypedData);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 解密
	 * 
	 * @param data
	 *            待解密数据
	 * @return byte[] 解密数据
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] desDecrypt(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(desKey());

		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

		// 现在，获取数据并解密
		return cipher.doFinal(data);

	}

	/**
	 * 加密
	 * 
	 * @param data
	 *            待加密数据
	 * @return byte[] 加密数据
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	@SuppressLint("TrulyRandom")
	private static byte[] desEncrypt(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(desKey());

		// 创建一个密钥工厂，然后用它DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

		// 现在，获取数据并加密
		return cipher.doFinal(data);

	}

	/**
	 * 加密数据
	 * 
	 * @param data
	 * @return
	 */
	public static String encode(String data) {

		String result = null;

		try {

			byte[] rawData = desEncrypt(data.getBytes("UTF-8"));

			result = base64Encode(rawData);

		} catch (Exception e) {

		}

		return result;

	}

}
