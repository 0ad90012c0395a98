/*
 * Stand-in for the Adobe AIR runtime's FRE API (a host program that can't be had here):
 * only the members this project's extensions and the example host call.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	/** Receives what the context dispatches; the host hands one in, as the runtime listens for StatusEvents. */
	public interface StatusListener {
		void onStatusEvent(String code, String level);
	}

	private Activity activity;
	private StatusListener listener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() throws IllegalStateException {
		return activity;
	}

	/** Called by the host before any function runs, as the runtime binds a context to its activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStatusListener(StatusListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener runs at once on the calling thread; AIR delivers the event to ActionScript
	 * later.
	 */
	public void dispatchStatusEventAsync(String code, String level) throws IllegalArgumentException {
		if (listener != null)
			listener.onStatusEvent(code, level);
	}

	/** Takes "type.name", e.g. "drawable.icon", and looks it up among the activity's resources. */
	public int getResourceId(String resourceString) throws IllegalArgumentException, IllegalStateException {
		int dot = resourceString.indexOf('.');
		if (dot < 0)
			throw new IllegalArgumentException(resourceString);
		return activity.getResources().getIdentifier(resourceString.substring(dot + 1),
				resourceString.substring(0, dot), activity.getPackageName());
	}
}
