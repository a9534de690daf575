/*
 * Launches the game with a chosen country code and locale, then checks the calls recorded in heard
 * and how the activity set up its screen.
 */
package com.evvolia.threeinsolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.evvolia.util.CrossManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

public class StartTest extends GameTestBase {

	@Test
	public void startTellsCountryLanguageAndSignInAndSetsUpTheScreen() {
		launch("kr", Locale.KOREA);

		// The order must match exactly: the country, then the language code (1 for Korean), then
		// the sign-in message.
		assertEquals(Arrays.asList("doneGooPlayNation kr", "doneLangageCode 1",
				"doneGooPlayMessage 103,1"), heard);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(activity.myAdmob.mBannerAd.getParent());
		assertSame(activity, CrossManager.activity);
		assertNotNull(activity.moreManager);
	}

	@Test
	public void emptyCountryIsZzAndEachLanguageHasItsCode() {
		launch("", Locale.SIMPLIFIED_CHINESE);
		// An empty country is reported as zz, and simplified Chinese gives 9.
		assertEquals(Arrays.asList("doneGooPlayNation zz", "doneLangageCode 9"), heard.subList(0, 2));

		// Both traditional Chinese regions give 3.
		String[][] cases = { { "zh", "TW", "3" }, { "zh", "HK", "3" }, { "en", "US", "0" } };
		for (String[] c : cases) {
			// Cleared for each case, so heard.get(1) is this launch's language code.
			heard.clear();
			launch("us", new Locale(c[0], c[1]));
			assertEquals("doneLangageCode " + c[2], heard.get(1));
		}
	}
}
