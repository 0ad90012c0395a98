/*
 * Supplies the native context for an extension: getFunctions builds a new map from string names to
 * function objects, and the runtime uses that map to look up a native call by name.
 */
package com.yj.flash.extension.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.example.testlib.TestLib;
import com.example.webflash.OpenActivite;
import com.example.webflash.OpenApp;
import com.example.webflash.OpenWeb;
import com.talnevel.MountsManager;

import java.util.HashMap;
import java.util.Map;

public class AS3Context extends FREContext {
    public AS3Context(){
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void dispose()
    {
        
    }
    
    
    @Override
    public Map<String, FREFunction> getFunctions() {
		// The keys are the names callers use, so renaming a key breaks any call that uses the old
		// name.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("TestLib", new TestLib());
		functionMap.put("openWeb", new OpenWeb());
		functionMap.put("openFileWithApp", new OpenApp());
		functionMap.put("openAppWithClass", new OpenActivite());
		functionMap.put("MountsManager", new MountsManager());
		return functionMap;
	}
    
    
    
}
