// Stand-in for Play Games services (not served by any registry here): real-time rooms in memory,
// shared by every client in the process, with callbacks on the main thread. An auto-match room
// waits for another player's auto-match; a room with invitees sends them an invitation, which
// join accepts. Once two players have joined, each is told that the room is connected. Its
// screens (select opponents, waiting room) belong to Play Games: only their Intents are given.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RealTimeMultiplayer {

	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	/** Rooms by room id, and by the id of the invitation they sent. */
	private static final Map<String, Room> sRooms = new HashMap<String, Room>();
	/** The room that waits for an auto-matched opponent. */
	private static Room sAutoMatching;
	private static int sNextId;

	public static void clear() {
		sRooms.clear();
		sAutoMatching = null;
	}

	public void create(GoogleApiClient client, final RoomConfig config) {
		String player = GamesService.playerId(client);
		Room room = sAutoMatching;
		// Any waiting auto-match room is joined, whatever its criteria; the real service matches
		// only compatible variants.
		if (config.mAutoMatchCriteria != null && config.mInvitees.isEmpty() && room != null
				&& room.getParticipantId(player) == null) {
			sAutoMatching = null;
		} else {
			room = new Room("room_" + ++sNextId);
			sRooms.put(room.mRoomId, room);
			if (config.mAutoMatchCriteria != null)
				sAutoMatching = room;
			for (String invitee : config.mInvitees)
				room.put(invitee, Participant.STATUS_INVITED, null);
		}
		room.put(player, Participant.STATUS_JOINED, config);
		final Room created = room;
		GamesService.post(() -> config.mUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK,
				created));
		if (!config.mInvitees.isEmpty()) {
			room.mInvitationId = "inv_" + sNextId;
			sRooms.put(room.mInvitationId, room);
			Invitations.send(room.mInvitationId, config.mInvitees);
		}
		connect(room);
	}

	public void join(GoogleApiClient client, final RoomConfig config) {
		String player = GamesService.playerId(client);
		final Room room = sRooms.get(config.mInvitationId);
		if (room == null || !Invitations.accept(config.mInvitationId, player)) {
			GamesService.post(() -> config.mUpdateListener.onJoinedRoom(
					GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null));
			return;
		}
		room.put(player, Participant.STATUS_JOINED, config);
		GamesService.post(() -> config.mUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK,
				room));
		connect(room);
	}

	/** The leaver hears onLeftRoom, the others onPeerLeft; pending invitations are withdrawn. */
	public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
		String player = GamesService.playerId(client);
		final Room room = sRooms.get(roomId);
		if (room != null && room.getParticipantId(player) != null) {
			final String left = room.put(player, Participant.STATUS_LEFT, null);
			if (sAutoMatching == room)
				sAutoMatching = null;
			Invitations.withdraw(room.mInvitationId);
			for (final RoomConfig peer : room.mJoined.values())
				if (peer.mStatusListener != null)
					GamesService.post(() -> peer.mStatusListener.onPeerLeft(room,
							Collections.singletonList(left)));
		}
		GamesService.post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	/** Only a joined participant hears the message: a copy, as over the network. */
	public int sendReliableMessage(GoogleApiClient client,
			final ReliableMessageSentCallback callback, byte[] messageData, String roomId,
			final String recipientParticipantId) {
		GamesService.playerId(client);
		Room room = sRooms.get(roomId);
		final RoomConfig recipient = room == null ? null : room.mJoined.get(recipientParticipantId);
		final int token = ++sNextId;
		if (recipient != null && recipient.mMessageListener != null) {
			final RealTimeMessage message = new RealTimeMessage(messageData.clone());
			GamesService.post(() -> recipient.mMessageListener.onRealTimeMessageReceived(message));
			if (callback != null)
				GamesService.post(() -> callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_OK,
						token, recipientParticipantId));
		}
		return token;
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		GamesService.playerId(client);
		// minPlayers and maxPlayers are ignored here; the real screen limits the selection by
		// them.
		return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room,
			int minParticipantsToStart) {
		GamesService.playerId(client);
		// minParticipantsToStart is dropped here; the real waiting room uses it to decide when
		// play may start.
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra(
				"room", room.getRoomId());
	}

	private static void connect(final Room room) {
		if (room.mJoined.size() < 2)
			return;
		for (Map.Entry<String, RoomConfig> e : room.mJoined.entrySet())
			if (room.mConnected.add(e.getKey())) {
				final RoomConfig config = e.getValue();
				GamesService.post(() -> {
					if (config.mStatusListener != null)
						config.mStatusListener.onConnectedToRoom(room);
					config.mUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
				});
			}
	}
}
