package com.google.example.games.basegameutils;

/**
 * A saved game. The game's slots are stored as snapshots of their files' text, so this holds
 * nothing yet.
 */
public class SaveGame {
}
