// Stand-in for Play Games services (not served by any registry here): the invitations that rooms
// send, in memory. An invitation reaches the invitee's registered listener; an invitee with none
// finds it in the connection hint of its next sign-in.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Invitations {
	/** The players of each invitation who have not answered yet. */
	private static final Map<String, Set<String>> sPending = new LinkedHashMap<String, Set<String>>();
	private static final Map<GoogleApiClient, OnInvitationReceivedListener> sListeners = new LinkedHashMap<GoogleApiClient, OnInvitationReceivedListener>();
	/** Per player, the last invitation that reached no listener. */
	private static final Map<String, String> sUnseen = new HashMap<String, String>();

	/** The inbox screen; its "invitations" extra lists the player's pending invitations. */
	public Intent getInvitationInboxIntent(GoogleApiClient client) {
		String player = GamesService.playerId(client);
		ArrayList<Invitation> invitations = new ArrayList<Invitation>();
		for (Map.Entry<String, Set<String>> e : sPending.entrySet())
			if (e.getValue().contains(player))
				invitations.add(new Invitation(e.getKey()));
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS")
				.putParcelableArrayListExtra("invitations", invitations);
	}

	public void registerInvitationListener(GoogleApiClient client,
			OnInvitationReceivedListener listener) {
		GamesService.playerId(client);
		sListeners.put(client, listener);
	}

	/** Stand-in only: the service's side, used by RealTimeMultiplayer and GoogleApiClient. */
	public static void send(final String invitationId, List<String> playerIds) {
		sPending.put(invitationId, new HashSet<String>(playerIds));
		for (String player : playerIds) {
			sUnseen.put(player, invitationId);
			for (Map.Entry<GoogleApiClient, OnInvitationReceivedListener> e : sListeners.entrySet())
				if (e.getKey().getAccountName().equals(player)) {
					sUnseen.remove(player);
					final OnInvitationReceivedListener listener = e.getValue();
					GamesService.post(() -> listener.onInvitationReceived(new Invitation(
							invitationId)));
				}
		}
	}

	/** True when the player was invited and had not answered. */
	public static boolean accept(String invitationId, String playerId) {
		Set<String> players = sPending.get(invitationId);
		return players != null && players.remove(playerId);
	}

	public static void withdraw(final String invitationId) {
		Set<String> players = sPending.remove(invitationId);
		if (players == null)
			return;
		for (Map.Entry<GoogleApiClient, OnInvitationReceivedListener> e : sListeners.entrySet())
			if (players.contains(e.getKey().getAccountName())) {
				final OnInvitationReceivedListener listener = e.getValue();
				GamesService.post(() -> listener.onInvitationRemoved(invitationId));
			}
	}

	public static Bundle takeConnectionHint(String playerId) {
		String invitationId = sUnseen.remove(playerId);
		Set<String> players = sPending.get(invitationId);
		if (players == null || !players.contains(playerId))
			return null;
		Bundle hint = new Bundle();
		hint.putParcelable(Multiplayer.EXTRA_INVITATION, new Invitation(invitationId));
		return hint;
	}

	public static void unregister(GoogleApiClient client) {
		sListeners.remove(client);
	}

	public static void clear() {
		sPending.clear();
		sListeners.clear();
		sUnseen.clear();
	}
}
