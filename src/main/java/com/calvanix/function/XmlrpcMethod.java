package com.calvanix.function;

import android.os.Handler;

import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;
import org.xmlrpc.android.XMLRPCFault;

/**
 * One-shot worker that performs a single XML-RPC call off the calling thread and delivers the
 * outcome through the callback.
 */
public class XmlrpcMethod extends Thread {

	private XMLRPCClient mClient;
	private String mMethod;
	private Object[] mParams;
	private Handler mHandler;
	private IXmlrpcMethodCallback mCallback;

	public XmlrpcMethod(XMLRPCClient client, String method,
			IXmlrpcMethodCallback callBack) {
		mClient = client;
		mMethod = method;
		mCallback = callBack;
		// The Handler binds to the constructing thread's Looper, so callbacks run on that thread.
		// Construct it on a thread that has a Looper.
		mHandler = new Handler();
	}

	// execute method with no params.
	public void call() {
		call(null);
	}

	/**
	 * Starts the thread, so each instance can be called only once; a second start() throws
	 * IllegalThreadStateException.
	 */
	public void call(Object[] params) {
		mParams = params;
		start(); // call in new thread. When the method has executed,
		// results will be sent to Handler.
	}

	// Call Xmlrpc method and send results to Handler.
	public void run() {
		try {
			final Object result = mClient.callEx(mMethod, mParams);
			mHandler.post(new Runnable() {
				public void run() {
					mCallback.callFinished(result);
				}
			});
		} catch (final XMLRPCFault e) {
			mHandler.post(new Runnable() {
				public void run() {
					mCallback.callException(e);
				}
			});
		} catch (final XMLRPCException e) {
			mHandler.post(new Runnable() {
				public void run() {
					mCallback.callException(e);
				}
			});
		}
	}
}
