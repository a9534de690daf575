/*
 * Bridges a native game to the Android platform, Google Play Games services, analytics and ads.
 * onCreate derives a country code and a language code and hands both to native code, then builds
 * the ad views. Requests reach mHandler as numbered MSG_* messages, and the handler turns each one
 * into a platform or Play Games call; actions that need sign-in are parked in mSigninNextAction
 * and replayed by onSignInSucceeded. In two-player real-time rooms, fixed 13-byte packets tagged
 * with P_* codes go to the peer, and received packets are re-tagged with J_* codes in the shared
 * mJniMsg buffer before being passed to doneGooPlayMessage. Saved games copy local files to cloud
 * snapshots and copy a snapshot back only when it is longer than the local file.
 */
package com.evvolia.threeinsolitaire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.SaveGame;
import com.evvolia.admob.EvvoliaAdMob;
import com.evvolia.door.callShop;
import com.evvolia.util.CrossManager;
import com.evvolia.util.MoreManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as its own message, room-status, room-update and invitation listener, so
 * every room callback below reads and writes the same room fields.
 */
public class ThreeInSolitaire extends BaseGameActivity implements
		RealTimeMessageReceivedListener, RoomStatusUpdateListener,
		RoomUpdateListener, OnInvitationReceivedListener {

	private static final boolean DEBUG_ON = false;

	private static final int CH_TEST = 1111;

	/**
	 * Set in onCreate. The static ad helpers and the dialog helpers dereference it, so they must
	 * only run after onCreate.
	 */
	public static ThreeInSolitaire mAct = null;

	/**
	 * Static, and null whenever no wait dialog exists. showWaitDialog creates one only while this
	 * is null, and dissmissWaitDialog resets it to null.
	 */
	static ProgressDialog waitDialog = null;

	/**
	 * Store kinds that m_nMarketKind selects between. The MSG_MOREGAMES switch opens something
	 * only for the kinds it lists, so any other kind does nothing.
	 */
	private static final int TEST_MODE = 0;
	private static final int T_STORE = 1;
	private static final int OLLEH_MARKET = 2;

	private static final int GOOGLE_MARKET = 4;
	private static final int OZ_STORE = 3;
	private static final int NAVER_STORE = 5;
	private static final int SAMSUNG_STORE = 6;

	public static int m_nMarketKind = GOOGLE_MARKET;

	public int m_nNationKind;

	public MoreManager moreManager;
	public CrossManager crossManager;

	private Handler timeOutHandler;

	/**
	 * The MSG_MOREGAMES branch reads mstrPid as a product id, or as a full URI for NAVER_STORE.
	 * MSG_TOAST shows mStrToast, so it must be set before that message is posted.
	 */
	public String mstrPid = null;
	public String mStrToast = null;

	private static final String PROPERTY_ID = "YOUR_PROPERTY_ID";

	/**
	 * Keys of mTrackers. getTracker maps each key to a different tracker configuration.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	// ////////////////////////////////////// 광고 begin

	private static final String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

	private static final String MY_INTERAD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String MY_MIDAD_UNIT_ID = "YOUR_MIDDLE_AD_UNIT_ID";

	// 광고 end
	// //////////////////////////////////////////////////////

	public String[] mStrSaveGamePath = new String[4];

	/**
	 * Parallel to mStrSaveGamePath: entry k is the cloud snapshot name for the local file at
	 * mStrSaveGamePath[k]. Both arrays are indexed by msg.arg1 on save and by kind on load, so
	 * both entries must be set before either request arrives.
	 */
	public String[] mStrSaveGameIndex = new String[4];

	public final int SAVEDGAMEKIND_RESULT = 0, SAVEDGAMEKIND_ETC = 1;

	String mPackageName = "";

	String m_strLanguage = null;

	Toast m_ToastMsg = null;

	SaveGame mSaveGame = new SaveGame();

	EvvoliaAdMob myAdmob = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseGameActivity reads the requested clients while its own onCreate sets up its sign-in
		// helper, so this call has to come before super.onCreate.
		super.setRequestedClients(CLIENT_GAMES | CLIENT_PLUS | CLIENT_SNAPSHOT);

		super.onCreate(savedInstanceState);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		strContry = telephonyManager.getNetworkCountryIso();

		// Assigned before any native call, so that callbacks made from native code during the
		// steps below can already reach this instance through the static field.
		mAct = this;

		if (strContry.length() == 0) {
			doneGooPlayNation("zz");
		} else
			doneGooPlayNation(strContry);

		// Maps the locale language to a NATIONKIND_* code. For example, de_AT gives "de" and so
		// NATIONKIND_DE, and any language not listed falls through to NATIONKIND_ENG. "in" is the
		// code Java's Locale reports for Indonesian.
		m_strLanguage = Locale.getDefault().getLanguage();

		if (m_strLanguage.equals("ko"))
			doneLangageCode(NATIONKIND_KR);
		else if (m_strLanguage.equals("ja"))
			doneLangageCode(NATIONKIND_JP);
		else if (m_strLanguage.equals("zh")) {
			// Only the exact locale zh_CN counts as simplified Chinese. Every other Chinese
			// locale, such as zh_HK or zh_TW, gets NATIONKIND_ZH_TW.
			if (Locale.getDefault().toString().equals("zh_CN"))
				doneLangageCode(NATIONKIND_ZH_CN);
			else
				doneLangageCode(NATIONKIND_ZH_TW);

		} else if (m_strLanguage.equals("es"))
			doneLangageCode(NATIONKIND_ES);
		else if (m_strLanguage.equals("ru"))
			doneLangageCode(NATIONKIND_RU);
		else if (m_strLanguage.equals("pt"))
			doneLangageCode(NATIONKIND_PT);
		else if (m_strLanguage.equals("de"))
			doneLangageCode(NATIONKIND_DE);
		else if (m_strLanguage.equals("fr"))
			doneLangageCode(NATIONKIND_FR);
		else if (m_strLanguage.equals("it"))
			doneLangageCode(NATIONKIND_IT);
		else if (m_strLanguage.equals("th"))
			doneLangageCode(NATIONKIND_TH);
		else if (m_strLanguage.equals("in"))
			doneLangageCode(NATIONKIND_IN);
		else if (m_strLanguage.equals("vi"))
			doneLangageCode(NATIONKIND_VI);
		else if (m_strLanguage.equals("hi"))
			doneLangageCode(NATIONKIND_HI);
		else if (m_strLanguage.equals("tr"))
			doneLangageCode(NATIONKIND_TR);
		else
			doneLangageCode(NATIONKIND_ENG);

		keepScreenOn();

		mPackageName = getApplication().getPackageName();

		
		// If the ad object cannot be constructed, myAdmob stays null and every ad helper below
		// becomes a no-op through its null check. A failure after construction leaves the ads
		// created before it in place.
		try {
			myAdmob = new EvvoliaAdMob(this);
			myAdmob.createBannerAd(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
					MY_AD_UNIT_ID, 80, 800);
			
			myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, MY_MIDAD_UNIT_ID, null);

			myAdmob.createFullAd(MY_INTERAD_UNIT_ID);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		crossManager = new CrossManager();
		crossManager.init(this, "AOS_PACKAGE", "webp", "480");

		moreManager = new MoreManager();
		moreManager.init(mAct, "AOS_PACKAGE", "webp", 1);
	}

	@Override
	protected void onResume() {

		my_debug("onResume1~~~~~~~~~~~~~~~~~~~~~~~~~~");

		super.onResume();

		if (myAdmob != null)
			myAdmob.resume();
	}

	@Override
	protected void onPause() {
		my_debug("onPause1~~~~~~~~~~~~~~~~~~~~~~~~~~");

		if (myAdmob != null)
			myAdmob.pause();

		super.onPause();
	}

	@Override
	protected void onStart() {
		my_debug("onStart1~~~~~~~~~~~~~~~~~~~~~~~~~~");

		super.onStart();
	}

	@Override
	protected void onStop() {
		// Leaving the foreground ends the match. Native code is told with J_GAME_EXIT, and the
		// peer receives P_GAME_EXIT, which its side turns into J_GAME_ENEMYEXIT. The broadcast
		// must happen before leaveRoom, because leaveRoom clears mRoomId and broadcastMessage
		// sends nothing without it.
		mJniMsg[0] = J_GAME_EXIT;
		doneGooPlayMessage(mJniMsg);

		byte[] mSendMsg = new byte[MESSAGE_LEN];
		mSendMsg[0] = P_GAME_EXIT;
		broadcastMessage(mSendMsg);
		leaveRoom();
		dissmissWaitDialog();

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		if (myAdmob != null)
			myAdmob.destroy();

		super.onDestroy();
	}

	/**
	 * Creates each tracker lazily, the first time its key is asked for, and caches it in
	 * mTrackers. Later calls with the same key get the cached instance. The method is synchronized
	 * so that two threads asking at once cannot build two trackers for one key.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker = null;
			if (trackerId == TrackerName.APP_TRACKER)
				tracker = analytics.newTracker("YOUR_APP_TRACKER_ID");
			else if (trackerId == TrackerName.GLOBAL_TRACKER)
				tracker = analytics.newTracker(R.xml.global_tracker);
			else
				// trackerId == TrackerName.ECOMMERCE_TRACKER
				tracker = analytics.newTracker(R.xml.ecommerce_tracker);

			mTrackers.put(trackerId, tracker);
		}
		return mTrackers.get(trackerId);
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Two-letter ISO country from onCreate. sendNationCode sends it to the opponent, or "zz" when
	 * it is not exactly two bytes.
	 */
	public String strContry = ""; // 국가

	public byte mMyPiece = 0;
	public final byte FIRST_PIECE = 0;
	public final byte LAST_PIECE = 6;

	/**
	 * Request codes that tell activity results apart in onActivityResult. MSG_EXITWATINGROOM also
	 * closes the open screens by these codes.
	 */
	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_INVITATION_INBOX = 10001;
	static final int RC_WAITING_ROOM = 10002;

	/**
	 * Room state shared by the callbacks: mRoomId is set when a room is created or connected and
	 * cleared by leaveRoom or a disconnect; mParticipants and mMyId come from onConnectedToRoom;
	 * mIncomingInvitationId holds the latest pending invitation.
	 */
	String mRoomId = null;
	ArrayList<Participant> mParticipants = null;
	String mMyId = null;
	String mIncomingInvitationId = null;
	/**
	 * When false, onRoomCreated leaves the newly created room instead of showing the waiting room.
	 * MSG_EXITWATINGROOM clears it, and each path that starts a game sets it again.
	 */
	boolean m_bQuickStartGame = true;

	public final int THREAD_NONE = 0, THREAD_CH_CHANGE = 1,
			THREAD_FRIST_WH = 2, THREAD_FORMATION = 3, THREAD_GAME_START = 4;

	public int mThreadType = THREAD_NONE;

	/**
	 * processSnapshotOpenResult increments its count before comparing. Tracing from 0: the counts
	 * 1 and 2 recurse, and at 3 it stops, so conflicts are resolved at most three times before
	 * null is returned.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	/**
	 * Set by the sign-in callbacks. Actions check both this flag and isSignedIn() before using the
	 * API client.
	 */
	public boolean m_bConnected = false;

	final int RE_LEADERBOARD = 2000;
	final int RE_ACHIEVEMENTS = 2001;

	/**
	 * Every peer packet is exactly 13 bytes: byte 0 is a P_* code, and byte 1 or bytes 1–2 carry
	 * the argument. onRealTimeMessageReceived ignores packets of any other length.
	 */
	final int MESSAGE_LEN = 13;
	final int MOVEMSG_LEN = 10;
	final int MOVEMSGFOR_BYTE_LEN = 100;
	final int MOVEMSGFOR_FLOAT_LEN = 25;

	final int YUTSTACK_INT_LEN = 2;
	final int YUTSTACK_BYTE_LEN = 8;

	/**
	 * Only element 0 is used. It holds the MSG_* code to replay after sign-in, with 0 meaning
	 * none. The MSG constants are assigned to it as bytes, which compiles only while their values
	 * stay below 128.
	 */
	public byte[] mSigninNextAction = new byte[MESSAGE_LEN - 9];

	/**
	 * One buffer reused for most messages sent to native code. Each sender writes only byte 0 and
	 * sometimes byte 1, so the remaining bytes keep what earlier messages left there.
	 */
	public byte[] mJniMsg = new byte[MESSAGE_LEN];

	// 국가코드
	public final int NATIONKIND_ENG = 0, NATIONKIND_KR = 1, NATIONKIND_JP = 2,
			NATIONKIND_ZH_TW = 3, NATIONKIND_ES = 4, NATIONKIND_RU = 5,
			NATIONKIND_PT = 6, NATIONKIND_DE = 7, NATIONKIND_FR = 8,
			NATIONKIND_ZH_CN = 9, NATIONKIND_IT = 10, NATIONKIND_TH = 11,
			NATIONKIND_IN = 12, NATIONKIND_VI = 13, NATIONKIND_HI = 14,
			NATIONKIND_TR = 15;

	/**
	 * Values of msg.arg1 for MSG_ACHIEVEMENTS_RECODE. They are final ints with constant values,
	 * which is what allows them to serve as case labels.
	 */
	public final int achievement_get_3_stars = 0;
	public final int achievement_get_30_stars = 1;
	public final int achievement_get_300_stars = 2;
	public final int achievement_get_1200_stars = 3;
	public final int achievement_multiplayer_10_win = 4;
	public final int achievement_multiplayer_100_win = 5;
	public final int achievement_classic_mode_1_minutes_clear = 6;
	public final int achievement_classic_mode_3_minutes_clear = 7;

	/**
	 * Builds one packet, for example "kr" gives {P_NATION, 'k', 'r', 0, …}. Any country string
	 * whose bytes are not exactly two long, including the empty one, is sent as "zz".
	 */
	void sendNationCode() {
		byte[] mSendMsg = new byte[MESSAGE_LEN];

		mSendMsg[0] = P_NATION;

		byte[] nation = strContry.getBytes();

		if (nation.length != 2) {
			System.arraycopy("zz".getBytes(), 0, mSendMsg, 1, 2);
			broadcastMessage(mSendMsg);
		} else {
			System.arraycopy(nation, 0, mSendMsg, 1, 2);
			broadcastMessage(mSendMsg);
		}
	}

	void receiveNationCode() {
		// Takes bytes 1–2 of the last received packet, which is where sendNationCode on the peer
		// placed the country code.
		byte[] receivebyte = new byte[MESSAGE_LEN - 11];
		System.arraycopy(mRecvMsg, 1, receivebyte, 0, 2);
		doneGooPlayEnemyNation(new String(receivebyte));
	}

	/**
	 * The body is empty, so every my_debug call does nothing apart from building its argument
	 * string.
	 */
	void my_debug(String msg) {
	}

	/**
	 * Request codes that mHandler dispatches on, alongside the static MSG_* codes below. Every
	 * code used as a case label must be distinct, because duplicate labels would not compile.
	 */
	public final int 

	MSG_CHECKAGREED = 30, MSG_CASINO = 0x1f, MSG_HOLDEM = 0x20,

	MSG_GOOLOGIN = 0x28, MSG_GOOLOGOUT = 0x29,

	MSG_SAVEDGAME_SAVE = 0x2A, MSG_SAVEDGAME_LOAD = 0x2B,

	MSG_NATION = 0x32,

	MSG_MULTIGAME = 0x34, MSG_GAME_STANDBY = 0x35, MSG_GAME_CLEARNUM = 0x36,
			MSG_GAME_EXIT = 0x37, MSG_GAME_REMATCH = 0x38,
			MSG_GAME_RESULTEXIT = 0x39, MSG_GAME_TIMEOVER = 0x3a,

	MSG_INVITEFRIEND_VIEW = 0x3c, MSG_INVITATION_VIEW = 0x3d,

	MSG_ACCEPT_INVITE = 0x40, MSG_GOOGLEPLUS_CONTROL = 0x41,

	GooglePlus_Vision_Y_Click_Y = 0x01,
			GooglePlus_Vision_Y_Click_N = 0x02,
			GooglePlus_Vision_N_Click_Y = 0x03,
			GooglePlus_Vision_N_Click_N = 0x04,

	MSG_DISCONNECT = 0x42,

	MSG_FACEBOOK_LINK = 0x5a, MSG_TOAST = 0x5d,

	MSG_RECOMMAND = 0x65, MSG_REVIEW = 0x66, MSG_MOREGAMES = 0x67,
			MSG_GMOBIRIXLINK = 0x68;

	/**
	 * P_* codes go over the network to the peer, and J_* codes go in byte 0 of messages to native
	 * code. Each received P_* code is turned into the J_* code of the same event, except that
	 * P_GAME_EXIT becomes J_GAME_ENEMYEXIT.
	 */
	public final byte

	P_NATION = 0x4e,

	P_GAME_STANDBY = 0x53, P_GAME_CLEARNUM = 0x50, P_GAME_EXIT = 0x58,
			P_GAME_REMATCH = 0x52, P_GAME_RESULTEXIT = 0x55,
			P_GAME_TIMEOVER = 0x54,

	P_DISCONNECT = 0x44,

	J_AGREE = 0x61, J_BACK = 0x62, J_GOO = 0x67, J_NATION = 0x6e, J_WAIT = 0x77,

	J_GAME_STANDBY = 0x73, J_GAME_CLEARNUM = 0x70, J_GAME_EXIT = 0x78,
			J_GAME_ONSTART = 0x6f, J_GAME_ENEMYEXIT = 0x7a,
			J_GAME_REMATCH = 0x72, J_GAME_RESULTEXIT = 0x75,
			J_GAME_TIMEOVER = 0x74,

	J_DISCONNECT = 0x64, J_ERROR = 0x65, J_INVITE = 0x69,

	J_SAVEDGAME_RELOAD = 0x63, J_SAVEDGAME_ETCLOAD = 0x6b,
			J_SAVEDGAME_SAVE = 0x76;

	public static final int MSG_HIDEAD = 0x53, MSG_SHOWAD = 0x52,
			MSG_SHOWMIDAD = 0x50, MSG_HIDEMIDAD = 0x51, MSG_FULLAD = 0x54;

	public static final int MSG_LEADERBOARD_VIEW = 0x46;
	public static final int MSG_ACHIEVEMENTS_VIEW = 0x47;

	public static final int MSG_LEADERRECORD_CLASSICBESTPOINT = 0x49;
	public static final int MSG_LEADERRECORD_STAGETOTALSTAR = 0x4a;
	public static final int MSG_LEADERRECORD_MULTIPOINT = 0x4b;

	public static final int MSG_ACHIEVEMENTS_RECODE = 0x4c;

	public static final int MSG_SHARELINK = 0x5c;

	public static final int MSG_YOUTUBE_LINK = 0x5b;

	public static final int MSG_HELP = 0x76;

	public static final int MSG_UPDATE = 0x79;

	public static final int MSG_VER = 0x7a;

	public static final int MSG_EXITWATINGROOM = 0x7b;

	public static final int MSG_LEAVEROOM = 0x7f;

	public final int MSG_PROMOTION = 0x71;

	public final int MSG_GAMERESULT = 0x72;

	/**
	 * Created in a field initializer during activity construction, so it runs its messages on the
	 * main thread. Any exception thrown inside a case is caught and dropped, and
	 * super.handleMessage then still runs.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_CASINO:
					mAct.startActivity(callShop
							.shopProductGoogle("com.evvolia.casinoking"));
					break;

				case MSG_HOLDEM:
					mAct.startActivity(callShop
							.shopProductGoogle("com.evvolia.holdemking"));
					break;

				case MSG_GOOLOGIN:
					beginUserInitiatedSignIn();
					break;

				case MSG_GOOLOGOUT:
					signOut();
					break;

				case MSG_MULTIGAME:
					// When not signed in, this case records itself in mSigninNextAction and starts
					// sign-in. onSignInSucceeded then posts the same code again, and this time the
					// else branch creates the automatch room.
					if (!m_bConnected || !isSignedIn()) {
						showWaitDialog();
						mSigninNextAction[0] = MSG_MULTIGAME;
						beginUserInitiatedSignIn();
					} else {
						showWaitDialog();
						startQuickGame();
					}

					break;

				case MSG_GAME_STANDBY: {
					byte[] mSendMsg = new byte[MESSAGE_LEN];
					mSendMsg[0] = P_GAME_STANDBY;
					broadcastMessage(mSendMsg);
				}
					break;

				case MSG_GAME_CLEARNUM: {
					byte[] mSendMsg = new byte[MESSAGE_LEN];
					mSendMsg[0] = P_GAME_CLEARNUM;
					// Only the low 8 bits of arg1 are sent. For example, 300 arrives at the peer
					// as 44.
					mSendMsg[1] = (byte) msg.arg1;

					broadcastMessage(mSendMsg);
				}
					break;

				case MSG_GAME_EXIT: {
					byte[] mSendMsg = new byte[MESSAGE_LEN];
					mSendMsg[0] = P_GAME_EXIT;
					broadcastMessage(mSendMsg);
					// Broadcast first: once leaveRoom has cleared mRoomId, broadcastMessage would
					// send nothing.
					leaveRoom();
				}
					break;

				case MSG_GAME_REMATCH: {
					byte[] mSendMsg = new byte[MESSAGE_LEN];
					mSendMsg[0] = P_GAME_REMATCH;
					broadcastMessage(mSendMsg);
				}
					break;

				case MSG_GAME_RESULTEXIT: {
					byte[] mSendMsg = new byte[MESSAGE_LEN];
					mSendMsg[0] = P_GAME_RESULTEXIT;
					broadcastMessage(mSendMsg);
					leaveRoom();
				}
					break;

				case MSG_GAME_TIMEOVER: {
					byte[] mSendMsg = new byte[MESSAGE_LEN];
					mSendMsg[0] = P_GAME_TIMEOVER;
					broadcastMessage(mSendMsg);
				}
					break;

				case MSG_NATION:
					sendNationCode();
					break;

				case MSG_INVITEFRIEND_VIEW:
					if (!m_bConnected || !isSignedIn()) {
						mSigninNextAction[0] = MSG_INVITEFRIEND_VIEW;
						showWaitDialog();
						beginUserInitiatedSignIn();
					} else {
						showWaitDialog();
						Intent intent = Games.RealTimeMultiplayer
								.getSelectOpponentsIntent(getApiClient(), 1, 1);
						startActivityForResult(intent, RC_SELECT_PLAYERS);
					}

					break;

				case MSG_INVITATION_VIEW:
					if (!m_bConnected || !isSignedIn()) {
						mSigninNextAction[0] = MSG_INVITATION_VIEW;
						showWaitDialog();
						beginUserInitiatedSignIn();
					} else {
						showWaitDialog();
						Intent intent = Games.Invitations
								.getInvitationInboxIntent(getApiClient());
						startActivityForResult(intent, RC_INVITATION_INBOX);
					}
					break;

				case MSG_ACCEPT_INVITE:
					// Uses the id kept by onInvitationReceived and then forgets it. The id is null
					// if no invitation arrived or the invitation was withdrawn.
					acceptInviteToRoom(mIncomingInvitationId);
					mIncomingInvitationId = null;
					break;

				case MSG_DISCONNECT:
					// Tells native code about the error, leaves any room and closes the wait
					// dialog, the same reset that the failed room callbacks perform.
					mJniMsg[0] = J_ERROR;
					doneGooPlayMessage(mJniMsg);
					leaveRoom();
					dissmissWaitDialog();
					break;

				case MSG_SAVEDGAME_SAVE: {
					FileInputStream fis = null;

					String strSave = "";

					try {
						// Reads the local file one byte at a time, each byte becoming the char
						// with the same value. saveGameData later encodes with ISO-8859-1, which
						// maps those chars back to the same bytes.
						fis = new FileInputStream(mStrSaveGamePath[msg.arg1]);
						int data;
						while ((data = fis.read()) != -1) {
							strSave += ((char) data);
						}
					} catch (FileNotFoundException ex) {

					} catch (IOException ex) {

					} finally {
						// The upload sits in the finally block, so it runs whenever the file was
						// opened, even after a read error, in which case only the bytes read so
						// far are uploaded. A missing file uploads nothing.
						if (fis != null)
							try {
								saveGameData(strSave,
										mStrSaveGameIndex[msg.arg1]);
								fis.close();
							} catch (IOException ex) {

							}
					}
				}

					break;

				case MSG_SAVEDGAME_LOAD:
					loadFromSnapshot(msg.arg1);
					break;

				case MSG_FACEBOOK_LINK: {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.facebook.com/examplestudio"));
					startActivity(intent);
				}
					break;

				case MSG_TOAST:

					// Cancels the previous toast, so rapid requests replace one another instead of
					// queueing.
					if (m_ToastMsg != null)
						m_ToastMsg.cancel();

					m_ToastMsg = Toast.makeText(mAct, mStrToast,
							Toast.LENGTH_SHORT);
					m_ToastMsg.show();

					break;
				case MSG_SHOWAD:

					showAd();

					break;
				case MSG_HIDEAD:

					hideAd();

					break;

				case MSG_SHOWMIDAD:

					showmidAd();

					break;
				case MSG_HIDEMIDAD:

					hidemidAd();

					break;

				case MSG_FULLAD:

					doFullAdOn();

					break;

				case MSG_LEADERBOARD_VIEW:
					if (!m_bConnected || !isSignedIn()) {
						mSigninNextAction[0] = MSG_LEADERBOARD_VIEW;
						showWaitDialog();
						beginUserInitiatedSignIn();
					} else
						startActivityForResult(
								Games.Leaderboards
										.getAllLeaderboardsIntent(getApiClient()),
								RE_LEADERBOARD);

					break;

				case MSG_ACHIEVEMENTS_VIEW:
					if (!m_bConnected || !isSignedIn()) {
						mSigninNextAction[0] = MSG_ACHIEVEMENTS_VIEW;
						showWaitDialog();
						beginUserInitiatedSignIn();
					} else
						startActivityForResult(
								Games.Achievements
										.getAchievementsIntent(getApiClient()),
								RE_ACHIEVEMENTS);
					break;

				case MSG_LEADERRECORD_CLASSICBESTPOINT:
					// msg.arg1 is the score, widened to long by submitScore. The result is not
					// checked.
					Games.Leaderboards.submitScore(
							getApiClient(),
							getString(R.string.leaderboard_classic_best_scores),
							msg.arg1);
					break;

				case MSG_LEADERRECORD_MULTIPOINT:
					Games.Leaderboards.submitScore(
							getApiClient(),
							getString(R.string.leaderboard_multiplayer_win),
							msg.arg1);
					break;

				case MSG_LEADERRECORD_STAGETOTALSTAR:
					Games.Leaderboards.submitScore(
							getApiClient(),
							getString(R.string.leaderboard_stage_total_stars),
							msg.arg1);
					break;

				case MSG_ACHIEVEMENTS_RECODE:
					// msg.arg1 selects one of the achievement_* indices. A value outside 0–7
					// unlocks nothing.
					switch (msg.arg1) {
					case achievement_get_3_stars: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_get_3_stars));
					}
						break;
					case achievement_get_30_stars: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_get_30_stars));
					}
						break;
					case achievement_get_300_stars: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_get_300_stars));
					}
						break;
					case achievement_get_1200_stars: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_get_1200_stars));
					}
						break;
					case achievement_multiplayer_10_win: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_multiplayer_10_win));
					}
						break;
					case achievement_multiplayer_100_win: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_multiplayer_100_win));
					}
						break;
					case achievement_classic_mode_1_minutes_clear: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_classic_mode_1_minutes_clear));
					}
						break;
					case achievement_classic_mode_3_minutes_clear: {
						Games.Achievements
								.unlock(getApiClient(),
										getString(R.string.achievement_classic_mode_3_minutes_clear));
					}
						break;
					}
					break;

				case MSG_SHARELINK:
					try {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT,
								mAct.getString(R.string.app_name));
						// The shared text is the store listing link for this package, padded with
						// blank lines. The chooser lets the user pick the sending app.
						String sAux = "\n\nhttps://play.google.com/store/apps/details?id="
								+ mAct.getPackageName();
						sAux = sAux + "\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						mAct.startActivity(Intent.createChooser(i, "Share via"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case MSG_YOUTUBE_LINK:

					goEvvoliaYouTube();
					break;

				case MSG_REVIEW: {

					mAct.startActivity(callShop
							.shopProductGoogle("com.evvolia.threeinsolitaire"));

				}
					break;

				case MSG_RECOMMAND:
				case MSG_GMOBIRIXLINK: {

					Intent i = shopDeveloperSiteGoogle(mAct);
					startActivity(i);

				}
					break;

				case MSG_MOREGAMES: {
					// m_nMarketKind selects the store, and mstrPid identifies the product in it.
					switch (m_nMarketKind) {
					case T_STORE:
						mAct.startActivity(callShop.shopProductSK(mAct,
								mstrPid));
						break;

					case OLLEH_MARKET:
						mAct.startActivity(callShop.shopProductKT(mstrPid));
						break;

					case OZ_STORE:
						mAct.startActivity(callShop.shopProductLG(mAct,
								mstrPid));
						break;

					case GOOGLE_MARKET:
						mAct.startActivity(callShop.shopProductGoogle(mstrPid));
						break;

					case NAVER_STORE: {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(mstrPid));
						startActivity(i);
					}
						break;

					case TEST_MODE:

						break;
					}
				}
					break;

				case MSG_HELP:

					String url = "";
					m_strLanguage = Locale.getDefault().getLanguage();

					// Korean locales get the Korean list page, and every other locale gets the
					// English one.
					if (m_strLanguage.equals("ko"))
						url = "https://ko.wikipedia.org/wiki/%EC%86%94%EB%A6%AC%ED%85%8C%EC%96%B4_%EB%AA%A9%EB%A1%9D";
					else
						url = "https://en.wikipedia.org/wiki/List_of_patience_games";

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);

					break;

				case MSG_VER:

					// getPackageInfo throws NameNotFoundException on failure. The handler's outer
					// catch absorbs it, and doneVerCode is then not called.
					PackageInfo packInfo = ThreeInSolitaire.this.getPackageManager()
							.getPackageInfo(mAct.getPackageName(),
									PackageManager.GET_META_DATA);

					doneVerCode(packInfo.versionCode);

					break;

				case MSG_EXITWATINGROOM: {
					// Acts only while the wait dialog exists. Clearing m_bQuickStartGame makes a
					// room-created callback that is still pending leave its room instead of
					// opening the waiting room.
					if (waitDialog != null) {
						m_bQuickStartGame = false;

						finishActivity(RC_INVITATION_INBOX);
						finishActivity(RC_WAITING_ROOM);
						dissmissWaitDialog();
						leaveRoom();
					}
				}
					break;

				}// end switch

			} catch (Exception e) {
			}

			super.handleMessage(msg);
		}// end void
	};

	/**
	 * Static native entry points. Every state change the game must see leaves Java through these,
	 * mostly through doneGooPlayMessage with a J_* code in byte 0.
	 */
	public native static void doneJNIMessage(byte[] m_data);

	public native static void doneCountryCode(int iCode);

	public native static void doneLangageCode(int iCode);

	public native static void doneGooPlayMessage(byte[] m_data);

	public native static void doneGooPlayNation(String nation);

	public native static void doneGooPlayEnemyName(String name);

	public native static void doneGooPlayEnemyNation(String nation);

	public native static void doneVerCode(int ver);

	public byte[] mRecvMsg = new byte[MESSAGE_LEN];

	/**
	 * Does nothing unless a room id, an own participant id and a participant list are all known.
	 * Otherwise it sends the packet reliably to each participant that has joined, other than this
	 * player.
	 */
	void broadcastMessage(byte[] mSendMsg) {
		my_debug("broadcastMessage =" + mSendMsg[0] + ",mRoomId = " + mRoomId
				+ ",mMyId = " + mMyId);

		if (mRoomId != null && mMyId != null && mParticipants != null) {
			for (Participant p : mParticipants) {
				if (p.getParticipantId().equals(mMyId))
					continue;
				if (p.getStatus() != Participant.STATUS_JOINED)
					continue;

				Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(),
						null, mSendMsg, mRoomId, p.getParticipantId());

				mSendMsg[0] = 0;
				mSendMsg[1] = 0;

			}
		}
	}

	/**
	 * Clears mRoomId at once, so later broadcasts stop immediately. The participant list is
	 * cleared only when onLeftRoom arrives.
	 */
	public void leaveRoom() {
		my_debug("=========== Leaving room. =============== ");
		if (mRoomId != null) {
			Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
			mRoomId = null;
		}
	}

	/**
	 * Asks for automatch with exactly one opponent and no role bitmask. create returns at once,
	 * and the result arrives later in onRoomCreated, which reads m_bQuickStartGame.
	 */
	public void startQuickGame() {
		my_debug("==== startQuickGame ====");
		final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;

		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
				MIN_OPPONENTS, MAX_OPPONENTS, 0);
		RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
		roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		RoomConfig roomConfig = roomConfigBuilder.build();

		Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
		m_bQuickStartGame = true;

	}

	private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		// Every room this class creates or joins uses itself as the message and room-status
		// listener, so packets arrive in onRealTimeMessageReceived.
		return RoomConfig.builder(this).setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}

	@Override
	public void onSignInFailed() {
		// Native code gets J_GOO with 0 for signed out. The pending action is dropped, so a failed
		// sign-in never replays it.
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);

		m_bConnected = false;
		dissmissWaitDialog();
		mSigninNextAction[0] = 0;

	}

	@Override
	public void onSignInSucceeded() {

		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 1;
		doneGooPlayMessage(mJniMsg);

		m_bConnected = true;
		dissmissWaitDialog();
		// The parked request is posted rather than run directly, so it executes after this
		// callback returns, once the client is fully connected.
		if (mSigninNextAction[0] != 0) {
			Message msg = Message.obtain(mAct.mHandler, mSigninNextAction[0]);
			mAct.mHandler.sendMessage(msg);
		}
		mSigninNextAction[0] = 0;

		Games.Invitations.registerInvitationListener(getApiClient(), this);

		// A non-null id means the app was started from an invitation, so the player is joined to
		// that room right away.
		if (getInvitationId() != null) {
			RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
			roomConfigBuilder.setInvitationIdToAccept(getInvitationId());
			Games.RealTimeMultiplayer.join(getApiClient(),
					roomConfigBuilder.build());
		}
	}

	@Override
	public void onSignOutSucceeded() {
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);

		m_bConnected = false;
		dissmissWaitDialog();
		mSigninNextAction[0] = 0;
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		my_debug("onInvitationReceived====");

		// Keeps only the newest invitation id, for a later MSG_ACCEPT_INVITE. Native code is told
		// with J_INVITE.
		mIncomingInvitationId = invitation.getInvitationId();

		mJniMsg[0] = J_INVITE;
		doneGooPlayMessage(mJniMsg);

	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		if (mIncomingInvitationId != null
				&& mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}

		// Native code is told J_DISCONNECT, and any room is left, whether or not the removed id
		// matched the one kept.
		mJniMsg[0] = J_DISCONNECT;
		doneGooPlayMessage(mJniMsg);
		leaveRoom();

	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		// Any non-OK status gets the same reset as a disconnect: J_ERROR to native code, leave the
		// room, close the wait dialog.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			my_debug("네트워크 접속 안됨");
			mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
		} else {

			my_debug("== onJoinedRoom ==");
			showWaitingRoom(room);
		}

	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		mParticipants = null;
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {

			mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
		} else {
			my_debug("onRoomConnected~~~~~~~~~~~~~~~~~~~");

			// With rooms capped at two players, the first joined participant that is not this
			// player is the opponent, so that player's display name is sent to native code.
			mParticipants = room.getParticipants();

			if (mRoomId != null) {
				for (Participant p : mParticipants) {
					String pid = p.getParticipantId();
					my_debug("onRoomConnected =" + pid);
					if (pid.equals(mMyId))
						continue;
					if (p.getStatus() != Participant.STATUS_JOINED)
						continue;

					doneGooPlayEnemyName(p.getDisplayName());

					break;
				}

			}

		}

	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		my_debug("onRoomCreated.====== ");
		if (statusCode != GamesStatusCodes.STATUS_OK) {

			mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
		} else {

			mRoomId = room.getRoomId();
			// The flag is false when the user left the waiting flow while the room was still being
			// created. The new room is then left at once.
			if (m_bQuickStartGame) {
				showWaitingRoom(room);
			} else {
				leaveRoom();
			}

		}

	}

	public void onConnectedToRoom(Room room) {

		// This is where mMyId is set. broadcastMessage sends nothing until this callback has run.
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
		mMyId = room.getParticipantId(Games.Players
				.getCurrentPlayerId(getApiClient()));
	}

	public void onDisconnectedFromRoom(Room room) {
		mRoomId = null;

		mJniMsg[0] = J_ERROR;
		doneGooPlayMessage(mJniMsg);
		dissmissWaitDialog();
	}

	public void onP2PConnected(String participantId) {
	}

	public void onP2PDisconnected(String participantId) {
	}

	public void onPeerDeclined(Room room, List<String> arg1) {
	}

	public void onPeerInvitedToRoom(Room room, List<String> arg1) {
	}

	public void onPeerJoined(Room room, List<String> arg1) {
	}

	public void onPeerLeft(Room room, List<String> peersWhoLeft) {
	}

	public void onPeersConnected(Room room, List<String> peers) {
	}

	public void onPeersDisconnected(Room room, List<String> peers) {
	}

	public void onRoomAutoMatching(Room room) {
	}

	public void onRoomConnecting(Room room) {
	}

	private void showWaitingRoom(Room room) {
		// The waiting room lets play start once two players are connected.
		final int MIN_PLAYERS = 2;
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
				getApiClient(), room, MIN_PLAYERS);
		mIncomingInvitationId = null;
		startActivityForResult(i, RC_WAITING_ROOM);
	}

	public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
		byte[] buf = realTimeMessage.getMessageData();

		my_debug("상대편이 보내준 메세지  " + buf[0] + "/" + buf[1]);

		// Copies the packet into mRecvMsg first, because receiveNationCode reads from that buffer
		// rather than from buf.
		if (buf.length == MESSAGE_LEN) {
			System.arraycopy(buf, 0, mRecvMsg, 0, MESSAGE_LEN);

			switch (buf[0]) {
			case P_NATION:
				receiveNationCode();
				break;
			case P_GAME_CLEARNUM:
				mJniMsg[0] = J_GAME_CLEARNUM;
				mJniMsg[1] = mRecvMsg[1];
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_STANDBY:
				mJniMsg[0] = J_GAME_STANDBY;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_EXIT:
				mJniMsg[0] = J_GAME_ENEMYEXIT;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_REMATCH:
				mJniMsg[0] = J_GAME_REMATCH;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_RESULTEXIT:
				mJniMsg[0] = J_GAME_RESULTEXIT;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_GAME_TIMEOVER:
				mJniMsg[0] = J_GAME_TIMEOVER;
				doneGooPlayMessage(mJniMsg);
				break;

			case P_DISCONNECT:
				mJniMsg[0] = J_DISCONNECT;
				doneGooPlayMessage(mJniMsg);
				leaveRoom();
				break;

			}
		}

	}

	protected void onActivityResult(int request, int response, Intent data) {

		super.onActivityResult(request, response, data);
		my_debug("request = " + request + "response = " + response + "data ="
				+ data);

		switch (request) {
		case RC_SELECT_PLAYERS:
			if (response == Activity.RESULT_CANCELED) {
				dissmissWaitDialog();
				leaveRoom();
				mJniMsg[0] = J_BACK;
				doneGooPlayMessage(mJniMsg);
				finishActivity(RC_INVITATION_INBOX);

			} else if (response == Activity.RESULT_OK) {
				showWaitDialog();
				handleSelectPlayersResult(response, data);
			}
			break;
		case RC_INVITATION_INBOX:
			if (response == Activity.RESULT_CANCELED) {
				dissmissWaitDialog();
				leaveRoom();
				mJniMsg[0] = J_BACK;
				doneGooPlayMessage(mJniMsg);
				finishActivity(RC_INVITATION_INBOX);

			} else if (response == Activity.RESULT_OK) {
				showWaitDialog();
				handleInvitationInboxResult(response, data);
			}
			break;
		// On success, native code gets J_WAIT, and the country code is sent so that each side
		// learns the other's country through P_NATION.
		case RC_WAITING_ROOM:
			if (response == Activity.RESULT_OK) {

				dissmissWaitDialog();
				finishActivity(RC_WAITING_ROOM);
				mJniMsg[0] = J_WAIT;
				doneGooPlayMessage(mJniMsg);
				sendNationCode();
			} else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {

				dissmissWaitDialog();
				finishActivity(RC_WAITING_ROOM);
				leaveRoom();
			} else if (response == Activity.RESULT_CANCELED) {

				dissmissWaitDialog();
				finishActivity(RC_WAITING_ROOM);
				leaveRoom();
			}

			break;
		}

	}

	private void handleInvitationInboxResult(int response, Intent data) {

		if (response == Activity.RESULT_OK) {
			// Set before joining so the room callbacks go on to the waiting room rather than
			// treating the attempt as cancelled.
			m_bQuickStartGame = true;

			// get the invitation from the intent
			Invitation inv = data.getExtras().getParcelable("invitation");

			acceptInviteToRoom(inv.getInvitationId());
		}
	}

	void acceptInviteToRoom(String invId) {
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invId)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
		// The join result arrives in onJoinedRoom, which either shows the waiting room or resets
		// on error.
		showWaitDialog();
		Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
	}

	private void handleSelectPlayersResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			return;
		}

		ArrayList<String> invitees = data
				.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

		Bundle autoMatchCriteria = null;

		int minAutoMatchPlayers = data.getIntExtra(
				Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
		int maxAutoMatchPlayers = data.getIntExtra(
				Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

		// Automatch criteria are added only if the player picker asked for automatch slots. For
		// example, min 0 and max 0 means invitees only.
		if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
			autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
					minAutoMatchPlayers, maxAutoMatchPlayers, 0);
		}

		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.addPlayersToInvite(invitees);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}

		m_bQuickStartGame = true;
		showWaitDialog();
		Games.RealTimeMultiplayer.create(getApiClient(),
				rtmConfigBuilder.build());
	}

	/**
	 * Runs on CrossManager's handler and activity rather than through mAct. If the video app's
	 * package has a launch intent, the channel opens in that app, and otherwise, or if that fails,
	 * in any viewer for the web link.
	 */
	public static void goEvvoliaYouTube() {

		CrossManager.handler.post(new Runnable() {

			@Override
			public void run() {
				Intent startLink = CrossManager.activity.getPackageManager()
						.getLaunchIntentForPackage("com.google.android.youtube");

				if (startLink != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setPackage("com.google.android.youtube");
						intent.setData(Uri.parse("https://www.youtube.com/user/examplestudio"));
						CrossManager.activity.startActivity(intent);

					} catch (ActivityNotFoundException e) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://www.youtube.com/user/examplestudio"));
						CrossManager.activity.startActivity(myIntent);
					}
				} else {
					Intent myIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.youtube.com/user/examplestudio"));
					CrossManager.activity.startActivity(myIntent);
				}

			}
		});
	}

	/**
	 * Static wrappers reached through mAct. Each does nothing when the ad object was never
	 * created.
	 */
	public static void showAd() {

		if (mAct.myAdmob != null)
			mAct.myAdmob.bannerOnlyView(true);
	}

	public static void hideAd() {

		if (mAct.myAdmob != null)
			mAct.myAdmob.bannerOnlyView(false);
	}

	public static void showmidAd() {
		if (mAct.myAdmob != null)
			mAct.myAdmob.admobsView(false, true, false);

	}

	public static void hidemidAd() {

		if (mAct.myAdmob != null)
			mAct.myAdmob.admobsView(true, false, false);
	}

	public static void doFullAdOn() {

		if (mAct.myAdmob != null)
			mAct.myAdmob.fullOnlyView();
	}

	public static void doAlladOff() {

		if (mAct.myAdmob != null)
			mAct.myAdmob.admobsView(false, false, false);
	}

	/**
	 * FLAG_KEEP_SCREEN_ON applies only while this window is visible.
	 */
	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// ---------------------------------ProgressDialog

	private void showWaitDialog() {
		// The dialog is created on the UI thread, and waitDialog is assigned only when that
		// runnable runs.
		if (waitDialog == null)
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					waitDialog = ProgressDialog.show(mAct, "", mAct
							.getResources().getString(R.string.please_wait),
							true);
				}
			});
	}

	public void dissmissWaitDialog() {

		// The dialog is dismissed and the reference cleared on the UI thread. The inner null and
		// isShowing checks cover a dialog already gone by the time the runnable runs.
		if (waitDialog != null) {
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					mAct.runOnUiThread(new Runnable() {
						public void run() {
							if (waitDialog != null && waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
							waitDialog = null;
						}
					});
				}
			});
		}
	}

	/**
	 * If the store package is installed, its launch intent is turned into a browsable VIEW of the
	 * developer page so the store app opens it. Without the store, getApplicationInfo throws
	 * NameNotFoundException, and a plain VIEW intent is returned instead.
	 */
	public static final Intent shopDeveloperSiteGoogle(Activity activity) {

		Intent i;
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo("com.android.vending", 0 );
			if (info.packageName.equals("com.android.vending")) {
				i = activity.getPackageManager().getLaunchIntentForPackage(
						"com.android.vending");
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				Uri uri = Uri
						.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
				i.setData(uri);
			} else {
				Uri uri = Uri
						.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
				i = new Intent(Intent.ACTION_VIEW, uri);
			}

		} catch (PackageManager.NameNotFoundException e) {
			Uri uri = Uri
					.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
			i = new Intent(Intent.ACTION_VIEW, uri);
		}

		return i;
	}

	// ------------------------------------------------------- ---------------------------------------------------------- 세이브게임

	private void saveGameData(final String data, final String saveName) {

		// Sign-in is checked here and again in the background, because it can drop while the task
		// waits to run. await() blocks, so the snapshot is opened off the main thread, and the
		// write happens in onPostExecute on the main thread.
		if (m_bConnected && isSignedIn()) {
			AsyncTask<Void, Void, Snapshot> task = new AsyncTask<Void, Void, Snapshot>() {

				@Override
				protected Snapshot doInBackground(Void... params) {
					Snapshot result = null;

					if (m_bConnected && isSignedIn())
						try {
							// A conflict is resolved here as well, since that blocks too.
							result = processSnapshotOpenResult(Games.Snapshots
									.open(getApiClient(), saveName, true)
									.await(), 0);

						} catch (Exception e) {
							e.printStackTrace();
						}

					return result;
				}

				protected void onPostExecute(Snapshot toWrite) {
					if (toWrite != null)
						writeSnapshot(toWrite, data.getBytes(Charset.forName("ISO-8859-1")), null, null);
				}
			};
			task.execute();
		}
	}

	public PendingResult<CommitSnapshotResult> writeSnapshot(Snapshot snapshot,
			byte[] data, Bitmap coverImage, String desc) {
		// Writes the bytes with an empty metadata change and commits. The commit result is not
		// acted on, and the method always returns null.
		snapshot.getSnapshotContents().writeBytes(data);
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
				.build();

		try {
			Games.Snapshots.commitAndClose(getApiClient(), snapshot,
					metadataChange).setResultCallback(
					new ResultCallback<CommitSnapshotResult>() {
						@Override
						public void onResult(CommitSnapshotResult result) {
							if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void loadFromSnapshot(final int kind) {

		// Downloads snapshot kind. The local file is overwritten only when the snapshot is
		// non-empty and isCompareStageResult accepts it, and native code then receives
		// J_SAVEDGAME_RELOAD with kind. An empty snapshot or a write failure sends 4 instead. A
		// shorter or equal cloud copy sends nothing.
		if (m_bConnected && isSignedIn()) {
			AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

				@Override
				public Integer doInBackground(Void... params) {
					// This task's own buffer: it runs off the main thread, where mJniMsg is also in use.
					byte[] mJniMsg = new byte[MESSAGE_LEN];
					Integer innerResult = -1;
					if (m_bConnected && isSignedIn()) {
						final OpenSnapshotResult result = Games.Snapshots
								.open(getApiClient(), mStrSaveGameIndex[kind],
										true).await();

						if (result.getStatus().isSuccess()) {
							Snapshot snapshot = result.getSnapshot();
							FileOutputStream fos = null;
							try {
								String jsonData = new String(snapshot
										.getSnapshotContents().readFully(), Charset.forName("ISO-8859-1"));
								if (jsonData.length() != 0) {
									if (isCompareStageResult(jsonData,
											mStrSaveGamePath[kind]))
										try {
											fos = new FileOutputStream(
													mStrSaveGamePath[kind]);
											fos.write(jsonData.getBytes(Charset.forName("ISO-8859-1")));
										} catch (FileNotFoundException ex) {
											mJniMsg[0] = J_SAVEDGAME_RELOAD;
											mJniMsg[1] = 4;
											doneGooPlayMessage(mJniMsg);
										} catch (IOException ex) {
											mJniMsg[0] = J_SAVEDGAME_RELOAD;
											mJniMsg[1] = 4;
											doneGooPlayMessage(mJniMsg);
										} finally {

											if (fos != null)
												try {
													fos.close();
													mJniMsg[0] = J_SAVEDGAME_RELOAD;
													mJniMsg[1] = (byte) kind;
													doneGooPlayMessage(mJniMsg);
												} catch (IOException ex) {
												}
										}
								} else {
									mJniMsg[0] = J_SAVEDGAME_RELOAD;
									mJniMsg[1] = 4;
									doneGooPlayMessage(mJniMsg);
								}
							} catch (IOException ex) {

							}
							// The snapshot was only read, so it is closed without committing
							// anything back.
							Games.Snapshots.discardAndClose(getApiClient(), snapshot);
						}
						innerResult = result.getStatus().getStatusCode();
					}
					return innerResult;
				}

				public void onPostExecute(Integer status) {
				}

			};
			task.execute();
		}
	}

	/**
	 * OK, or contents unavailable, returns the snapshot as is. On a conflict, the copy with the
	 * later modification time wins, for example 1000 against 2000 picks the conflicting copy. The
	 * resolved result is then processed again until the retry count reaches
	 * MAX_SNAPSHOT_RESOLVE_RETRIES, and after that null is returned. Any other status returns
	 * null.
	 */
	Snapshot processSnapshotOpenResult(OpenSnapshotResult result, int retryCount) {
		Snapshot resolvedSnapshot = null;
		retryCount++;
		int status = result.getStatus().getStatusCode();

		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();

			// Resolve between conflicts by selecting the newest of the
			// conflicting snapshots.
			resolvedSnapshot = snapshot;

			if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot
					.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = conflictSnapshot;
			}

			// await() blocks, so this method must run off the main thread.
			OpenSnapshotResult resolveResult = Games.Snapshots
					.resolveConflict(getApiClient(), result.getConflictId(),
							resolvedSnapshot).await();

			if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
				// Recursively attempt again
				return processSnapshotOpenResult(resolveResult, retryCount);
			}
		}
		return null;
	}

	/**
	 * Returns true when there is no local file yet or when the cloud data is longer than the local
	 * file. For example, 120 cloud chars against 100 local gives true, and equal lengths give
	 * false. Each local char read is also printed to standard output.
	 */
	private boolean isCompareStageResult(String str, String loadPath) {

		FileInputStream fis = null;
		int data;
		String strNowGameSaveData = "";
		try {
			fis = new FileInputStream(loadPath);
			while ((data = fis.read()) != -1) {
				strNowGameSaveData += ((char) data);
				System.out.println(((char) data));
			}
		} catch (FileNotFoundException ex) {
			// no local save yet: take the cloud data
			return true;
		} catch (IOException ex) {
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException ex) {
				}
		}

		if (str.length() > strNowGameSaveData.length())
			return true;

		else
			return false;

	}

}
