/*
 * Sends the app to the background by starting the home screen, then finishes the calling activity.
 * It reads no arguments and always returns null.
 */
package com.ixsafen.ane.funs.activityActions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class HideAppByShowHome implements FREFunction {
	public static final String TAG = "com.ixsafen.ane.funs.activityActions.HideAppByShowHome";
	private FREContext _context;

	@Override
	public FREObject call(final FREContext context, final FREObject[] args) {
		_context = context;
		Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets the home intent start outside the app's own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        _context.getActivity().startActivity(intent);
        // The finish runs after the home screen is requested, so the user lands there rather than
        // on a previous screen.
        _context.getActivity().finish();
		return null;
	}
}
