/*
 * Finds APK archives in an apk subfolder and either counts the ones worth installing or opens the
 * system installer for one of them. Both public methods rely on getNewVersionApks, which keeps
 * only archives that request wtech_static.ADDON_PERMISSION and are either not installed or newer
 * than the installed copy.
 */
package com.calvanix.function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

public class wz_Install {

	Context mContext = null;
	
	public wz_Install(Context context){
		mContext = context;
	}
	
	/**
	 * Returns null when the folder lists no .apk files, including when path is not a readable
	 * directory (listFiles gives null), and otherwise a possibly empty list in listing order. An
	 * archive is newer if its versionCode is higher, e.g. 5 over an installed 4, or if the codes
	 * are equal, both versionName values exist and wtech_Files.compareVersion ranks the archive's
	 * name higher.
	 */
	private LinkedList<ApkInfo> getNewVersionApks(Context context, String path)
	{		
    	File apkPathFile = new File(path);
    	
    	File[] newVersionApkFiles = apkPathFile.listFiles(new FileFilter(){
			@Override
			public boolean accept(File pathname) {
				return pathname.getAbsolutePath().endsWith(".apk");
			}
    	});

    	if (newVersionApkFiles == null || newVersionApkFiles.length == 0)
    		return null;

    	LinkedList<ApkInfo> apkInfoList = new LinkedList<ApkInfo>();
    	PackageInfo pi = null;
    	int i;
    	
    	for (i = 0; i < newVersionApkFiles.length; i++) {
    		pi = context.getPackageManager().getPackageArchiveInfo(newVersionApkFiles[i].getAbsolutePath(), PackageManager.GET_PERMISSIONS);
    		// only add-on packages carrying the add-on permission are considered
    		if (pi != null && this.verifyPermission(pi.requestedPermissions)) {
	    		try {
	    			PackageInfo installedApp = context.getPackageManager().getPackageInfo(pi.packageName, 0);
	    			if (pi.versionCode > installedApp.versionCode || (pi.versionCode == installedApp.versionCode && pi.versionName != null && installedApp.versionName != null && wtech_Files.compareVersion(pi.versionName, installedApp.versionName) > 0)) {
	    				apkInfoList.add(new ApkInfo(newVersionApkFiles[i], pi));
	    			}
	    		} catch (PackageManager.NameNotFoundException e) {
	    			apkInfoList.add(new ApkInfo(newVersionApkFiles[i], pi));
	    		}
    		}
    	}
    	
    	return apkInfoList;
	}
	
	private boolean verifyPermission(String[]permissions){
		boolean result = false;
		if(permissions == null){
			return result;
		}
		for(String permission:permissions){
			if(permission.equals(wtech_static.ADDON_PERMISSION)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	private static class ApkInfo {
		public File apkFile = null;
		public PackageInfo packageInfo = null;
		
		public ApkInfo(File file, PackageInfo info) {
			apkFile = file;
			packageInfo = info;
		}
	}
	
	public int newAPK(String path) {
		String apkPath = path + "/apk";
    	LinkedList<ApkInfo> apkInfoList = getNewVersionApks(mContext, apkPath);
    	if (apkInfoList == null || apkInfoList.isEmpty())
    	{
    		return 0;
    	}
    	else
    	{
    		return apkInfoList.size();
    	}
	}
	
	/**
	 * Starts at most one install per call, so several updates need repeated calls; returns 0
	 * whether or not an install was started.
	 */
	public int installAPK(String path){
		String apkPath = path + "/apk";
    	LinkedList<ApkInfo> apkInfoList = getNewVersionApks(mContext, apkPath);
    	if (apkInfoList == null || apkInfoList.isEmpty())
    	{
    		return 0;
    	}

    	// skip this app's own package when another update is available
    	ApkInfo tempApkInfo = apkInfoList.get(0);
    	// With only one candidate it is used even when it is this app's own package, so the own
    	// update goes last.
    	if (apkInfoList.size() >= 2 && tempApkInfo.packageInfo.packageName.equals(mContext.getPackageName())) {
    		tempApkInfo = apkInfoList.get(1);
    	}
    	File mNextInstallApkPath = tempApkInfo.apkFile;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mNextInstallApkPath),
		"application/vnd.android.package-archive");
	
	    mContext.startActivity(intent);
	    return 0;
	}
}
