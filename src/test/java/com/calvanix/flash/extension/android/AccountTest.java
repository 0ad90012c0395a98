/*
 * Drives the account functions of the extension end to end against a local account server. Before
 * each test, setup starts that server, loads the extension into a Robolectric-hosted runtime,
 * gives the emulated Wi-Fi a fixed MAC and registers alice as user 1001. Most calls return a
 * status string at once, and the server's reply arrives later as a status event whose code names
 * the request; answer reads it back. The handler test instead builds wz_Login directly and
 * collects its replies as Message objects on the main looper.
 */
package com.calvanix.flash.extension.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import accountserver.AccountServer;
import anehost.AneRuntime;

import com.calvanix.function.wz_Login;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlrpc.webserver.WebServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The address the shadowed Wi-Fi reports; the binding test expects it back both from the
	 * server and from the local read.
	 */
	static final String MAC = "AA:BB:CC:DD:EE:01";
	private AneRuntime ane;
	private WebServer server;

	@Before
	public void start() throws Exception {
		// The server has to be up before the registration below, since the user_register reply
		// comes from it.
		server = AccountServer.start();
		ane = new AneRuntime("com.calvanix.flash.extension.android.AS3Extension", null);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress(MAC);
		shadowOf((WifiManager) ane.activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The call returns "0" at once; the server's "ok" comes afterwards as the user_register
		// event.
		assertEquals("0", ane.callString("AS_Register", "1001", "alice", "secret"));
		assertEquals("ok", answer("user_register"));
	}

	@After
	public void stop() throws Exception {
		server.shutdown();
		// Removes the shared temp folder through the extension itself, including the file the
		// binding test writes there.
		ane.call("AS_deleteFile", AS3ExtensionTest.TEMP.getPath());
	}

	/**
	 * Waits up to ten seconds for the event with this code, fails if none came, and returns its
	 * second element, the payload. Clearing every queued event afterwards means the next answer
	 * cannot pick up a reply left over from an earlier call.
	 */
	private String answer(String code) throws Exception {
		String[] event = ane.awaitEvent(code, 10000);
		assertNotNull("no " + code + " event", event);
		ane.events.clear();
		return event[1];
	}

	@Test
	public void aRegisteredUserLogsIn() throws Exception {
		assertEquals("0", ane.callString("AS_Login", "alice", "secret"));
		JSONObject user = new JSONObject(answer("user_login"));
		assertEquals("alice", user.getString("user_name"));
		assertEquals(1001, user.getInt("sequ_code"));
	}

	@Test
	public void loginRefusalsComeFromTheServerOrBeforeAnyCall() throws Exception {
		// The wrong password still reaches the server, so its refusal arrives as an event. An
		// empty name or password is refused with "-1" before any request, and the settle wait
		// finding nothing shows that no event follows those two.
		ane.call("AS_Login", "alice", "wrong");
		assertEquals("wrong password", answer("user_login"));
		assertEquals("-1", ane.callString("AS_Login", "", "secret"));
		assertEquals("-1", ane.callString("AS_Login", "alice", ""));
		assertTrue(ane.settle(500, 2000).isEmpty());
	}

	@Test
	public void updateAndUserChangeAnswerWithTheUser() throws Exception {
		ane.call("AS_Update", "1001", "alice", "secret");
		assertEquals("alice", new JSONObject(answer("update")).getString("user_name"));
		ane.call("AS_user_change", "alice", "secret", "Alice Li", "secret2");
		JSONObject changed = new JSONObject(answer("user_change"));
		assertEquals("Alice Li", changed.getString("user_name2"));
		assertEquals("secret2", changed.getString("password"));
	}

	@Test
	public void macBindingIsKeptEncryptedAndReadBack() throws Exception {
		// Mode 1 binds the runtime's MAC to the user, and the reply event echoes it.
		assertEquals("0", ane.callString("AS_user_mac_bind", "alice", "secret", 1));
		assertEquals(MAC, new JSONObject(answer("user_mac_bind")).getString("mac"));
		File kept = new File(AS3ExtensionTest.TEMP, "file3");
		// file3 keeps the binding on disk, and the raw MAC text must not appear in it.
		assertFalse(new String(Files.readAllBytes(kept.toPath())).contains(MAC));

		// This read is synchronous and gives both the bound MAC and the device's current one.
		JSONObject bound = new JSONObject(ane.callString("AS_user_get_mac_bind"));
		assertEquals("alice", bound.getString("user_name"));
		assertEquals("secret", bound.getString("password"));
		assertEquals(MAC, bound.getString("bind_mac"));
		assertEquals(MAC, bound.getString("local_mac"));

		// Mode 0 unbinds, and the server then reports an empty MAC.
		ane.call("AS_user_mac_bind", "alice", "secret", 0);
		assertEquals("", new JSONObject(answer("user_mac_bind")).getString("mac"));
	}

	@Test
	public void aServerThatIsDownGivesTheCommunicationError() throws Exception {
		// With the server stopped, the login failure still arrives as the user_login event's
		// payload.
		server.shutdown();
		ane.call("AS_Login", "alice", "secret");
		assertEquals("服务器通讯异常", answer("user_login"));
	}

	@Test
	public void login2AndPushAnswerThroughTheHandler() throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles each Message after handleMessage
				// returns.
				messages.add(Message.obtain(msg));
			}
		};
		wz_Login login = new wz_Login(ane.activity, handler);
		assertEquals(0, login.login2("alice", "secret"));
		assertEquals(0, login.push(new String[] { "alice", "note" }));
		// Runs the main looper up to 500 times, 20 ms apart, about ten seconds in all, until both
		// replies are in.
		for (int i = 0; i < 500 && messages.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(2, messages.size());
		// The two replies may arrive in either order, so the JSON one is located first and the
		// other is taken as the string reply.
		int first = messages.get(0).what == wz_Login.MSG_Service_Json ? 0 : 1;
		assertEquals(wz_Login.MSG_Service_Json, messages.get(first).what);
		assertEquals("alice", new JSONObject((String) messages.get(first).obj).getString("user_name"));
		assertEquals(wz_Login.MSG_Service_String, messages.get(1 - first).what);
		assertEquals("ok", messages.get(1 - first).obj);
	}
}
