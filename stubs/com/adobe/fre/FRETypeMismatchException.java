/*
 * Stand-in for the Adobe AIR runtime's FRE API (a host program that can't be had here):
 * only the members this project's extensions and the example host call.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
	public FRETypeMismatchException(String message) {
		super(message);
	}
}
