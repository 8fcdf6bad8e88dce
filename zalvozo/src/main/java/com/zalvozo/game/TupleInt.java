/*
 * Immutable pair of ints, used here for a grid column (x) and row (y).
 */
package com.zalvozo.game;

public class TupleInt {
    public final int x;
    public final int y;

    public TupleInt(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
