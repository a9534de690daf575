package com.evvolia.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Cross promotion of our other games. Its activity and main-thread handler are what the game's
 * links (such as the YouTube channel) are opened with.
 */
public class CrossManager {

	/**
	 * Static, so the last init sets these for every user.
	 */
	public static Activity activity = null;

	public static Handler handler = null;

	public void init(Activity act, String platform, String imageType, String imageSize) {
		activity = act;
		// Posts run on the UI thread whatever thread init was called on.
		handler = new Handler(Looper.getMainLooper());
	}
}
