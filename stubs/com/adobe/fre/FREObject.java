/*
 * Stand-in for the Adobe AIR runtime's FRE API (a host program that can't be had here):
 * only the members this project's extensions and the example host call.
 */
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

/** An ActionScript value: int, Boolean, String or a plain Object with properties. */
public class FREObject {
	Object value;
	private final Map<String, FREObject> properties = new HashMap<String, FREObject>();

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	/** Only the plain "Object" class can be constructed here. */
	public static FREObject newObject(String className, FREObject[] constructorArgs) throws FRETypeMismatchException,
			FREInvalidObjectException, FREASErrorException, FRENoSuchNameException, FREWrongThreadException,
			IllegalStateException {
		if (!"Object".equals(className))
			throw new FRENoSuchNameException(className);
		return new FREObject(null);
	}

	private Object as(Class<?> type) throws FRETypeMismatchException {
		if (!type.isInstance(value))
			throw new FRETypeMismatchException("not a " + type.getSimpleName() + ": " + value);
		return value;
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException,
			IllegalStateException {
		return (Integer) as(Integer.class);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException,
			IllegalStateException {
		return (String) as(String.class);
	}

	public FREObject getProperty(String name) throws FRETypeMismatchException, FREInvalidObjectException,
			FREASErrorException, FRENoSuchNameException, FREWrongThreadException, IllegalStateException {
		FREObject property = properties.get(name);
		if (property == null)
			throw new FRENoSuchNameException(name);
		return property;
	}

	public void setProperty(String name, FREObject value) throws FRETypeMismatchException, FREInvalidObjectException,
			FREASErrorException, FRENoSuchNameException, FREReadOnlyException, FREWrongThreadException,
			IllegalStateException {
		properties.put(name, value);
	}

	@Override
	public String toString() {
		return value == null ? properties.toString() : String.valueOf(value);
	}
}
