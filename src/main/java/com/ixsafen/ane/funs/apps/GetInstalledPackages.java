/*
 * Builds an ActionScript Object that maps the label of each installed non-system app to its
 * package name, and returns it. Apps flagged FLAG_SYSTEM are skipped through the empty branch.
 */
package com.ixsafen.ane.funs.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

public class GetInstalledPackages implements FREFunction{
	public static final String TAG = "com.ixsafen.ane.funs.apps.GetInstalledPackages";
	protected FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		List<PackageInfo> installeds = context.getActivity().getPackageManager().getInstalledPackages(0);	
		FREObject r = null;
		try{
		r = FREObject.newObject("Object", null);//定义iOS中的Dictionary，包名的key值为应用名称	
		for(int i=0;i<installeds.size();i++){
			PackageInfo pinfo = installeds.get(i);
			if((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)>0){	//不获取系统的APP				
			}else{
			// Apps with the same label share one key, so the later one in the list replaces the
			// earlier.
			r.setProperty(pinfo.applicationInfo.loadLabel(context
				.getActivity().getPackageManager()).toString(),FREObject.newObject(pinfo.packageName));
			}
			}
		}catch (Exception e)
		{
			// The object may already hold some entries when this happens, and it is still
			// returned, so the caller can get a partial map.
			_context.dispatchStatusEventAsync(e.getMessage(), TAG);
		}	
		return r;
	}
}
