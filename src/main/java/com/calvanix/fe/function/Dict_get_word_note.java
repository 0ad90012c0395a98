/*
 * Fetches one kind of note for a dictionary entry, chosen by a numeric code. call reads the
 * database path, ID and note_num, then AS_Dict_get_word_note maps the code to a query and runs it
 * through SQLite_Dict tagged "wordnotemsg". exec's result goes back to the runtime, or null if an
 * argument cannot be read.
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

public class Dict_get_word_note implements FREFunction 
{
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	 
	public Dict_get_word_note()
	{
		
	}
	
	public Dict_get_word_note( Handler handler)
	{
		mHandler = handler;
	}
	
	public FREObject call(FREContext context, FREObject[] args) 
	{
		mFREContext = context;
		
		try
		{
			String db_path = args[0].getAsString();
			int ID = args[1].getAsInt();
			int note_num = args[2].getAsInt();
			
			int ret = AS_Dict_get_word_note( db_path, ID, note_num);
			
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
	
	public int AS_Dict_get_word_note( String db_path, int ID, int note_num)
	{
		Log.d( "calvanix", "-------------AS_Dict_get_word_note------------");
		Log.d( "calvanix", "db_path:" + db_path);
		Log.d( "calvanix", "ID:" + ID);
		Log.d( "calvanix", "note_num:" + note_num);
		
		String sql = "";
		
		// Codes 0-6 look up notes for the word whose ec_dict ID is given, while 10-13 go the other
		// way from a group or note ID to its words. Codes 2, 3 and 4 return a.ID, which is the
		// input for 10, 11 and 12, and code 5 returns group_no as ID for code 13. Any other code
		// leaves sql as "" and still passes it to exec.
		switch( note_num)
		{
		case 0:
			// Joins through liju_ptr, so only example rows linked to this word are returned, e.g.
			// ID 42 matches b.eng_id=42.
			sql = "select cont from ec_dict a, liju_ptr b, liju c where a.ID="+ID+" and a.ID=b.eng_id and b.liju_id=c.ID";
			break;
		case 1:
			sql = "select eng from duanyu where eng_id=" + ID;
			break;
		case 2:
			sql = "select a.cont, a.ID from bianxi a, bianxi_ptr b where b.eng_id=" + ID + " and a.ID=b.bianxi_id";	
			break;
		case 3:
			sql = "select a.cont, a.ID from tongyi a, tongyi_ptr b where b.eng_id=" + ID + " and a.ID=b.tongyi_id";
			break;
		case 4:
			sql = "select a.cont, a.ID from fanyi a, fanyi_ptr b where b.eng_id=" + ID + " and a.ID=b.fanyi_id";
			break;
		case 5:
			sql = "select group_no as ID from tonggen where eng_id=" + ID;
			break;
		case 6:
			sql = "select eng from bianhua where eng_id=" + ID;
			break;
		case 10:
			sql = "select eng, cont from bianxi_ptr where bianxi_id=" + ID;
			break;
		case 11:
			sql = "select eng from tongyi_ptr where tongyi_id=" + ID;
			break;
		case 12:
			sql = "select eng from fanyi_ptr where fanyi_id=" + ID;
			break;
		case 13:
			sql = "select eng from tonggen where group_no=" + ID;
			break;
		}
		
		Log.d( "calvanix", "sql:" + sql);
		
		SQLite_Dict mDict = new SQLite_Dict( db_path, mFREContext, mHandler);
			
		int ret = mDict.exec( sql, "wordnotemsg");
		
		Log.d( "calvanix", "-------------AS_Dict_get_word_note exit------------");
		
		return ret;
	}
	
}
