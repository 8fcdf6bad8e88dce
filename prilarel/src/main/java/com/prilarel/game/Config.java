/*
 * Holds game-wide tuning values as public static, non-final fields, so any class reads them
 * directly and a change at runtime is seen everywhere. PrilaRel times its view changes from
 * TRANSITION_TIME and LEVEL_LABEL_TIME.
 */
package com.prilarel.game;

public class Config {

	/* Preferences */
	public static boolean DEBUG = false;
	/**
	 * Evaluated once when the class loads. The && false makes it false whatever DEBUG holds.
	 */
	public static boolean FORCE_DEMO = DEBUG && false;
	public static boolean FORCE_FULL = false;
	public static float AD_AFTER_SEC = 9;

	/* Tweakable */
	public static int TILE_DIMENSIONS = 5;
	/**
	 * Seconds. PrilaRel swaps views after this delay and unlocks transitions after twice it, 0.9
	 * s.
	 */
	public static float TRANSITION_TIME = 0.45f;
	public static float MAX_FREE_LEVELS = 75;
	public static int NUM_LEVELS = 105;
	public static int LEVEL_DIMENSIONS = 20;
	public static float STAR_TWO_PERCENT = 0.75f;
	public static boolean RANDOMIZE_DOTS = true;
	public static int PASSING_STARS = 2;
	public static float LEVEL_LABEL_TIME = 1.25f;
	public static float LEVEL_DOT_BEGIN_DELAY = 3.5f;
	public static float ENDPOINT_SIZE = 1.25f;
	public static float PATH_OFFSET = 0.5f;

}
