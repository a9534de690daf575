// Stand-in for Play Games services: a real-time room, kept by RealTimeMultiplayer.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Room {
	final String mRoomId;
	String mInvitationId;
	private final ArrayList<Participant> mParticipants = new ArrayList<Participant>();
	/** Participant id per player id. */
	private final Map<String, String> mParticipantIds = new HashMap<String, String>();
	/** Where the callbacks of each joined participant go, by participant id. */
	final Map<String, RoomConfig> mJoined = new LinkedHashMap<String, RoomConfig>();
	/** Joined participants that have been told that the room is connected. */
	final Set<String> mConnected = new HashSet<String>();

	Room(String roomId) {
		mRoomId = roomId;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(mParticipants);
	}

	public String getParticipantId(String playerId) {
		return mParticipantIds.get(playerId);
	}

	/** Puts a player in the room with that status, and gives its participant id. */
	String put(String playerId, int status, RoomConfig config) {
		if (!mParticipantIds.containsKey(playerId))
			mParticipantIds.put(playerId, "p_" + (mParticipantIds.size() + 1));
		final String participantId = mParticipantIds.get(playerId);
		mParticipants.removeIf(p -> p.getParticipantId().equals(participantId));
		mParticipants.add(new Participant(participantId, GamesService.displayName(playerId), status));
		if (status == Participant.STATUS_JOINED)
			mJoined.put(participantId, config);
		else
			mJoined.remove(participantId);
		return participantId;
	}
}
