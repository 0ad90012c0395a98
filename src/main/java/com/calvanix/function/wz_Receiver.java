/*
 * Broadcast receiver that forwards each received intent's action string to a Handler, as a Message
 * with what 365, and to an FREContext as a getAccountSuccess status event. The FREContext sits in
 * a static field set by AcctountReceiver, so one registration serves every instance, including
 * ones built with the no-argument constructor.
 */
package com.calvanix.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;

public class wz_Receiver extends BroadcastReceiver{
	
	private static FREContext mFREContext = null;
	private Handler mHandler = null;
	
	public wz_Receiver(){
		
	}
	
	public wz_Receiver(Handler handler){
		mHandler = handler;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("AppLog", "----------onReceive--------");
        Log.d("AppLog", action);
       	if(mHandler != null){
    		Message msg = new Message();
    		msg.what = 365;
    		msg.obj = action;
    		mHandler.sendMessage(msg);
    	}
        
    	if(mFREContext != null){
    		Log.d("AppLog", "dispatchStatusEventAsync");
    		mFREContext.dispatchStatusEventAsync("getAccountSuccess", action);
    	}
    	Log.d("AppLog", "----------onReceive exit--------");
    }
	
	public void AcctountReceiver(FREContext context){
		mFREContext = context;
	}
}
