// Stand-in for Play Games services: the bytes of an open saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
	byte[] mData;

	SnapshotContents(byte[] data) {
		mData = data.clone();
	}

	public boolean writeBytes(byte[] content) {
		mData = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return mData.clone();
	}
}
