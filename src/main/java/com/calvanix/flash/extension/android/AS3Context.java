/*
 * Exposes this Android native extension's Java functions to ActionScript by mapping call names to
 * function objects. The runtime asks the context for its function map and then routes each named
 * ActionScript call to the matching object. One function object, the one under AS_init, is held in
 * a field rather than created inside the map. That lets dispose reach the broadcast receiver that
 * function registered on its activity and unregister it when the context is torn down.
 */
package com.calvanix.flash.extension.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.calvanix.fe.function.DeleteFiles;
import com.calvanix.fe.function.Dict_chi;
import com.calvanix.fe.function.Dict_chi_content;
import com.calvanix.fe.function.Dict_findwords;
import com.calvanix.fe.function.Dict_get_word_content;
import com.calvanix.fe.function.Dict_get_word_note;
import com.calvanix.fe.function.FirstString;
import com.calvanix.fe.function.FullScreen;
import com.calvanix.fe.function.GetCurrentVolume;
import com.calvanix.fe.function.GetMaxVolume;
import com.calvanix.fe.function.GetnewAPK;
import com.calvanix.fe.function.HasPackage;
import com.calvanix.fe.function.InstallAPK;
import com.calvanix.fe.function.MountPoint;
import com.calvanix.fe.function.SetVolume;
import com.calvanix.fe.function.TFAuthenticate;
import com.calvanix.fe.function.TempDirectory;
import com.calvanix.fe.function.Upgrade;
import com.calvanix.fe.function.UpgradeLoad;
import com.calvanix.fe.function.UpgradeProbe;
import com.calvanix.fe.function.WZD_user_Login;
import com.calvanix.fe.function.WZD_user_change;
import com.calvanix.fe.function.WZD_user_get_mac_bind;
import com.calvanix.fe.function.WZD_user_mac_bind;
import com.calvanix.fe.function.WZD_user_register;
import com.calvanix.fe.function.WZD_user_update;
import com.calvanix.fe.function.initAPK;
import com.calvanix.fe.function.startDownloadCentre;

import java.util.HashMap;
import java.util.Map;

public class AS3Context extends com.adobe.fre.FREContext{

	// AS_init's function, kept so that dispose can unregister the receiver it registered.
	private final initAPK mInitAPK = new initAPK();

	/**
	 * Unregisters the receiver through the same activity that holds it, then clears the field, so
	 * a second dispose call skips the block instead of unregistering twice. If AS_init was never
	 * called, the receiver stays null and nothing happens.
	 */
	@Override
	public void dispose() {
		if (mInitAPK.mwz_Receiver != null) {
			mInitAPK.mActivity.unregisterReceiver(mInitAPK.mwz_Receiver);
			mInitAPK.mwz_Receiver = null;
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Builds a fresh map on every call; the string keys are the exact names ActionScript must
		// use, so renaming one breaks every caller that uses the old name.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("firstString", new FirstString());
		functionMap.put("GJWAuthenticate", new TFAuthenticate());
		functionMap.put("getMountPoint", new MountPoint());
		functionMap.put("AS_UpgradeProbe",new UpgradeProbe());
		functionMap.put("AS_UpgradeLoad", new UpgradeLoad());
		functionMap.put("AS_Upgrade", new Upgrade());
		// Registers the field instance rather than a new object, so the receiver that AS_init
		// stores is the one dispose later sees.
		functionMap.put("AS_init", mInitAPK);
		functionMap.put("AS_newAPK", new GetnewAPK());
		functionMap.put("AS_install",new InstallAPK());
		functionMap.put("AS_Dict_findwords",new Dict_findwords());
		functionMap.put("AS_Dict_get_word_content",new Dict_get_word_content());
		functionMap.put("AS_Dict_get_word_note",new Dict_get_word_note());
		functionMap.put("AS_GetCurrentVolume",new GetCurrentVolume());
		functionMap.put("AS_GetMaxVolume",new GetMaxVolume());
		functionMap.put("AS_SetVolume",new SetVolume());
		functionMap.put("AS_TempDirectory",new TempDirectory());
		functionMap.put("AS_Dict_chi",new Dict_chi());
		functionMap.put("AS_Dict_chi_content",new Dict_chi_content());
		functionMap.put("AS_FullScreen",new FullScreen());
		functionMap.put("AS_deleteFile",new DeleteFiles());
		functionMap.put("AS_Has_Package",new HasPackage());
		functionMap.put("AS_Login", new WZD_user_Login());
		functionMap.put("AS_Register",new WZD_user_register());
		functionMap.put("AS_Update",new WZD_user_update());
		functionMap.put("AS_user_change",new WZD_user_change());
		functionMap.put("AS_user_mac_bind",new WZD_user_mac_bind());
		functionMap.put("AS_user_get_mac_bind",new WZD_user_get_mac_bind());
		functionMap.put("AS_start_DownloadCenter",new startDownloadCentre());

		return functionMap;
	}
}
