/*
 * Stand-in for the password-zip helper library (can't be had here): it hands on to zip4j, with
 * standard zip encryption.
 */
package com.training.demo.Test;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ZipFileWithPassword {
	/** Zips a file or a folder into an encrypted zip file: 0 on success, -1 on failure. */
	public int doEncryptZipFile(String source, String zipFile, String password) {
		try {
			ZipParameters parameters = new ZipParameters();
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
			ZipFile zip = new ZipFile(zipFile, password.toCharArray());
			File file = new File(source);
			if (file.isDirectory())
				zip.addFolder(file, parameters);
			else
				zip.addFile(file, parameters);
			zip.close();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
