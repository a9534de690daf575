package com.evvolia.threeinsolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.google.android.gms.games.GamesService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Launches the game as Android does, and drives it as the native game does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	static final List<String> heard = ShadowThreeInSolitaire.heard;
	/** The AsyncTask thread: the services' blocking calls must not run on the main thread. */
	static final ExecutorService background = Executors.newSingleThreadExecutor();

	ActivityController<ThreeInSolitaire> controller;
	ThreeInSolitaire activity;

	@Before
	public void resetStatics() {
		// Statics live on across tests in one JVM, so each test starts from a clean state.
		ShadowThreeInSolitaire.reset();
		GamesService.reset();
		ThreeInSolitaire.waitDialog = null;
		// Tests that need another store kind set it themselves.
		ThreeInSolitaire.m_nMarketKind = 4;
		// AsyncTasks go to the single background thread instead of the main looper.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	ThreeInSolitaire launch(String country, Locale locale) {
		// Set before the activity is built, since it reads these at creation.
		Locale.setDefault(locale);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setNetworkCountryIso(country);
		controller = Robolectric.buildActivity(ThreeInSolitaire.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	ThreeInSolitaire launch() {
		return launch("kr", Locale.KOREA);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Handles the message, then waits for the tasks it started and their results. */
	void send(int what, int arg1) {
		activity.mHandler.sendMessage(Message.obtain(activity.mHandler, what, arg1, 0));
		// First runs the handler, which may start tasks; the no-op task then waits for them, as
		// the executor runs one task at a time in order; the last idle delivers their results.
		idle();
		inBackground(() -> null);
		idle();
	}

	static <T> T inBackground(Callable<T> call) {
		try {
			// Blocks with no timeout.
			return background.submit(call).get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	void send(int what) {
		send(what, 0);
	}

	static String lastHeard() {
		return heard.isEmpty() ? null : heard.get(heard.size() - 1);
	}

	/** The code (byte 0) of the last message that the game heard. */
	static int lastCode() {
		List<byte[]> messages = ShadowThreeInSolitaire.messages;
		// 0 when no message was heard; the byte is sign-extended.
		return messages.isEmpty() ? 0 : messages.get(messages.size() - 1)[0];
	}
}
