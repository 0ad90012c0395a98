/*
 * Feeds the external SD card path, the app's package name and the Wi-Fi MAC address into the
 * shared NativeRegister.ma instance, then returns the int from its isValidDevice call to the
 * ActionScript caller as an FREObject. Status events tagged with TAG mark each step, so the caller
 * can see how far a run got. Any exception ends the run with an "exception" event and a null
 * return. Register follows the same steps but ends with registerDevice.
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

public class CheckRegister implements FREFunction {
	public static final String TAG = "com.joeng.ane.funs.gjwRegister.CheckRegister";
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
			// Without an external card the path setter is skipped and a status event reports it,
			// but the run goes on to set the package name and MAC.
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
			// The int from the check is both returned and echoed in status events; args is never
			// read.
			int result = NativeRegister.ma.isValidDevice();
			_context.dispatchStatusEventAsync("thisisresult:"+result, TAG);
			frev = FREObject.newObject(result);
			_context.dispatchStatusEventAsync("result:6", TAG);
			_context.dispatchStatusEventAsync("result:"+result, TAG);
			_context.dispatchStatusEventAsync("result:8", TAG);
		} catch (Exception e) {
			_context.dispatchStatusEventAsync("exception",
					TAG);
			frev = null;
		}
		return frev;
	}
}
