/*
 * Maps a 3-by-3 tile grid onto a 100-unit world and fades its background image in and out. Tiles
 * are addressed by column along x and row along y, starting from a corner at (30, 30).
 * blockToPosition turns an index into a tile centre, and getNextBlock steps one tile in a
 * direction while keeping to the board. act must be called each frame so the fade timers run down
 * before draw reads them.
 */
package com.zalvozo.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zalvozo.game.Assets.Assets;

public class Grid{
    public static final int SIZE = 3;
    private static final float TOTAL_DIM = 40f;
    /**
     * Draws the image slightly larger than the 40-unit play area: 40 × 1.05 = 42 units.
     */
    private static final float TOTAL_DIM_DRAW_MULT = 1.05f;
    private static final float FADE_TIME = 0.5f;


    public enum DIRECTION{
        LEFT, RIGHT, UP, DOWN

    };

    private float fadeTimer = 0;
    private float fadeOutTimer = 0;
    boolean show; //If true grid is shown if false grid is hidden


    public Grid() {
        show = false;
    }

    public static float getSize() {
        return SIZE;
    }

    public TupleInt getMiddlePos() {
        // Integer division, so with SIZE 3 this is (1, 1).
        int mid = SIZE / 2;
        return new TupleInt(mid, mid);
    }

    public static float getTileSize() {
        return TOTAL_DIM / SIZE;
    }

    /**
     * Returns the centre of the tile. Each axis starts at 30 plus half a tile and adds one tile
     * per index; column 2 gives x = 30 + 6.67 + 2 × 13.33 ≈ 63.33.
     */
    public Vector2 blockToPosition(int curCol, int curRow) {
        float x = 30f + blockSize() / 2;
        float y = 30f + blockSize() / 2;

        for(int i = 0; i < curCol; i++){
            x += blockSize();
        }
        for(int i = 0; i < curRow; i++){
            y += blockSize();
        }

        return new Vector2(x, y);
    }

    public TupleInt positionToBlock(float x, float y) {
        float blockSize = getTileSize();

        float blockX, blockY;

        // Tests every tile against the point 30 + index × tile size on each axis, and returns the
        // first tile that lies within half a tile of (x, y) on both axes.
        for(int i = 0; i < SIZE; i++) {
            for(int j = 0; j < SIZE; j++) {
                blockX = 30f + i * blockSize;
                blockY = 30f + j * blockSize;
                if(Math.abs(blockX - x) < blockSize/2 && Math.abs(blockY - y) < blockSize/2) {
                    return new TupleInt(i, j);
                }
            }
        }

        // (-1, -1) signals that the point lies in no tile.
        return new TupleInt(-1, -1);
    }

    private float blockSize() {
        return TOTAL_DIM/SIZE;
    }

    public Vector2 getNextPosition(int curCol, int curRow, DIRECTION d){
        TupleInt nextBlock = getNextBlock(curCol, curRow, d);
        return blockToPosition(nextBlock.x, nextBlock.y);
    }

    /**
     * LEFT/RIGHT change the column and DOWN/UP change the row. If the step would leave the board,
     * the current block is returned unchanged; LEFT from column 0 stays at column 0.
     */
    public TupleInt getNextBlock(int curCol, int curRow, DIRECTION d){
        int deltaCol = 0;
        int deltaRow = 0;

        if(d == DIRECTION.LEFT){
            deltaCol = -1;
        } else if(d == DIRECTION.RIGHT){
            deltaCol = 1;
        } else if(d == DIRECTION.DOWN){
            deltaRow = -1;
        } else if(d == DIRECTION.UP){
            deltaRow = 1;
        }


        if(isValidBlock(curCol + deltaCol, curRow + deltaRow)){
            return new TupleInt(curCol + deltaCol, curRow + deltaRow);
        }

        return new TupleInt(curCol, curRow);
    }

    private boolean isValidBlock(int col, int row){
         return col >= 0 && col < SIZE && row >= 0 && row < SIZE;
    }

    public void fadeIn() {
        fadeTimer = FADE_TIME;
        show = true;
    }

    public void fadeOut() {
        fadeOutTimer = FADE_TIME;
        show = false;
    }

    public void act(float delta) {
        fadeTimer = Math.max(0, fadeTimer - delta);
        fadeOutTimer = Math.max(0, fadeOutTimer - delta);
    }

    /**
     * Opens and closes the batch itself, so it must be called while the batch is not already
     * drawing.
     */
    public void draw(Batch batch) {
        float dim = TOTAL_DIM * TOTAL_DIM_DRAW_MULT;
        batch.begin();

        // A running fade-in takes priority, and its alpha rises from 0 to 1 as fadeTimer counts
        // down; 0.25 s left gives 0.5. A fade-out falls from 1 to 0. With no fade running and the
        // grid hidden, alpha is 0.
        if(fadeTimer > 0) {
            float percent = 1 - fadeTimer/FADE_TIME;
            batch.setColor(1f, 1f, 1f, percent);
        } else if(fadeOutTimer > 0) {
            float percent = fadeOutTimer/FADE_TIME;
            batch.setColor(1f, 1f, 1f, percent);
        } else if(!show) {
            batch.setColor(1f, 1f, 1f, 0f);
        }

        // (100 - 42) / 2 = 29 centres the 42-unit image in the 100-unit world.
        batch.draw(Assets.instance.grid, (100 - dim)/2, (100 - dim)/2, dim, dim);
        // Resets the tint so that later draws with the same batch are not faded.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.end();
    }
}
