/*
 * Asks a separate service, named by wtech_static.upgrade_class and upgrade_rsync, to run an
 * upgrade from a remote path into a local destination. Both paths travel as intent extras
 * alongside action "upgrade". The call takes them as its first two string arguments. It returns -1
 * when the destination does not exist and 0 otherwise.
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

//升级
public class Upgrade implements FREFunction {

	Activity mActivity = null;

	public Upgrade() {
	}

	public Upgrade(Activity at) {
		mActivity = at;
	}

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		// Overrides any activity given to the constructor, so the constructors only matter for
		// direct AS_Upgrade calls.
		mActivity = arg0.getActivity();
		FREObject result = null;
		try {
			// Both arguments must be present as strings; a type mismatch is printed and leaves the
			// result null.
			String remote_path = arg1[0].getAsString();
			String dest_path = arg1[1].getAsString();
			result = FREObject.newObject(AS_Upgrade(remote_path, dest_path));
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

	public int AS_Upgrade(String remotepath, String destpath) {
		Log.d("calvanix", "----------AS_Upgrade--------");
		Log.d("calvanix", remotepath);
		Log.d("calvanix", destpath);

		File f = new File(destpath);
		// Only existence is checked: the destination may be a file or a folder, and nothing is
		// created here.
		if (!f.exists()) {
			Log.e("calvanix", "dest no exists");
			return -1;
		} else {
			Intent intent = new Intent();
			intent.setClassName(wtech_static.upgrade_class, wtech_static.upgrade_rsync);
			intent.putExtra("action", "upgrade");
			intent.putExtra("remotePath", remotepath);
			intent.putExtra("destPath", destpath);
			// Without an activity no service is started, yet 0 is still returned.
			if (mActivity != null) {
				mActivity.startService(intent);
			}

			Log.d("calvanix", "----------AS_Upgrade exit--------");
			// The startService result is not inspected, so 0 only means the request was built, not
			// that the upgrade ran.
			return 0;
		}

	}

}
