/*
 * Holds one shared constant of 25 stars per set.
 */
package com.prilarel.game.Services;

public class Unlocks {

    public final static int STARS_PER_SET = 25;
}
