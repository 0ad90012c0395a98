/*
 * Stand-in for the native device-registration library (a licence check that can't be had): it
 * keeps the values it is given and always refuses. Its unzip works for real, with java.util.zip.
 */
package com.example.gjwregisttest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity {
	private static final int REFUSED = -1;
	private byte[] sdCardPath, applicationId, deviceSN;

	public void setSDCardPath(byte[] path) {
		sdCardPath = path;
	}

	public void setApplicationId(byte[] id) {
		applicationId = id;
	}

	public void setDeviceSN(byte[] sn) {
		deviceSN = sn;
	}

	public int isValidDevice() {
		return REFUSED;
	}

	public int registerDevice() {
		return REFUSED;
	}

	public int unregisterDevice() {
		return REFUSED;
	}

	/** Unzips the archive into the target folder: 0 on success, -1 on failure. */
	public int unzip(byte[] archive, byte[] target) {
		try {
			File dir = new File(new String(target, "utf-8"));
			InputStream in = new FileInputStream(new String(archive, "utf-8"));
			try {
				ZipInputStream zip = new ZipInputStream(in);
				byte[] buffer = new byte[8192];
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					File out = new File(dir, entry.getName());
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						for (int n; (n = zip.read(buffer)) > 0;)
							os.write(buffer, 0, n);
					} finally {
						os.close();
					}
				}
			} finally {
				in.close();
			}
			return 0;
		} catch (IOException e) {
			return REFUSED;
		}
	}
}
