// Stand-in for Google Analytics: a tracker; "&tid" is its tracking id.
package com.google.android.gms.analytics;

public final class Tracker {
	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public String get(String key) {
		// Only "&tid" is kept, unlike the real Tracker.
		return "&tid".equals(key) ? mTrackingId : null;
	}
}
