/*
 * Native-extension call that reads a file path from its first argument and passes it, with the
 * calling activity, to wz_Install.newAPK. The integer that call returns is wrapped unchanged for
 * the caller.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wz_Install;

//调用wz_Install.newAPK
public class GetnewAPK implements FREFunction {

	Activity mActivity = null;
	public GetnewAPK(){}
	public GetnewAPK(Activity at){
		mActivity = at;
	}
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		// Overrides any activity given to the constructor, so the constructors only matter when
		// AS_newAPK is called directly.
		mActivity = arg0.getActivity();
		FREObject result = null;
		try {
			// At least one string argument is required; a type mismatch or invalid object is
			// printed and leaves the result null.
			String file_path = arg1[0].getAsString();
			result =  FREObject.newObject(AS_newAPK(file_path));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int AS_newAPK(String path)
	{
		
		Log.d("calvanix","----------AS_newAPK--------");
		// A fresh installer is built on each call from whatever mActivity holds at that moment.
		wz_Install mInstall = new wz_Install(mActivity);
		int iRet = mInstall.newAPK(path);
		Log.d("calvanix","----------AS_newAPK exit--------");
		return iRet ;
	}
	
}
