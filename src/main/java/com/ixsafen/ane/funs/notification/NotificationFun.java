/*
 * Posts a status-bar notification built from five string arguments: ticker text, title, body, a
 * URL and a drawable resource name. Tapping it opens the URL through an ACTION_VIEW intent, and
 * the notification is removed from the bar once tapped.
 */
package com.ixsafen.ane.funs.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class NotificationFun implements FREFunction
{
	public static final String TAG = "com.ixsafen.ane.funs.notification.NotificationFun";
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String tickerText = "";
		String title = "";
		String content = "";
		String url = "";
		String icon = "";
		// On a read error nothing is posted and null is returned.
		try
		{
			// Arguments are positional and all five must be present: an index past the array end
			// is not among the exceptions caught below, so it propagates to the runtime.
			tickerText = args[0].getAsString();
			title = args[1].getAsString();
			content = args[2].getAsString();
			url = args[3].getAsString();
			icon = args[4].getAsString();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
			return null;
		} catch (FRETypeMismatchException e)
		{
			e.printStackTrace();
			return null;
		} catch (FREInvalidObjectException e)
		{
			e.printStackTrace();
			return null;
		} catch (FREWrongThreadException e)
		{
			e.printStackTrace();
			return null;
		}
		NotificationManager notificationManager = (NotificationManager) context.getActivity().getSystemService(
				Activity.NOTIFICATION_SERVICE);

		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The icon is looked up as an extension resource named "drawable." plus the given name, so
		// an icon argument of "logo" resolves drawable.logo.
		notification.icon = context.getResourceId("drawable." + icon);
		notification.tickerText = tickerText;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		Intent notificationIntent = new Intent();
		notificationIntent.setData(Uri.parse(url));
		notificationIntent.setAction(Intent.ACTION_VIEW);
		PendingIntent contentIntent = PendingIntent.getActivity(context.getActivity(), 0, notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(context.getActivity(), title, content, contentIntent);
		// The fixed id 1 means each new call replaces the notification posted by the previous one
		// rather than adding another.
		notificationManager.notify(1, notification);
		return null;
	}

}
