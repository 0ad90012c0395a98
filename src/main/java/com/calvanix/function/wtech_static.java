/*
 * Holds constants shared by the package: the log tag, path suffixes appended to mount point
 * directories, several dotted names, and the byte table used to decode text columns of the
 * dictionary database.
 */
package com.calvanix.function;

public class wtech_static {
	/**
	 * SQLite_Dict_chi logs under this tag when the database file is missing.
	 */
	public static final String WTECH_TAG = "dictapp";
	/**
	 * Suffixes start with a slash so they append straight onto a mount path, e.g. mount "/mnt/a"
	 * gives "/mnt/a/GJW_AppFile".
	 */
	public static final String AppFiles = "/GJW_AppFile";
	/**
	 * getDataPaths keeps each mount where this directory exists.
	 */
	public static final String Datas = "/guanjiaowang";
	/**
	 * Lies inside the AppFiles directory; getAppFilePath reads it to rank mounts by version.
	 */
	public static final String Version = "/GJW_AppFile/version.xml";
	/**
	 * Also relative to a mount point, inside the same AppFiles directory.
	 */
	public static final String GJW_MD5_PATH = "/GJW_AppFile/.md5.a";
	public static final String DES = "DES_KEY_PLACEHOLDER";
	public static final String VersionName = "1.47";
	public static final String NEW_DATA_VERSION = "com.calvanix.gjwupgradeassistant.NEW_DATA_VERSION";
	public static final String DATA_VERSION_EQUAL = "com.calvanix.gjwupgradeassistant.DATA_VERSION_EQUAL";
	public static final String UPGRADE_DATA_PREPARED = "com.calvanix.gjwupgradeassistant.UPGRADE_DATA_PREPARED";
	public static final String UPGRADE_DATA_COMPLETE = "com.calvanix.gjwupgradeassistant.UPGRADE_DATA_COMPLETE";
	public static final String BROADCAST_PERMISSION = "com.calvanix.permission.RECEIVE_UPGRADE_ASSISTANT";
	public static final String ADDON_PERMISSION = "com.calvanix.permission.GJW_ADDON";
	public static final String upgrade_class = "com.calvanix.gjwupgradeassistant";
	/**
	 * Built from upgrade_class at compile time, giving upgrade_class followed by
	 * ".DataSyncService".
	 */
	public static final String upgrade_rsync = upgrade_class + ".DataSyncService";		
	
	// Byte substitution table used to decode text columns of the dictionary database
	public static final char[] dec_str = {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
		20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 0x20, 0x21, 0x22, 0x23,
		0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2a, 0x2b, 0x2c, 0x2d, 0x2e, 0x2f,
		0x40, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4A, 0x4B,
		0x4C, 0x4D, 0x4E, 0x4F, 0X30, 0X31, 0X32, 0X33, 0X34, 0X35, 0X36, 0X37,
		0X38, 0X39, 0X3A, 0X3B, 0X3C, 0X3D, 0X3E, 0X3F, 0x50, 0x51, 0x52, 0x53,
		0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5A, 0x5B, 0x5C, 0x5D, 0x5E, 0x5F,
		0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7A, 0x7B,
		0x7C, 0x7D, 0x7E, 0x7F, 0x60, 0x61, 0X62, 0X63, 0X64, 0X65, 0X66, 0X67,
		0X68, 0X69, 0X6A, 0X6B, 0X6C, 0X6D, 0X6E, 0X6F, 0x80, 0x81, 0x82, 0x83,
		0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0x8a, 0x8b, 0x8c, 0x8d, 0x8e, 0x8f,
		0x90, 0x91, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9A, 0x9B,
		0x9C, 0x9D, 0x9E, 0x9F, 0XB0, 0XB1, 0XB2, 0XB3, 0XB4, 0XB5, 0XB6, 0XB7,
		0XB8, 0XB9, 0XBA, 0XBB, 0XBC, 0XBD, 0XBE, 0XBF, 0XA0, 0XA1, 0XA2, 0XA3,
		0XA4, 0XA5, 0XA6, 0XA7, 0XA8, 0XA9, 0XAA, 0XAB, 0XAC, 0XAD, 0XAE, 0XAF,
		0XC0, 0XC1, 0XC2, 0XC3, 0XC4, 0XC5, 0XC6, 0XC7, 0XC8, 0XC9, 0XCA, 0XCB,
		0XCC, 0XCD, 0XCE, 0XCF, 0XE0, 0XE1, 0XE2, 0XE3, 0XE4, 0XE5, 0XE6, 0XE7,
		0XE8, 0XE9, 0XEA, 0XEB, 0XEC, 0XED, 0XEE, 0XEF, 0XD0, 0XD1, 0XD2, 0XD3,
		0XD4, 0XD5, 0XD6, 0XD7, 0XD8, 0XD9, 0XDA, 0XDB, 0XDC, 0XDD, 0XDE, 0XDF,
		0XF0, 0XF1, 0XF2, 0XF3, 0XF4, 0XF5, 0XF6, 0XF7, 0XF8, 0XF9, 0XFA, 0XFB,
		0XFC, 0XFD, 0XFE, 0XFF };
}
