// Stand-in for Play Games services: the entry points that this game calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Api API = new Api("Games.API");

	public static final String EXTRA_PLAYER_IDS = "players";

	public static final Achievements Achievements = new Achievements();
	public static final Invitations Invitations = new Invitations();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Players Players = new Players();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}

	/**
	 * Unlike the real call, this signs no one out: it only checks that the client is connected,
	 * then gives an OK status.
	 */
	public static PendingResult<Status> signOut(GoogleApiClient client) {
		GamesService.playerId(client);
		return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
	}
}
