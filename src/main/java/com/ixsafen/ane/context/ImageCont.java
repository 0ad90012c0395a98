/*
 * Native extension context that exposes three image-picking functions: gallery, camera, and a
 * gallery-or-camera choice. Each is keyed by its FUNS constant name in the table getFunctions
 * builds. On release, dispose logs and sends a status event.
 */
package com.ixsafen.ane.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixsafen.ane.funs.image.GetImageFromCamera;
import com.ixsafen.ane.funs.image.GetImageFromGallery;
import com.ixsafen.ane.funs.image.GetImageFromGalleryOrCamera;

import java.util.HashMap;
import java.util.Map;

/**
 * Image context.
 * 
 */
public class ImageCont extends FREContext
{
    
    /** the tag . */
    public static final String TAG = "com.ixsafen.ane.context.ImageCont";
    
    /**
     * FUNS.
     */
    public static enum FUNS{
        /** get image from gallery.  */
    	GET_IMAGE_FROM_GALLERY,
        /** get image from camera. */
        GET_IMAGE_FROM_CAMERA,
        /** get image from gallery or camera. */
        GET_IMAGE_FROM_GALLERY_OR_CAMERA,
    }
    
    @Override
    public void dispose()
    {
        final String __info = "ImageCont dispose";
        
        Log.d(TAG, __info);
        // Sends the dispose message as the event code, with TAG as the level.
        this.dispatchStatusEventAsync(__info, TAG);
    }
    
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map with new function instances is built on every call; no instance is shared
        // between calls.
        final Map<String, FREFunction> __funs = new HashMap<String, FREFunction>();
        
        __funs.put(FUNS.GET_IMAGE_FROM_GALLERY.toString(), new GetImageFromGallery());
        __funs.put(FUNS.GET_IMAGE_FROM_CAMERA.toString(), new GetImageFromCamera());
        __funs.put(FUNS.GET_IMAGE_FROM_GALLERY_OR_CAMERA.toString(), new GetImageFromGalleryOrCamera());
        
        return __funs;
    }
}
