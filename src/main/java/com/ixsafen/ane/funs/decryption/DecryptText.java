/*
 * Copies an ActionScript ByteArray from args[0] into a Java array and passes it to decryptTextData
 * with args[1] as an int. The same buf is returned as a new FREByteArray. Any failure sends the
 * exception message and returns null.
 */
package com.ixsafen.ane.funs.decryption;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.happynimo.gjwtest.MainActivity;

public class DecryptText implements FREFunction {
	public static final String TAG = "com.joeng.ane.funs.decryption.DecryptText";
	private FREContext _context;
	/**
	 * One static instance, made with new, is shared by all calls.
	 */
	public static MainActivity ma = new MainActivity();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREByteArray r = null;
		try {
			// If args[0] is not a ByteArray, the cast throws and the catch reports it.
			FREByteArray temp_byteArray = (FREByteArray) args[0];
			_context.dispatchStatusEventAsync("decrypt:0", TAG);
			byte[] buf = ma.getByteArray(temp_byteArray);
			_context.dispatchStatusEventAsync("decrypt:1", TAG);
			ma.decryptTextData(buf,args[1].getAsInt());
			_context.dispatchStatusEventAsync("decrypt:2", TAG);
			r = ma.getFreByteArray(buf);
		} catch (Exception e) {
			_context.dispatchStatusEventAsync(e.getMessage(), TAG);
		}
		return r;
	}
}
