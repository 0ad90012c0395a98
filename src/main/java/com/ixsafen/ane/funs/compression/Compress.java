/*
 * Passes three string arguments to ZipCompressManager.zipFile.doEncryptZipFile and returns its
 * integer result. The result is also sent as a status event. Fewer than three arguments, or any
 * exception, gives a status message and a null return.
 */
package com.ixsafen.ane.funs.compression;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.soldenor.staticVar.ZipCompressManager;

public class Compress implements FREFunction {
	public static final String TAG = "com.ixsafen.ane.funs.compression.Compress";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREObject r = null;
		if(args.length<3){
			_context.dispatchStatusEventAsync("参数不正确！", TAG);
		}
		else{
			try {
				int result = ZipCompressManager.zipFile.doEncryptZipFile(args[0].getAsString(), args[1].getAsString(), args[2].getAsString());
				// The result is reported before it is wrapped, so it reaches the listener even if
				// wrapping fails.
				_context.dispatchStatusEventAsync("result: " + result, TAG);
				r = FREObject.newObject(result);
			} catch (Exception e) {
				_context.dispatchStatusEventAsync("Exception : " + e.getMessage(), TAG);
			}
		}
		return r;
	}
}
