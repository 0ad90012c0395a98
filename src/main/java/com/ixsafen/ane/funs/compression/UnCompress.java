/*
 * Converts two string arguments to UTF-8 bytes, passes them to NativeRegister.ma.unzip and returns
 * its integer result. With fewer than two arguments, or on any exception, it sends a status
 * message and returns null.
 */
package com.ixsafen.ane.funs.compression;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ixsafen.ane.funs.gjwRegister.NativeRegister;

public class UnCompress implements FREFunction {
	public static final String TAG = "com.ixsafen.ane.funs.compression.UnCompress";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREObject r = null;
		if (args.length < 2) {
			_context.dispatchStatusEventAsync("参数不正确！", TAG);
		} else {
			try {
				// The "r : 0/1/2" events mark progress, so the last one received shows which step
				// an exception stopped at.
				_context.dispatchStatusEventAsync("r : 0", TAG);
				String filedir = args[0].getAsString();
				String target = args[1].getAsString();
				// UTF-8 turns non-ASCII characters into multi-byte runs, e.g. one Chinese
				// character becomes three bytes.
				byte[] filedir_byte = filedir.getBytes("utf-8");
				byte[] target_byte = target.getBytes("utf-8");
				_context.dispatchStatusEventAsync("r : 1", TAG);
				int result = NativeRegister.ma.unzip(filedir_byte,target_byte);
				_context.dispatchStatusEventAsync("r : 2", TAG);
				r = FREObject.newObject(result);
			} catch (Exception e) {
				_context.dispatchStatusEventAsync("Exception : "+ e.getMessage(), TAG);
			}
		}
		return r;
	}
}
