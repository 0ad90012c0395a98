/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode with PKCS5 padding; encrypt writes
 * lowercase hex that decrypt reads back.
 */
package com.calvanix.function;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the given key (its first 8 bytes); the cipher text is written as hex.
 */
public class DesUtils {
	private final SecretKey mKey;

	public DesUtils(String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws when there are
		// fewer.
		mKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, mKey);
		byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	public String decrypt(String hex) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, mKey);
		return new String(cipher.doFinal(bytes), "UTF-8");
	}
}
