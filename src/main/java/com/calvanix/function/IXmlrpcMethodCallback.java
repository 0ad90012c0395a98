/*
 * Callback receiving either an XML-RPC call's result or its exception.
 */
package com.calvanix.function;

import org.xmlrpc.android.XMLRPCException;

public interface IXmlrpcMethodCallback {

  public void callFinished(Object result);

  public void callException(XMLRPCException exception);

}
