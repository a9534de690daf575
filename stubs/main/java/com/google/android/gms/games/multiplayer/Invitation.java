// Stand-in for Play Games services: an invitation to a room, as the inbox hands it back.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public final class Invitation implements Parcelable {
	private final String mInvitationId;

	public Invitation(String invitationId) {
		mInvitationId = invitationId;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mInvitationId);
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		public Invitation createFromParcel(Parcel in) {
			return new Invitation(in.readString());
		}

		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
