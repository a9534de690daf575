/*
 * Plays real-time matches against a second player, Friend, who connects its own GoogleApiClient to
 * the same test GamesService, so the room callbacks and messages of both sides can be checked.
 * Before each test, the activity is launched and signed in and the friend is created. The game is
 * then driven by handler codes and by screen results. Its replies are read from
 * ShadowThreeInSolitaire: lines it heard, and message codes (J_ values) it was told, while P_
 * values are the codes that reach the peer.
 */
package com.evvolia.threeinsolitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchTest extends GameTestBase {

	/** The other player, played by the test through its own client. */
	static final class Friend implements RoomUpdateListener, RealTimeMessageReceivedListener,
			OnInvitationReceivedListener {
		/**
		 * The account is also used as the player id when the device invites or picks this friend.
		 */
		final String account;
		final GoogleApiClient client;
		/**
		 * room is the latest room from the created or joined callback. connected is set only once
		 * the room connects, so null means this friend never got a connected match.
		 */
		Room room, connected;
		String invitationId;
		/**
		 * Holds each message's raw bytes in order of arrival.
		 */
		final List<byte[]> received = new ArrayList<byte[]>();

		Friend(String account) {
			this.account = account;
			client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
					.setAccountName(account).addApi(Games.API).build();
			// Idling after connect lets the connection finish before the invitation listener is
			// registered on the client.
			client.connect();
			idle();
			Games.Invitations.registerInvitationListener(client, this);
		}

		RoomConfig.Builder config() {
			// Each config routes room updates and incoming messages back to this friend.
			return RoomConfig.builder(this).setMessageReceivedListener(this);
		}

		void quickMatch() {
			Games.RealTimeMultiplayer.create(client,
					config().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
			idle();
		}

		void invite(String... players) {
			Games.RealTimeMultiplayer.create(client,
					config().addPlayersToInvite(new ArrayList<String>(Arrays.asList(players))).build());
			idle();
		}

		void accept() {
			// Uses the id recorded by onInvitationReceived, so an invitation must have arrived
			// first.
			Games.RealTimeMultiplayer.join(client, config().setInvitationIdToAccept(invitationId)
					.build());
			idle();
		}

		void leave() {
			// Needs room to be set by an earlier create or join.
			Games.RealTimeMultiplayer.leave(client, this, room.getRoomId());
			idle();
		}

		void send(int code, int arg) {
			// Every frame is 13 bytes, with the code in byte 0, the argument in byte 1 and zeros
			// after. An argument above 127 wraps in the cast: 200 is sent as -56.
			byte[] message = new byte[13];
			message[0] = (byte) code;
			message[1] = (byte) arg;
			send(message);
		}

		void send(byte[] message) {
			// Sends only to the device player's participant in the current room. The null callback
			// means no delivery report is awaited.
			Games.RealTimeMultiplayer.sendReliableMessage(client, null, message, room.getRoomId(),
					room.getParticipantId(GamesService.DEVICE_ACCOUNT));
			idle();
		}

		byte lastReceived() {
			// Returns 0 when nothing arrived, which the leaving test expects after MSG_DISCONNECT,
			// since that code sends no message.
			return received.isEmpty() ? 0 : received.get(received.size() - 1)[0];
		}

		int statusOf(String player) {
			// Reads the status from the room this friend last stored. Returns 0 when the player is
			// not a participant.
			for (Participant p : room.getParticipants())
				if (p.getParticipantId().equals(room.getParticipantId(player)))
					return p.getStatus();
			return 0;
		}

		public void onRoomCreated(int statusCode, Room room) {
			this.room = room;
		}

		public void onJoinedRoom(int statusCode, Room room) {
			this.room = room;
		}

		public void onLeftRoom(int statusCode, String roomId) {
		}

		public void onRoomConnected(int statusCode, Room room) {
			connected = room;
		}

		public void onRealTimeMessageReceived(RealTimeMessage message) {
			received.add(message.getMessageData());
		}

		public void onInvitationReceived(Invitation invitation) {
			invitationId = invitation.getInvitationId();
		}

		public void onInvitationRemoved(String invitationId) {
		}
	}

	Friend friend;

	/**
	 * Every test starts launched in Korea, signed in, and with one friend connected.
	 */
	@Before
	public void launchWithAFriend() {
		launch();
		friend = new Friend("friend@example.com");
	}

	/** A quick match with the friend, through the waiting room. */
	void quickMatch() {
		send(activity.MSG_MULTIGAME);
		friend.quickMatch();
		// The match must have opened the waiting room with RC_WAITING_ROOM. Finishing that room
		// with RESULT_OK lets the match go on.
		finishScreen(activity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
	}

	/** Invites these players through the select-opponents screen. */
	void pickPlayers(String... accounts) {
		send(activity.MSG_INVITEFRIEND_VIEW);
		// Hands back the chosen accounts under Games.EXTRA_PLAYER_IDS.
		finishScreen(ThreeInSolitaire.RC_SELECT_PLAYERS, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
						new ArrayList<String>(Arrays.asList(accounts))));
	}

	/**
	 * Fails unless the next started-for-result screen has requestCode. It then delivers the result
	 * and idles, so the game's reaction has run before any asserts.
	 */
	void finishScreen(int requestCode, int resultCode, Intent data) {
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, screen.requestCode);
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		idle();
	}

	@Test
	public void quickMatchWaitsThenExchangesCountriesAndNames() {
		quickMatch();

		assertTrue(heard.contains("doneGooPlayEnemyName friend"));
		// The second message told to the game is J_WAIT.
		assertEquals(activity.J_WAIT, ShadowThreeInSolitaire.messages.get(1)[0]);
		// The friend's first message is P_NATION, with the device's two-letter network country
		// from launch in bytes 1 and 2.
		byte[] nation = friend.received.get(0);
		assertEquals(activity.P_NATION, nation[0]);
		assertEquals("kr", new String(nation, 1, 2));

		// A P_NATION frame from the peer is passed on to the game as a "doneGooPlayEnemyNation"
		// line.
		friend.send(new byte[] { activity.P_NATION, 'u', 's', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		assertEquals("doneGooPlayEnemyNation us", lastHeard());
	}

	@Test
	public void inviteAFriendAndCancelThePicker() {
		pickPlayers(friend.account);
		assertNotNull(friend.invitationId);

		friend.accept();
		assertEquals("doneGooPlayEnemyName friend", lastHeard());

		// Discards the screen that the accepted match started, so that finishScreen next finds the
		// picker.
		shadowOf(activity).getNextStartedActivityForResult();
		send(activity.MSG_INVITEFRIEND_VIEW);
		// Cancelling the picker tells the game J_BACK.
		finishScreen(ThreeInSolitaire.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED, null);
		assertEquals(activity.J_BACK, lastCode());
	}

	@Test
	public void anInvitationIsHeardAndAccepted() {
		friend.invite(GamesService.DEVICE_ACCOUNT);
		// An invitation sent to the device is told to the game as J_INVITE. MSG_ACCEPT_INVITE then
		// joins it, and both sides connect.
		assertEquals(activity.J_INVITE, lastCode());

		send(activity.MSG_ACCEPT_INVITE);
		assertEquals("doneGooPlayEnemyName friend", lastHeard());
		assertNotNull(friend.connected);
	}

	@Test
	public void theInboxChoiceJoinsItsRoom() {
		friend.invite(GamesService.DEVICE_ACCOUNT);

		// The inbox screen lists pending invitations under "invitations". Returning one under
		// "invitation" joins its room.
		send(activity.MSG_INVITATION_VIEW);
		IntentForResult inbox = shadowOf(activity).peekNextStartedActivityForResult();
		ArrayList<Invitation> invitations = inbox.intent
				.getParcelableArrayListExtra("invitations");
		finishScreen(ThreeInSolitaire.RC_INVITATION_INBOX, Activity.RESULT_OK,
				new Intent().putExtra("invitation", invitations.get(0)));
		assertEquals("doneGooPlayEnemyName friend", lastHeard());
	}

	@Test
	public void anInvitationSentWhileSignedOutIsJoinedAtSignIn() {
		send(activity.MSG_GOOLOGOUT);
		friend.invite(GamesService.DEVICE_ACCOUNT);

		// The invitation that arrived while signed out is joined once MSG_GOOLOGIN signs in again.
		send(activity.MSG_GOOLOGIN);
		assertEquals("doneGooPlayEnemyName friend", lastHeard());
	}

	@Test
	public void aWithdrawnInvitationIsForgottenAndARoomErrorIsReported() {
		friend.invite(GamesService.DEVICE_ACCOUNT);
		friend.leave();
		// The inviter leaving before acceptance tells the game J_DISCONNECT and clears the stored
		// invitation. A later accept therefore has nothing to join and reports J_ERROR.
		assertEquals(activity.J_DISCONNECT, lastCode());
		assertNull(activity.mIncomingInvitationId);

		send(activity.MSG_ACCEPT_INVITE);
		assertEquals(activity.J_ERROR, lastCode());
	}

	@Test
	public void matchMessagesReachThePeerAndBack() {
		quickMatch();

		// Each pair maps a game code to the code the peer gets, sent with argument 5 in byte 1.
		int[][] outgoing = { { activity.MSG_GAME_STANDBY, activity.P_GAME_STANDBY },
				{ activity.MSG_GAME_CLEARNUM, activity.P_GAME_CLEARNUM },
				{ activity.MSG_GAME_REMATCH, activity.P_GAME_REMATCH },
				{ activity.MSG_GAME_TIMEOVER, activity.P_GAME_TIMEOVER },
				{ activity.MSG_NATION, activity.P_NATION } };
		for (int[] pair : outgoing) {
			send(pair[0], 5);
			assertEquals(pair[1], friend.lastReceived());
		}
		// Index 0 is the P_NATION sent when the match began, so index 2 is the P_GAME_CLEARNUM
		// message.
		assertEquals(5, friend.received.get(2)[1]);

		// Each peer code sent with argument 9 must be told to the game as its J_ code.
		int[][] incoming = { { activity.P_GAME_STANDBY, activity.J_GAME_STANDBY },
				{ activity.P_GAME_CLEARNUM, activity.J_GAME_CLEARNUM },
				{ activity.P_GAME_EXIT, activity.J_GAME_ENEMYEXIT },
				{ activity.P_GAME_REMATCH, activity.J_GAME_REMATCH },
				{ activity.P_GAME_RESULTEXIT, activity.J_GAME_RESULTEXIT },
				{ activity.P_GAME_TIMEOVER, activity.J_GAME_TIMEOVER },
				{ activity.P_DISCONNECT, activity.J_DISCONNECT } };
		for (int[] pair : incoming) {
			friend.send(pair[0], 9);
			assertEquals(pair[1], lastCode());
		}
		assertTrue(heard.contains("doneGooPlayMessage " + activity.J_GAME_CLEARNUM + ",9"));
		// By the end of these codes, the device player has left the friend's room.
		assertEquals(Participant.STATUS_LEFT, friend.statusOf(GamesService.DEVICE_ACCOUNT));
	}

	@Test
	public void exitAndDisconnectCodesLeaveTheRoom() {
		// The exit codes send their P_ code to the peer before leaving. MSG_DISCONNECT leaves
		// without sending, so lastReceived stays 0 after the clear. Each round starts a fresh
		// quick match.
		int[][] leaving = { { activity.MSG_GAME_EXIT, activity.P_GAME_EXIT },
				{ activity.MSG_GAME_RESULTEXIT, activity.P_GAME_RESULTEXIT },
				{ activity.MSG_DISCONNECT, 0 } };
		for (int[] pair : leaving) {
			quickMatch();
			friend.received.clear();
			send(pair[0]);
			assertEquals(pair[1], friend.lastReceived());
			assertEquals(Participant.STATUS_LEFT, friend.statusOf(GamesService.DEVICE_ACCOUNT));
			assertNull(activity.mRoomId);
		}
		// After the last round, the last code told to the game is J_ERROR.
		assertEquals(activity.J_ERROR, lastCode());
	}

	@Test
	public void aRoomCreatedAfterTheWaitingRoomWasLeftIsLeftAtOnce() {
		// Both codes are queued before idling, so they are handled back to back. The room then
		// created by the friend's quick match must be left at once, leaving mRoomId null and the
		// friend never connected.
		activity.mHandler.sendEmptyMessage(activity.MSG_MULTIGAME);
		activity.mHandler.sendEmptyMessage(ThreeInSolitaire.MSG_EXITWATINGROOM);
		idle();

		friend.quickMatch();
		assertNull(friend.connected);
		assertNull(activity.mRoomId);

		// An invited match made after that still connects.
		pickPlayers(friend.account);
		friend.accept();
		assertEquals("doneGooPlayEnemyName friend", lastHeard());
	}

	@Test
	public void anExitBeforeThePeerJoinsSendsNothingAndLeaves() {
		// An exit before any peer joins sends nothing and leaves the room, so the friend's later
		// quick match finds no partner.
		send(activity.MSG_MULTIGAME);
		send(activity.MSG_GAME_EXIT);
		assertNull(activity.mRoomId);

		friend.quickMatch();
		assertNull(friend.connected);
	}

	@Test
	public void messagesGoOnlyToJoinedPeersAndOtherLengthsAreIgnored() {
		// Two players are invited but only friend accepts, so the game's messages must reach only
		// the peer that joined.
		Friend other = new Friend("other@example.com");
		pickPlayers(other.account, friend.account);
		friend.accept();

		send(activity.MSG_GAME_STANDBY);
		assertEquals(activity.P_GAME_STANDBY, friend.lastReceived());
		assertTrue(other.received.isEmpty());

		int before = heard.size();
		// A 12-byte frame, one short of 13, is dropped without anything being heard.
		friend.send(new byte[] { activity.P_GAME_STANDBY, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		assertEquals(before, heard.size());
	}

	@Test
	public void stopTellsTheGameAndThePeerAndLeavesTheRoom() {
		quickMatch();

		// Stopping the activity mid-match tells the game J_GAME_EXIT, sends P_GAME_EXIT to the
		// peer and leaves the room.
		controller.pause().stop();
		idle();
		assertEquals(activity.J_GAME_EXIT, lastCode());
		assertEquals(activity.P_GAME_EXIT, friend.lastReceived());
		assertEquals(Participant.STATUS_LEFT, friend.statusOf(GamesService.DEVICE_ACCOUNT));
	}
}
