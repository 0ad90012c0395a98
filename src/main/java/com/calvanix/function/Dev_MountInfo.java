package com.calvanix.function;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage: the volumes that /system/etc/vold.fstab declares (its dev_mount lines) and
 * the storage mounts that /proc/mounts shows.
 */
public class Dev_MountInfo {
	private static final String VOLD_FSTAB = "/system/etc/vold.fstab";
	private static final String PROC_MOUNTS = "/proc/mounts";
	/**
	 * Built on the first getInstance call and kept for the process.
	 */
	private static Dev_MountInfo mInstance = null;
	private final List<DevInfo> mDevInfos = new ArrayList<DevInfo>();

	public static class DevInfo {
		private final String mPath;

		DevInfo(String path) {
			mPath = path;
		}

		public String getPath() {
			return mPath;
		}
	}

	// vold.fstab is fixed for the device, so it is read once: "dev_mount <label> <mount_point> <part> <sysfs_path>"
	private Dev_MountInfo() {
		for (String[] fields : readLines(VOLD_FSTAB)) {
			// fields[2] is the mount point; lines with fewer fields or another keyword are
			// skipped.
			if (fields.length >= 3 && fields[0].equals("dev_mount"))
				mDevInfos.add(new DevInfo(fields[2]));
		}
	}

	/**
	 * Synchronized, so two first calls can't both read the file and build two instances.
	 */
	public static synchronized Dev_MountInfo getInstance() {
		if (mInstance == null)
			mInstance = new Dev_MountInfo();
		return mInstance;
	}

	public int getDevInfoAmount() {
		return mDevInfos.size();
	}

	public DevInfo getDevInfo(int i) {
		// An index out of range gives null rather than throwing.
		return i >= 0 && i < mDevInfos.size() ? mDevInfos.get(i) : null;
	}

	/**
	 * Mount points of the storage file systems mounted now under /mnt or /storage, read anew on
	 * each call since cards come and go: "<device> <mount_point> <type> <options> 0 0".
	 */
	public List<String> getMountInfo() {
		List<String> mounts = new ArrayList<String>();
		for (String[] fields : readLines(PROC_MOUNTS)) {
			// fields[2] is the file system type; only storage types count.
			if (fields.length < 3 || !fields[2].matches("vfat|exfat|fuse|sdcardfs"))
				continue;
			String path = fields[1];
			// A path mounted twice is listed once, in the order first seen.
			if ((path.startsWith("/mnt/") || path.startsWith("/storage/")) && !mounts.contains(path))
				mounts.add(path);
		}
		return mounts;
	}

	/**
	 * Each line is trimmed and split on whitespace; blank and # lines are dropped, and a missing
	 * file gives an empty list.
	 */
	private static List<String[]> readLines(String file) {
		List<String[]> lines = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (!line.isEmpty() && !line.startsWith("#"))
						lines.add(line.split("\\s+"));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// a device without the file has no entries there
		}
		return lines;
	}
}
