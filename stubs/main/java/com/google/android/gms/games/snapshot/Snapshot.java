// Stand-in for Play Games services: a saved game as opened, with its contents and metadata.
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	final String mKey;
	private final SnapshotContents mContents;
	private final SnapshotMetadata mMetadata;

	Snapshot(String key, byte[] data, long lastModified) {
		mKey = key;
		mContents = new SnapshotContents(data);
		mMetadata = new SnapshotMetadata(lastModified);
	}

	public SnapshotContents getSnapshotContents() {
		return mContents;
	}

	public SnapshotMetadata getMetadata() {
		return mMetadata;
	}
}
