package com.ixsafen.ane.funs.nativeui;

import android.app.ProgressDialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowLoadingDialog implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The dialog is not kept, so nothing here can dismiss it; the user cancels it with Back.
		ProgressDialog.show(context.getActivity(),
				"title", "content", false, true);
		return null;
	}

}
