/*
 * Passes an ActionScript update request to wz_Login.update. call keeps the calling context and
 * reads three string arguments in the same order as registration: id, user name, password.
 * AS_Update builds a new wz_Login from the handler and the stored context and returns its int
 * result unchanged to ActionScript.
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

public class WZD_user_update implements FREFunction {
	private FREContext mFREContext = null;
	private Handler mHandler = null;

	public WZD_user_update() {
	}

	public WZD_user_update(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		// AS_Update builds wz_Login from this field, so it must be set first; called directly,
		// AS_Update uses the context from the last call.
		mFREContext = context;

		try {
			// If fewer than three arguments are given, or any argument is not a string, the update
			// is not sent; type errors are logged and null is returned.
			String id = arg1[0].getAsString();
			String user_name = arg1[1].getAsString();
			String password = arg1[2].getAsString();
			int ret = AS_Update(id, user_name, password);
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

	public int AS_Update(String id, String user_name, String password) {
		Log.d("calvanix", "----------AS_Update--------");

		// A fresh wz_Login is made on each call, so no state from an earlier update carries over.
		wz_Login mLogin = new wz_Login(mHandler, mFREContext);
		int ret = mLogin.update(id, user_name, password);
		Log.d("calvanix", "user_name:" + user_name + "ret:" + ret);
		Log.d("calvanix", "----------AS_Update exit--------");
		return ret;
	}
}
