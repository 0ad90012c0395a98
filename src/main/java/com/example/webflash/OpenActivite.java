/*
 * Starts an Android activity for the AIR runtime from a JSON string passed as the first argument.
 * Its "package" key is required. The optional "class" key names an explicit component; without it,
 * the package's launch intent is used. The whole JSON string is attached as the "params" extra,
 * and every path returns null.
 */
package com.example.webflash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivite implements FREFunction{

	
	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		try {
			Activity act = pContext.getActivity();

			String params=pParams[0].getAsString();
			Intent intent;
			try{
				JSONObject jsonobj = new JSONObject(params);
				String packagename=jsonobj.getString("package");
				// With a null fallback, an absent "class" key leaves classname null, which selects
				// the launch-intent branch below.
				String classname=jsonobj.optString("class", null);
				// getString throws JSONException for a missing key, so a missing package ends in
				// the catch below; a missing class opens the package's launch intent.
				if(packagename==null){
					return null;
				}
				if(classname==null){
					PackageManager pmgr=act.getPackageManager();
					// Gives null when the package has no launcher activity. The putExtra call then
					// throws, and the outer catch logs it.
					intent = pmgr.getLaunchIntentForPackage(packagename);
				}else{
					intent=new Intent();
	
					intent.setClassName(packagename, classname);
				}
			}catch(JSONException e){
				return null;
			}
			Log.d("gjw","5:");
			intent.putExtra("params", params);

			act.startActivity(intent);
			Log.d("gjw","8:"+params);
	    } catch (Exception e) {
	        Log.d("gjw","exception");
	        e.printStackTrace();
	    }
		return null;
	}

}
