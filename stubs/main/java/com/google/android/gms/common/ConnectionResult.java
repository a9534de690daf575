// Stand-in for Play Games services (not served by any registry here): why a connection failed.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
