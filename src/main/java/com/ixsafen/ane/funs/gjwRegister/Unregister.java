/*
 * Sets the Wi-Fi MAC address as the device serial on the shared NativeRegister.ma instance, calls
 * unregisterDevice and returns its int, which is also sent as a "result:" status event. Unlike
 * Register, it sets no SD card path or package name, and any exception yields an "exception" event
 * and null.
 */
package com.ixsafen.ane.funs.gjwRegister;

import android.app.Service;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Unregister implements FREFunction {
	public static final String TAG = "com.joeng.ane.funs.gjwRegister.Unregister";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREObject frev = null;
		try {

			WifiManager wifi = (WifiManager) _context.getActivity()
					.getSystemService(Service.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress();
			NativeRegister.ma.setDeviceSN(mac.getBytes());
			int result = NativeRegister.ma.unregisterDevice();
			frev = FREObject.newObject(result);
			_context.dispatchStatusEventAsync(
					"result:" + result, TAG);
		} catch (Exception e) {
			_context.dispatchStatusEventAsync("exception",
					TAG);
			frev = null;
		}
		
		return frev;
	}

}
