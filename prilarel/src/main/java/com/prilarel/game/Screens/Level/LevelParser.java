package com.prilarel.game.Screens.Level;

import com.badlogic.gdx.Gdx;
import com.prilarel.game.Config;
import com.prilarel.game.TupleInt;

import java.util.LinkedList;

/**
 * Reads levels/N.txt: Config.LEVEL_DIMENSIONS rows of one character a tile, top row first, then
 * one line a dot holding its colour and its spawn number. Spawns are numbered as PathGraph finds
 * them: column by column from the left, each column from the bottom.
 */
public class LevelParser {

    public enum Tile {
        EMPTY,
        LINE,
        FORK,
        FORK_OPEN,
        FORK_CONNECT,
        SPAWN,
        ENDPOINT_0,
        ENDPOINT_1,
        ENDPOINT_2,
        ENDPOINT_3,
        ENDPOINT_4,
        ENDPOINT_5,
        ENDPOINT_6
    }

    /**
     * The character of each Tile, in enum order.
     */
    private static final String TILE_CHARS = ".#FOCS0123456";

    public Tile[][] tiles = new Tile[Config.LEVEL_DIMENSIONS][Config.LEVEL_DIMENSIONS];
    /**
     * x is the dot's colour, y its spawn number.
     */
    public LinkedList<TupleInt> dots = new LinkedList<TupleInt>();
    public int spawnCount = 0;

    public LevelParser(int levelNum) {
        String[] lines = Gdx.files.internal("levels/" + levelNum + ".txt").readString().trim().split("\\s*\n");
        for (int row = 0; row < Config.LEVEL_DIMENSIONS; row++) {
            for (int x = 0; x < Config.LEVEL_DIMENSIONS; x++) {
                // The first row is the top one, and y grows upward.
                Tile tile = Tile.values()[TILE_CHARS.indexOf(lines[row].charAt(x))];
                tiles[x][Config.LEVEL_DIMENSIONS - 1 - row] = tile;
                if (tile == Tile.SPAWN) spawnCount++;
            }
        }
        for (int i = Config.LEVEL_DIMENSIONS; i < lines.length; i++) {
            String[] dot = lines[i].trim().split(" ");
            dots.add(new TupleInt(Integer.parseInt(dot[0]), Integer.parseInt(dot[1])));
        }
    }
}
