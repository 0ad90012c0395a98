/*
 * Entry point the AIR runtime uses to build native contexts. createContext compares the requested
 * type string exactly against six context class names and returns a new instance of the match. Any
 * other string, null included, gives null.
 */
package com.ixsafen.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.ixsafen.ane.context.AdDomobCont;
import com.ixsafen.ane.context.AppInfoCont;
import com.ixsafen.ane.context.ImageCont;
import com.ixsafen.ane.context.NativeUICont;
import com.ixsafen.ane.context.NotificationCont;
import com.ixsafen.ane.context.RegisterCont;

/**
 * The extension's initializer: the context type names the context class.
 */
public class AS3Extension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		if ("AdDomobCont".equals(contextType))
			return new AdDomobCont();
		if ("AppInfoCont".equals(contextType))
			return new AppInfoCont();
		if ("ImageCont".equals(contextType))
			return new ImageCont();
		if ("NativeUICont".equals(contextType))
			return new NativeUICont();
		if ("NotificationCont".equals(contextType))
			return new NotificationCont();
		if ("RegisterCont".equals(contextType))
			return new RegisterCont();
		return null;
	}

	/**
	 * Neither dispose nor initialize does any work.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
