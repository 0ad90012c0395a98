/*
 * Native extension context that exposes the ad functions to ActionScript by name. The runtime
 * calls getFunctions to get a table keyed by FUNS constant names, each bound to a new function
 * object. When the runtime releases the context it calls dispose, which logs and sends a status
 * event.
 */
package com.ixsafen.ane.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixsafen.ane.funs.ad.domob.RemoveAllBannerAds;
import com.ixsafen.ane.funs.ad.domob.RemoveBannerAd;
import com.ixsafen.ane.funs.ad.domob.ShowBannerAd;
import com.ixsafen.ane.funs.ad.domob.ShowSplashAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad context.
 * 
 */
public class AdDomobCont extends FREContext
{
    
    /** the tag . */
    public static final String TAG = "com.ixsafen.ane.context.AdDomobCont";
    
    /**
     * FUNS.
     */
    public static enum FUNS {
        
        /** show splash ad. */
        SHOW_SPLASH_AD, 
        /** show banner ad. */
        SHOW_BANNER_AD, 
        /** show interstitial ad. */
        SHOW_INTERSTITIAL_AD, 
        /** remove all banner ads. */
        REMOVE_ALL_BANNER_ADS, 
        /** remove banner ad. */
        REMOVE_BANNER_AD;
    }
    
    @Override
    public void dispose()
    {
        final String __info = "AdDomobCont dispose";
        
        Log.d(TAG, __info);
        // The status event's code is the dispose message and its level is the TAG string.
        this.dispatchStatusEventAsync(__info, TAG);
    }
    
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys come from enum toString, which equals the constant name, so ActionScript must call
        // these exact names. SHOW_INTERSTITIAL_AD has no entry, so only four names resolve.
        final Map<String, FREFunction> __funs = new HashMap<String, FREFunction>();
        
        __funs.put(FUNS.SHOW_SPLASH_AD.toString(), new ShowSplashAd());
        __funs.put(FUNS.SHOW_BANNER_AD.toString(), new ShowBannerAd());
        __funs.put(FUNS.REMOVE_ALL_BANNER_ADS.toString(), new RemoveAllBannerAds());
        __funs.put(FUNS.REMOVE_BANNER_AD.toString(), new RemoveBannerAd());
        return __funs;
    }
}
