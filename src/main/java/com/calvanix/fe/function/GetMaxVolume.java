/*
 * Native-extension call that reports the maximum media-stream volume as an integer. call() loads
 * the AudioManager into a field before AS_GetMaxVolume reads it, so the helper gives -1 until
 * call() has run.
 */
package com.calvanix.fe.function;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

//获取音量的最大值
public class GetMaxVolume implements FREFunction {

	private AudioManager audioManager = null;
	
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {

		audioManager = (AudioManager) arg0.getActivity().getSystemService(Context.AUDIO_SERVICE);
		FREObject result = null;
		try {
			result = FREObject.newObject(AS_GetMaxVolume());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int AS_GetMaxVolume()
	{
		Log.d("calvanix","-------------AS_GetMaxVolume------------");
       if(audioManager ==null)
       {
    	   // -1 is the sentinel for "no audio service yet", distinct from any real maximum.
    	   return -1;
       } 
       Log.d("calvanix","-------------exit AS_GetMaxVolume------------");
       return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
