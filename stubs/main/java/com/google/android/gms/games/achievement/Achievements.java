// Stand-in for Play Games services: each player's unlocked achievements, in GamesService.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesService;

public final class Achievements {
	/**
	 * Unlocks only in this process's memory, not on Play Games.
	 */
	public void unlock(GoogleApiClient client, String id) {
		GamesService.unlocked.add(GamesService.playerId(client) + "/" + id);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		GamesService.playerId(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
