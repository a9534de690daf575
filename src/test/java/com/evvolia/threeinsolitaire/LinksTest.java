/*
 * Checks that each link, share, toast and version code posted to the activity's handler opens the
 * expected page or reaches the game. opened() sends a code and takes the next started activity.
 * page() also requires ACTION_VIEW and returns the data URI. install() registers a launcher
 * activity for a package, so the package manager treats it as installed.
 */
package com.evvolia.threeinsolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class LinksTest extends GameTestBase {
	/**
	 * Both MSG_RECOMMAND and MSG_GMOBIRIXLINK open this page.
	 */
	static final String DEVELOPER_PAGE = "http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
	static final String CHANNEL = "https://www.youtube.com/user/examplestudio";

	/**
	 * Returns null when the code started no activity, which the last check of the more-games test
	 * relies on.
	 */
	Intent opened(int what) {
		send(what);
		return shadowOf(activity).getNextStartedActivity();
	}

	String page(int what) {
		Intent intent = opened(what);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * Adds a main activity with a launcher filter under packageName, so package lookups such as
	 * callShop.storeApp's find the package.
	 */
	void install(String packageName) {
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packageManager.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void toastShowsTheTextAndCancelsThePreviousOne() {
		launch();
		// mStrToast is read when MSG_TOAST is handled, so it is set before each send.
		activity.mStrToast = "Stage clear!";
		send(activity.MSG_TOAST);
		Toast first = ShadowToast.getLatestToast();
		activity.mStrToast = "New record!";
		send(activity.MSG_TOAST);

		assertEquals("New record!", ShadowToast.getTextOfLatestToast());
		// The earlier toast must be cancelled, not left queued under the new one.
		assertTrue(shadowOf(first).isCancelled());
	}

	@Test
	public void eachLinkCodeOpensItsPage() {
		launch("kr", Locale.US);
		assertEquals("market://details?id=com.evvolia.casinoking", page(activity.MSG_CASINO));
		assertEquals("market://details?id=com.evvolia.holdemking", page(activity.MSG_HOLDEM));
		assertEquals("market://details?id=com.evvolia.threeinsolitaire", page(activity.MSG_REVIEW));
		assertEquals(DEVELOPER_PAGE, page(activity.MSG_RECOMMAND));
		assertEquals(DEVELOPER_PAGE, page(activity.MSG_GMOBIRIXLINK));
		// Under this market kind, MSG_MOREGAMES uses mstrPid as the package name.
		activity.mstrPid = "com.evvolia.other";
		assertEquals("market://details?id=com.evvolia.other", page(activity.MSG_MOREGAMES));
		assertEquals("https://www.facebook.com/examplestudio", page(activity.MSG_FACEBOOK_LINK));
		assertEquals(CHANNEL, page(ThreeInSolitaire.MSG_YOUTUBE_LINK));
		assertEquals("https://en.wikipedia.org/wiki/List_of_patience_games",
				page(ThreeInSolitaire.MSG_HELP));

		// Sharing starts a chooser that wraps the send intent; that intent's text must hold the
		// web store page.
		Intent chooser = opened(ThreeInSolitaire.MSG_SHARELINK);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("3in Solitaire", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
				"https://play.google.com/store/apps/details?id=com.evvolia.threeinsolitaire"));
	}

	@Test
	public void versionCodeGoesToTheGame() {
		launch();
		// The version code is reported back to the game as a heard "doneVerCode" line.
		send(ThreeInSolitaire.MSG_VER);
		assertEquals("doneVerCode 1", lastHeard());
	}

	@Test
	public void developerPageAndChannelUseTheirAppsWhenInstalled() {
		// With both apps installed, the developer page is sent to the store app's component and
		// the channel is pinned to the video app's package, with the same URIs as without them.
		launch();
		install("com.android.vending");
		install("com.google.android.youtube");

		Intent developer = opened(activity.MSG_RECOMMAND);
		assertEquals("com.android.vending", developer.getComponent().getPackageName());
		assertEquals(DEVELOPER_PAGE, developer.getDataString());
		Intent channel = opened(ThreeInSolitaire.MSG_YOUTUBE_LINK);
		assertEquals("com.google.android.youtube", channel.getPackage());
		assertEquals(CHANNEL, channel.getDataString());
	}

	@Test
	public void helpIsKoreanOnlyForKorean() {
		launch("kr", Locale.KOREA);
		assertTrue(page(ThreeInSolitaire.MSG_HELP).startsWith("https://ko.wikipedia.org/"));
		// The default locale changes after launch and the help page follows it, so the language is
		// read on each request.
		Locale.setDefault(Locale.JAPAN);
		assertTrue(page(ThreeInSolitaire.MSG_HELP).startsWith("https://en.wikipedia.org/"));
	}

	@Test
	public void moreGamesOpensThePageOfTheStoreThatTheGameIsIn() {
		launch();
		// Kinds 1 and 3 fall back to the web page while their store apps are missing. Kind 2
		// always gets its app URI, with no install check.
		activity.mstrPid = "0000258540";
		String web = "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000258540";
		String[][] stores = { { "1", web }, { "2", "onestore://ollehmarket/product/0000258540" },
				{ "3", web } };
		for (String[] store : stores) {
			ThreeInSolitaire.m_nMarketKind = Integer.parseInt(store[0]);
			assertEquals(store[1], page(activity.MSG_MOREGAMES));
		}
		// Once kind 1's store package is installed, kind 1 opens that app's URI instead of the web
		// page.
		install("com.skt.skaf.A000Z00040");
		ThreeInSolitaire.m_nMarketKind = 1;
		assertEquals("onestore://tstore/product/0000258540", page(activity.MSG_MOREGAMES));

		// Kind 5 opens mstrPid itself as the URI. Kind 0 starts nothing at all.
		ThreeInSolitaire.m_nMarketKind = 5;
		activity.mstrPid = "https://m.store.example.com/apps/0000258540";
		assertEquals(activity.mstrPid, page(activity.MSG_MOREGAMES));
		ThreeInSolitaire.m_nMarketKind = 0;
		assertNull(opened(activity.MSG_MOREGAMES));
	}
}
