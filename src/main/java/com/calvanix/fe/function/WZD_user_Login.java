/*
 * Passes an ActionScript login request to wz_Login. call keeps the calling context, reads a user
 * name and a password from the first two arguments, and calls AS_Login. AS_Login builds a new
 * wz_Login from the handler and that context and returns the result of do_login unchanged as an
 * int.
 */
package com.calvanix.fe.function;

import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wz_Login;

public class WZD_user_Login implements FREFunction {
	private FREContext mFREContext = null;
	private Handler mHandler = null;

	public WZD_user_Login() {
	}

	public WZD_user_Login(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		// The context is stored because AS_Login reads the field; if AS_Login is called directly,
		// it uses the context of the last call, or null before any call.
		mFREContext = context;

		try {
			String user_name = arg1[0].getAsString();
			String password = arg1[1].getAsString();
			int ret = AS_Login(user_name, password);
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

	public int AS_Login(String user_name, String password) {
		Log.d("calvanix", "----------AS_Login--------");
		// Only the user name is logged; the password is kept out of the log.
		Log.d("calvanix", "user_name:" + user_name);

		// A new wz_Login is made on each call, so no login state is held by this class between
		// calls.
		wz_Login mLogin = new wz_Login(mHandler, mFREContext);
		int ret = mLogin.do_login(user_name, password);

		Log.d("calvanix", "ret:" + ret);
		Log.d("calvanix", "----------AS_Login exit--------");
		return ret;
	}
}
