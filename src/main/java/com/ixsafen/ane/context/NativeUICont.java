/*
 * Native extension context exposing a single function, SHOW_LOADING_DIALOG, bound by its enum name
 * to a new ShowLoadingDialog. Dispose logs and sends a status event whose code is the message and
 * whose level is TAG.
 */
package com.ixsafen.ane.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixsafen.ane.funs.nativeui.ShowLoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class NativeUICont extends FREContext {

    public static final String TAG = "com.ixsafen.ane.context.NativeUICont";
    
    public static enum FUNS {
        SHOW_LOADING_DIALOG
    }
    
    @Override
    public void dispose() {
        final String __info = "NativeUICont dispose";
        
        Log.d(TAG, __info);
        this.dispatchStatusEventAsync(__info, TAG);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        final Map<String, FREFunction> __funs = new HashMap<String, FREFunction>();
        
        // The key is the enum constant name, which the ActionScript caller must use exactly.
        __funs.put(FUNS.SHOW_LOADING_DIALOG.toString(), new ShowLoadingDialog());
        
        return __funs;
    }
    
}
