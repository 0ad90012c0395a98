/*
 * Looks for an authorization file named .md5.a in a GJW_AppFile folder on /mnt/sdcard or on any
 * Dev_MountInfo path, and returns true to the native-extension caller when one passes. Each
 * candidate is read as text and handed to gjwdecrypt, which supplies a time and a CID. The CID is
 * matched either against the first 30 characters of an MMC block device's cid file or, when it has
 * 17 characters, against the Wi-Fi MAC address. On a match, authentication_init receives the file
 * text, the file's modification time and the matched identifier. The MAC is cached, byte-mapped
 * through wtech_static.dec_str, in a private .md5 file for use when Wi-Fi reports none.
 */
package com.calvanix.fe.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.Dev_MountInfo;
import com.calvanix.function.gjwdecrypt;
import com.calvanix.function.wtech_static;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

@SuppressLint("DefaultLocale")
public class TFAuthenticate implements FREFunction {

	Activity mActivity = null;

	/**
	 * Sysfs cid files of the first four MMC block devices, probed in order; the first whose
	 * 30-character prefix matches wins.
	 */
	public static final String[] sdcard_CID_path = new String[] {
			"/sys/class/block/mmcblk0/device/cid",
			"/sys/class/block/mmcblk1/device/cid",
			"/sys/class/block/mmcblk2/device/cid",
			"/sys/class/block/mmcblk3/device/cid"

	};

	public TFAuthenticate() {

	}

