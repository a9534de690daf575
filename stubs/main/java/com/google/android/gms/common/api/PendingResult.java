// Stand-in for Play Games services: the in-memory service answers at once, so the result is
// already there; await() gives it and a callback hears it on the main thread.
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesService;

public class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public R await() {
		return mResult;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		GamesService.post(() -> callback.onResult(mResult));
	}
}
