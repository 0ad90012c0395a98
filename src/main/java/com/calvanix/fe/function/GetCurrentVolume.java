/*
 * Native-extension call that reports the current media-stream volume as an integer. call() first
 * stores the activity's AudioManager in a field, then AS_GetCurrentVolume reads it. The helper
 * therefore returns -1 if it is invoked before any call() has set the field.
 */
package com.calvanix.fe.function;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

//获取当前音量
public class GetCurrentVolume implements FREFunction {

	private AudioManager audioManager = null;
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		audioManager = (AudioManager) arg0.getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		FREObject result = null;
		try {
			result = FREObject.newObject(AS_GetCurrentVolume());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Null when wrapping threw, since the exceptions are only printed; the caller must treat
		// null separately from -1.
		return result;
	}

	public int AS_GetCurrentVolume()
	{
		Log.d("calvanix","-------------AS_GetCurrentVolume------------");
		if(audioManager == null)
		{
			return -1;
		}
		Log.d("calvanix","-------------exit AS_GetCurrentVolume------------");
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

}
