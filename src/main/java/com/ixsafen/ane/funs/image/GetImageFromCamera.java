package com.ixsafen.ane.funs.image;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Opens the camera; the picked image's file path comes back as a status event with TAG as level.
 */
public class GetImageFromCamera implements FREFunction {
	public static final String TAG = "com.ixsafen.ane.funs.image.GetImageFromCamera";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Returns null at once; the path, or CANCELLED, comes later as an event with TAG as level.
		ImagePickerActivity.start(context, ImagePickerActivity.CAMERA, TAG);
		return null;
	}
}
