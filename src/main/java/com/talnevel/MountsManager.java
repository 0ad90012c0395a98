/*
 * Runs the command string given as the first argument and returns its standard output to the
 * runtime as JSON, one key per line.
 */
package com.talnevel;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.InputStream;

import org.json.JSONObject;

public class MountsManager implements FREFunction
{
	
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1)
	{
		try
		{
			FREObject freobj = arg1[0];
			String cmd = freobj.getAsString();
			if(cmd == null)
				return null;

			StringBuffer sb = new StringBuffer();

			Process pro = Runtime.getRuntime().exec( cmd);
			InputStream in = pro.getInputStream();

			byte[] bufin = new byte[1024] ;
			// Output is read in 1024-byte chunks until read returns -1 at end of stream.
			int read = in.read(bufin);
			while(read != -1)
			{
				sb.append( new String(bufin,0,read));
				read = in.read(bufin);
			}
			pro.destroy();

			String result = sb.toString();

			String[] spl = result.split("\n");

			JSONObject obj = new JSONObject();
			for(int i=0;i < spl.length;i++)
			{
				// Keys are numbered from zero, so output "a\nb" gives MountPoint0 "a" and
				// MountPoint1 "b".
				obj.put("MountPoint"+i, spl[i]);
			}

			return FREObject.newObject( obj.toString() );
		}
		catch (Exception e)
		{
			// A null command, a failed exec or a JSON error all end in a null return.
			e.printStackTrace();
		}

		return null;
	}
}
