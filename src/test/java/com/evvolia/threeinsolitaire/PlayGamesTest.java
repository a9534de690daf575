/*
 * Checks sign-in, saved-game slots, snapshot conflict handling, leaderboards and achievements
 * against the test GamesService. Game codes go through send(). Snapshots are opened and committed
 * directly through Games.Snapshots on the background executor, because await() blocks and must
 * stay off the main thread. slot() points a save slot at a file in a temporary folder, and results
 * reach the game as heard "doneGooPlayMessage" lines.
 */
package com.evvolia.threeinsolitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

public class PlayGamesTest extends GameTestBase {
	/**
	 * The lines the game hears after sign-in and after sign-out.
	 */
	static final String SIGNED_IN = "doneGooPlayMessage 103,1", SIGNED_OUT = "doneGooPlayMessage 103,0";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void signOutAndSignInAgain() {
		launch();
		assertEquals(SIGNED_IN, lastHeard());

		send(activity.MSG_GOOLOGOUT);
		assertEquals(SIGNED_OUT, lastHeard());
		assertFalse(activity.isSignedIn());

		send(activity.MSG_GOOLOGIN);
		assertEquals(SIGNED_IN, lastHeard());
		assertTrue(activity.isSignedIn());
	}

	@Test
	public void anActionAskedForWhileSignedOutRunsOnceAfterSignIn() {
		launch();
		send(activity.MSG_GOOLOGOUT);

		// A leaderboard request made while signed out signs in first and then opens the screen
		// once. A later sign-in must not open it again.
		send(ThreeInSolitaire.MSG_LEADERBOARD_VIEW);
		assertEquals(SIGNED_IN, lastHeard());
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", screen.intent.getAction());

		send(activity.MSG_GOOLOGIN);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void anActionAskedForIsDroppedWhenSignInFails() {
		launch();
		send(activity.MSG_GOOLOGOUT);
		// With sign-in refused, the game hears SIGNED_OUT and the asked-for screen is dropped, so
		// a later successful sign-in opens nothing.
		GamesService.refuseSignIn = true;

		send(ThreeInSolitaire.MSG_ACHIEVEMENTS_VIEW);
		assertEquals(SIGNED_OUT, lastHeard());

		GamesService.refuseSignIn = false;
		send(activity.MSG_GOOLOGIN);
		assertEquals(SIGNED_IN, lastHeard());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void saveStoresTheSlotFileAsItsSnapshot() throws Exception {
		launch();
		slot(1, "stage=12;stars=30");

		// The slot file's text must be uploaded unchanged to the snapshot named by
		// mStrSaveGameIndex.
		send(activity.MSG_SAVEDGAME_SAVE, 1);
		assertEquals("stage=12;stars=30", cloud("slot1"));

		// A conflict in the cloud is settled first, and the file is then stored over it.
		Snapshot first = open("slot1"), second = open("slot1");
		// Two copies opened from the same base and committed in turn leave a conflict for the next
		// open to settle.
		commit(first, "stage=3");
		commit(second, "stage=5");
		slot(1, "stage=12");

		send(activity.MSG_SAVEDGAME_SAVE, 1);
		assertEquals("stage=12", cloud("slot1"));
	}

	@Test
	public void saveAndLoadKeepEveryByte() throws Exception {
		launch();
		// 0xFF never occurs in UTF-8, so these bytes survive only if the slot goes up and comes
		// back as raw bytes.
		byte[] bytes = { 's', '=', (byte) 0xC8, (byte) 0x80, (byte) 0xFF };
		File file = slot(1, "");
		Files.write(file.toPath(), bytes);

		send(activity.MSG_SAVEDGAME_SAVE, 1);
		assertArrayEquals(bytes, open("slot1").getSnapshotContents().readFully());

		// Deleting the file makes the load recreate it from the cloud copy.
		file.delete();
		send(activity.MSG_SAVEDGAME_LOAD, 1);
		assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void saveOfAMissingSlotFileUploadsNothing() throws Exception {
		launch();
		File missing = slot(2, "");
		missing.delete();

		send(activity.MSG_SAVEDGAME_SAVE, 2);
		// A missing file must leave the snapshot never committed, which shows as a last-modified
		// timestamp of 0.
		assertEquals(0, open("slot2").getMetadata().getLastModifiedTimestamp());
	}

	@Test
	public void loadWritesTheCloudCopyToTheSlotFile() throws Exception {
		launch();
		store("slot2", "stage=40");
		File file = slot(2, "");
		file.delete();

		send(activity.MSG_SAVEDGAME_LOAD, 2);
		// The heard line for this load ends in the slot number, 2.
		assertEquals("stage=40", read(file));
		assertEquals("doneGooPlayMessage 99,2", lastHeard());
	}

	@Test
	public void loadReplacesTheFileOnlyWithALongerCloudCopy() throws Exception {
		launch();
		// The 7-byte cloud copy is shorter than the 16-byte file, so the file is kept and only
		// SIGNED_IN stays last heard.
		store("slot0", "stage=7");
		File file = slot(0, "stage=7;stars=21");

		send(activity.MSG_SAVEDGAME_LOAD, 0);
		assertEquals("stage=7;stars=21", read(file));
		assertEquals(SIGNED_IN, lastHeard());

		// Cut to 2 bytes, the file is now shorter than the 7-byte cloud copy, which replaces it.
		Files.write(file.toPath(), "st".getBytes());
		send(activity.MSG_SAVEDGAME_LOAD, 0);
		assertEquals("stage=7", read(file));
		assertEquals("doneGooPlayMessage 99,0", lastHeard());

		// Slot 3 has no cloud copy, so opening creates an empty one. The file stays "stage=1" and
		// the heard line ends "99,4".
		slot(3, "stage=1");
		send(activity.MSG_SAVEDGAME_LOAD, 3);
		assertEquals("doneGooPlayMessage 99,4", lastHeard());
		assertEquals("stage=1", read(new File(activity.mStrSaveGamePath[3])));
	}

	@Test
	public void aConflictKeepsTheNewerCopy() {
		launch();
		// Of two conflicting commits, the later one, "second", is kept.
		Snapshot first = open("a"), second = open("a");
		commit(first, "first");
		commit(second, "second");
		assertEquals("second", text(resolved("a")));

		first = open("b");
		second = open("b");
		commit(first, "first");
		commit(second, "second");
		// A copy committed while the conflict is open, "third", wins over both earlier ones.
		commit(open("b"), "third");
		assertEquals("third", text(resolved("b")));
	}

	@Test
	public void conflictResolutionGivesUpAfterThreeTries() {
		launch();
		// Three conflicting commits are still settled, while four make processSnapshotOpenResult
		// give up and return null.
		Snapshot[] copies = { open("a"), open("a"), open("a") };
		for (Snapshot copy : copies)
			commit(copy, "copy");
		assertNotNull(resolved("a"));

		copies = new Snapshot[] { open("b"), open("b"), open("b"), open("b") };
		for (Snapshot copy : copies)
			commit(copy, "copy");
		assertNull(resolved("b"));
	}

	@Test
	public void leaderboardsScreenAndScores() {
		launch();
		send(ThreeInSolitaire.MSG_LEADERBOARD_VIEW);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity)
				.getNextStartedActivityForResult().intent.getAction());

		// Each score code's argument is submitted to its leaderboard, keyed in GamesService.scores
		// by account and leaderboard id.
		send(ThreeInSolitaire.MSG_LEADERRECORD_CLASSICBESTPOINT, 1200);
		send(ThreeInSolitaire.MSG_LEADERRECORD_STAGETOTALSTAR, 45);
		send(ThreeInSolitaire.MSG_LEADERRECORD_MULTIPOINT, 7);
		assertEquals(1200L, score(R.string.leaderboard_classic_best_scores));
		assertEquals(45L, score(R.string.leaderboard_stage_total_stars));
		assertEquals(7L, score(R.string.leaderboard_multiplayer_win));
	}

	@Test
	public void achievementsScreenAndEachUnlock() {
		launch();
		send(ThreeInSolitaire.MSG_ACHIEVEMENTS_VIEW);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity)
				.getNextStartedActivityForResult().intent.getAction());

