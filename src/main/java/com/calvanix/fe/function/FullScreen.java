/*
 * Native-extension call that applies a fixed set of system UI visibility flags to the calling
 * activity's decor view. The wrapped result is 0 in every case, including when no activity is
 * available.
 */
package com.calvanix.fe.function;

import android.app.Activity;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

//全屏操作
public class FullScreen implements FREFunction {
	Activity mActivity = null;
	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		FREObject result = null;
		// Refreshed on every call so the flags land on the current activity rather than one held
		// from an earlier call.
		mActivity=arg0.getActivity();
		try {
			result = FREObject.newObject(AS_FullScreen());//要 new 并返回
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int AS_FullScreen(){
		if(mActivity == null)
		{
			return 0;
		}
		View decorView =mActivity.getWindow().getDecorView();         
		// 隐藏状态栏和导航栏的系统 UI 标志组合
		int uiOptions = 1551;
		decorView.setSystemUiVisibility(uiOptions); 
		return 0;
	}
}
