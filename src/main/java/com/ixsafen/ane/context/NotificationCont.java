/*
 * Native extension context exposing one function, NOTIFY, bound by its enum name to a new
 * NotificationFun. Dispose logs and sends a status event with the message as code and TAG as
 * level.
 */
package com.ixsafen.ane.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixsafen.ane.funs.notification.NotificationFun;

import java.util.HashMap;
import java.util.Map;

public class NotificationCont extends FREContext {

    public static final String TAG = "com.ixsafen.ane.context.NotificationCont";
    
    public static enum FUNS {
        NOTIFY
    }
    
    @Override
    public void dispose() {
        final String __info = "NotificationCont dispose";
        
        Log.d(TAG, __info);
        this.dispatchStatusEventAsync(__info, TAG);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        final Map<String, FREFunction> __funs = new HashMap<String, FREFunction>();
        
        // The lookup key is the literal constant name "NOTIFY".
        __funs.put(FUNS.NOTIFY.toString(), new NotificationFun());
        
        return __funs;
    }
    
}
