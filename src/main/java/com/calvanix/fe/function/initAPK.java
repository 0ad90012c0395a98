/*
 * On its first call, registers a wz_Receiver for package-installed broadcasts and then returns 0
 * to ActionScript. The activity comes from the constructor or from the calling context, and both
 * the activity and the receiver are kept, so later calls register nothing new.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wz_Receiver;

public class initAPK implements FREFunction {

	public wz_Receiver mwz_Receiver = null;
	public Activity mActivity = null;

	public initAPK() {
	}

	public initAPK(Activity at) {
		mActivity = at;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		if (mActivity == null) {
			mActivity = context.getActivity();
		}
		if (mwz_Receiver == null) {
			mwz_Receiver = new wz_Receiver();
			IntentFilter filter = new IntentFilter();
			// 添加接收系统安装广播Action:PACKAGE_ADDED
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// Package broadcasts carry a package: data URI, so without this scheme the filter
			// would match none of them.
			filter.addDataScheme("package");

			// The receiver gets the context before registration, so it has the context as soon as
			// it can receive a broadcast.
			mwz_Receiver.AcctountReceiver(context);
			mActivity.registerReceiver(mwz_Receiver, filter);
		}
		try {
			return FREObject.newObject(AS_init());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The result is always 0; the setup work happens in call before this method runs.
	 */
	public int AS_init() {

		return 0;
	}
}