	public TFAuthenticate(Activity at) {
		mActivity = at;
	}

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {

		try {
			// Set before authentication so the MAC lookup and the private-file cache have an
			// activity to use.
			mActivity = arg0.getActivity();
			return FREObject.newObject(GJWAuthenticate());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when wrapping or authentication threw, so the caller gets null rather than
		// false.
		return null;

	}

	private boolean fileIsExists(String file_path) {
		File f = new File(file_path);
		if (!f.exists()) {
			return false;
		}

		return true;
	}

	/**
	 * Reads the whole file in one read sized by available() and decodes it as UTF-8. A missing
	 * file or any read error yields the empty string instead of an exception.
	 */
	private String readFileSdcardFile(String fileName) throws IOException {
		String res = "";
		if (fileIsExists(fileName)) {
			try {

				FileInputStream fin = new FileInputStream(fileName);
				int length = fin.available();
				Log.d("calvanix", fileName + "  len:" + length);
				byte[] buffer = new byte[length];

				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	public void setActivity(Activity at) {
		mActivity = at;
	}

	/**
	 * Maps each byte through the dec_str table in place, then overwrites the private .md5 file; it
	 * returns 0 whether or not the write worked.
	 */
	private int write_file(byte[] buffer) {

		try {
			for (int j = 0; j < buffer.length; j++) {
				buffer[j] = (byte) (wtech_static.dec_str[buffer[j] & 0xff] & 0xff);
			}
			FileOutputStream outFile = mActivity.openFileOutput(".md5",
					Context.MODE_PRIVATE);
			if (outFile != null) {

				outFile.write(buffer, 0, buffer.length);
				outFile.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Reads the private .md5 file and passes each byte through the same dec_str table before
	 * building a string in the platform charset. The literal "none" comes back when the file is
	 * missing or unreadable.
	 */
	private String read_file() {
		try {
			FileInputStream inFile = mActivity.openFileInput(".md5");
			if (inFile != null) {
				byte[] buffer = new byte[inFile.available()];

				inFile.read(buffer, 0, buffer.length);
				inFile.close();
				for (int j = 0; j < buffer.length; j++) {
					buffer[j] = (byte) (wtech_static.dec_str[buffer[j] & 0xff] & 0xff);
				}
				return new String(buffer);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "none";
	}

	/**
	 * Prefers the live Wi-Fi MAC and caches it through write_file. It falls back to the cached
	 * value when there is no activity, Wi-Fi is off, the connection info is null or the lookup
	 * throws; that fallback can be "none".
	 */
	public String getLocalMacAddress() {
		String MAC = "";
		if (mActivity != null) {
			try {
				WifiManager wifi = (WifiManager) mActivity
						.getSystemService(Context.WIFI_SERVICE);
				if (wifi.isWifiEnabled()) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						MAC = info.getMacAddress();
					}
				}
			} catch (Exception e) {
				Log.e("calvanix", "get local MAC error");
			}
		}
		if (MAC != null && MAC != "") {
			write_file(MAC.getBytes());
		} else {
			MAC = read_file();
		}
		return MAC;

	}

	/**
	 * Returns true only when the file at md5_path yields a CID matching a local identifier. Files
	 * under 512 characters are rejected before gjwdecrypt is used.
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private boolean Authenticate(String md5_path) throws IOException,
			ParseException {
		String md5_time = "";
		String md5_cid = "";

		String md5 = readFileSdcardFile(md5_path);
		if (md5.length() < 512) {
			Log.d("calvanix", "md5 length < 512");
			return false;
		}
		try {
			// setMd5 must precede getTime and getCID; if any of them throws, the time and CID stay
			// empty and the length checks below end in false.
			gjwdecrypt.setMd5(md5);
			md5_time = gjwdecrypt.getTime();
			md5_cid = gjwdecrypt.getCID();
		} catch (Exception e) {
			Log.e("calvanix", "call libdict0.so error");
			e.printStackTrace();
		}

		String logcal_mac = getLocalMacAddress();
		if (logcal_mac != "" && logcal_mac != null) {
			// Upper-cased so it can be compared with the upper-cased 17-character CID below.
			logcal_mac = logcal_mac.toUpperCase();
			Log.d("calvanix", "MAC:  " + logcal_mac);
		}

		// hh is the 12-hour field and no AM/PM marker is included, so 14:05 formats as 02:05; this
		// exact string is what authentication_init receives.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		File f = new File(md5_path);
		Date sdcard_date = new Date(f.lastModified());
		String sdcard_time = df.format(sdcard_date);
		Log.d("calvanix", "cid " + md5_cid);
		Log.d("calvanix", "time " + md5_time);

		// A CID of 30 or more characters is treated as an SD card CID and cut to 30; exactly 17 is
		// compared with the MAC, for example AA:BB:CC:DD:EE:FF; any other length fails.
		if (md5_cid.length() >= 30) {
			md5_cid = md5_cid.substring(0, 30);
			boolean have_sdcard = false;
			for (int j = 0; j < sdcard_CID_path.length; j++) {
				if (fileIsExists(sdcard_CID_path[j])) {
					have_sdcard = true;
					String sdcard_cid = readFileSdcardFile(sdcard_CID_path[j]);

					// Cut to 30 so it lines up with the trimmed CID; a shorter or empty read can
					// never equal a 30-character CID.
					if (sdcard_cid.length() > 30) {
						sdcard_cid = sdcard_cid.substring(0, 30);
					}
					Log.d("calvanix", "sdcard_cid " + sdcard_cid);
					if (md5_cid.equals(sdcard_cid)) // 如果相等
					{
						// The init result is only logged: a CID match alone makes this method
						// return true.
						int iRet = gjwdecrypt.authentication_init(md5,
								sdcard_time, sdcard_cid);
						Log.d("calvanix", "authentication_init: "
								+ iRet);
						return true;
					}
				}
			}
			// Diagnostic only; the method still falls through to false.
			if (!have_sdcard) {
				Log.d("calvanix", "No sdcard or CID path wrong");
				for (int j = 0; j < sdcard_CID_path.length; j++) {
					Log.d("calvanix", "\tCID path: "
							+ sdcard_CID_path[j]);
				}
			}

		} else if (md5_cid.length() == 17) {

			if (md5_cid.toUpperCase().equals(logcal_mac)) {
				int iRet = gjwdecrypt.authentication_init(md5, sdcard_time,
						logcal_mac);
				Log.d("calvanix", "authentication_init: " + iRet);
				return true;
			} else {
				return false;
			}
		}
		return false;

	}

	/**
	 * Tries /mnt/sdcard first, then each device path, then each mount-info path, and stops at the
	 * first file that authenticates.
	 */
	public boolean GJWAuthenticate() throws IOException, ParseException {
		Log.d("calvanix", "+++++++VersionName:1.47");
		if (!Authenticate("/mnt/sdcard/GJW_AppFile/.md5.a")) {
			Dev_MountInfo dev = Dev_MountInfo.getInstance();
			int dev_count = dev.getDevInfoAmount();
			for (int i = 0; i < dev_count; i++) {
				Dev_MountInfo.DevInfo info = dev.getDevInfo(i);
				// Null device entries are skipped, and unlike MountPoint the mount-info list below
				// is searched even when device entries exist.
				if (info != null) {
					String md5_path = (String) (info.getPath());
					md5_path += "/GJW_AppFile/.md5.a";

					if (fileIsExists(md5_path)) // 文件存在
					{
						if (Authenticate(md5_path)) {
							return true;
						}
					}
				}
			}
			List<String> result = dev.getMountInfo();

			for (int i = 0; i < result.size(); i++) {
				String md5_path = result.get(i);
				md5_path += "/GJW_AppFile/.md5.a";
				if (fileIsExists(md5_path)) // 文件存在
				{
					if (Authenticate(md5_path)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return true;
		}
	}

	// 判断授权文件是否存在
	public boolean isAuthFileExist() {

		// Same search order as GJWAuthenticate, but it only tests existence, so it can answer true
		// for a file that would fail authentication.
		if (!fileIsExists("/mnt/sdcard/GJW_AppFile/.md5.a")) {
			Dev_MountInfo dev = Dev_MountInfo.getInstance();
			int dev_count = dev.getDevInfoAmount();
			for (int i = 0; i < dev_count; i++) {
				Dev_MountInfo.DevInfo info = dev.getDevInfo(i);
				if (info != null) {
					String md5_path = (String) (info.getPath());
					md5_path += "/GJW_AppFile/.md5.a";

					if (fileIsExists(md5_path)) // 文件存在
					{
						return true;

					}
				}
			}
			List<String> result = dev.getMountInfo();

			for (int i = 0; i < result.size(); i++) {
				String md5_path = result.get(i);
				md5_path += "/GJW_AppFile/.md5.a";
				if (fileIsExists(md5_path)) // 文件存在
				{
					return true;

				}
			}
			return false;
		} else {

			return true;
		}

	}

	/**
	 * Forwards to gjwdecrypt.authentication_do without checking here whether GJWAuthenticate has
	 * succeeded.
	 */
	public int GJWAuthenticate2() {
		return gjwdecrypt.authentication_do();
	}

}
