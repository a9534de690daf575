// Stand-in for Google Analytics (not served by any registry here): makes trackers from a tracking
// id or from a tracker XML resource's ga_trackingId; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class GoogleAnalytics {
	private final Context mContext;

	private GoogleAnalytics(Context context) {
		mContext = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		// A new instance on each call; the real getInstance returns one shared instance.
		return new GoogleAnalytics(context.getApplicationContext());
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public Tracker newTracker(int configResId) {
		XmlResourceParser parser = mContext.getResources().getXml(configResId);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next())
				if (event == XmlPullParser.START_TAG
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
					return new Tracker(parser.nextText());
			return new Tracker(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad tracker configuration", e);
		} finally {
			parser.close();
		}
	}
}
