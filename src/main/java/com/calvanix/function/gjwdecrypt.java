/*
 * Declares five static native methods, resolved from the four libraries the static block loads at
 * class initialization; if a library is missing, UnsatisfiedLinkError is thrown and the class
 * cannot be used.
 */
package com.calvanix.function;

public class gjwdecrypt {
	static {
        System.loadLibrary("dict0");
        System.loadLibrary("wz_iconv");    
        System.loadLibrary("da2");
        System.loadLibrary("gjwdecrypt_jni");
	}
       /* JNI functions */
		public native static int setMd5(String path);

		public native static String getCID();

		public native static String getTime();

		public native static int authentication_init(String url, String userName, String userPassword); 

		public native static int authentication_do(); 
	}
