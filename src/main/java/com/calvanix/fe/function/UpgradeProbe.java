/*
 * Handles an ActionScript call that asks an external upgrade service to compare a remote version
 * file with a local one. On its first call, call registers a wz_Receiver for four wtech_static
 * broadcast actions, so that later replies from the service can be received. It then passes the
 * two string arguments to AS_UpgradeProbe. That method returns -1 if the package named by
 * wtech_static.upgrade_class is not installed; otherwise it starts the service with action "probe"
 * and returns 0. The activity and the receiver are both kept in fields, so they are set up once
 * per instance.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wz_Receiver;
import com.calvanix.function.wtech_static;

public class UpgradeProbe implements FREFunction {

	public wz_Receiver mwz_Receiver = null;
	public Activity mActivity = null;

	public UpgradeProbe() {
	}

	public UpgradeProbe(Activity at) {
		mActivity = at;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// If no activity came from the constructor, the calling context's activity is used, and it
		// is kept for all later calls.
		if (mActivity == null) {
			mActivity = context.getActivity();
		}
		// The receiver is registered only on the first call, so repeated probes do not add a
		// second registration. AcctountReceiver receives the context before registerReceiver makes
		// the receiver live.
		if (mwz_Receiver == null) {
			IntentFilter filter = new IntentFilter();
			// broadcasts sent by the upgrade assistant
			filter.addAction(wtech_static.UPGRADE_DATA_PREPARED);

			filter.addAction(wtech_static.NEW_DATA_VERSION);

			filter.addAction(wtech_static.UPGRADE_DATA_COMPLETE);

			filter.addAction(wtech_static.DATA_VERSION_EQUAL);

			mwz_Receiver = new wz_Receiver();
			mwz_Receiver.AcctountReceiver(context);
			mActivity.registerReceiver(mwz_Receiver, filter);
		}
		try {
			String remoteVersionFile = null;
			String localVersionFile = null;
			// Argument 0 is the remote version file and argument 1 is the local one; if reading
			// either fails, the error is logged and ActionScript gets null.
			remoteVersionFile = args[0].getAsString();
			localVersionFile = args[1].getAsString();
			return FREObject
					.newObject(AS_UpgradeProbe(remoteVersionFile, localVersionFile));

		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int AS_UpgradeProbe(String remoteVersionFile, String localVersionFile) {
		Log.d("calvanix", "----------AS_UpgradeProbe--------");
		Log.d("calvanix", remoteVersionFile);
		Log.d("calvanix", localVersionFile);
		PackageInfo packageInfo = null;
		try {
			// The lookup only tests whether the package is installed (flags 0). A
			// NameNotFoundException leaves packageInfo null, which leads to the -1 return below.
			packageInfo = this.mActivity.getPackageManager().getPackageInfo(
					wtech_static.upgrade_class, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}

		// the upgrade assistant is not installed
		if (packageInfo == null) {
			Log.d("calvanix", "----------AS_UpgradeProbe exit--------");
			return -1;
		}
		Intent i = new Intent();
		// The target is the same service component that UpgradeLoad uses; only the "probe" action
		// value differs, and the paths are the two version files.
		i.setClassName(wtech_static.upgrade_class, wtech_static.upgrade_rsync);
		i.putExtra("action", "probe");
		i.putExtra("remotePath", remoteVersionFile);
		i.putExtra("destPath", localVersionFile);
		if (mActivity != null) {
			mActivity.startService(i);
		}
		Log.d("calvanix", "----------AS_UpgradeProbe exit--------");

		return 0;
	}
}
