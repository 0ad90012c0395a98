/*
 * Client for remote account calls over XML-RPC, plus a small encrypted file cache of the bound
 * account and MAC address. Each call method checks its arguments, returning -1 before any network
 * work if one is rejected, builds an XMLRPCClient with 15-second timeouts, wraps it in an
 * XmlrpcMethod with a callback and returns 0 after method.call. Results reach the caller only
 * through those callbacks: most go through sendMessage to an FREContext and a Handler, while
 * login2 and push post to the Handler alone. save_file and read_file share the directory mTp and
 * do nothing unless mActivity is set.
 */
package com.calvanix.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.calvanix.fe.function.TempDirectory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;

@SuppressLint("UseValueOf")
public class wz_Login{

	/**
	 * Handler what codes: a plain string reply, a reply converted to JSON by analyze_objs, and a
	 * failed call.
	 */
	public static final int MSG_Service_Json = 1;
	public static final int MSG_Service_String = 2;
	public static final int MSG_XMLRPC_ERR = 3;
	
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	/**
	 * Milliseconds, used for both the connection and the socket read timeout of every client.
	 */
	private final int timeout = 15000;
	private final String service_error = "服务器通讯异常";
	private Activity mActivity = null;
	/**
	 * Names of the cache files in mTp holding the bound user name, password, bound MAC and last
	 * seen local MAC.
	 */
	private final String file_user = "file1";
	private final String file_pwd = "file2";
	private final String file_mac = "file3";
	private final String file_local_mac = "file4";
	/**
	 * Set once by either constructor from TempDirectory.AS_TempDirectory and used as the directory
	 * of the cache files.
	 */
	private String mTp = null;
	
	/**
	 * For plain Android use: results go only to the Handler, since mFREContext stays null.
	 */
	public wz_Login(Activity activity, Handler handler){
		mHandler = handler;
		mActivity = activity;
		
		TempDirectory td = new TempDirectory();
		mTp = td.AS_TempDirectory(); 
	}

	/**
	 * For use from an FREContext: the Activity comes from it, so file caching works, and results
	 * go to both the context and the handler when it is non-null.
	 */
	public wz_Login(Handler handler, FREContext freContext){
		mHandler = handler;
		mFREContext = freContext;
		mActivity = mFREContext.getActivity();
		
		TempDirectory td = new TempDirectory();
		mTp = td.AS_TempDirectory(); 
	}
	
