/*
 * Serves a prefix-style lookup of Chinese text to the runtime. call reads the database path, table
 * name, text and row limit, then AS_Dict_chi encodes the text as a GB2312 letter key and runs a
 * sort>= range query through SQLite_Dict_chi. The runtime receives 0 once the query has run, or
 * null when an argument cannot be read.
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

import java.io.UnsupportedEncodingException;

public class Dict_chi implements FREFunction
{
	/**
	 * Set by every call and passed to SQLite_Dict_chi; it stays null if AS_Dict_chi is invoked
	 * directly before any call.
	 */
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	
	public Dict_chi()
	{
		
	}
	
	public Dict_chi( Handler handler)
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
			String chi = args[2].getAsString();
			int length = args[3].getAsInt();
			
			int ret = AS_Dict_chi( db_path, table_name, chi, length);
			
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
	
	
	public int AS_Dict_chi( String db_path, String table_name, String chi, int length)
	{
		String sort = "";
		
		try 
		{
			// The loop below reads bytes in pairs, so a trailing odd byte is dropped: one two-byte
			// character plus "a" gives 3 bytes, which is one pair.
			chi += "a";
			
			byte[] aStr = chi.getBytes("GB2312");
			
			byte[] aChi = new byte[aStr.length * 2]; 	
			
			// Build the sort key: each GB2312 byte becomes two letters 'a'..'p', one per nibble
			for( int i=0; i<aStr.length/2; i++ )
			{		
				byte ch = (byte)(aStr[i*2+0]&0xff);
				
				// Each nibble becomes 'a'+0..15, so byte 0xB0 yields "la"; the &0xf keeps a
				// sign-extended negative byte inside 0..15.
				aChi[i*4+0] = (byte)( (ch>>4&0xf) +'a');
				aChi[i*4+1] = (byte)( (ch&0xf) +'a');
				
				ch = aStr[i*2+1];
				
				aChi[i*4+2] = (byte)( (ch>>4&0xf) +'a');
				aChi[i*4+3] = (byte)( (ch&0xf) +'a');
			}
			
			int len;
			// Generated letters are never zero, so this stops at the first slot the loop left
			// unfilled, e.g. 4 of 6 slots for one character.
			for( len=0; len < aChi.length; len++)
			{
				if( aChi[len] == 0)
					break;
			}
			
			aStr = new byte[len];
			
			for( int i=0; i< len; i++)
				aStr[i] = aChi[i];
		
			sort = new String( aStr);
			
			// Sixteen letters equal four byte pairs, so at most four two-byte characters shape the
			// key.
			if( sort.length() > 16)
				sort = sort.substring(0, 16);
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		
		// If GB2312 is unsupported, sort stays empty and the query returns the first length rows
		// with sort>=''.
		String sql = "select ID, chinese from " + table_name + " where sort>='" + sort + "' limit " + length;
		
		Log.d( "calvanix", "-------------AS_Dict_chi------------");
		Log.d( "calvanix", "db_path:" + db_path);
		Log.d( "calvanix", "chi:" + chi);
		Log.d( "calvanix", "sql:" + sql);
		
		SQLite_Dict_chi mDict = new SQLite_Dict_chi( db_path, mFREContext, mHandler);
		
		mDict.exec( sql, table_name);
		
		Log.d( "calvanix", "-------------exit AS_Dict_chi------------");
		
		return 0;
	}
}
