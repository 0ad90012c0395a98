/*
 * Stand-in for the Android XML-RPC client library (not served by the registries here): it hands
 * each call on to Apache XML-RPC's client. Arrays come back as Object[], structs as HashMap; a
 * fault answer is thrown as XMLRPCFault, a transport failure as XMLRPCException.
 */
package org.xmlrpc.android;

import java.net.MalformedURLException;
import java.net.URI;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class XMLRPCClient {
	private final XmlRpcClient client = new XmlRpcClient();
	private final XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();

	public XMLRPCClient(URI uri) {
		try {
			config.setServerURL(uri.toURL());
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		client.setConfig(config);
	}

	public void setConnectionTimeout(int timeout) {
		config.setConnectionTimeout(timeout);
	}

	public void setSoTimeout(int timeout) {
		config.setReplyTimeout(timeout);
	}

	public Object callEx(String method, Object[] params) throws XMLRPCException {
		try {
			return client.execute(method, params == null ? new Object[0] : params);
		} catch (XmlRpcException e) {
			// A fault answer comes as XmlRpcException itself; transport errors as its subclasses.
			if (e.getClass() == XmlRpcException.class && e.linkedException == null)
				throw new XMLRPCFault(e.getMessage(), e.code);
			throw new XMLRPCException(e);
		}
	}
}
