/*
 * Handles an ActionScript call that asks an external service to sync remote data into a local
 * path. call reads two string arguments, a remote path and a destination path, and hands them to
 * AS_UpgradeLoad. That method checks that the destination exists and then starts the service
 * component named in wtech_static, with action "sync" and both paths as extras. The activity that
 * starts the service comes from the constructor or, if none was given, from the first calling
 * context, and it is kept for later calls.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.wtech_static;

import java.io.File;

public class UpgradeLoad implements FREFunction {
	Activity mActivity = null;

	public UpgradeLoad() {
	}

	public UpgradeLoad(Activity at) {
		mActivity = at;
	}

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		String remote = null;
		String dest = null;
		// The activity is filled in only when no constructor argument or earlier call has set it,
		// so every later call reuses the first context's activity.
		if (this.mActivity == null) {
			this.mActivity = arg0.getActivity();
		}
		try {
			remote = arg1[0].getAsString();
			dest = arg1[1].getAsString();
			// The int result is wrapped for ActionScript; any argument-reading error below is only
			// logged, and the caller then gets null instead of a code.
			return FREObject.newObject(AS_UpgradeLoad(remote, dest));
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

	public int AS_UpgradeLoad(String remote, String dest) {
		File destFile;
		Log.d("calvanix", "----------AS_UpgradeLoad--------");

		Log.d("calvanix", remote);
		Log.d("calvanix", dest);
		destFile = new File(dest);
		// Only existence is tested, so either a file or a directory passes; a missing path returns
		// -1 and no intent is sent.
		if (destFile.exists() != true) {
			Log.e("calvanix", "dest no exists");
			return -1;
		}
		Intent i = new Intent();

		// ask the upgrade assistant's service to sync the remote data into dest
		i.setClassName(wtech_static.upgrade_class, wtech_static.upgrade_rsync);
		i.putExtra("action", "sync");
		i.putExtra("remotePath", remote);
		i.putExtra("destPath", dest);
		// startService returns at once, so 0 means the request was handed off, not that the sync
		// finished.
		mActivity.startService(i);
		Log.d("calvanix", "----------AS_UpgradeLoad exit--------");

		return 0;
	}
}
