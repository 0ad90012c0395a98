package anehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The AIR runtime's part, played under Robolectric: it loads an extension's initializer, creates a
 * context bound to an activity, takes its function map once and calls functions by key with
 * ActionScript values, collecting the status events the context dispatches.
 */
public class AneRuntime {
	/** The folder that stands in for the device's SD card, whose fixed paths the code reads. */
	public static final File SDCARD = new File("/mnt/sdcard");

	public final Activity activity;
	public final FREExtension extension;
	public final FREContext context;
	public final Map<String, FREFunction> functions;
	/** Status events as {code, level}, in the order they were dispatched. */
	public final List<String[]> events = new CopyOnWriteArrayList<String[]>();

	private String lastToast;
	private Dialog lastDialog;
	private int notificationsShown;

	public AneRuntime(String initializer, String contextType) throws Exception {
		// Functions read fixed paths under SDCARD, so the folder must exist before any call.
		SDCARD.mkdirs();
		// setup() takes the activity through create, start and resume before the extension sees
		// it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext(contextType);
		// An unknown context type is reported here rather than on the first call.
		if (context == null)
			throw new IllegalArgumentException("no context of type " + contextType);
		// The activity and the listener are set before the function map is taken, so every
		// function sees both.
		context.setActivity(activity);
		// A copy-on-write list, because dispatches may come from other threads while settle and
		// the host read it.
		context.setStatusListener((code, level) -> events.add(new String[] { code, level }));
		functions = context.getFunctions();
	}

	/** Calls a function by its key; the arguments are Java values turned into ActionScript ones. */
	public FREObject call(String name, Object... args) throws Exception {
		FREFunction function = functions.get(name);
		if (function == null)
			throw new IllegalArgumentException("no function " + name);
		// Each Java value becomes an ActionScript one through value().
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = value(args[i]);
		return function.call(context, values);
	}

	/** Installs a launch activity for the package, as an app installed on the device has. */
	public void addLaunchActivity(String packageName, String className) {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = className;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
	}

	/** The return value as a string, or null when the function returned null. */
	public String callString(String name, Object... args) throws Exception {
		FREObject result = call(name, args);
		return result == null ? null : result.toString();
	}

	public static FREObject value(Object v) throws Exception {
		// Null and FREObject pass through unchanged, so an earlier call's result can be given back
		// as an argument.
		if (v == null || v instanceof FREObject)
			return (FREObject) v;
		if (v instanceof Integer)
			return FREObject.newObject((Integer) v);
		// Anything but an Integer goes in as its string; Boolean.TRUE becomes "true".
		return FREObject.newObject(v.toString());
	}

	public static FREByteArray byteArray(byte[] bytes) throws Exception {
		FREByteArray array = FREByteArray.newByteArray();
		// The length is set before acquire, so the buffer getBytes returns has room for all the
		// bytes.
		array.setProperty("length", FREObject.newObject(bytes.length));
		// The buffer may be used only between acquire and release.
		array.acquire();
		array.getBytes().put(bytes);
		array.release();
		return array;
	}

	public static byte[] bytes(FREByteArray array) throws Exception {
		array.acquire();
		ByteBuffer buffer = array.getBytes();
		// The length is read while acquired, together with the buffer it describes.
		byte[] bytes = new byte[(int) array.getLength()];
		buffer.get(bytes);
		array.release();
		return bytes;
	}

	/**
	 * Runs the main looper, as the device would, until no new event has come for quietMs or
	 * boundMs have passed; returns the events that came meanwhile.
	 */
	public List<String[]> settle(long quietMs, long boundMs) throws InterruptedException {
		// from is where this settle's events begin; seen is the count at the last look.
		int from = events.size(), seen = from;
		long start = System.currentTimeMillis(), last = start;
		while (true) {
			// Runs whatever is queued on the main looper, including posts from the extension's
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			long now = System.currentTimeMillis();
			if (events.size() != seen) {
				seen = events.size();
				last = now;
			}
			// With 1500 and 15000, silence ends the wait after 1.5 s, but an event every second
			// keeps it going until 15 s.
			if (now - last >= quietMs || now - start >= boundMs)
				break;
			// The pause lets background threads post between idles.
			Thread.sleep(20);
		}
		// A copy, so later events don't change the returned list.
		return new ArrayList<String[]>(events.subList(from, events.size()));
	}

	/** Runs the main looper until an event with this code or level has come, or boundMs have passed. */
	public String[] awaitEvent(String codeOrLevel, long boundMs) throws InterruptedException {
		long start = System.currentTimeMillis();
		// do-while, so the looper is idled and the events searched once even when boundMs is 0.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// All events kept since the last clear are searched, so one that came before this call
			// is found at once.
			for (String[] event : events)
				if (event[0].equals(codeOrLevel) || event[1].equals(codeOrLevel))
					return event;
			Thread.sleep(20);
		} while (System.currentTimeMillis() - start < boundMs);
		return null;
	}

	/**
	 * What Android showed since the last look: started activities and services with their
	 * extras, a new toast or dialog, newly posted notifications.
	 */
	public List<String> shown() {
		List<String> lines = new ArrayList<String>();
		Intent intent;
		// Each started intent is taken off the shadow's queue, so it is reported only once.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			lines.add("activity started: " + describe(intent));
		while ((intent = shadowOf(activity).getNextStartedService()) != null)
			lines.add("service started: " + describe(intent));
		String toast = ShadowToast.getTextOfLatestToast();
		// A toast with the same text as the last one seen is not reported again.
		if (toast != null && !toast.equals(lastToast))
			lines.add("toast: " + toast);
		lastToast = toast;
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that differs from the last one seen and is still showing is reported.
		if (dialog != null && dialog != lastDialog && dialog.isShowing())
			lines.add("dialog: " + describe(dialog));
		lastDialog = dialog;
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		// Notifications at index notificationsShown and beyond are the ones not yet reported.
		for (int i = notificationsShown; i < notifications.size(); i++)
			lines.add("notification: " + describe(notifications.get(i)));
		notificationsShown = notifications.size();
		return lines;
	}

	public static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.toString());
		Bundle extras = intent.getExtras();
		if (extras != null)
			for (String key : extras.keySet())
				text.append(' ').append(key).append('=').append(extras.get(key));
		return text.toString();
	}

	private static String describe(Dialog dialog) {
		StringBuilder text = new StringBuilder(dialog.getClass().getSimpleName());
		CharSequence title = shadowOf(dialog).getTitle();
		if (title != null)
			text.append(" \"").append(title).append('"');
		if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage() != null)
			text.append(" \"").append(shadowOf((AlertDialog) dialog).getMessage()).append('"');
		return text.toString();
	}

	private static String describe(Notification notification) {
		Bundle extras = notification.extras;
		StringBuilder text = new StringBuilder("ticker \"" + notification.tickerText + "\"");
		if (extras != null)
			text.append(" title \"").append(extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" text \"")
					.append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
		// The content intent is the one the notification opens when tapped.
		if (notification.contentIntent != null)
			text.append(" opens ").append(describe(shadowOf(notification.contentIntent).getSavedIntent()));
		return text.toString();
	}
}
