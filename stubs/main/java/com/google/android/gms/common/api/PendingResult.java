// Stand-in for Play Games services: the in-memory service answers at once, so the result is
// already there; await() gives it, off the main thread only as in the real library, and a callback
// hears it on the main thread.
package com.google.android.gms.common.api;

import android.os.Looper;

import com.google.android.gms.games.GamesService;

public class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public R await() {
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException("await must not be called on the UI thread");
		return mResult;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		GamesService.post(() -> callback.onResult(mResult));
	}
}
