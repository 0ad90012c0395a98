/*
 * Returns a fixed greeting string to the runtime, or null when the FRE string object cannot be
 * created on the current thread.
 */
package com.calvanix.fe.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class FirstString implements FREFunction 
{

	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retObject = null;
		
		try 
		{
			retObject = FREObject.newObject(this.firstString());
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		
		return retObject;
	}
	
	private String firstString()
	{
		return "First string from jdoe for adobe extension";
	}
}
