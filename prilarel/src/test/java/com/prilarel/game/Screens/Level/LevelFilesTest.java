/*
 * Parses each level file, lists its FORK tiles and tries every setting of them, with bit i of the
 * setting choosing how the sides around fork i are set. For each setting it builds a PathGraph and
 * records, for each spawn, the name of the tile where a walk from that spawn stops. A level passes
 * when it has dots and each dot, read as colour x and spawn y, reaches the endpoint of its colour
 * from its spawn under at least one setting. Runs inside a headless game that is stopped in a
 * finally.
 */
package com.prilarel.game.Screens.Level;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.prilarel.game.Config;
import com.prilarel.game.Graph.PathGraph;
import com.prilarel.game.Screens.Level.LevelParser.Tile;
import com.prilarel.game.TupleInt;

import headless.HeadlessGame;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.junit.Test;

public class LevelFilesTest {

    @Test
    public void everyLevelLoadsAndEveryDotCanReachItsColour() {
        HeadlessGame game = new HeadlessGame(new ApplicationAdapter() {});
        try {
            for (int n = 1; n <= Config.NUM_LEVELS; n++) {
                LevelParser level = new LevelParser(n);
                LinkedList<TupleInt> forks = new LinkedList<TupleInt>();
                for (int x = 0; x < Config.LEVEL_DIMENSIONS; x++)
                    for (int y = 0; y < Config.LEVEL_DIMENSIONS; y++)
                        if (level.tiles[x][y] == Tile.FORK) forks.add(new TupleInt(x, y));
                // Every setting of the forks, and where each spawn's dots end under it.
                Set<String> reached = new HashSet<String>();
                // With three forks the settings run 0 to 7; setting 5, binary 101, gives forks 0
                // and 2 their first side connected and fork 1 its first side open.
                for (int setting = 0; setting < 1 << forks.size(); setting++) {
                    for (int i = 0; i < forks.size(); i++) setFork(level.tiles, forks.get(i), (setting >> i & 1) == 1);
                    PathGraph path = new PathGraph(level.tiles);
                    // Entries read as the spawn, a space, and the tile name, such as "0
                    // ENDPOINT_1".
                    for (int spawn = 0; spawn < level.spawnCount; spawn++) reached.add(spawn + " " + walk(path, level.tiles, spawn));
                }
                assertTrue("level " + n, level.dots.size() > 0);
                for (TupleInt dot : level.dots)
                    assertTrue("level " + n + " dot " + dot.x, reached.contains(dot.y + " ENDPOINT_" + dot.x));
            }
        } finally {
            game.stop();
        }
    }

    /**
     * Visits the left, right, lower and upper neighbours in that order and alternates each fork
     * side it finds, so with two sides and true the first becomes FORK_CONNECT and the second
     * FORK_OPEN. All four neighbours are read, so the fork must not lie on the board edge.
     */
    private static void setFork(Tile[][] tiles, TupleInt fork, boolean firstConnects) {
        for (TupleInt t : new TupleInt[]{new TupleInt(fork.x - 1, fork.y), new TupleInt(fork.x + 1, fork.y),
                new TupleInt(fork.x, fork.y - 1), new TupleInt(fork.x, fork.y + 1)}) {
            if (tiles[t.x][t.y] == Tile.FORK_CONNECT || tiles[t.x][t.y] == Tile.FORK_OPEN) {
                tiles[t.x][t.y] = firstConnects ? Tile.FORK_CONNECT : Tile.FORK_OPEN;
                firstConnects = !firstConnects;
            }
        }
    }

    /**
     * The tile a dot stops on: Dot heads for the next vertex of the tile it is on until it has none.
     */
    private static String walk(PathGraph path, Tile[][] tiles, int spawn) {
        TupleInt tile = path.getSpawnIndex(spawn);
        // Capped at 400 steps so a cycle of next links ends, and the tile reached by then is
        // returned.
        for (int step = 0; path.getVertex(tile.x, tile.y).next != null && step < 400; step++)
            tile = path.getVertex(tile.x, tile.y).next.tileIndex;
        return tiles[tile.x][tile.y].name();
    }
}
