/*
 * Fetches one full row by numeric ID from a caller-named table. call reads the database path,
 * table name and ID from the runtime arguments and stores its context for AS_Dict_chi_content.
 * AS_Dict_chi_content builds a select * query and hands it to SQLite_Dict_chi along with the table
 * name. The runtime gets 0 after the query runs, or null when an argument is missing or of the
 * wrong type.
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
import com.calvanix.function.SQLite_Dict_chi;

public class Dict_chi_content implements FREFunction 
{
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	
	public Dict_chi_content()
	{
		
	}
	
	public Dict_chi_content( Handler handler)
	{
		mHandler = handler;
	}
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		mFREContext = context;
		
		try
		{
			String db_path = args[0].getAsString();
			String table_name = args[1].getAsString();
			int id = args[2].getAsInt();
			
			int ret = AS_Dict_chi_content( db_path, table_name, id);
			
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
	
	public int AS_Dict_chi_content( String db_path, String table_name, int ID)
	{
		// ID is an int, so only digits and a possible minus sign enter the SQL; table_name is
		// inserted exactly as given.
		String sql = "select * from " + table_name + " where ID=" + ID;
		
		Log.d( "calvanix", "-------------AS_Dict_chi_content------------");
		Log.d( "calvanix", "db_path:" + db_path);
		Log.d( "calvanix", "table_name:" + table_name);
		Log.d( "calvanix", "id:" + ID);
		Log.d( "calvanix", "sql:" + sql);
		
		SQLite_Dict_chi mDict = new SQLite_Dict_chi( db_path, mFREContext, mHandler);

		mDict.exec( sql, table_name);
		
		Log.d( "calvanix", "-------------exit AS_Dict_chi_content------------");
		
		// Always 0: whatever SQLite_Dict_chi.exec produces is not passed back from here.
		return 0;
	}
}
