/*
 * Drives the AS3Extension through AneRuntime under Robolectric, calling its functions by name with
 * string arguments and checking the strings, events, views and started intents that come back. A
 * new runtime is built before each test, so the tests share no state. The TestLib tests depend on
 * calling open before other commands. Files the commands read are written to a TemporaryFolder,
 * which JUnit removes after each test.
 */
package com.yj.flash.extension.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import anehost.AneRuntime;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AS3ExtensionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AneRuntime ane;

	@Before
	public void load() throws Exception {
		// The runtime is rebuilt for every test, so TestLib starts unopened; the refusal test
		// relies on this for its first call.
		ane = new AneRuntime("com.yj.flash.extension.android.AS3Extension", null);
	}

	@Test
	public void testLibKeepsWrongAnswersAndMergesOnePapersRows() throws Exception {
		ane.call("TestLib", "open");
		// An add takes seven comma-separated fields, and each accepted add answers "1".
		assertEquals("1", ane.callString("TestLib", "add,math,/p,paper.xml,20,5,0"));
		assertEquals("1", ane.callString("TestLib", "add,math,/p,paper.xml,20,7,0"));
		assertEquals("1", ane.callString("TestLib", "add,math,/p,other.xml,10,9,1"));
		assertEquals("1", ane.callString("TestLib", "add,music,/p,song.xml,10,3,1"));

		JSONArray ct = new JSONObject(ane.callString("TestLib", "ct")).getJSONArray("list");
		assertEquals(1, ct.length());
		// Rows with the same file and amount merge: ids 5 and 7 from paper.xml come back as one
		// row with Id "5,7". The other.xml row, whose last field is 1, is left out of ct.
		assertEquals("5,7", ct.getJSONObject(0).getString("Id"));
		assertEquals("paper.xml", ct.getJSONObject(0).getString("File"));
		assertEquals("20", ct.getJSONObject(0).getString("Amount"));

		// sc filtered by math returns only the other.xml row, so the music row is dropped by
		// subject.
		JSONArray sc = new JSONObject(ane.callString("TestLib", "sc,math")).getJSONArray("list");
		assertEquals(1, sc.length());
		assertEquals("9", sc.getJSONObject(0).getString("Id"));

		assertEquals("1", ane.callString("TestLib", "del,math,/p,paper.xml,20,5,0"));
		ct = new JSONObject(ane.callString("TestLib", "ct")).getJSONArray("list");
		// Deleting id 5 leaves the merged row holding only 7.
		assertEquals("7", ct.getJSONObject(0).getString("Id"));
	}

	@Test
	public void testLibRefusesBeforeOpenAfterCloseAndShortCommands() throws Exception {
		// Before open the answer is "-4", and after close it is "-3"; an add with only six fields
		// gets null.
		assertEquals("-4", ane.callString("TestLib", "ct"));
		ane.call("TestLib", "open");
		assertNull(ane.callString("TestLib", "add,math,/p,paper.xml,20,5"));
		ane.call("TestLib", "close");
		assertEquals("-3", ane.callString("TestLib", "ct"));
	}

	@Test
	public void openWebShowsTheEscapedPathInAWebView() throws Exception {
		ane.call("openWeb", "/mnt/sdcard/a\"b.swf");
		assertEquals("as3function", ane.events.get(0)[0]);
		assertEquals("0", ane.events.get(0)[1]);
		ViewGroup content = ane.activity.findViewById(android.R.id.content);
		// The WebView is expected to be the last child added to the content view.
		WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
		String data = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The double quote in the path must be written as &quot; so that it cannot end the src
		// attribute early.
		assertTrue(data, data.contains("<embed src=\"/mnt/sdcard/a&quot;b.swf\""));
	}

	@Test
	public void openFileWithAppTellsThePlayerWhetherTheFileIsEncrypted() throws Exception {
		File packed = tmp.newFile("packed.wzd");
		Files.write(packed.toPath(), "WZD_PACK....data".getBytes());
		File plain = tmp.newFile("plain.mp4");
		Files.write(plain.toPath(), "plain video".getBytes());
		String[] paths = { packed.getPath(), plain.getPath(), tmp.getRoot() + "/missing.mp4" };
		// Only the file that starts with the pack header counts as encrypted; a plain file and a
		// missing path both do not.
		boolean[] encrypted = { true, false, false };
		for (int i = 0; i < paths.length; i++) {
			ane.call("openFileWithApp", paths[i]);
			Intent intent = shadowOf(ane.activity).getNextStartedActivity();
			assertEquals("com.weiny.wzplayer.WzPlayerActivity", intent.getComponent().getClassName());
			assertEquals("com.calvanix.player", intent.getComponent().getPackageName());
			assertEquals(paths[i], intent.getStringExtra("url"));
			// The default passed is the opposite of the expected value, so a missing extra fails
			// the check instead of passing by chance.
			assertEquals(encrypted[i], intent.getBooleanExtra("isEncrypt", !encrypted[i]));
		}
	}

	@Test
	public void openAppWithClassStartsTheClassOrThePackagesLaunchActivity() throws Exception {
		String withClass = "{\"package\":\"com.example.viewer\",\"class\":\"com.example.viewer.Main\"}";
		ane.call("openAppWithClass", withClass);
		Intent intent = shadowOf(ane.activity).getNextStartedActivity();
		assertEquals("com.example.viewer.Main", intent.getComponent().getClassName());
		assertEquals(withClass, intent.getStringExtra("params"));

		// With no class given, the package's registered launch activity is started, and the raw
		// JSON still goes along as the params extra.
		ane.addLaunchActivity("com.example.viewer", "com.example.viewer.Launcher");
		ane.call("openAppWithClass", "{\"package\":\"com.example.viewer\"}");
		intent = shadowOf(ane.activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals("com.example.viewer.Launcher", intent.getComponent().getClassName());
		assertEquals("{\"package\":\"com.example.viewer\"}", intent.getStringExtra("params"));

		// Unparseable JSON starts no activity.
		ane.call("openAppWithClass", "{\"package\":");
		assertNull(shadowOf(ane.activity).getNextStartedActivity());
	}

	@Test
	public void mountsManagerReturnsTheCommandsLinesOrNullWhenItCannotRun() throws Exception {
		File mounts = tmp.newFile("mounts");
		Files.write(mounts.toPath(), "/dev/a /mnt/sdcard vfat rw 0 0\n/dev/b /data ext4 rw 0 0\n".getBytes());
		// The argument is run as a command, and each output line comes back under MountPoint plus
		// its index, starting from 0.
		JSONObject lines = new JSONObject(ane.callString("MountsManager", "cat " + mounts));
		assertEquals(2, lines.length());
		assertEquals("/dev/a /mnt/sdcard vfat rw 0 0", lines.getString("MountPoint0"));
		assertEquals("/dev/b /data ext4 rw 0 0", lines.getString("MountPoint1"));
		assertFalse(lines.has("MountPoint2"));
		// A command that cannot run yields null rather than an empty object.
		assertNull(ane.call("MountsManager", "/no/such/command"));
	}
}
