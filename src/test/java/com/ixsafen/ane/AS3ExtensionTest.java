/*
 * Exercises the contexts of com.ixsafen.ane.AS3Extension through AneRuntime, which creates a named
 * context and lets a test call its functions by name. Several function classes are also called
 * directly with the runtime's context. Results are read back either from Robolectric shadows of
 * the Android services the functions touch (notification manager, package manager, dialogs,
 * toasts, started intents) or from the status events the runtime records. The compress and toast
 * tests check that argument errors come back as an event rather than an exception.
 */
package com.ixsafen.ane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.RelativeLayout;

import anehost.AneRuntime;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.ixsafen.ane.func.toastCon.TorstOnTheScreen;
import com.ixsafen.ane.funs.activityActions.HideAppByShowHome;
import com.ixsafen.ane.funs.ad.domob.ADManager;
import com.ixsafen.ane.funs.compression.Compress;
import com.ixsafen.ane.funs.compression.UnCompress;
import com.ixsafen.ane.funs.decryption.DecryptMedia;
import com.ixsafen.ane.funs.decryption.DecryptText;
import com.ixsafen.ane.funs.openfiles.OpenFileWithApp;
import com.ixsafen.ane.funs.systeminfo.WIFIInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AS3ExtensionTest {
	/**
	 * Class name the runtime loads as the extension initializer; the runtime's second constructor
	 * argument picks the context type.
	 */
	static final String INITIALIZER = "com.ixsafen.ane.AS3Extension";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void noAdsYet() {
		ADManager.activity = null;
		ADManager.bannerContainer = null;
		ADManager.banners = null;
	}

	@Test
	public void anUnknownContextTypeGivesNoContext() {
		// createContext answers null for a context type it does not know.
		assertNull(new AS3Extension().createContext("ImageContext"));
	}

	@Test
	public void bannerAndSplashAdsAreShownAndTakenDownByKey() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "AdDomobCont");
		// Removing all ads succeeds even when none are shown.
		assertEquals("true", ane.callString("REMOVE_ALL_BANNER_ADS"));
		// Returns the key under which the banner view is kept in ADManager.banners; that view
		// becomes the container's only child.
		String banner = ane.callString("SHOW_BANNER_AD", "pub", RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.CENTER_HORIZONTAL, "320x50");
		RelativeLayout container = ADManager.bannerContainer;
		assertEquals(1, container.getChildCount());
		assertEquals(ADManager.banners.get(banner), container.getChildAt(0));

		// An unknown key is refused with "false" and leaves the container as it is.
		assertEquals("false", ane.callString("REMOVE_BANNER_AD", "no such key"));
		assertEquals("true", ane.callString("REMOVE_BANNER_AD", banner));
		assertEquals(0, container.getChildCount());
		assertFalse(ADManager.banners.containsKey(banner));

		String splash = ane.callString("SHOW_SPLASH_AD", "pub");
		// The splash view fills its parent in both directions, unlike the 320x50 banner.
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, ADManager.banners.get(splash).getLayoutParams().width);
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, ADManager.banners.get(splash).getLayoutParams().height);
		ane.call("SHOW_BANNER_AD", "pub", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL, "320x50");
		// Splash and banner share one container, so both count here until removing all clears both
		// the container and the map.
		assertEquals(2, container.getChildCount());
		assertEquals("true", ane.callString("REMOVE_ALL_BANNER_ADS"));
		assertEquals(0, container.getChildCount());
		assertTrue(ADManager.banners.isEmpty());
		// This context registers no interstitial function.
		assertNull(ane.functions.get("SHOW_INTERSTITIAL_AD"));
	}

	@Test
	public void installedPackagesMapLabelsToNamesWithoutSystemApps() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "AppInfoCont");
		install(ane, "com.example.viewer", "Viewer", 0);
		install(ane, "com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
		// The result object is keyed by label with the package name as value; the system-flagged
		// package must not appear anywhere in it.
		FREObject apps = ane.call("GET_INSTALLED_PACKAGES");
		assertEquals("com.example.viewer", apps.getProperty("Viewer").getAsString());
		assertFalse(apps.toString().contains("com.android.settings"));
	}

	@Test
	public void loadingDialogShowsUntilTheUserCancelsIt() throws Exception {
		new AneRuntime(INITIALIZER, "NativeUICont").call("SHOW_LOADING_DIALOG");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void notifyPostsANotificationThatOpensTheUrl() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "NotificationCont");
		ane.call("NOTIFY", "ticker", "title", "content", "http://example.com/news", "icon");
		NotificationManager manager = (NotificationManager) ane.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 1.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("ticker", notification.tickerText.toString());
		assertEquals("title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("content", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification would start a VIEW intent for the given URL.
		Intent view = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());
	}

	@Test
	public void registrationIsRefused() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "RegisterCont");
		assertEquals("-1", ane.callString("REGISTER"));
		// A zero timeout only checks events already queued, so REGISTER must send both the sd-card
		// message and result:-1 before it returns.
		assertNotNull(ane.awaitEvent("找不到sd卡", 0));
		assertNotNull(ane.awaitEvent("result:-1", 0));
		// Clearing between calls makes the later result:-1 check see only UNREGISTER's own event,
		// not the one left from REGISTER.
		ane.events.clear();
		assertEquals("-1", ane.callString("CHECK_REGISTER"));
		assertNotNull(ane.awaitEvent("thisisresult:-1", 0));
		ane.events.clear();
		assertEquals("-1", ane.callString("UNREGISTER"));
		assertNotNull(ane.awaitEvent("result:-1", 0));
	}

	@Test
	public void compressAndUnCompressWriteTheirOutputOrReportTooFewArguments() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "NativeUICont");
		File source = tmp.newFile("note.txt");
		Files.write(source.toPath(), "hello".getBytes());
		File zip = new File(tmp.getRoot(), "note.zip");
		// The arguments are source path, zip path and password; a result of 0 means the zip was
		// written.
		FREObject result = new Compress().call(ane.context,
				new FREObject[] { AneRuntime.value(source.getPath()), AneRuntime.value(zip.getPath()), AneRuntime.value("pw") });
		assertEquals(0, result.getAsInt());
		assertTrue(zip.isFile());

		File plain = new File(tmp.getRoot(), "plain.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(plain));
		// A plain zip built by hand with an entry inside a folder, so unpacking must create dir as
		// well as the file.
		out.putNextEntry(new ZipEntry("dir/a.txt"));
		out.write("a".getBytes());
		out.close();
		File target = tmp.newFolder("unzipped");
		result = new UnCompress().call(ane.context, new FREObject[] { AneRuntime.value(plain.getPath()), AneRuntime.value(target.getPath()) });
		assertEquals(0, result.getAsInt());
		assertTrue(new File(target, "dir/a.txt").isFile());
		// With only one argument, UnCompress returns null and reports the argument error as an
		// event.
		assertNull(new UnCompress().call(ane.context, new FREObject[] { AneRuntime.value(plain.getPath()) }));
		assertNotNull(ane.awaitEvent("参数不正确！", 0));
	}

	@Test
	public void decryptionTransformsTheBytes() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "NativeUICont");
		byte[] data = { 1, 2, 3, (byte) 0xF0 };
		// Each expected byte is the input byte XOR 0x5A, the low byte of the 0x15A key: 1 gives
		// 0x5B and 0xF0 gives 0xAA.
		byte[] expected = { 0x5B, 0x58, 0x59, (byte) 0xAA };
		FREObject[] args = { AneRuntime.byteArray(data), AneRuntime.value(0x15A) };
		assertArrayEquals(expected, AneRuntime.bytes((FREByteArray) new DecryptMedia().call(ane.context, args)));
		// The input is rebuilt from data so DecryptText gets the same bytes DecryptMedia got, and
		// both must give the same output.
		args[0] = AneRuntime.byteArray(data);
		assertArrayEquals(expected, AneRuntime.bytes((FREByteArray) new DecryptText().call(ane.context, args)));
	}

	@Test
	public void toastShowsItsTextOrReportsAMissingArgument() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "NativeUICont");
		new TorstOnTheScreen().call(ane.context, new FREObject[] { AneRuntime.value("saved") });
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		new TorstOnTheScreen().call(ane.context, new FREObject[0]);
		// The argument error arrives as the code of the first recorded event.
		assertEquals("参数不正确！", ane.events.get(0)[0]);
	}

	@Test
	public void openFileWithAppLaunchesThePackageWithTheExtra() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "NativeUICont");
		// Registers a launchable activity for the package so the function can find its main class.
		ane.addLaunchActivity("com.example.reader", "com.example.reader.Main");
		new OpenFileWithApp().call(ane.context, new FREObject[] { AneRuntime.value("com.example.reader"),
				AneRuntime.value("/mnt/sdcard/book.txt"), AneRuntime.value("file") });
		Intent intent = shadowOf(ane.activity).getNextStartedActivity();
		assertEquals("com.example.reader.Main", intent.getComponent().getClassName());
		// The third argument names the extra that carries the file path.
		assertEquals("/mnt/sdcard/book.txt", intent.getStringExtra("file"));
	}

	@Test
	public void wifiInfoAndHomeScreen() throws Exception {
		AneRuntime ane = new AneRuntime(INITIALIZER, "NativeUICont");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) ane.activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		FREObject wifi = new WIFIInfo().call(ane.context, new FREObject[0]);
		assertEquals("02:11:22:33:44:55", wifi.getProperty("macAddress").getAsString());

		new HideAppByShowHome().call(ane.context, new FREObject[0]);
		Intent home = shadowOf(ane.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Sending the user home also finishes the activity.
		assertTrue(ane.activity.isFinishing());
	}

	/**
	 * Adds a package to the shadowed package manager. nonLocalizedLabel gives the label without
	 * resources, and the flags let a test mark the package as a system app.
	 */
	private static void install(AneRuntime ane, String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(ane.activity.getPackageManager()).installPackage(info);
	}
}
