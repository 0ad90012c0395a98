/*
 * Opens a file in a fixed external player activity, passing the path from the first argument as
 * the "url" extra. The file's first 16 bytes are checked for the WZD_PACK marker, which sets the
 * boolean "isEncrypt" extra. The function returns null whether or not an exception was caught and
 * logged.
 */
package com.example.webflash;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OpenApp implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		    try 
		    {
		    	String FILENAME;

		    	Activity act = pContext.getActivity();
		    	
		    	FILENAME=pParams[0].getAsString();
		    	Intent intent = new Intent();
		    	
		    	
		    	String suff=frontSuff(FILENAME);
		    	

				intent.setClassName("com.calvanix.player", "com.weiny.wzplayer.WzPlayerActivity");
				
				Log.d("gjw","5:");
				intent.putExtra("url", FILENAME);
				Log.d("gjw","6:");
				// A substring test is used because the 16-byte header may hold other bytes after
				// the marker.
				if(suff.indexOf("WZD_PACK")!=-1){
					intent.putExtra("isEncrypt", true);
				}else{
					intent.putExtra("isEncrypt", false);
				}
				Log.d("gjw","7:");
				act.startActivity(intent);
				Log.d("gjw","8:");
				
		    } catch (Exception e) {
		        Log.d("gjw","exception");
		        e.printStackTrace();
		    }
		    return null;
	}
	
	/**
	 * Returns the file's leading bytes decoded with the default charset. Returns an empty string
	 * when the file can't be opened or read, so the caller sends isEncrypt false. A file shorter
	 * than 16 bytes leaves the unread tail as zero bytes.
	 */
	private String frontSuff(String path){
		File file=new File(path);
		byte[] buff=new byte[16];
		try {
			FileInputStream fis=new FileInputStream(file);
			fis.read(buff);
			fis.close();
			String str=new String(buff);
			return str;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			return "";
		}

		
	}
}
