package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Base activity for Play Games: it builds the GoogleApiClient for the requested clients, signs in
 * silently when started and signs out when stopped, and reports through onSignInSucceeded(),
 * onSignInFailed() and onSignOutSucceeded().
 */
public abstract class BaseGameActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Bit flags, combined with |.
	 */
	public static final int CLIENT_GAMES = 1, CLIENT_PLUS = 2, CLIENT_SNAPSHOT = 8;

	protected int mRequestedClients = CLIENT_GAMES;

	private GoogleApiClient mGoogleApiClient;

	private String mInvitationId;

	/** Must be called before onCreate, which builds the client for these flags. */
	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this);
		// Saved games go through the Games API; Google+ brings no API that this game calls.
		if ((mRequestedClients & (CLIENT_GAMES | CLIENT_SNAPSHOT)) != 0)
			builder.addApi(Games.API);
		// Built once here, so flags set after onCreate have no effect.
		mGoogleApiClient = builder.build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start signs in silently; the result arrives in onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects on every stop, so the game is signed out while in the background.
		mGoogleApiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// Already connected: success is reported without reconnecting.
		if (isSignedIn())
			onSignInSucceeded();
		else
			mGoogleApiClient.connect();
	}

	public void signOut() {
		if (isSignedIn()) {
			// Signs out of Games while still connected, then disconnects.
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
		// Reported even when no one was signed in.
		onSignOutSucceeded();
	}

	/** The invitation that the sign-in came with, or null. */
	public String getInvitationId() {
		return mInvitationId;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Invitation invitation = connectionHint == null ? null : (Invitation) connectionHint
				.getParcelable(Multiplayer.EXTRA_INVITATION);
		// Set on every connection, so an invitation from an earlier sign-in does not linger.
		mInvitationId = invitation == null ? null : invitation.getInvitationId();
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Every failure is reported alike; the result is not looked at.
		onSignInFailed();
	}

	protected abstract void onSignInFailed();

	protected abstract void onSignInSucceeded();

	protected abstract void onSignOutSucceeded();
}
