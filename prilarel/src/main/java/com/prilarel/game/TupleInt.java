/*
 * Immutable pair of int values x and y, set only by the constructor.
 */
package com.prilarel.game;

public class TupleInt {

        public final int x;
        public final int y;

        public TupleInt(int x, int y) {
            this.x = x;
            this.y = y;
        }

}
