/*
 * Answers whether a package is installed: call stores the context's activity in mActivity, and
 * AS_Has_Package asks that activity's package manager, so AS_Has_Package can run only after call
 * has set it.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

//判断应用是否已安装
public class HasPackage implements FREFunction {

	Activity mActivity = null;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		mActivity = arg0.getActivity();
		FREObject result = null;
		try {
			String packageName = arg1[0].getAsString();
			result = FREObject.newObject(AS_Has_Package(packageName));
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean AS_Has_Package(String packageName) {
		Log.d("calvanix", "-------------AS_Has_Package------------");
		Log.d("calvanix", packageName);
		try {
			// Flags 0 asks for no extra package details; getPackageInfo throws
			// NameNotFoundException for a name that is not installed, which becomes false.
			mActivity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
