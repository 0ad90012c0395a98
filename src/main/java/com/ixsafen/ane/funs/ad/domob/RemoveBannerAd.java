package com.ixsafen.ane.funs.ad.domob;

import cn.domob.android.ads.DomobAdView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RemoveBannerAd implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject r = null;
		try {
			// The key is one that SHOW_BANNER_AD or SHOW_SPLASH_AD returned; an unknown key removes nothing.
			DomobAdView adView = ADManager.banners == null ? null : ADManager.banners.remove(args[0].getAsString());
			if (adView != null) {
				ADManager.bannerContainer.removeView(adView);
			}
			// True only when the key named a shown ad; banners stays null until the first show, so
			// before that the result is false.
			r = FREObject.newObject(adView != null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
}
