/*
 * Passes an ActionScript request to wz_Login.do_user_change, with two user-name and password
 * pairs. call keeps the calling context, reads four string arguments in this order: name,
 * password, second name, second password. AS_user_change then builds a fresh wz_Login from the
 * handler and the stored context and returns its int result unchanged.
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

/**
 * The error catches below only log, so a bad argument gives ActionScript null instead of an int
 * code.
 */
public class WZD_user_change implements FREFunction {

	private FREContext mFREContext = null;
	private Handler mHandler = null;

	public WZD_user_change() {
	}

	public WZD_user_change(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		// The field is set before AS_user_change runs, because that method builds wz_Login from
		// it; a direct call to AS_user_change uses whatever context the last call left there.
		mFREContext = context;

		try {
			String user_name = arg1[0].getAsString();
			String password = arg1[1].getAsString();
			// The argument order must match on the ActionScript side; fewer than four arguments
			// would fail here before any wz_Login call is made.
			String user_name2 = arg1[2].getAsString();
			String password2 = arg1[3].getAsString();
			int ret = AS_user_change(user_name, password, user_name2, password2);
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

	public int AS_user_change(String user_name, String password,
			String user_name2, String password2) {
		Log.d("calvanix", "----------AS_user_change--------");
		// Both user names are logged, but neither password is.
		Log.d("calvanix", "user_name:" + user_name);
		Log.d("calvanix", "user_name2:" + user_name2);

		wz_Login mLogin = new wz_Login(mHandler, mFREContext);
		int ret = mLogin.do_user_change(user_name, password, user_name2,
				password2);

		Log.d("calvanix", "ret:" + ret);
		Log.d("calvanix", "----------AS_user_change exit--------");
		return ret;
	}
}
