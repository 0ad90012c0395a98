/*
 * Opens an external download-centre activity from ActionScript and reports whether it could be
 * started. call takes the activity from the calling context on every call, and
 * AS_start_DownloadCenter sends an explicit intent with a fixed string extra, returning 0 on
 * success and -1 when no matching activity exists.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class startDownloadCentre extends Activity implements FREFunction {

	Activity mActivity = null;

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		// The activity is replaced on every call, so AS_start_DownloadCenter always uses the most
		// recent caller's activity. It is also used instead of this class's own Activity.
		mActivity = context.getActivity();
		try {
			return FREObject.newObject(AS_start_DownloadCenter());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int AS_start_DownloadCenter() {

		Intent i = new Intent();
		/*
		 * adb shell am start -n
		 * com.calvanix.downloadcentre/com.calvanix.downloadcentre
		 * .DownloadCentreActivity --es "fingerPrint" "wtech"
		 */
		i.setClassName("com.calvanix.downloadcentre",
				"com.calvanix.downloadcentre.DownloadCentreActivity");
		i.putExtra("fingerPrint", "wtech");
		try {
			// startActivity throws ActivityNotFoundException at once if the named component does
			// not exist, which is what makes the -1 return possible.
			this.mActivity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// the download centre package is not installed
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

}
