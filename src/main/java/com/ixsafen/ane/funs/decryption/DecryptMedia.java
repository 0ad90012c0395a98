/*
 * Copies an ActionScript ByteArray from args[0] into a Java array and passes it to
 * decryptMediaData on the shared MainActivity, with args[1] read as an int. The same buf is then
 * wrapped as a new FREByteArray. Any failure, including a bad cast, sends the exception message
 * and returns null.
 */
package com.ixsafen.ane.funs.decryption;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.happynimo.gjwtest.MainActivity;

public class DecryptMedia implements FREFunction {
	public static final String TAG = "com.joeng.ane.funs.decryption.DecryptMedia";
	private FREContext _context;
	/**
	 * One instance, made with new when the class loads, serves every call.
	 */
	public static MainActivity ma = new MainActivity();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREByteArray r = null;
		try {
			FREByteArray temp_byteArray = (FREByteArray) args[0];
			// The numbered events mark progress, so the last one received locates a failure.
			_context.dispatchStatusEventAsync("decrypt:0", TAG);
			byte[] buf = ma.getByteArray(temp_byteArray);
			_context.dispatchStatusEventAsync("decrypt:1", TAG);
			ma.decryptMediaData(buf,args[1].getAsInt());
			_context.dispatchStatusEventAsync("decrypt:2", TAG);
			_context.dispatchStatusEventAsync("decrypt:成功", TAG);
			r = ma.getFreByteArray(buf);
		} catch (Exception e) {
			_context.dispatchStatusEventAsync(e.getMessage(), TAG);
		}
		return r;
	}
}
