package com.ixsafen.ane.funs.image;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Opens the gallery; the picked image's file path comes back as a status event with TAG as level.
 */
public class GetImageFromGallery implements FREFunction {
	public static final String TAG = "com.ixsafen.ane.funs.image.GetImageFromGallery";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Returns null at once; the path, or CANCELLED, comes later as an event with TAG as level.
		ImagePickerActivity.start(context, ImagePickerActivity.GALLERY, TAG);
		return null;
	}
}
