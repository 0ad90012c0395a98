/*
 * Deletes a path given from ActionScript: call passes the first argument to AS_deleteFile and
 * returns its int, which removes the tree through deleteAll and then tests whether the path is
 * gone.
 */
package com.calvanix.fe.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;

//删除文件或目录
public class DeleteFiles implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		FREObject result = null;
		// Any FRE exception caught below leaves result null for ActionScript.
		try {
			String path = arg1[0].getAsString();
			result = FREObject.newObject(AS_deleteFile(path));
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

	/**
	 * Deletes a file, or a folder with all it holds; 0 once it is gone, -1 when it did not exist
	 * or could not be deleted.
	 */
	public int AS_deleteFile(String path) {
		Log.d("calvanix", "-------------AS_deleteFile------------");
		Log.d("calvanix", "path:" + path);
		File f = new File(path);
		if (!f.exists()) {
			Log.e("calvanix", "no exists:" + path);
			return -1;
		}
		deleteAll(f);
		Log.d("calvanix", "-------------exit AS_deleteFile------------");
		// Judged by existence, not by delete's returns: one child that could not be removed makes
		// the whole call -1.
		return f.exists() ? -1 : 0;
	}

	private void deleteAll(File f) {
		// Null for a plain file ends the recursion; children go first because only an empty folder
		// can be deleted.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children)
				deleteAll(child);
		}
		f.delete();
	}
}
