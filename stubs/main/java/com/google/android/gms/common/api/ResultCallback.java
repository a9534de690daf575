// Stand-in for Play Games services: hears a PendingResult on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
