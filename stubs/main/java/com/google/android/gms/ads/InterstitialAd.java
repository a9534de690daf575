// Stand-in for the AdMob service (not served by any registry here): a load completes at once;
// show() starts the full-screen ad's activity once per load.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once here; the real load is asynchronous and can fail.
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded)
			return;
		mLoaded = false;
		mContext.startActivity(new Intent().setClassName(mContext,
				"com.google.android.gms.ads.AdActivity").putExtra("adUnitId", mAdUnitId));
	}
}
