/*
 * Passes an ActionScript request to bind or unbind through wz_Login.do_user_mac_bind. call keeps
 * the calling context and reads a user name, a password and an int flag. AS_user_mac_bind builds a
 * new wz_Login from the handler and that context, chooses the address value from the flag, and
 * returns the int result of do_user_mac_bind unchanged.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wz_Login;

public class WZD_user_mac_bind implements FREFunction {

	private FREContext mFREContext = null;
	private Handler mHandler = null;

	public WZD_user_mac_bind() {
	}

	/**
	 * Only the handler is stored; the activity parameter is not used.
	 */
	public WZD_user_mac_bind(Activity activity, Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		mFREContext = context;
		try {
			String user_name = arg1[0].getAsString();
			String password = arg1[1].getAsString();
			// The third argument is read as an int, so a non-numeric ActionScript value raises
			// FRETypeMismatchException and the call returns null.
			int bind = arg1[2].getAsInt();
			int ret = AS_user_mac_bind(user_name, password, bind);
			return FREObject.newObject(ret);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int AS_user_mac_bind(String user_name, String password, int bind) {
		Log.d("calvanix", "----------AS_user_mac_bind--------");

		wz_Login mLogin = new wz_Login(mHandler, mFREContext);
		// "1" unbinds; the device's MAC address binds
		String mac = "1";
		// Only a flag of exactly 1 fetches the device address; any other value, such as 0 or 2,
		// sends "1".
		if (bind == 1) {
			mac = mLogin.getLocalMacAddress("1");
		}
		int ret = mLogin.do_user_mac_bind(user_name, password, mac);
		// The password is not logged; only the name and the result code are.
		Log.d("calvanix", "user_name:" + user_name + "ret:" + ret);
		Log.d("calvanix", "----------AS_user_mac_bind exit--------");
		return ret;
	}
}
