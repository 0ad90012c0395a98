/*
 * Reports the current Wi-Fi connection to the runtime as an object with macAddress, BSSID and SSID
 * properties read from WifiManager.getConnectionInfo. The context passed to call is stored and
 * used both to reach the activity's Wi-Fi service and to report failures.
 */
package com.ixsafen.ane.funs.systeminfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class WIFIInfo implements FREFunction {

	protected FREContext _context;

	public static final String TAG = "com.ixsafen.ane.funs.systeminfo.WIFIInfo";
	
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;

		try {
			WifiManager wm = (WifiManager) _context.getActivity().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			FREObject object = FREObject.newObject("Object", null);
			object.setProperty("macAddress", FREObject.newObject(wifiInfo.getMacAddress()));
			object.setProperty("BSSID", FREObject.newObject(wifiInfo.getBSSID()));
			object.setProperty("SSID", FREObject.newObject(wifiInfo.getSSID()));

			return object;

		} catch (Exception e) {
			_context.dispatchStatusEventAsync(e.getMessage(), TAG);
		}

		return null;
	}

}
