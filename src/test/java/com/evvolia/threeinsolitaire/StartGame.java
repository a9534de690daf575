package com.evvolia.threeinsolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as Android would: the launcher activity from the manifest, created, started and
 * resumed; then prints what the native engine stand-in heard. Run with mvn test -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the manifest's MAIN/LAUNCHER activity, so this follows the manifest; with no
		// launcher declared the intent is null.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).create().start().resume();
		// Runs the tasks posted to the main looper during startup, so the calls they make are
		// heard before printing.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + launcher.getSimpleName() + "; the game heard:");
		for (String call : ShadowThreeInSolitaire.heard)
			System.out.println("  " + call);
	}
}
