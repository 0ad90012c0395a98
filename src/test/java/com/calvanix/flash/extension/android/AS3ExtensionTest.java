/*
 * Drives the AS3Extension through AneRuntime under Robolectric, with a fresh runtime for each test
 * from load, and checks what each ActionScript function returns, writes under the sdcard folder or
 * starts. Returns are compared as strings through callString, so numbers and booleans appear as
 * "0", "-1" and "true". Packages and archives are faked through the package manager's shadow by
 * install and addApk. removeWhatWasWritten clears the three sdcard folders with the extension's
 * own AS_deleteFile, so no test sees another's files.
 */
package com.calvanix.flash.extension.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import anehost.AneRuntime;

import com.calvanix.fe.function.TFAuthenticate;
import com.calvanix.function.wtech_Files;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AS3ExtensionTest {
	static final String ASSISTANT = "com.calvanix.gjwupgradeassistant";
	/**
	 * Folders under AneRuntime.SDCARD that the extension reads and writes; tests that create them
	 * leave their removal to removeWhatWasWritten.
	 */
	static final File TEMP = new File(AneRuntime.SDCARD, "GJW_Temp"), APP_FILE = new File(AneRuntime.SDCARD, "GJW_AppFile"),
			DATAS = new File(AneRuntime.SDCARD, "guanjiaowang");
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AneRuntime ane;

	@Before
	public void load() throws Exception {
		ane = new AneRuntime("com.calvanix.flash.extension.android.AS3Extension", null);
	}

	@After
	public void removeWhatWasWritten() throws Exception {
		// The -1 returned for an absent folder is ignored, so tests that never created a folder
		// need no clean-up of their own.
		for (File f : new File[] { TEMP, APP_FILE, DATAS })
			ane.call("AS_deleteFile", f.getPath());
	}

	@Test
	public void mountPointsEndInTheSdcardFallbackAndTempDirectoryLivesThere() throws Exception {
		// org.json escapes each slash as \/, so /mnt/sdcard is the only mount point in the JSON; a
		// mode argument such as rw gives the same answer.
		assertEquals("{\"MountPoint0\":\"\\/mnt\\/sdcard\"}", ane.callString("getMountPoint"));
		assertEquals("{\"MountPoint0\":\"\\/mnt\\/sdcard\"}", ane.callString("getMountPoint", "rw"));
		assertEquals(TEMP.getPath(), ane.callString("AS_TempDirectory"));
		// AS_TempDirectory also leaves a .nomedia file in the folder it returns.
		assertTrue(new File(TEMP, ".nomedia").isFile());
	}

	@Test
	public void deleteFileRemovesAWholeTreeAndRefusesAMissingPath() throws Exception {
		File tree = tmp.newFolder("tree");
		new File(tree, "a/b").mkdirs();
		Files.write(new File(tree, "a/b/c.txt").toPath(), "c".getBytes());
		Files.write(new File(tree, "d.txt").toPath(), "d".getBytes());
		assertEquals("0", ane.callString("AS_deleteFile", tree.getPath()));
		assertFalse(tree.exists());
		// A second delete of the now missing path gives -1.
		assertEquals("-1", ane.callString("AS_deleteFile", tree.getPath()));
	}

	@Test
	public void hasPackageTellsWhetherAPackageIsInstalled() throws Exception {
		install(ASSISTANT);
		assertEquals("true", ane.callString("AS_Has_Package", ASSISTANT));
		assertEquals("false", ane.callString("AS_Has_Package", "com.example.absent"));
	}

	@Test
	public void licenceCheckRefusesWithoutAFileAndWithAMadeUpOne() throws Exception {
		// isAuthFileExist is false until a .md5.a file is written into GJW_AppFile; a file of 600
		// x characters then exists but still fails GJWAuthenticate.
		assertEquals("false", ane.callString("GJWAuthenticate"));
		assertFalse(new TFAuthenticate(ane.activity).isAuthFileExist());
		APP_FILE.mkdirs();
		char[] madeUp = new char[600];
		Arrays.fill(madeUp, 'x');
		Files.write(new File(APP_FILE, ".md5.a").toPath(), new String(madeUp).getBytes());
		assertTrue(new TFAuthenticate(ane.activity).isAuthFileExist());
		assertEquals("false", ane.callString("GJWAuthenticate"));
	}

	@Test
	public void dataPathsAndAppFilePathAreFoundOnTheMounts() throws Exception {
		// Before the folders exist, the data paths are empty and the app file path is the empty
		// string; once they are made they are found, and a version.xml inside leaves the path
		// unchanged.
		assertTrue(wtech_Files.getDataPaths().isEmpty());
		assertEquals("", wtech_Files.getAppFilePath());
		DATAS.mkdirs();
		APP_FILE.mkdirs();
		assertEquals(Arrays.asList(DATAS.getPath()), wtech_Files.getDataPaths());
		assertEquals(APP_FILE.getPath(), wtech_Files.getAppFilePath());
		Files.write(new File(APP_FILE, "version.xml").toPath(), "<project version=\"1.2\"/>".getBytes());
		assertEquals(APP_FILE.getPath(), wtech_Files.getAppFilePath());
	}

	@Test
	public void volumeIsReadAndSetWithinTheMaximum() throws Exception {
		AudioManager audio = (AudioManager) ane.activity.getSystemService(Context.AUDIO_SERVICE);
		String max = ane.callString("AS_GetMaxVolume");
		assertEquals(String.valueOf(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), max);
		assertEquals("3", ane.callString("AS_SetVolume", 3));
		assertEquals("3", ane.callString("AS_GetCurrentVolume"));
		// Asking for 1000 sets the stream to its maximum, and that maximum is what both calls
		// return.
		assertEquals(max, ane.callString("AS_SetVolume", 1000));
		assertEquals(max, ane.callString("AS_GetCurrentVolume"));
	}

	@Test
	public void fullScreenHidesTheSystemBars() throws Exception {
		assertEquals("0", ane.callString("AS_FullScreen"));
		// The decor view's system UI visibility must equal this exact flag value.
		assertEquals(1551, ane.activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void upgradeProbeNeedsTheAssistantAndReportsItsBroadcasts() throws Exception {
		// Without the assistant package the probe answers -1; once it is installed, the probe
		// starts its DataSyncService with action probe and the remote path.
		assertEquals("-1", ane.callString("AS_UpgradeProbe", "http://host/version.xml", "/mnt/sdcard/version.xml"));
		install(ASSISTANT);
		assertEquals("0", ane.callString("AS_UpgradeProbe", "http://host/version.xml", "/mnt/sdcard/version.xml"));
		Intent probe = shadowOf(ane.activity).getNextStartedService();
		assertEquals(ASSISTANT + ".DataSyncService", probe.getComponent().getClassName());
		assertEquals("probe", probe.getStringExtra("action"));
		assertEquals("http://host/version.xml", probe.getStringExtra("remotePath"));

		ane.activity.sendBroadcast(new Intent(ASSISTANT + ".NEW_DATA_VERSION"));
		// The broadcast reaches the extension's receiver only when the main looper runs; its event
		// has code getAccountSuccess and the broadcast action as level.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("getAccountSuccess", ane.events.get(0)[0]);
		assertEquals(ASSISTANT + ".NEW_DATA_VERSION", ane.events.get(0)[1]);
	}

	@Test
	public void upgradeLoadAndUpgradeNeedAnExistingDestination() throws Exception {
		String dest = tmp.getRoot().getPath();
		String[][] calls = { { "AS_UpgradeLoad", "sync" }, { "AS_Upgrade", "upgrade" } };
		for (String[] call : calls) {
			// A destination folder that does not exist gives -1 and starts no service; an existing
			// one starts DataSyncService with the action named in calls.
			assertEquals("-1", ane.callString(call[0], "http://host/data", dest + "/missing"));
			assertNull(shadowOf(ane.activity).getNextStartedService());
			assertEquals("0", ane.callString(call[0], "http://host/data", dest));
			Intent intent = shadowOf(ane.activity).getNextStartedService();
			assertEquals(ASSISTANT + ".DataSyncService", intent.getComponent().getClassName());
			assertEquals(call[1], intent.getStringExtra("action"));
			assertEquals("http://host/data", intent.getStringExtra("remotePath"));
			assertEquals(dest, intent.getStringExtra("destPath"));
		}
	}

	@Test
	public void initReportsAnInstalledPackage() throws Exception {
		assertEquals("0", ane.callString("AS_init"));
		ane.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.addon")));
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one event comes from the package-added broadcast after AS_init.
		assertEquals(1, ane.events.size());
		assertArrayEquals(new String[] { "getAccountSuccess", Intent.ACTION_PACKAGE_ADDED }, ane.events.get(0));
	}

	@Test
	public void newerAddOnApksAreCountedAndTheNextOneIsInstalled() throws Exception {
		File apks = tmp.newFolder("apk");
		install("com.example.current", 2, "2.0");
		addApk(apks, "current.apk", "com.example.current", 2, "2.0", true);
		addApk(apks, "plain.apk", "com.example.plain", 1, "1.0", false);
		// In this first round nothing is counted: current.apk has the installed version 2 and
		// plain.apk lacks the add-on permission, so AS_install starts no installer.
		assertEquals("0", ane.callString("AS_newAPK", tmp.getRoot().getPath()));
		assertEquals("0", ane.callString("AS_install", tmp.getRoot().getPath()));
		assertNull(shadowOf(ane.activity).getNextStartedActivity());

		File addon = addApk(apks, "addon.apk", "com.example.addon", 1, "1.0", true);
		addApk(apks, "newer.apk", "com.example.current", 3, "3.0", true);
		// Now two are counted: addon.apk, whose package is not installed, and newer.apk, whose
		// version 3 is above the installed 2.
		assertEquals("2", ane.callString("AS_newAPK", tmp.getRoot().getPath()));
		assertEquals("0", ane.callString("AS_install", tmp.getRoot().getPath()));
		Intent installer = shadowOf(ane.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Either of the two may be offered, so both paths are accepted.
		assertTrue(installer.getData().getPath().equals(addon.getPath())
				|| installer.getData().getPath().equals(new File(apks, "newer.apk").getPath()));
	}

	@Test
	public void downloadCentreOpensWithItsFingerPrintOrReportsItMissing() throws Exception {
		assertEquals("0", ane.callString("AS_start_DownloadCenter"));
		Intent intent = shadowOf(ane.activity).getNextStartedActivity();
		assertEquals("com.calvanix.downloadcentre.DownloadCentreActivity", intent.getComponent().getClassName());
		assertEquals("wtech", intent.getStringExtra("fingerPrint"));
		// With activity checking on, nothing resolves the download centre, so starting it fails
		// and the function answers -1.
		shadowOf(ane.activity.getApplication()).checkActivities(true);
		assertEquals("-1", ane.callString("AS_start_DownloadCenter"));
		assertEquals("First string from jdoe for adobe extension", ane.callString("firstString"));
	}

	private void install(String packageName) {
		install(packageName, 1, "1.0");
	}

	private void install(String packageName, int versionCode, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = versionName;
		shadowOf(ane.activity.getPackageManager()).installPackage(info);
	}

	private File addApk(File dir, String name, String packageName, int versionCode, String versionName, boolean addon)
			throws Exception {
		File apk = new File(dir, name);
		// Two bytes are enough, because the archive info for this path is registered through
		// setPackageArchiveInfo.
		Files.write(apk.toPath(), new byte[] { 'P', 'K' });
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = versionName;
		// The GJW_ADDON permission marks an archive as an add-on for AS_newAPK; plain.apk, without
		// it, is not counted.
		info.requestedPermissions = addon ? new String[] { "com.calvanix.permission.GJW_ADDON" } : new String[0];
		shadowOf(ane.activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
		return apk;
	}
}
