/*
 * Loads the details of one ec_dict entry, from its explanation to its note_mark. call reads the
 * database path and s_ID and keeps the context for AS_Dict_get_word_content. That method runs the
 * select through SQLite_Dict under the "wordcontmsg" tag and passes exec's result back as the
 * return value. The runtime gets null instead when reading an argument throws.
 */
package com.calvanix.fe.function;

import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.calvanix.function.SQLite_Dict;

public class Dict_get_word_content implements FREFunction 
{
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	
	public Dict_get_word_content()
	{
	
	}
	
	public Dict_get_word_content( Handler handler)
	{
		mHandler = handler;
	}
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		mFREContext = context;
		
		try
		{
			String db_path = args[0].getAsString();
			int s_ID = args[1].getAsInt();
	
			int ret = AS_Dict_get_word_content( db_path, s_ID);
			
			return FREObject.newObject( ret);
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} 
		catch (FRETypeMismatchException e) 
		{
			e.printStackTrace();
		} 
		catch (FREInvalidObjectException e) 
		{
			e.printStackTrace();
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public int AS_Dict_get_word_content( String db_path, int s_ID)
	{
		Log.d( "calvanix", "-------------AS_Dict_get_word_content------------");
		Log.d( "calvanix", "db_path:" + db_path);
		Log.d( "calvanix", "s_ID:" + s_ID);
		
		// s_ID is an int, so the WHERE clause only ever holds a number; a missing s_ID gives an
		// empty result, not an error.
		String sql = "select explain, phone , spell, snd_len, snd_beg, ID, note_mark from ec_dict where s_ID="+s_ID;
		
		Log.d( "calvanix", "sql:" + sql);
		
		SQLite_Dict mDict = new SQLite_Dict( db_path, mFREContext, mHandler);
	
		int ret = mDict.exec( sql, "wordcontmsg");

		Log.d( "calvanix", "-------------AS_Dict_get_word_content exit------------");
		
		return ret;
	}
}
