/*
 * Entry point the runtime loads; createContext ignores its type argument and returns a new
 * AS3Context on each call.
 */
package com.yj.flash.extension.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AS3Extension implements FREExtension {
	
    @Override
    public FREContext createContext(String arg0)
    {
        return new AS3Context();
    }

    @Override
    public void dispose()
    {
        
    }

    @Override
    public void initialize()
    {
        
    }
}
