/*
 * Launches another installed app by package name and passes it one string extra taken from the
 * arguments.
 */
package com.ixsafen.ane.funs.openfiles;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenFileWithApp implements FREFunction
{
	public static final String TAG = "com.joeng.ane.funs.openfiles.OpenFileWithApp";
	private FREContext _context;
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		_context = context;
		try
		{

			String packageName = args[0].getAsString();

			Intent intent = _context.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);

			// Note the order: args[2] is the extra's key and args[1] its value. A package with no
			// launch intent gives a null intent, and the exception that putExtra then throws is
			// sent as a status event.
			String extraKey = args[2].getAsString();
			String extraValue = args[1].getAsString();

			intent.putExtra(extraKey, extraValue);
			_context.getActivity().startActivity(intent);

		} 
		catch (Exception e)
		{
			_context.dispatchStatusEventAsync(e.getMessage(), TAG);
		}
		return null;
	}

}
