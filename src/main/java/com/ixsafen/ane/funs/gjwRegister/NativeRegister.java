/*
 * Holds one static MainActivity instance that the register, check and unregister functions share.
 */
package com.ixsafen.ane.funs.gjwRegister;

import com.example.gjwregisttest.MainActivity;

public class NativeRegister {
	public static MainActivity ma = new MainActivity();
}
