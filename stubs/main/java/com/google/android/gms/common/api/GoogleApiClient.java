// Stand-in for Play Games services (not served by any registry here). A connection signs the
// client's account in to the in-memory GamesService as a player; the callbacks come on the main
// thread. Without setAccountName the client uses the device's account.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.Invitations;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Set<Api> mApis = new HashSet<Api>();
		private String mAccountName = GamesService.DEVICE_ACCOUNT;
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			mApis.add(api);
			return this;
		}

		public Builder setAccountName(String accountName) {
			mAccountName = accountName;
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			// A later call replaces the earlier callbacks here; the real Builder keeps every one
			// added.
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			// Likewise only the last listener is kept.
			mFailedListener = listener;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Set<Api> mApis;
	private final String mAccountName;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected;

	private GoogleApiClient(Builder builder) {
		mApis = builder.mApis;
		mAccountName = builder.mAccountName;
		mCallbacks = builder.mCallbacks;
		mFailedListener = builder.mFailedListener;
	}

	public void connect() {
		GamesService.post(() -> {
			if (mConnected)
				return;
			if (GamesService.refuseSignIn) {
				if (mFailedListener != null)
					mFailedListener.onConnectionFailed(new ConnectionResult(
							ConnectionResult.SIGN_IN_REQUIRED));
				return;
			}
			mConnected = true;
			Bundle hint = Invitations.takeConnectionHint(mAccountName);
			if (mCallbacks != null)
				mCallbacks.onConnected(hint);
		});
	}

	public void disconnect() {
		mConnected = false;
		Invitations.unregister(this);
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean hasConnectedApi(Api api) {
		return mConnected && mApis.contains(api);
	}

	/** Stand-in only: the signed-in account, which is also its player id. */
	public String getAccountName() {
		return mAccountName;
	}
}
