// Stand-in for Play Games services: each player's best score per leaderboard, in GamesService.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesService;

public final class Leaderboards {
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		// Keeps the highest score whatever the leaderboard's order.
		GamesService.scores.merge(GamesService.playerId(client) + "/" + leaderboardId, score,
				Math::max);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		GamesService.playerId(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
