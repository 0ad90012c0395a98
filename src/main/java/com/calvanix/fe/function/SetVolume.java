/*
 * Native-extension call that sets the media-stream volume from an integer argument and returns the
 * level actually applied. call() loads the AudioManager into a field before AS_SetVolume uses it.
 * Without that field the helper returns -1 and changes nothing.
 */
package com.calvanix.fe.function;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

//调节音量
public class SetVolume implements FREFunction {

	private AudioManager audioManager = null;
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		audioManager = (AudioManager) arg0.getActivity().getSystemService(Context.AUDIO_SERVICE);

		FREObject result = null;
		try {
			// Requires at least one integer argument; a type mismatch is printed and the result
			// stays null, with no volume change.
			int volume = arg1[0].getAsInt();
			result = FREObject.newObject(AS_SetVolume(volume));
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

	public int AS_SetVolume(int iVolume)
	{
		Log.d("calvanix","-------------AS_SetVolume------------");
		if(audioManager == null)
		{
			return -1;
		}
	       int iMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	       // Only the upper bound is clamped: with a maximum of 15, a request of 20 sets and
	       // returns 15, while a negative value is passed to setStreamVolume as is.
	       if(iVolume > iMaxVolume )
	       {
	    	    iVolume = iMaxVolume;
	       }
	       // Flags 0 requests no volume UI or sound with the change.
	       audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVolume, 0);
			Log.d("calvanix","-------------exit AS_SetVolume------------");
		return iVolume;
	}

}
