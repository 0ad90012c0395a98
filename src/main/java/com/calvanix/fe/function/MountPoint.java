/*
 * Builds a JSON object of mount paths keyed MountPoint0, MountPoint1 and so on, and returns it to
 * the caller as a JSON string. Paths come from Dev_MountInfo's device list, or from its
 * getMountInfo list only when that device list is empty. An optional "rw" argument drops paths the
 * process cannot write. /mnt/sdcard is appended last, without a write check, whenever it was not
 * already added.
 */
package com.calvanix.fe.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.Dev_MountInfo;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//获取挂载路径
public class MountPoint implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		FREObject result = null;
		String rw = null;
		try {
			// Any argument count other than one leaves rw null, which means no write filter.
			if( arg1.length == 1)
				rw = arg1[0].getAsString();
			result = FREObject.newObject(getMountPoint(rw).toString());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//可以带一个rw参数，则返回可写的挂载路径
	public JSONObject getMountPoint(String rw)
	{
		JSONObject arr=new JSONObject();
		boolean have_sdcard=false;
		Dev_MountInfo dev = Dev_MountInfo.getInstance();
		int dev_count = dev.getDevInfoAmount();
		for(int i=0;i<dev_count;i++)
		{
			Dev_MountInfo.DevInfo info = dev.getDevInfo(i);
			String temp_path=info.getPath();
			
			try {
				if(rw!=null && rw.equals("rw"))
				{
					File f=new File(temp_path);
					if(!f.canWrite())
						continue;
				}
				// Keys are numbered by the current entry count, so skipped paths leave no gaps: if
				// the second of three paths is unwritable, the keys are MountPoint0 and
				// MountPoint1.
				arr.put("MountPoint"+arr.length(), temp_path);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only reached for paths that were added; an unwritable /mnt/sdcard under rw skips
			// this, so it is still appended at the end.
			if(temp_path.equals("/mnt/sdcard"))
				have_sdcard=true;
		}

		// The mount list is a fallback, used only when the device list returned nothing.
		if(dev_count == 0)
		{
			List<String> result = dev.getMountInfo();
			for(int i=0;i<result.size();i++)
			{
				String temp_path=result.get(i);
				
				try {
					if(rw!=null && rw.equals("rw"))
					{
						File f=new File(result.get(i));
						if(!f.canWrite())
							continue;
					}
					arr.put("MountPoint"+arr.length(), temp_path);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(temp_path.equals("/mnt/sdcard"))
					have_sdcard=true;
			}
		}
		if(!have_sdcard)
		{
			try {
				arr.put("MountPoint"+arr.length(), "/mnt/sdcard");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arr;
	}

}
