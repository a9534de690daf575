package com.evvolia.util;

import android.app.Activity;

/**
 * The "more games" list of our other games.
 */
public class MoreManager {

	Activity mActivity;
	String mPlatform, mImageType;
	int mListType;

	/**
	 * Only stores the values; nothing is loaded here.
	 */
	public void init(Activity act, String platform, String imageType, int listType) {
		mActivity = act;
		mPlatform = platform;
		mImageType = imageType;
		mListType = listType;
	}
}
