/*
 * Sends the external SD card path, the package name and the Wi-Fi MAC address to the shared
 * NativeRegister.ma instance, in that order, then calls registerDevice and hands its int back to
 * ActionScript. Numbered status events, all tagged with TAG, trace progress, so the last one
 * received shows where a failing run stopped. On any exception the event text includes the
 * exception itself and the call returns null.
 */
package com.ixsafen.ane.funs.gjwRegister;

import android.app.Service;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.util.Map;

public class Register implements FREFunction {
	public static final String TAG = "com.joeng.ane.funs.gjwRegister.Register";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		FREObject frev = null;
		try {
			Map<String, File> externalLocations = ExternalStorage
					.getAllStorageLocations();
			File sdCard = externalLocations.get("sdCard");
			File externalSdCard = externalLocations
					.get("externalSdCard");
			// A missing external card only skips the path setter and sends a status event; the
			// package name and MAC are still set.
			if (externalSdCard != null) {
				byte[] filePath = externalSdCard.getPath().getBytes();
				NativeRegister.ma.setSDCardPath(filePath);
			} else {
				_context.dispatchStatusEventAsync("找不到sd卡", TAG);
			}
			String packageName = _context.getActivity().getApplication()
					.getPackageName();
			byte[] appID = packageName.getBytes();
			_context.dispatchStatusEventAsync("appID:"+packageName, TAG);
			NativeRegister.ma.setApplicationId(appID);
			_context.dispatchStatusEventAsync("result:0", TAG);
			WifiManager wifi = (WifiManager) _context.getActivity()
					.getSystemService(Service.WIFI_SERVICE);
			_context.dispatchStatusEventAsync("result:1", TAG);
			WifiInfo info = wifi.getConnectionInfo();
			_context.dispatchStatusEventAsync("result:2", TAG);
			String mac = info.getMacAddress();
			_context.dispatchStatusEventAsync("mac:"+mac, TAG);
			NativeRegister.ma.setDeviceSN(mac.getBytes());
			_context.dispatchStatusEventAsync("result:3", TAG);
			_context.dispatchStatusEventAsync("result:4", TAG);
			int result = NativeRegister.ma.registerDevice();
			_context.dispatchStatusEventAsync("result:5", TAG);
			// FREObject.newObject wraps the native int unchanged, so the ActionScript side
			// receives the same value that the following status event reports.
			frev = FREObject.newObject(result);
			_context.dispatchStatusEventAsync("result:6", TAG);
			_context.dispatchStatusEventAsync("result:"+result, TAG);
			_context.dispatchStatusEventAsync("result:7", TAG);
		} catch (Exception e) {
			_context.dispatchStatusEventAsync("exception"+e,
					TAG);
			frev = null;
		}
		return frev;
	}
}
