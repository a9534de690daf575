// Stand-in for Play Games services: the status codes that this game and the stand-in use.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
	public static final int STATUS_INVALID_REAL_TIME_ROOM_ID = 7002;

	private GamesStatusCodes() {
	}
}
