// Stand-in for Play Games services: the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
	public String getCurrentPlayerId(GoogleApiClient client) {
		// The account name serves as player id here, unlike the real service.
		return GamesService.playerId(client);
	}
}
