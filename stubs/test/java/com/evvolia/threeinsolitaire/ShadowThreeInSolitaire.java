// Stand-in for the native game engine (the solitaire game's native library, not in this repo):
// a Robolectric shadow of ThreeInSolitaire whose static natives keep, in order, what the game
// heard, so that a test or StartGame can read it. Named by shadows= in robolectric.properties.
package com.evvolia.threeinsolitaire;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(ThreeInSolitaire.class)
public class ShadowThreeInSolitaire extends ShadowActivity {

	/** Each call the game heard, as "method value"; a message shows its bytes 0 and 1. */
	public static final List<String> heard = new ArrayList<String>();

	/** Copies of the messages, since the activity reuses one buffer. */
	public static final List<byte[]> messages = new ArrayList<byte[]>();

	public static void reset() {
		heard.clear();
		messages.clear();
	}

	@Implementation
	protected static void doneGooPlayMessage(byte[] m_data) {
		messages.add(m_data.clone());
		heard.add("doneGooPlayMessage " + m_data[0] + "," + m_data[1]);
	}

	@Implementation
	protected static void doneGooPlayNation(String nation) {
		heard.add("doneGooPlayNation " + nation);
	}

	@Implementation
	protected static void doneLangageCode(int iCode) {
		heard.add("doneLangageCode " + iCode);
	}

	@Implementation
	protected static void doneGooPlayEnemyName(String name) {
		heard.add("doneGooPlayEnemyName " + name);
	}

	@Implementation
	protected static void doneGooPlayEnemyNation(String nation) {
		heard.add("doneGooPlayEnemyNation " + nation);
	}

	@Implementation
	protected static void doneVerCode(int ver) {
		heard.add("doneVerCode " + ver);
	}
}
