/*
 * Shows the first argument as a long Android toast over the context's activity. A missing
 * argument, or any exception such as a non-string argument, is reported as a status event with TAG
 * instead.
 */
package com.ixsafen.ane.func.toastCon;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TorstOnTheScreen implements FREFunction {
	public static final String TAG = "com.joeng.ane.funs.openfiles.TorstOnTheScreen";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context,
			FREObject[] args) {
		_context = context;
		try {
			if (args.length < 1)
				_context.dispatchStatusEventAsync("参数不正确！", TAG);
			else{
				Toast.makeText(_context.getActivity(), args[0].getAsString(), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			_context.dispatchStatusEventAsync(e.getMessage(), TAG);
		}
		return null;
	}
}
