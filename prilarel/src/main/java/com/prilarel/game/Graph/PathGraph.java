/*
 * Builds linked walk paths over a grid of level tiles, indexed [x][y], starting from each tile
 * named exactly SPAWN. refreshPath clears the shared state and, for each spawn it finds, runs the
 * recursive setNextVertex. That walk marks visited cells in checkedMap, records every vertex it
 * creates in vertexMap and links neighbours through next and prev. Static helpers convert between
 * tile indices and world positions using Config.TILE_DIMENSIONS.
 */
package com.prilarel.game.Graph;

import com.badlogic.gdx.math.Vector2;
import com.prilarel.game.Config;
import com.prilarel.game.Screens.Level.LevelParser;
import com.prilarel.game.TupleInt;

import java.util.LinkedList;

public class PathGraph {
    /**
     * Held by reference, so refreshPath reads the array's current contents; at least one column is
     * required because the height comes from tileMap[0].
     */
    private LevelParser.Tile[][] tileMap;
    /**
     * Visited flags shared by every spawn in one refresh, so a tile reached from an earlier spawn
     * is not expanded again from a later one.
     */
    private boolean[][] checkedMap;
    /**
     * Last vertex created for each tile, or null where no walk arrived.
     */
    private Vertex[][] vertexMap;
    private LinkedList<Vertex> spawn;

    /**
     * One step of a path: prev is the tile it was reached from (null for a spawn), next the last
     * path neighbour linked from it.
     */
    public class Vertex {
        public TupleInt tileIndex;
        public Vertex next = null;
        public Vertex prev = null;

        /**
         * Leaves tileIndex null, so it must be set before getPosition is called.
         */
        public Vertex() {
        }

        public Vertex(final TupleInt index) {
            this();
            this.tileIndex = index;
        }

        public Vector2 getPosition() {
            return PathGraph.indexToPosition(tileIndex.x, tileIndex.y);
        }
    }

    public PathGraph(final LevelParser.Tile[][] tiles) {
        tileMap = tiles;
        vertexMap = new Vertex[tiles.length][tiles[0].length];
        refreshPath();
    }

    private void resetCheckedMap() {
        final int width = tileMap.length;
        final int height = tileMap[0].length;
        checkedMap = new boolean[width][height];

        for (int i = 0; i < width; i++)
            for (int j = 0; j < height; j++)
                checkedMap[i][j] = false;
    }

    public static boolean isNonEmptyTile(final LevelParser.Tile tile) {
        return isNonEmptyTile(tile, false, false);
    }

    public static boolean isNonEmptyTile(final LevelParser.Tile tile, final boolean openFork) {
        return isNonEmptyTile(tile, openFork, false);
    }

    /**
     * True, by name, for tiles a walk continues through: LINE, FORK, FORK_CONNECT, any name
     * containing ENDPOINT or SPAWN, plus FORK_OPEN when openFork is set.
     */
    public static boolean isNonEmptyTile(final LevelParser.Tile tile, final boolean openFork, final boolean endpoint) {
        return tile.name().equals("LINE") || tile.name().equals("FORK") || tile.name().equals("FORK_CONNECT") ||
                tile.name().contains("ENDPOINT") || tile.name().contains("SPAWN") || (openFork && tile.name().equals("FORK_OPEN")) ||
                (endpoint && tile.name().contains("ENDPOINT_"));
    }

    public static boolean isEndpoint(final LevelParser.Tile tile) {
        return tile.name().contains("ENDPOINT_");
    }

    /**
     * Centre of the tile in world units: with a tile size of 10, index (2, 3) gives (25, 35).
     */
    public static Vector2 indexToPosition(final int x, final int y) {
        final float draw_x = Config.TILE_DIMENSIONS * x + Config.TILE_DIMENSIONS / 2;
        final float draw_y = Config.TILE_DIMENSIONS * y + Config.TILE_DIMENSIONS / 2;

        return new Vector2(draw_x, draw_y);
    }

    /**
     * Floors each coordinate, so with tile size 10 position (25, 35) gives (2, 3) and a coordinate
     * of -1 gives -1, not 0.
     */
    public static TupleInt positionToIndex(final float positionX, final float positionY) {
        final int x = (int) Math.floor(positionX / Config.TILE_DIMENSIONS);
        final int y = (int) Math.floor(positionY / Config.TILE_DIMENSIONS);

        return new TupleInt(x, y);
    }

    public static Vector2 getTileVectorByPosition(final float positionX, final float positionY) {
        final TupleInt t = positionToIndex(positionX, positionY);
        return new Vector2(t.x, t.y);
    }

    public void refreshPath() {
        resetCheckedMap();

        final int width = tileMap.length;
        final int height = tileMap[0].length;

        spawn = new LinkedList<>();

        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                vertexMap[x][y] = null;

        // Scans x outer, y inner, so spawn 0 is the SPAWN tile with the lowest x, ties going to
        // the lowest y.
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (tileMap[x][y].name().equals("SPAWN")) {
                    final Vertex spawnVertex = new Vertex();
                    spawnVertex.tileIndex = new TupleInt(x, y);
                    setNextVertex(spawnVertex);
                    spawn.add(spawnVertex);
                }
    }

    private void setNextVertex(final Vertex vertex) {
        final TupleInt index = vertex.tileIndex;
        // Stored before the visited check, so arriving at an already visited tile replaces its
        // stored vertex with the new one, which goes no further.
        vertexMap[index.x][index.y] = vertex;

        final TupleInt[] checkTiles = {
                new TupleInt(index.x, index.y - 1),
                new TupleInt(index.x, index.y + 1),
                new TupleInt(index.x - 1, index.y),
                new TupleInt(index.x + 1, index.y)
        };

        // Stops revisits, so loops of path tiles cannot recurse forever; the prev check below only
        // blocks the direct step back.
        if (checkedMap[index.x][index.y]) return;
        checkedMap[index.x][index.y] = true;
        // Endpoint tiles are recorded and marked but not expanded.
        if (isEndpoint(tileMap[index.x][index.y])) return;

        for (final TupleInt tile: checkTiles) {
            if (tile.x < 0 || tile.y < 0 || tile.x >= tileMap.length || tile.y >= tileMap[0].length) continue;
            if (vertex.prev == null || tile.x != vertex.prev.tileIndex.x || tile.y != vertex.prev.tileIndex.y) {
                // Neighbours are tried in the order y-1, y+1, x-1, x+1, so with several path
                // neighbours next ends on the last one.
                if (isNonEmptyTile(tileMap[tile.x][tile.y], false)) {
                    final Vertex newVertex = new Vertex(tile);
                    newVertex.prev = vertex;
                    vertex.next = newVertex;
                    setNextVertex(newVertex);
                } else if (isNonEmptyTile(tileMap[tile.x][tile.y], true)) {
                    final Vertex newVertex = new Vertex(tile);
                    newVertex.prev = vertex;
                    setNextVertex(newVertex);
                }
            }
        }
    }

    /**
     * Null for tiles no walk reached; there is no bounds check.
     */
    public Vertex getVertex(final int x, final int y) {
        return vertexMap[x][y];
    }

    /**
     * A spawn number outside the list throws IndexOutOfBoundsException.
     */
    public Vertex getSpawnVertex(final int spawnNum) {
        return spawn.get(spawnNum);
    }

    /**
     * Round-trips the spawn's tile centre through positionToIndex, giving back its tileIndex.
     */
    public TupleInt getSpawnIndex(final int spawnNum) {
        return positionToIndex(spawn.get(spawnNum).getPosition().x, spawn.get(spawnNum).getPosition().y);
    }
}
