package com.evvolia.admob;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The game's AdMob ads, laid over the activity's window: a banner, a middle ad that stays hidden
 * until asked for, and a full-screen ad.
 */
public class EvvoliaAdMob {

	private final Activity mActivity;

	public AdView mBannerAd = null;
	public AdView mMiddleAd = null;
	InterstitialAd mFullAd = null;

	public EvvoliaAdMob(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The banner is bannerHeight tall on a screen baseHeight tall (the game's layout size), scaled
	 * to this screen's height.
	 */
	public void createBannerAd(int gravity, String adUnitId, int bannerHeight, int baseHeight) {
		// Multiplied before dividing so the integer division loses less: 1920 pixels * 100 / 800 =
		// 240. A baseHeight of 0 throws ArithmeticException.
		int height = mActivity.getResources().getDisplayMetrics().heightPixels * bannerHeight
				/ baseHeight;
		mBannerAd = addAd(AdSize.BANNER, adUnitId, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, height, gravity));
	}

	public void createMiddleAd(AdSize adSize, int gravity, String adUnitId, Rect margins) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
		if (margins != null)
			params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
		mMiddleAd = addAd(adSize, adUnitId, params);
		// Loaded now but kept hidden; admobsView makes it visible.
		mMiddleAd.setVisibility(View.GONE);
	}

	/**
	 * Adds the ad beside the existing content view rather than replacing it, and starts loading at
	 * once.
	 */
	private AdView addAd(AdSize adSize, String adUnitId, FrameLayout.LayoutParams params) {
		AdView ad = new AdView(mActivity);
		ad.setAdSize(adSize);
		ad.setAdUnitId(adUnitId);
		mActivity.addContentView(ad, params);
		ad.loadAd(new AdRequest.Builder().build());
		return ad;
	}

	public void createFullAd(String adUnitId) {
		mFullAd = new InterstitialAd(mActivity);
		mFullAd.setAdUnitId(adUnitId);
		mFullAd.loadAd(new AdRequest.Builder().build());
	}

	/** Shows or hides the banner alone. */
	public void bannerOnlyView(boolean show) {
		setShown(mBannerAd, show);
	}

	/**
	 * A false full leaves the full-screen ad alone; this can only show it.
	 */
	public void admobsView(boolean banner, boolean middle, boolean full) {
		setShown(mBannerAd, banner);
		setShown(mMiddleAd, middle);
		if (full)
			fullOnlyView();
	}

	/** Shows the full-screen ad when one is loaded; else loads one for the next time. */
	public void fullOnlyView() {
		if (mFullAd == null)
			return;
		// After one show the ad is no longer loaded, so the next call loads one and only the call
		// after that shows again.
		if (mFullAd.isLoaded())
			mFullAd.show();
		else
			mFullAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Skips ads that were never created.
	 */
	private static void setShown(AdView ad, boolean shown) {
		if (ad != null)
			ad.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only the two view ads take lifecycle calls; the full-screen ad is left out.
	 */
	public void resume() {
		if (mBannerAd != null)
			mBannerAd.resume();
		if (mMiddleAd != null)
			mMiddleAd.resume();
	}

	public void pause() {
		if (mBannerAd != null)
			mBannerAd.pause();
		if (mMiddleAd != null)
			mMiddleAd.pause();
	}

	public void destroy() {
		if (mBannerAd != null)
			mBannerAd.destroy();
		if (mMiddleAd != null)
			mMiddleAd.destroy();
	}
}
