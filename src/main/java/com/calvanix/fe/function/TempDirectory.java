/*
 * Picks a writable mount path through MountPoint's "rw" filter, makes sure a GJW_Temp folder
 * holding an empty .nomedia file exists there, and returns the folder path to the native-extension
 * caller. An empty string comes back when the folder cannot be created.
 */
package com.calvanix.fe.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//获得temp目录
public class TempDirectory implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		FREObject result = null;
		try {
			result = FREObject.newObject(AS_TempDirectory());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} 
		return result;
	}

	public String AS_TempDirectory()
	{
		String path = "";
		Log.d("calvanix","-------------AS_TempDirectory------------");
		MountPoint temp=new MountPoint();
		JSONObject obj = temp.getMountPoint("rw");
		try {
			// Each pass overwrites path, so the entry with the highest key wins: MountPoint0=/a
			// and MountPoint1=/mnt/sdcard give /mnt/sdcard/GJW_Temp.
			for(int i=0;i<obj.length();i++)
			{
				String op=obj.getString("MountPoint"+i);
				path=op+"/GJW_Temp";
			}
				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		File f = new File(path);
		if(!f.exists())
		{
			// mkdir creates only the last level, so the chosen mount path itself must already
			// exist.
			if(!f.mkdir())
			{
				Log.e("calvanix","err mkdir:"+path);
				return "";
			}
		}
		// A .nomedia file tells media scanners to skip the folder; if creating it fails, the error
		// is printed and the path is still returned.
		File f1 = new File(path+"/.nomedia");
		if(!f1.exists())
		{
			try {
				f1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.d("calvanix","TempDirectory:"+path);
		Log.d("calvanix","-------------exit AS_TempDirectory------------");

		return path;
	}

}