	/**
	 * Flattens the reply rows into one JSON object string. Every row writes the same keys into the
	 * same object, so a later row overwrites an earlier one: with rows whose user_name is "a" then
	 * "b", the output holds "b". A null value leaves its key out, as org.json put does, and a null
	 * or empty array gives "{}". Each element must be a HashMap whose numeric fields are Integer,
	 * or the casts throw.
	 */
	private String analyze_objs(Object[] objects){
		JSONObject sql_result = new JSONObject();
		
		if(objects != null && objects.length != 0){
	    	int i = 0;
	    	for(i = 0; i < objects.length; i++){
	        	HashMap<String, ?> result = (HashMap<String, ?>)objects[i];	
	        	Integer sequ_code = (Integer) result.get("sequ_code");
	        	String user_name = (String) result.get("user_name");
	        	String user_name2 = (String) result.get("user_name2");
	        	String password = (String) result.get("password");
	        	String date_str = (String) result.get("date_str");
	        	Integer reg_type = (Integer) result.get("reg_type");
	        	Integer reg_num = (Integer) result.get("reg_num");
	        	String reg_time = (String) result.get("reg_time");
	        	Integer max_allow_time = (Integer) result.get("max_allow_time");
	        	String mac = (String) result.get("mac");
	
	        	try {
	        		sql_result.put("sequ_code", sequ_code);
	        		sql_result.put("user_name", user_name);
	        		sql_result.put("user_name2", user_name2);
	        		sql_result.put("password", password);
	        		sql_result.put("date_str", date_str);
	        		sql_result.put("reg_type", reg_type);
	        		sql_result.put("reg_num", reg_num);
	        		sql_result.put("reg_time", reg_time);
	        		sql_result.put("max_allow_time", max_allow_time);
	        		sql_result.put("mac", mac);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}
		}
    	return sql_result.toString();
	}
	
	/**
	 * Delivers one result on every configured channel: as an FREContext status event with msg_name
	 * as its code and msg as its level, and as a Handler Message with what set to type and obj to
	 * msg. With neither set, the result is dropped.
	 */
	private void sendMessage(String msg_name, String msg, int type){
		if(mFREContext != null){
			mFREContext.dispatchStatusEventAsync(msg_name, msg);
		}
		if(mHandler != null){
			Message message = new Message();
			message.what = type;
			message.obj = msg;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Returns -1 when either argument is null or empty.
	 */
	public int do_login(final String user_name, final String password){		
		if(user_name == null) return -1;
		if(user_name.isEmpty()) return -1;
		if(password == null) return -1;
		if(password.isEmpty()) return -1;
		if(user_name.length() == 0) return -1;
		if(password.length() == 0) return -1;
		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_login.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_login", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				// Either reply shape is reported under the user_login event; any other result type
				// produces no message.
				if(result instanceof String){
					String sql_result = result.toString();
					Log.d("AppLog", sql_result);
					sendMessage("user_login", sql_result, MSG_Service_String);
				}else if(result instanceof Object[]){
		        	Object[] objects = (Object[])result;
		        	String sql_result = analyze_objs(objects);
					sendMessage("user_login", sql_result, MSG_Service_Json);
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				sendMessage("user_login", service_error, MSG_XMLRPC_ERR);
			}   
	    });   
	    
	    // A fresh number from 0 to 99999 is sent as the third parameter, e.g. a Math.random() of
	    // 0.123456 gives "12345".
	    int randmo = (int)(Math.random() * 100000);
		String [] xmlrpcParams = new String []{user_name, password, "" + randmo};

		method.call(xmlrpcParams);
    	return 0;
	}
	
	/**
	 * Rejects null or empty arguments and an id of "0" with -1; the strings are sent in the order
	 * id, user name, password.
	 */
	public int update(String id, String user_name, String password){			
		if(id == null) return -1;
		if(id.isEmpty()) return -1;
		if(user_name == null) return -1;
		if(user_name.isEmpty()) return -1;
		if(password == null) return -1;
		if(password.isEmpty()) return -1;
		if(id.length() == 0) return -1;
		if(user_name.length() == 0) return -1;
		if(password.length() == 0) return -1;
		if("0".equals(id)) return -1;
		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_update.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_update_time", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				if(result instanceof String){
					Log.d("AppLog", "update result: " + result.toString());
					sendMessage("update", result.toString(), MSG_Service_String);
				}else if(result instanceof Object[]){
		        	Object[] objects = (Object[])result;
		        	String sql_result = analyze_objs(objects);
		        	sendMessage("update", sql_result, MSG_Service_Json);
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				sendMessage("update", service_error, MSG_XMLRPC_ERR);
			}   
	    });   
	    
		String [] xmlrpcParams = new String []{id, user_name, password};

		method.call(xmlrpcParams);
    	return 0;
	}
	
	/**
	 * Same checks and parameter order as update, against the register service.
	 */
	public int register(String id, String user_name, String password){			
		if(id == null) return -1;
		if(id.isEmpty()) return -1;
		if(user_name == null) return -1;
		if(user_name.isEmpty()) return -1;
		if(password == null) return -1;
		if(password.isEmpty()) return -1;
		if(id.length() == 0) return -1;
		if(user_name.length() == 0) return -1;
		if(password.length() == 0) return -1;
		if("0".equals(id)) return -1;
		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_register.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_register", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				// Only a String reply produces a user_register message; an array reply is not
				// reported.
				if(result instanceof String){
					Log.d("AppLog", "register result: " + result.toString());
					sendMessage("user_register", result.toString(), MSG_Service_String);
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				sendMessage("user_register", service_error, MSG_XMLRPC_ERR);
			}   
	    });   
	    
		String [] xmlrpcParams = new String []{id, user_name, password};

		method.call(xmlrpcParams);
    	return 0;
	}
	
	/**
	 * Sends the current credentials followed by the new user name and password; all four must be
	 * non-empty or -1 is returned.
	 */
	public int do_user_change(final String user_name, final String password, String user_name2, String password2){		
		if(user_name == null) return -1;
		if(user_name.isEmpty()) return -1;
		if(password == null) return -1;
		if(password.isEmpty()) return -1;
		if(user_name.length() == 0) return -1;
		if(password.length() == 0) return -1;
		if(user_name2 == null) return -1;
		if(user_name2.isEmpty()) return -1;
		if(password2 == null) return -1;
		if(password2.isEmpty()) return -1;
		if(user_name2.length() == 0) return -1;
		if(password2.length() == 0) return -1;
		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_name_change.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_user_cname", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				if(result instanceof String){
					String sql_result = result.toString();
					Log.d("AppLog", sql_result);
					
					sendMessage("user_change", sql_result, MSG_Service_String);
				}else if(result instanceof Object[]){
		        	Object[] objects = (Object[])result;
		        	String sql_result = analyze_objs(objects);
		        	sendMessage("user_change", sql_result, MSG_Service_Json);
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				sendMessage("user_change", service_error, MSG_XMLRPC_ERR);
			}   
	    });   
	    
		String [] xmlrpcParams = new String []{user_name, password, user_name2, password2};

		method.call(xmlrpcParams);
    	return 0;
	}
	
	/**
	 * Unlike the calls that use sendMessage, this one posts only to the Handler, so an FREContext
	 * listener sees nothing, and the error message carries exception.toString() rather than
	 * service_error.
	 */
	public int login2(final String user_name, final String password){		
		if(user_name == null) return -1;
		if(user_name.isEmpty()) return -1;
		if(password == null) return -1;
		if(password.isEmpty()) return -1;
		if(user_name.length() == 0) return -1;
		if(password.length() == 0) return -1;
		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_login2.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_login2", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				if(result instanceof String){
					if(mHandler != null){
						Message msg = new Message();
						msg.what = MSG_Service_String;
						msg.obj = result.toString();
						mHandler.sendMessage(msg);
					}
				}else if(result instanceof Object[]){
		        	Object[] objects = (Object[])result;
		        	String sql_result = analyze_objs(objects);
		        	if(mHandler != null){
		        		Message msg = new Message();
		        		msg.what = MSG_Service_Json;
		        		msg.obj = sql_result;
		        		mHandler.sendMessage(msg);
		        	}
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				if(mHandler != null){
	        		Message msg = new Message();
	        		msg.what = MSG_XMLRPC_ERR;
	        		msg.obj = exception.toString();
	        		mHandler.sendMessage(msg);
	        	}
			}   
	    });   

		String [] xmlrpcParams = new String []{user_name, password};

		method.call(xmlrpcParams);
    	return 0;
	}
	
	/**
	 * Sends user_info unchecked as the parameter array and reports only String replies and errors,
	 * to the Handler alone.
	 */
	public int push(String [] user_info){		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_push.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_user_push", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				if(result instanceof String){
					if(mHandler != null){
						Message msg = new Message();
						msg.what = MSG_Service_String;
						msg.obj = result.toString();
						mHandler.sendMessage(msg);
					}
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				if(mHandler != null){
	        		Message msg = new Message();
	        		msg.what = MSG_XMLRPC_ERR;
	        		msg.obj = exception.toString();
	        		mHandler.sendMessage(msg);
	        	}
			}   
	    });   
	    
		method.call(user_info);
    	return 0;
	}
	
	/**
	 * Binds the account to mac on the server; all three values must be non-empty or -1 is
	 * returned.
	 */
	public int do_user_mac_bind(final String user_name, final String password, final String mac){		
		if(user_name == null) return -1;
		if(user_name.isEmpty()) return -1;
		if(password == null) return -1;
		if(password.isEmpty()) return -1;
		if(mac == null) return -1;
		if(mac.isEmpty()) return -1;
		if(user_name.length() == 0) return -1;
		if(password.length() == 0) return -1;
		if(mac.length() == 0) return -1;
		
		URI mUri; 
		mUri = URI.create("http://rpc-server.example:8080/xmlrpc/user_mac_bind.php");
		
		XMLRPCClient mXmlrpcClient = new XMLRPCClient(mUri);
		mXmlrpcClient.setConnectionTimeout(timeout);
		mXmlrpcClient.setSoTimeout(timeout);
		XmlrpcMethod method = new XmlrpcMethod(mXmlrpcClient, "access_user_mac_bind", new IXmlrpcMethodCallback() {   
			@Override  
			public void callFinished(Object result) {   
				// A String reply is reported but leaves the cache untouched; only an array reply
				// leads to the three values being saved.
				if(result instanceof String){
					String sql_result = result.toString();
					Log.d("AppLog", sql_result);
					
					sendMessage("user_mac_bind", sql_result, MSG_Service_String);
				}else if(result instanceof Object[]){
		        	Object[] objects = (Object[])result;
		        	String sql_result = analyze_objs(objects);
		        	sendMessage("user_mac_bind", sql_result, MSG_Service_Json);
		        	
		        	// remember the successful binding locally
		        	save_file(file_user, user_name);
					save_file(file_pwd, password);
					save_file(file_mac, mac);
				}
			}
			
			@Override  
			public void callException(XMLRPCException exception) {
				exception.printStackTrace();
				sendMessage("user_mac_bind", service_error, MSG_XMLRPC_ERR);
			}   
	    });   
	    
		String [] xmlrpcParams = new String []{user_name, password, mac};

		method.call(xmlrpcParams);
    	return 0;
	}
	
	// stores the value DES-encrypted in the temp directory
	private void save_file(String file, String mac){
		// Each call overwrites the whole file with the du.encrypt output, and with mActivity null
		// nothing is written. Every failure is only logged, so callers cannot tell whether the
		// value was stored.
		try{
			if(mActivity != null){
				DesUtils du = new DesUtils(wtech_static.DES);
				String path = mTp + "/" + file;
				FileOutputStream fout = new FileOutputStream(path);
				fout.write(du.encrypt(mac).getBytes());
				fout.close();
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inverse of save_file: returns the decrypted contents, or "" when mActivity is null, the file
	 * is missing or empty, or any step throws.
	 */
	private String read_file(String file){
		String mac = "";
		try {
			if(mActivity != null){
				String path = mTp + "/" + file;
				FileInputStream inStream = new FileInputStream(path);
				// The buffer is sized by available() and filled with a single read call.
				if(inStream.available() > 0){
				    byte[] buffer = new byte[inStream.available()];  
			        inStream.read(buffer);  
			        inStream.close();  
			        String des_str = new String(buffer);
			        DesUtils du = new DesUtils(wtech_static.DES);
			        mac = du.decrypt(des_str);
			    }else{
			        inStream.close();
			    }           
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	/**
	 * Prefers the Wi-Fi adapter's address and caches it in file_local_mac; when Wi-Fi is off or no
	 * connection info exists, the cached value is used instead. ori_mac is returned when mActivity
	 * is null, a lookup throws, or the result is null or empty, e.g. Wi-Fi off with no cache file
	 * gives read_file's "" and so ori_mac.
	 */
	public String getLocalMacAddress(String ori_mac) {
	    String MAC = ori_mac;
	    try{
	    	if(mActivity != null){
	    		WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
	    		if(wifi.isWifiEnabled()) {
	    			WifiInfo info = wifi.getConnectionInfo();
	    			if(info != null) {
	    				MAC = info.getMacAddress(); 
	    				save_file(file_local_mac, MAC);
	    			}else{
	    				MAC = read_file(file_local_mac);
	    			}
	    		}else{
	    			MAC = read_file(file_local_mac);
	    		}
	    	}
	    }catch(Exception e){
	    	Log.e("AppLog", "get local MAC error");
	    }
	    if(MAC == null || MAC.equals("")){
	    	MAC = ori_mac;
	    }
	    return MAC;
	}
	
	/**
	 * Collects the cached binding and the current local MAC into one JSON string with keys
	 * user_name, password, bind_mac and local_mac; absent cache files yield "" values, and passing
	 * "" makes local_mac "" when no address is found.
	 */
	public String do_user_get_mac_bind(){
		String user_name = read_file(file_user);
		String user_pwd = read_file(file_pwd);
		String user_mac = read_file(file_mac);
		String local_mac = getLocalMacAddress("");
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_name", user_name);
			obj.put("password", user_pwd);
			obj.put("bind_mac", user_mac);
			obj.put("local_mac", local_mac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return obj.toString();
	}
}
