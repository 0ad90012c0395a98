/*
 * Finds dictionary data on the device by checking each mount point reported by MountPoint for
 * known subdirectories. getDataPaths keeps every mount that has a data directory. getAppFilePath
 * reads each version.xml through readVersion and uses compareVersion to pick the single AppFile
 * directory with the newest version.
 */
package com.calvanix.function;

import com.calvanix.fe.function.MountPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class wtech_Files {

	/**
	 * Assumes the mount JSON uses keys MountPoint0 up to one less than its length; the list keeps
	 * that order and is empty when no mount has the directory.
	 */
	public static List<String> getDataPaths() {
		List<String> list = new ArrayList<String>();
		JSONObject objs = new MountPoint().getMountPoint(null);
		for (int i = 0; i < objs.length(); i++) {
			try {
				String mount_p = objs.getString("MountPoint" + i);
				String Datas_path = mount_p + wtech_static.Datas;
				File Datas_file = new File(Datas_path);
				if (Datas_file.exists()) {
					list.add(Datas_path);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Picks the AppFiles directory whose version.xml has the greatest version, compared part by
	 * part, so "1.10" ranks above "1.9". Returns "" when nothing matches.
	 */
	public static String getAppFilePath(){
		JSONObject objs = new MountPoint().getMountPoint(null);
		String GJW_AppFile = "";
		String Version = "";
		// Version starts empty, and a readable version such as "1.0" ranks above it; on a tie the
		// earlier mount is kept.
		for (int i = 0; i < objs.length(); i++) {
			try {
				String mount_p = objs.getString("MountPoint" + i);
				String Version_path = mount_p + wtech_static.Version;
				File file = new File(Version_path);
				if (file.exists()) {
					String tmp_version = readVersion(Version_path);
					if(tmp_version!=null && tmp_version != ""){
						if (compareVersion(tmp_version, Version)>0) {
							Version = tmp_version;
							GJW_AppFile = mount_p + wtech_static.AppFiles;
						}
					}
				}else{
					// A mount without version.xml is used only while nothing has been chosen, so
					// any later mount with a higher version replaces it.
					String GJW_path = mount_p + wtech_static.AppFiles;
					File GJW_file = new File(GJW_path);
					if (GJW_file.exists() && Version == "" && GJW_AppFile == "") {
						GJW_AppFile = mount_p + wtech_static.AppFiles;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 	GJW_AppFile;
	}
	
	/**
	 * Compares dot-separated versions part by part; parts that are both numbers compare as numbers.
	 */
	static int compareVersion(String a, String b) {
		// E.g. "1.2" against "1.2.0": the missing third part is "", which is not numeric, so
		// string order makes "1.2.0" larger.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
			// Up to 18 digits always fit in a long, so parsing cannot overflow; mixed parts such
			// as "2a" fall back to plain string order.
			int c = p.matches("\\d{1,18}") && q.matches("\\d{1,18}") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
			if (c != 0)
				return c;
		}
		return 0;
	}

	/**
	 * Returns the version attribute of the first project element, or null when there is none or
	 * the file cannot be read or parsed.
	 */
	private static String readVersion(String version_path) {  
        try (InputStream is = new FileInputStream(version_path)) {  
            XmlPullParserFactory factory;  
            factory = XmlPullParserFactory.newInstance();  
            XmlPullParser xpp = factory.newPullParser();  
            // A null encoding lets the parser detect it from the document.
            xpp.setInput(is, null);  
            int eventType = xpp.getEventType();  
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                switch (eventType) {  
                    case XmlPullParser.START_TAG:  
                        String nodename = xpp.getName();  
                        if (nodename.equals("project")) {  
                            return xpp.getAttributeValue(null, "version");  
                        }  
                        break;  
                }  
                eventType = xpp.next();  
            }  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (XmlPullParserException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return null;  
    } 
}
