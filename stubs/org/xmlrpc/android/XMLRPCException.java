/*
 * Stand-in for the Android XML-RPC client library (not served by the registries here): a failed
 * call. It hands on to Apache XML-RPC; see XMLRPCClient.
 */
package org.xmlrpc.android;

public class XMLRPCException extends Exception {
	public XMLRPCException(String message) {
		super(message);
	}

	public XMLRPCException(Exception cause) {
		super(cause);
	}
}
