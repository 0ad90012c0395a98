package com.ixsafen.ane.funs.gjwRegister;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The device's storage: "sdCard", the primary external storage, and "externalSdCard", a second,
 * removable card, when one is mounted.
 */
public class ExternalStorage {
	public static final String SD_CARD = "sdCard";
	public static final String EXTERNAL_SD_CARD = "externalSdCard";

	public static Map<String, File> getAllStorageLocations() {
		Map<String, File> locations = new HashMap<String, File>();
		File primary = Environment.getExternalStorageDirectory();
		// sdCard is always present, even when the primary storage isn't mounted.
		locations.put(SD_CARD, primary);
		// A removable card is a FAT file system mounted under /mnt or /storage:
		// "<device> <mount point> <type> <options> 0 0"
		try {
			Scanner mounts = new Scanner(new FileInputStream("/proc/mounts"));
			// Stops at the first removable card; later ones are ignored.
			while (mounts.hasNextLine() && !locations.containsKey(EXTERNAL_SD_CARD)) {
				String[] fields = mounts.nextLine().split(" ");
				if (fields.length > 2 && (fields[2].equals("vfat") || fields[2].equals("exfat"))
						&& (fields[1].startsWith("/mnt/") || fields[1].startsWith("/storage/"))
						&& !new File(fields[1]).equals(primary)) {
					locations.put(EXTERNAL_SD_CARD, new File(fields[1]));
				}
			}
			mounts.close();
		} catch (Exception e) {
			// On a read error, whatever was found up to that point is returned; sdCard is always
			// among it.
			e.printStackTrace();
		}
		return locations;
	}
}
