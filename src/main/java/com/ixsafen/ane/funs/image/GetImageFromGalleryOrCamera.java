package com.ixsafen.ane.funs.image;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Opens a chooser offering the gallery and the camera; the picked image's file path comes back as a status event with TAG as level.
 */
public class GetImageFromGalleryOrCamera implements FREFunction {
	public static final String TAG = "com.ixsafen.ane.funs.image.GetImageFromGalleryOrCamera";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Returns null at once; the path, or CANCELLED, comes later as an event with TAG as level,
		// whichever source was picked.
		ImagePickerActivity.start(context, ImagePickerActivity.GALLERY_OR_CAMERA, TAG);
		return null;
	}
}
