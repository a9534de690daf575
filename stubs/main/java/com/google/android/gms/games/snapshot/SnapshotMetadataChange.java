// Stand-in for Play Games services: a change to a saved game's metadata (none is kept here).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
	public static final class Builder {
		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
