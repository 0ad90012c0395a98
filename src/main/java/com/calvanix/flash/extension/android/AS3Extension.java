/*
 * Creates an AS3Context for the runtime, ignoring the requested context type, with empty lifecycle
 * hooks.
 */
package com.calvanix.flash.extension.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AS3Extension implements FREExtension{

	@Override
	public FREContext createContext(String arg0) {
		return new AS3Context();
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}
}
