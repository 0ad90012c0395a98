/*
 * Reads a publisher ID, two layout rules and a size string from four arguments. It sets up the
 * shared ADManager state when that state is missing, adds a DomobAdView to the shared container,
 * and stores the view in ADManager.banners. The call returns the generated key. If any argument
 * fails to read, it returns null before any view is created.
 */
package com.ixsafen.ane.funs.ad.domob;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.Date;
import java.util.HashMap;

@SuppressLint("NewApi")
public class ShowBannerAd implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// A read error returns null with no banner shown, so these first values are never used.
		String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
		int alignX = RelativeLayout.ALIGN_PARENT_TOP,alignY = RelativeLayout.CENTER_HORIZONTAL;
		String size = "320x50";
		
		try {
			PUBLISHER_ID = args[0].getAsString();
			alignX = args[1].getAsInt();
			alignY = args[2].getAsInt();
			size = args[3].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
			return null;
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
			return null;
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
			return null;
		}
		// Setup runs only while ADManager.activity is null, so the map, container and full-screen
		// overlay are created once and then reused. RemoveAllBannerAds does not reset the
		// activity, so the container stays tied to the first caller's activity.
		if(ADManager.activity == null){
			ADManager.banners = new HashMap<String,DomobAdView>();
			ADManager.activity = context.getActivity();
			ADManager.bannerContainer = new RelativeLayout(ADManager.activity);
			RelativeLayout.LayoutParams conLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ADManager.activity.addContentView(ADManager.bannerContainer,conLayoutParams);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
		// Both values go to addRule as RelativeLayout verb constants whatever their names say,
		// e.g. ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL.
		layoutParams.addRule(alignX);
		layoutParams.addRule(alignY);
		DomobAdView adView = new DomobAdView(ADManager.activity,PUBLISHER_ID,size);
		ADManager.bannerContainer.addView(adView,layoutParams);
		Date date  = new Date();
		// The key is the millisecond time followed by Math.random's text, e.g. 12345 and 0.5 give
		// "123450.5".
		String tempName = String.valueOf(date.getTime())+Math.random();
		ADManager.banners.put(tempName,adView);
		FREObject r = null;
		try {
			// If wrapping the key fails, null is returned even though the banner is already shown
			// and stored.
			r = FREObject.newObject(tempName);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return r;
	}
}
