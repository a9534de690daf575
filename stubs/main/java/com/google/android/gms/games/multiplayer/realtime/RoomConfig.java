// Stand-in for Play Games services: how a room is created or joined, and its listeners.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public final class RoomConfig {
	final RoomUpdateListener mUpdateListener;
	RoomStatusUpdateListener mStatusListener;
	RealTimeMessageReceivedListener mMessageListener;
	Bundle mAutoMatchCriteria;
	String mInvitationId;
	final ArrayList<String> mInvitees = new ArrayList<String>();

	private RoomConfig(RoomUpdateListener listener) {
		mUpdateListener = listener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers,
			int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static final class Builder {
		private final RoomConfig mConfig;

		private Builder(RoomConfig config) {
			mConfig = config;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mConfig.mStatusListener = listener;
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			mConfig.mMessageListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			mConfig.mAutoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mConfig.mInvitationId = invitationId;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mConfig.mInvitees.addAll(playerIds);
			return this;
		}

		/**
		 * In this stub, build returns the builder's own config, so later builder calls still
		 * change it. Play Games services instead builds a separate config object.
		 */
		public RoomConfig build() {
			return mConfig;
		}
	}
}
