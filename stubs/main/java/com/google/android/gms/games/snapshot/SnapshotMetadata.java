// Stand-in for Play Games services: when a saved game was last committed.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
	private final long mLastModified;

	SnapshotMetadata(long lastModified) {
		mLastModified = lastModified;
	}

	public long getLastModifiedTimestamp() {
		return mLastModified;
	}
}
