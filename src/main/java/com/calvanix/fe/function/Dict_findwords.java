/*
 * Looks up English words in ec_dict, either by exact spelling or as a range starting at a word.
 * call reads the database path, mode flag, row limit and word, then AS_Dict_findwords builds the
 * query. It runs the query through SQLite_Dict tagged "wordlistmsg" and returns exec's result to
 * the runtime, or null if the arguments cannot be read.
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

public class Dict_findwords implements FREFunction
{
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	
	public Dict_findwords()
	{
		
	}
	
	public Dict_findwords( Handler handler)
	{
		mHandler = handler;
	}
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		mFREContext = context;
		
		try
		{
			String db_path = args[0].getAsString();
			int nolike = args[1].getAsInt();
			int length = args[2].getAsInt();
			String word = args[3].getAsString();
			
			int ret = AS_Dict_findwords( db_path, nolike, length, word);
			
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
	
	public int AS_Dict_findwords( String db_path, int nolike, int length, String word)
	{
		Log.d( "calvanix", "-------------AS_Dict_findwords------------");
		Log.d( "calvanix", "db_path:" + db_path);
		Log.d( "calvanix", "nolike:" + nolike);
		Log.d( "calvanix", "length:" + length);
		Log.d( "calvanix", "word:" + word);

		// Double single quotes so the word stays inside the SQL string literal
		String safeWord = String.valueOf( word).replace( "'", "''");

		String sql;
		
		// Any nonzero nolike selects an exact match with no row limit. Zero selects rows whose
		// lowercased spelling sorts at or after the word, keeps only have_snd 'Y' rows, and caps
		// the result at length.
		if( nolike != 0)
			sql = "select s_ID, spell, have_snd from ec_dict where spell='" + safeWord + "'";
		else
			sql = "select s_ID, spell, have_snd from ec_dict where LOWER(spell) >= '" + safeWord + "' and have_snd = 'Y' limit " + length;
		
		Log.d( "calvanix", "sql:" + sql);
		
		SQLite_Dict mDict = new SQLite_Dict( db_path, mFREContext, mHandler);

		int ret = mDict.exec( sql, "wordlistmsg");
		
		Log.d( "calvanix", "-------------AS_Dict_findwords exit------------");
		
		return ret;
	}
}
