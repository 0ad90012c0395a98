/*
 * Stand-in for the native media and text cipher library (can't be had here). Its ByteArray
 * helpers work through the FRE API; its decryption stands in for the native cipher: each byte is
 * XORed, in place, with the key's low byte.
 */
package com.happynimo.gjwtest;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

public class MainActivity {
	public byte[] getByteArray(FREByteArray array) throws Exception {
		array.acquire();
		byte[] bytes = new byte[(int) array.getLength()];
		array.getBytes().get(bytes);
		array.release();
		return bytes;
	}

	public FREByteArray getFreByteArray(byte[] bytes) throws Exception {
		FREByteArray array = FREByteArray.newByteArray();
		array.setProperty("length", FREObject.newObject(bytes.length));
		array.acquire();
		array.getBytes().put(bytes);
		array.release();
		return array;
	}

	public void decryptMediaData(byte[] buf, int key) {
		xor(buf, key);
	}

	public void decryptTextData(byte[] buf, int key) {
		xor(buf, key);
	}

	private static void xor(byte[] buf, int key) {
		for (int i = 0; i < buf.length; i++)
			buf[i] ^= (byte) key;
	}
}
