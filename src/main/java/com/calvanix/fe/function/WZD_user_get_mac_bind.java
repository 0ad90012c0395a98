/*
 * Returns to ActionScript the string that wz_Login.do_user_get_mac_bind produces. call reads no
 * arguments; it only stores the calling context, which AS_user_get_mac_bind passes, along with the
 * handler, to a new wz_Login.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wz_Login;

public class WZD_user_get_mac_bind implements FREFunction {

	private FREContext mFREContext = null;
	private Handler mHandler = null;

	public WZD_user_get_mac_bind() {
	}

	/**
	 * Only the handler is kept; the activity argument is not stored.
	 */
	public WZD_user_get_mac_bind(Activity activity, Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		// The context is kept in a field so that AS_user_get_mac_bind can hand it to wz_Login.
		mFREContext = context;
		try {
			String ret = AS_user_get_mac_bind();
			// The string is wrapped as an ActionScript String; a wrong-thread or state error is
			// logged and null is returned.
			return FREObject.newObject(ret);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String AS_user_get_mac_bind() {
		Log.d("calvanix", "----------AS_user_get_mac_bind--------");

		wz_Login mLogin = new wz_Login(mHandler, mFREContext);
		String ret = mLogin.do_user_get_mac_bind();

		Log.d("calvanix", "----------AS_user_get_mac_bind exit--------");
		return ret;
	}
}
