/*
 * The application: hands each screen the analytics tracker for a tracker name, made once.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {

	/**
	 * One value, so the map below holds at most one tracker.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private static final String TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * synchronized so that concurrent first calls for a name create one tracker; the first call
	 * builds it with TRACKING_ID and every later call returns that same Tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId))
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
		return mTrackers.get(trackerId);
	}
}
