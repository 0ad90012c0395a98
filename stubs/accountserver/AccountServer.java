/*
 * Stand-in for the account server at rpc-server.example:8080 (a sign-in service, not rebuilt): a
 * plain XML-RPC server on Apache XML-RPC's WebServer, listening on 127.0.0.1:8080, with users kept
 * in memory for its run. It answers the methods that wz_Login calls: on success an array of one
 * struct with the user's fields, and a plain string when it refuses.
 * Run it with: mvn -q compile exec:java -Dexec.mainClass=accountserver.AccountServer
 */
package accountserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

public class AccountServer implements XmlRpcHandlerMapping {
	public static final int PORT = 8080;
	static final String UNKNOWN_USER = "user not found", WRONG_PASSWORD = "wrong password",
			USER_EXISTS = "user exists", OK = "ok";

	private final Map<String, Map<String, Object>> users = new HashMap<String, Map<String, Object>>();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("account server on 127.0.0.1:" + PORT);
	}

	public static WebServer start() throws Exception {
		WebServer server = new WebServer(PORT, InetAddress.getByName("127.0.0.1")) {
			// A short accept timeout lets shutdown() free the port at once, not after seconds.
			@Override
			protected ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException {
				ServerSocket socket = super.createServerSocket(port, backlog, address);
				socket.setSoTimeout(100);
				return socket;
			}
		};
		server.getXmlRpcServer().setHandlerMapping(new AccountServer());
		server.start();
		return server;
	}

	@Override
	public XmlRpcHandler getHandler(final String method) {
		return new XmlRpcHandler() {
			@Override
			public Object execute(XmlRpcRequest request) throws XmlRpcException {
				String[] p = new String[request.getParameterCount()];
				for (int i = 0; i < p.length; i++)
					p[i] = String.valueOf(request.getParameter(i));
				synchronized (users) {
					return answer(method, p);
				}
			}
		};
	}

	private Object answer(String method, String[] p) throws XmlRpcException {
		if (method.equals("access_register")) {
			if (users.containsKey(p[1]))
				return USER_EXISTS;
			Map<String, Object> user = new HashMap<String, Object>();
			user.put("sequ_code", p[0].matches("\\d+") ? Integer.valueOf(p[0]) : users.size() + 1);
			user.put("user_name", p[1]);
			user.put("user_name2", "");
			user.put("password", p[2]);
			user.put("reg_type", 1);
			user.put("reg_num", 1);
			user.put("reg_time", now());
			user.put("date_str", now());
			user.put("max_allow_time", 0);
			user.put("mac", "");
			users.put(p[1], user);
			return OK;
		}
		if (method.equals("access_user_push"))
			return OK;
		// Every other method starts with the user's name and password, after the id for an update.
		int name = method.equals("access_update_time") ? 1 : 0;
		Map<String, Object> user = users.get(p[name]);
		if (user == null)
			return UNKNOWN_USER;
		if (!user.get("password").equals(p[name + 1]))
			return WRONG_PASSWORD;
		if (method.equals("access_update_time")) {
			if (!user.get("sequ_code").toString().equals(p[0]))
				return UNKNOWN_USER;
			user.put("date_str", now());
		} else if (method.equals("access_user_cname")) {
			user.put("user_name2", p[2]);
			user.put("password", p[3]);
		} else if (method.equals("access_user_mac_bind")) {
			// "1" unbinds
			user.put("mac", p[2].equals("1") ? "" : p[2]);
		} else if (!method.equals("access_login") && !method.equals("access_login2")) {
			throw new XmlRpcException(1, "no method " + method);
		}
		return new Object[] { new HashMap<String, Object>(user) };
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
