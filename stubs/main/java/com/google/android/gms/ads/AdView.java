// Stand-in for the AdMob service (not served by any registry here): there is no network, so a
// load completes at once and the view shows a plain solid placeholder of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private boolean mPaused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// No request is made: the view takes a solid colour at once, where the real load is
		// asynchronous.
		setBackgroundColor(Color.rgb(0x3f, 0x51, 0xb5));
		setContentDescription("Ad " + mAdUnitId);
	}

	/** Stops refreshing while the activity is paused. */
	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	/** Stand-in only: whether pause() was the last call. */
	public boolean isPaused() {
		return mPaused;
	}

	public void destroy() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mAdSize.getWidthInPixels(getContext()), widthMeasureSpec),
				resolveSize(mAdSize.getHeightInPixels(getContext()), heightMeasureSpec));
	}
}
