// Stand-in for Play Games services (not served by any registry here): each player's saved games,
// in memory. A commit of a copy opened before the stored one was last committed is not stored: it
// becomes a conflict, which the next open reports until resolveConflict settles it.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class Snapshots {

	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();

		Snapshot getConflictingSnapshot();

		String getConflictId();
	}

	public interface CommitSnapshotResult extends Result {
	}

	/** The stored copy per "playerId/name", which is also the id of its conflicts. */
	private static final Map<String, Snapshot> sStored = new HashMap<String, Snapshot>();
	/** Copies that lost to a newer commit, oldest first, per "playerId/name". */
	private static final Map<String, ArrayDeque<Snapshot>> sConflicts = new HashMap<String, ArrayDeque<Snapshot>>();
	private static long sLastModified;

	public static synchronized void clear() {
		sStored.clear();
		sConflicts.clear();
	}

	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client,
			String fileName, boolean createIfNotFound) {
		// createIfNotFound is ignored: a missing save opens empty with timestamp 0, where Play
		// Games reports STATUS_SNAPSHOT_NOT_FOUND if it is false.
		return opened(GamesService.playerId(client) + "/" + fileName);
	}

	public synchronized PendingResult<CommitSnapshotResult> commitAndClose(
			GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		GamesService.playerId(client);
		// change is ignored here; Play Games applies it to the saved game's metadata.
		Snapshot stored = sStored.get(snapshot.mKey);
		Snapshot committed = new Snapshot(snapshot.mKey, snapshot.getSnapshotContents().mData,
				nextModified());
		if (stored != null
				&& stored.getMetadata().getLastModifiedTimestamp() != snapshot.getMetadata()
						.getLastModifiedTimestamp()) {
			if (!sConflicts.containsKey(snapshot.mKey))
				sConflicts.put(snapshot.mKey, new ArrayDeque<Snapshot>());
			sConflicts.get(snapshot.mKey).add(committed);
		} else
			sStored.put(snapshot.mKey, committed);
		return new PendingResult<CommitSnapshotResult>(new Outcome(GamesStatusCodes.STATUS_OK,
				committed, null, null));
	}

	/** Closes an opened copy unchanged; nothing is kept open here, so nothing is stored. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		GamesService.playerId(client);
	}

	/** Stores the chosen copy and settles the oldest conflict. */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client,
			String conflictId, Snapshot snapshot) {
		GamesService.playerId(client);
		sStored.put(conflictId, new Snapshot(conflictId, snapshot.getSnapshotContents().mData,
				nextModified()));
		ArrayDeque<Snapshot> conflicts = sConflicts.get(conflictId);
		if (conflicts != null)
			conflicts.poll();
		return opened(conflictId);
	}

	private static PendingResult<OpenSnapshotResult> opened(String key) {
		Snapshot stored = sStored.get(key);
		Snapshot snapshot = stored == null ? new Snapshot(key, new byte[0], 0) : new Snapshot(key,
				stored.getSnapshotContents().mData, stored.getMetadata().getLastModifiedTimestamp());
		ArrayDeque<Snapshot> conflicts = sConflicts.get(key);
		Snapshot conflicting = conflicts == null ? null : conflicts.peek();
		return new PendingResult<OpenSnapshotResult>(new Outcome(
				conflicting == null ? GamesStatusCodes.STATUS_OK
						: GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, snapshot, conflicting, key));
	}

	private static long nextModified() {
		sLastModified = Math.max(System.currentTimeMillis(), sLastModified + 1);
		return sLastModified;
	}

	private static final class Outcome implements OpenSnapshotResult, CommitSnapshotResult {
		private final Status mStatus;
		private final Snapshot mSnapshot, mConflicting;
		private final String mConflictId;

		Outcome(int statusCode, Snapshot snapshot, Snapshot conflicting, String conflictId) {
			mStatus = new Status(statusCode);
			mSnapshot = snapshot;
			mConflicting = conflicting;
			mConflictId = conflictId;
		}

		public Status getStatus() {
			return mStatus;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return mConflicting;
		}

		public String getConflictId() {
			return mConflictId;
		}
	}
}
