package com.ixsafen.ane.funs.ad.domob;

import android.annotation.SuppressLint;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

@SuppressLint("NewApi")
public class RemoveAllBannerAds implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Before ShowBannerAd has run, container and map are null and there is nothing to remove.
		if (ADManager.bannerContainer != null) {
			ADManager.bannerContainer.removeAllViews();
			ADManager.banners.clear();
		}
		FREObject r = null;
		try {
			// Always reports true once views are removed; null only if built off the runtime
			// thread.
			r = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return r;
	}
}
