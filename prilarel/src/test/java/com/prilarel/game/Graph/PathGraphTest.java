/*
 * Builds a three-row board by hand and checks the tiles that PathGraph's walk from spawn 0 visits,
 * both before and after two fork-side tiles are swapped and refreshPath is called.
 */
package com.prilarel.game.Graph;

import static org.junit.Assert.assertEquals;

import com.prilarel.game.Screens.Level.LevelParser.Tile;
import org.junit.Test;

public class PathGraphTest {

    /** Rows top first, a character a tile in the order of Tile. */
    private static Tile[][] tiles(String... rows) {
        // Indexed [x][y] with y counting up, so with three rows the first string lands at y = 2.
        Tile[][] tiles = new Tile[rows[0].length()][rows.length];
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[0].length(); x++)
                tiles[x][rows.length - 1 - y] = Tile.values()[".#FOCS0123456".indexOf(rows[y].charAt(x))];
        return tiles;
    }

    private static String walk(PathGraph path) {
        StringBuilder tiles = new StringBuilder();
        // Writes x then y digits for each vertex, which reads cleanly only while both stay below
        // 10.
        for (PathGraph.Vertex v = path.getSpawnVertex(0); v != null; v = v.next) tiles.append(v.tileIndex.x).append(v.tileIndex.y).append(' ');
        return tiles.toString().trim();
    }

    @Test
    public void theWalkTakesTheConnectedBranchAndEndsAtTheEndpoint() {
        Tile[][] tiles = tiles(
                "..0...",
                "..O...",
                "S#FC1#");
        PathGraph path = new PathGraph(tiles);
        assertEquals("00 10 20 30 40", walk(path));
        // Swapping which side of the fork at (2, 0) connects sends the walk up from (2, 0) to
        // endpoint 0 at (2, 2).
        tiles[3][0] = Tile.FORK_OPEN;
        tiles[2][1] = Tile.FORK_CONNECT;
        path.refreshPath();
        assertEquals("00 10 20 21 22", walk(path));
    }
}
