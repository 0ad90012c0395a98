package com.ixsafen.ane.funs.ad.domob;

import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Date;
import java.util.HashMap;

public class ShowSplashAd implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject r = null;
		try {
			String PUBLISHER_ID = args[0].getAsString();
			// Same one-time setup as ShowBannerAd, so both kinds share the container and the map.
			if (ADManager.activity == null) {
				// Runs only on the first show, while ADManager.activity is still null.
				ADManager.banners = new HashMap<String, DomobAdView>();
				ADManager.activity = context.getActivity();
				ADManager.bannerContainer = new RelativeLayout(ADManager.activity);
				// The container is laid over the whole activity, above the AIR content, and is
				// added once.
				ADManager.activity.addContentView(ADManager.bannerContainer, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			// The splash fills the screen; "320x480" is the size asked of the ad service.
			DomobAdView adView = new DomobAdView(ADManager.activity, PUBLISHER_ID, "320x480");
			ADManager.bannerContainer.addView(adView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// Millis followed by a random fraction, e.g. 12345 and 0.67 give "123450.67"; the
			// fraction keeps two calls in the same millisecond apart.
			String tempName = String.valueOf(new Date().getTime()) + Math.random();
			ADManager.banners.put(tempName, adView);
			// RemoveBannerAd takes this key to remove the ad.
			r = FREObject.newObject(tempName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when anything above failed.
		return r;
	}
}