		// The order follows the MSG_ACHIEVEMENTS_RECODE argument: 0 unlocks the 3-star achievement
		// and 7 the 3-minute classic clear.
		int[] ids = { R.string.achievement_get_3_stars, R.string.achievement_get_30_stars,
				R.string.achievement_get_300_stars, R.string.achievement_get_1200_stars,
				R.string.achievement_multiplayer_10_win, R.string.achievement_multiplayer_100_win,
				R.string.achievement_classic_mode_1_minutes_clear,
				R.string.achievement_classic_mode_3_minutes_clear };
		for (int i = 0; i < ids.length; i++) {
			send(ThreeInSolitaire.MSG_ACHIEVEMENTS_RECODE, i);
			assertTrue(GamesService.unlocked.contains(GamesService.DEVICE_ACCOUNT + "/"
					+ activity.getString(ids[i])));
			// Each code adds exactly one unlock, so the count after code i is i + 1.
			assertEquals(i + 1, GamesService.unlocked.size());
		}
	}

	File slot(int slot, String text) throws Exception {
		// Writes the text to file slotN, then sets both the file path and the snapshot name that
		// save and load read for that slot. Returns the file so the test can edit or delete it.
		File file = new File(folder.getRoot(), "slot" + slot);
		Files.write(file.toPath(), text.getBytes());
		activity.mStrSaveGamePath[slot] = file.getPath();
		activity.mStrSaveGameIndex[slot] = "slot" + slot;
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	long score(int leaderboard) {
		return GamesService.scores.get(GamesService.DEVICE_ACCOUNT + "/"
				+ activity.getString(leaderboard));
	}

	OpenSnapshotResult result(String name) {
		// Creates the snapshot when the name is unknown. await() blocks, so callers go through
		// inBackground.
		return Games.Snapshots.open(activity.getApiClient(), name, true).await();
	}

	Snapshot open(String name) {
		return inBackground(() -> result(name).getSnapshot());
	}

	/** What the game makes of opening it: a copy ready to write, after any conflict. */
	Snapshot resolved(String name) {
		// Runs the game's own conflict handling on a fresh open result, off the main thread.
		return inBackground(() -> activity.processSnapshotOpenResult(result(name), 0));
	}

	void commit(Snapshot snapshot, String text) {
		// Replaces the contents with the text and commits with no metadata changes.
		snapshot.getSnapshotContents().writeBytes(text.getBytes());
		Games.Snapshots.commitAndClose(activity.getApiClient(), snapshot,
				new SnapshotMetadataChange.Builder().build());
	}

	void store(String name, String text) {
		commit(open(name), text);
	}

	String cloud(String name) {
		return text(open(name));
	}

	static String text(Snapshot snapshot) {
		// An IOException from readFully becomes a test failure.
		try {
			return new String(snapshot.getSnapshotContents().readFully());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
