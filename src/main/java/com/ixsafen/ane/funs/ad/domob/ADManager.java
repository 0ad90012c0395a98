/*
 * Static state that ShowBannerAd creates and fills, and that RemoveAllBannerAds empties.
 */
package com.ixsafen.ane.funs.ad.domob;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdView;

import java.util.Map;

public class ADManager {
	public static Activity activity = null;  
	public static Map<String,DomobAdView> banners;
	public static RelativeLayout bannerContainer;
}
