/*
 * Stand-in, under Robolectric, for the native licence decryptor that gjwdecrypt loads (its
 * libraries can't be had): its static initializer loads nothing and every method refuses.
 * Declared in src/test/resources/robolectric.properties.
 */
package com.calvanix.function;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(gjwdecrypt.class)
public class ShadowGjwdecrypt {
	private static final int FAILED = -1;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int setMd5(String path) {
		return FAILED;
	}

	@Implementation
	protected static String getCID() {
		return "";
	}

	@Implementation
	protected static String getTime() {
		return "";
	}

	@Implementation
	protected static int authentication_init(String url, String userName, String userPassword) {
		return FAILED;
	}

	@Implementation
	protected static int authentication_do() {
		return FAILED;
	}
}
