/*
 * Checks, under Robolectric, how the activity's ad codes, lifecycle and analytics trackers behave.
 * Each test launches the activity through GameTestBase, posts handler codes with send(), then
 * reads back the EvvoliaAdMob views, the next started activity or the trackers.
 */
package com.evvolia.threeinsolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvolia.admob.EvvoliaAdMob;
import com.evvolia.threeinsolitaire.ThreeInSolitaire.TrackerName;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;

public class AdsTest extends GameTestBase {

	/**
	 * A hidden ad must be GONE, not INVISIBLE, as EvvoliaAdMob.setShown sets it; both ads must
	 * have been created, or the reads throw.
	 */
	void assertShowing(boolean banner, boolean middle) {
		EvvoliaAdMob ads = activity.myAdmob;
		assertEquals(banner ? View.VISIBLE : View.GONE, ads.mBannerAd.getVisibility());
		assertEquals(middle ? View.VISIBLE : View.GONE, ads.mMiddleAd.getVisibility());
	}

	@Test
	public void adCodesChangeWhichAdsShow() {
		launch();
		// After launch the banner shows, while the middle ad, which createMiddleAd makes GONE,
		// stays hidden.
		assertShowing(true, false);
		send(ThreeInSolitaire.MSG_HIDEAD);
		assertShowing(false, false);
		send(ThreeInSolitaire.MSG_SHOWAD);
		assertShowing(true, false);
		// Showing the middle ad hides the banner, and hiding it brings the banner back, so these
		// two codes swap which ad is on screen.
		send(ThreeInSolitaire.MSG_SHOWMIDAD);
		assertShowing(false, true);
		send(ThreeInSolitaire.MSG_HIDEMIDAD);
		assertShowing(true, false);
		// doAlladOff is a static call, not a handler code, and hides both ads.
		ThreeInSolitaire.doAlladOff();
		assertShowing(false, false);

		// The full-screen ad appears as a started AdActivity that carries the interstitial unit
		// id.
		send(ThreeInSolitaire.MSG_FULLAD);
		Intent fullAd = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.android.gms.ads.AdActivity", fullAd.getComponent().getClassName());
		assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", fullAd.getStringExtra("adUnitId"));
	}

	@Test
	public void theFullScreenAdShowsOnlyOnceLoaded() {
		launch();
		// The first request shows the ad loaded at launch. The second finds none loaded, so
		// fullOnlyView only reloads and nothing starts. The third shows the reloaded ad.
		send(ThreeInSolitaire.MSG_FULLAD);
		shadowOf(activity).getNextStartedActivity();
		send(ThreeInSolitaire.MSG_FULLAD);
		assertNull(shadowOf(activity).getNextStartedActivity());

		send(ThreeInSolitaire.MSG_FULLAD);
		assertEquals("com.google.android.gms.ads.AdActivity", shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLifecycleReachesTheAds() {
		launch();
		EvvoliaAdMob ads = activity.myAdmob;
		// Activity pause and resume must reach both AdViews through EvvoliaAdMob.pause and resume.
		controller.pause();
		assertTrue(ads.mBannerAd.isPaused() && ads.mMiddleAd.isPaused());
		controller.resume();
		assertFalse(ads.mBannerAd.isPaused() || ads.mMiddleAd.isPaused());

		// After destroy, the test expects both views to have no parent.
		controller.pause().stop().destroy();
		assertNull(ads.mBannerAd.getParent());
		assertNull(ads.mMiddleAd.getParent());
	}

	@Test
	public void eachKindOfTrackerIsMadeOnceFromItsId() {
		launch();
		// getTracker keeps one Tracker per TrackerName, so a second call returns the same
		// instance, and each tracker's "&tid" field holds its own id.
		Tracker global = activity.getTracker(TrackerName.GLOBAL_TRACKER);
		assertSame(global, activity.getTracker(TrackerName.GLOBAL_TRACKER));
		assertEquals("YOUR_GLOBAL_TRACKER_ID", global.get("&tid"));
		assertEquals("YOUR_ECOMMERCE_TRACKER_ID",
				activity.getTracker(TrackerName.ECOMMERCE_TRACKER).get("&tid"));
		assertEquals("YOUR_APP_TRACKER_ID", activity.getTracker(TrackerName.APP_TRACKER).get("&tid"));
	}
}
