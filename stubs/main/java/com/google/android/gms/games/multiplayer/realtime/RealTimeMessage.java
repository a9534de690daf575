// Stand-in for Play Games services: a message from another participant.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
	private final byte[] mMessageData;

	RealTimeMessage(byte[] messageData) {
		mMessageData = messageData;
	}

	public byte[] getMessageData() {
		return mMessageData;
	}
}
