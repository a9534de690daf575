// Stand-in for Play Games services (not served by any registry here): the in-memory service that
// every GoogleApiClient in the process talks to. A player's id is its account name; its display
// name is the part before '@'. Not part of the real library.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GamesService {
	public static final String DEVICE_ACCOUNT = "player@example.com";

	/** Set by a test's own call: every sign-in is refused while it is true. */
	public static boolean refuseSignIn;

	/** Best score per "playerId/leaderboardId". */
	public static final Map<String, Long> scores = new HashMap<String, Long>();

	/** "playerId/achievementId" of each unlocked achievement. */
	public static final Set<String> unlocked = new HashSet<String>();

	private GamesService() {
	}

	/** Forgets every player's data, room and invitation. */
	public static void reset() {
		refuseSignIn = false;
		scores.clear();
		unlocked.clear();
		Snapshots.clear();
		Invitations.clear();
		RealTimeMultiplayer.clear();
	}

	/** The signed-in player of a client; like the real service, refuses a client that is not. */
	public static String playerId(GoogleApiClient client) {
		if (!client.hasConnectedApi(Games.API))
			throw new IllegalStateException("GoogleApiClient is not connected to " + Games.API);
		return client.getAccountName();
	}

	public static String displayName(String playerId) {
		return playerId.substring(0, playerId.indexOf('@'));
	}

	/** Callbacks come on the main thread, as from the real service. */
	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
