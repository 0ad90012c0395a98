/*
 * Native extension context that maps three names, REGISTER, CHECK_REGISTER and UNREGISTER, to new
 * function objects. The keys are the enum constant names.
 */
package com.ixsafen.ane.context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixsafen.ane.funs.gjwRegister.CheckRegister;
import com.ixsafen.ane.funs.gjwRegister.Register;
import com.ixsafen.ane.funs.gjwRegister.Unregister;

import java.util.HashMap;
import java.util.Map;

public class RegisterCont extends FREContext {

	/** the tag . */
	public static final String TAG = "com.ixsafen.ane.context.RegisterCont";
	
	/**
	 * FUNS.
	 */
	public static enum FUNS {
		UNREGISTER,
		CHECK_REGISTER,
		REGISTER
	}

	/**
	 * Holds no state and sends no status event on release.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Entries go into a HashMap, so the order of the puts and of the enum has no effect on
		// lookup.
		final Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put(FUNS.REGISTER.toString(), new Register());
        functions.put(FUNS.CHECK_REGISTER.toString(), new CheckRegister());
        functions.put(FUNS.UNREGISTER.toString(), new Unregister());
		return functions;
	}

}
