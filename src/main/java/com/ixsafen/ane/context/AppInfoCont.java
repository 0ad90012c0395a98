/*
 * Native extension context exposing one function, GET_INSTALLED_PACKAGES. Each call to
 * getFunctions binds that name to a new GetInstalledPackages instance.
 */
package com.ixsafen.ane.context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixsafen.ane.funs.apps.GetInstalledPackages;

import java.util.HashMap;
import java.util.Map;

/**
 * App info context.
 * 
 */
public class AppInfoCont extends FREContext
{
    
    /** the tag . */
    public static final String TAG = "com.ixsafen.ane.context.ImageCont";
    
    /**
     * FUNS.
     */
    public static enum FUNS{
        /** get installed packages.  */
    	GET_INSTALLED_PACKAGES,
    }
    
    /**
     * The context holds no fields, so dispose has nothing to release and sends no event.
     */
    @Override
    public void dispose()
    {
    }
    
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        final Map<String, FREFunction> __funs = new HashMap<String, FREFunction>();
        
        __funs.put(FUNS.GET_INSTALLED_PACKAGES.toString(), new GetInstalledPackages());
        
        return __funs;
    }
}
