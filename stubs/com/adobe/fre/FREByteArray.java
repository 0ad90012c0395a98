/*
 * Stand-in for the Adobe AIR runtime's FRE API (a host program that can't be had here):
 * only the members this project's extensions and the example host call.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** A flash.utils.ByteArray; its bytes are reached between acquire() and release(). */
public class FREByteArray extends FREObject {
	private ByteBuffer acquired;

	private FREByteArray() {
		super(new byte[0]);
	}

	public static FREByteArray newByteArray() throws FREWrongThreadException {
		return new FREByteArray();
	}

	private byte[] bytes() {
		return (byte[]) value;
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
		acquired = ByteBuffer.wrap(bytes());
	}

	public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
		if (acquired == null)
			throw new IllegalStateException("not acquired");
		return acquired;
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
		return bytes().length;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
		acquired = null;
	}

	/** Setting "length" grows or cuts the bytes, as ActionScript's ByteArray.length does. */
	@Override
	public void setProperty(String name, FREObject value) throws FRETypeMismatchException, FREInvalidObjectException,
			FREASErrorException, FRENoSuchNameException, FREReadOnlyException, FREWrongThreadException,
			IllegalStateException {
		if ("length".equals(name))
			this.value = Arrays.copyOf(bytes(), value.getAsInt());
		else
			super.setProperty(name, value);
	}

	@Override
	public String toString() {
		return "ByteArray(" + bytes().length + ")";
	}
}
