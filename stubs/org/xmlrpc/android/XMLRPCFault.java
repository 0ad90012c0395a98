/*
 * Stand-in for the Android XML-RPC client library: the server answered with a fault.
 */
package org.xmlrpc.android;

public class XMLRPCFault extends XMLRPCException {
	public XMLRPCFault(String faultString, int faultCode) {
		super("XMLRPC Fault: " + faultString + " [code " + faultCode + "]");
	}
}
