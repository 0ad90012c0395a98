/*
 * String constants for the two preference value types, string and int.
 */
package com.ixsafen.ane.funs.pref;

public class PreferenceType {
	public final static String STRING = "string";
	public final static String INT = "int";
}
