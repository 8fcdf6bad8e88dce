/*
 * Draws a level's tile grid and animates two effects on it: a flood that reveals the path step by
 * step from the spawn tiles, and a slide-out fade. init must run before startFloodAnimation or
 * draw, since both read the level. startFloodAnimation numbers every reachable path tile with a
 * step index. act counts the flood and slide-out timers down. drawLevelLayer turns those timers
 * into hidden, cropped or scaled tiles and lower opacity, picking each tile's texture from its
 * neighbours.
 */
package com.prilarel.game.Screens.Level.Stages;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Actors.Dot;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Config;
import com.prilarel.game.Graph.PathGraph;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Screens.Level.LevelParser;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Stages.EffectStage;
import com.prilarel.game.Stages.TransitionStage;
import com.prilarel.game.TupleInt;
import com.prilarel.game.Utils;

import java.util.LinkedList;

public class LevelStage extends TransitionStage {

    /**
     * Seconds the flood reveal lasts; floodTime counts down from this value to zero.
     */
    public static float FLOOD_TIME = 1.75f;
    private static float LINE_OPACITY = 0.8f;
    private static float FORK_OPACITY = 1.0f;
    private static float FORK_CIRCLE_OPACITY = 0.45f;
    /**
     * Seconds the slide-out fade lasts; slideOutTime counts down from this value.
     */
    public static float SLIDEOUT_TIME = 0.25f;

    private enum TileDirection {UP, LEFT, DOWN, RIGHT}

    /**
     * Flood seconds still remaining; at zero drawLevelLayer skips all flood cropping and draws
     * every tile in full.
     */
    public float floodTime = 0;
    private float slideOutTime = 0;
    /**
     * Runs from 0 down to -100 during slide-out, and drawLevelLayer turns it into tile opacity.
     */
    private float slideoutPercent = 0;
    private float stageAlpha = 1;
    private Level level;
    /**
     * Flood step index per tile, indexed [x][y]; -1 marks a tile the flood never reaches.
     */
    private int[][] floodAnimation;
    /**
     * Largest step index in floodAnimation, which sets how many steps the flood time is divided
     * into.
     */
    private int pathLength;
    /**
     * Endpoints whose sound has already been broadcast, so each one sounds once per flood.
     */
    private LinkedList<Vector2> endpointsSounded;

    public LevelStage(Viewport v, Batch b) {
        super(v, b);
    }

    public void init(Level level) {
        this.level = level;
    }

    public void startFloodAnimation() {
        endpointsSounded = new LinkedList<Vector2>();
        // The grid size is taken from levelTiles, which must have at least one column.
        int[] animationDimensions = {level.levelTiles.length, level.levelTiles[0].length};
        floodAnimation = new int[animationDimensions[0]][animationDimensions[1]];
        for (int x = 0; x < floodAnimation.length; x++) {
            for (int y = 0; y < floodAnimation[x].length; y++) {
                floodAnimation[x][y] = -1;
            }
        }
        pathLength = 0;
        // Every spawn tile starts at step 0, so several floods can spread at once.
        for (int i = 0; i < level.spawnCount; i++) {
            setFloodIndex(level.path.getSpawnIndex(i).x, level.path.getSpawnIndex(i).y, 0);
        }
        floodTime = FLOOD_TIME;
    }

    private void setFloodIndex(int x, int y, int index) {
        setFloodIndex(x, y, index, false);
    }

    /**
     * A tile keeps the index of the first recursive route that reaches it, because only tiles
     * still at -1 are entered. forceStop is true for endpoint tiles, so they get an index but the
     * flood does not spread past them.
     */
    private void setFloodIndex(int x, int y, int index, boolean forceStop) {
        floodAnimation[x][y] = index;
        pathLength = Math.max(pathLength, index);
        if (!forceStop) {
            for (TupleInt tuple : new TupleInt[]{new TupleInt(x - 1, y), new TupleInt(x + 1, y), new TupleInt(x, y - 1), new TupleInt(x, y + 1)}) {
                // Only in-bounds, unvisited neighbours that PathGraph.isNonEmptyTile accepts are
                // entered; an endpoint neighbour gets index + 1 and stops there.
                if (tuple.x >= 0 && tuple.y >= 0 && tuple.x < floodAnimation.length && tuple.y < floodAnimation[tuple.x].length
                        && floodAnimation[tuple.x][tuple.y] == -1 && PathGraph.isNonEmptyTile(level.levelTiles[tuple.x][tuple.y], true, true)) {
                    setFloodIndex(tuple.x, tuple.y, index + 1, PathGraph.isEndpoint(level.levelTiles[tuple.x][tuple.y]));
                }
            }
        }
    }

    // Current tile being updated with flood effect - corresponds to a tile in the flood matrix
    private int currentFloodTileIndex() {
        // The flood time is split into pathLength + 1 equal steps. With pathLength 4 and a flood
        // percent of 0.5 this gives floor(2.5) = 2.
        return (int) Math.floor(getFloodPercent() * (pathLength + 1));
    }

    // Percent through current tile that flood animation is at
    private float currentFloodTilePercent() {
        // This is the fractional part of the same product, so in the example above 2.5 - 2 gives
        // 0.5 through step 2.
        return (getFloodPercent() * (pathLength + 1) - currentFloodTileIndex()) % 1;
    }

    // 0 to 1 percent of flood animation
    private float getFloodPercent() {
        // floodTime 1.75 gives 0 and floodTime 0.875 gives 0.5, and the percent reaches 1 when
        // floodTime hits zero.
        return 1f - floodTime / FLOOD_TIME;
    }

    /**
     * Every actor on the stage must be a Dot, because each one is cast before it is removed.
     * Setting slideOutTime then starts the fade that act drives.
     */
    public void slideOut() {
        for (Actor a : getActors().toArray()) {
            Dot d = ((Dot) a);
            d.remove();
        }
        slideOutTime = SLIDEOUT_TIME;
    }

    private void updateSlideOut() {
        // This is the elapsed time. For example, slideOutTime 0.125 means 0.125 seconds have
        // passed, which is halfway through.
        float time = SLIDEOUT_TIME - slideOutTime;
        Vector2 startPosition = new Vector2(0, 0);
        Vector2 targetPosition = new Vector2(0, 100);
        Interpolation inter = Interpolation.sineIn;
        // With sineIn easing, y eases from 0 to 100 and stageAlpha from 1 to 0. Negating y makes
        // slideoutPercent run from 0 to -100.
        Vector2 position = Utils.getInterpolationPosition(time, SLIDEOUT_TIME, startPosition, targetPosition, inter);
        stageAlpha = Utils.getInterpolationValue(time, SLIDEOUT_TIME, 1f, 0f, inter);
        slideoutPercent = -position.y;
    }

    @Override
    public void act(float delta) {
        if (floodTime > 0) {
            // The clamp stops floodTime from going below zero, so getFloodPercent never goes past
            // 1.
            floodTime = Math.max(floodTime - delta, 0);
        }
        if (slideOutTime > 0) {
            slideOutTime = Math.max(slideOutTime - delta, 0);
            // This runs after the decrement, so the last frame uses the full elapsed time and
            // leaves slideoutPercent at -100. Both values then keep that state.
            updateSlideOut();
        }
    }

    /**
     * The check goes by enum name, so any tile whose name contains ENDPOINT_ counts as an
     * endpoint.
     */
    private boolean isTileEndpoint(LevelParser.Tile tile) {
        return tile.name().contains("ENDPOINT_");
    }

    /**
     * Gives the direction the flow enters this tile from its previous vertex. For a vertex with no
     * prev, it uses the direction from this tile to its next one instead. y grows upward, so a
     * prev tile with a smaller y gives UP. Vertices at the same index fall back to UP.
     */
    private TileDirection getTileDirection(int x, int y) {
        PathGraph.Vertex currentVertex = level.path.getVertex(x, y);
        PathGraph.Vertex prevVertex = currentVertex.prev;
        if (prevVertex == null) {
            prevVertex = currentVertex;
            currentVertex = currentVertex.next;
        }
        TupleInt prevTileIndex = prevVertex.tileIndex;
        return prevTileIndex.x < currentVertex.tileIndex.x ? TileDirection.RIGHT :
                prevTileIndex.x > currentVertex.tileIndex.x ? TileDirection.LEFT :
                        prevTileIndex.y < currentVertex.tileIndex.y ? TileDirection.UP :
                                prevTileIndex.y > currentVertex.tileIndex.y ? TileDirection.DOWN :
                                    TileDirection.UP;
    }

    /**
     * Neighbours past the grid edge, measured by Config.LEVEL_DIMENSIONS, are null. topTile is y +
     * 1, matching the upward y used in drawing.
     */
    private String getTileTextureString(int x, int y) {
        LevelParser.Tile currentTile = level.levelTiles[x][y];
        LevelParser.Tile leftTile = x == 0 ? null : level.levelTiles[x - 1][y];
        LevelParser.Tile rightTile = x == Config.LEVEL_DIMENSIONS - 1 ? null : level.levelTiles[x + 1][y];
        LevelParser.Tile topTile = y == Config.LEVEL_DIMENSIONS - 1 ? null : level.levelTiles[x][y + 1];
        LevelParser.Tile bottomTile = y == 0 ? null : level.levelTiles[x][y - 1];
        String textureString = "EMPTY";
        if (isTileEndpoint(currentTile)) {
            textureString = currentTile.name();
        } else if (PathGraph.isNonEmptyTile(currentTile, true)) {
            // The flag is false only when the current tile is a FORK, and it is passed to each
            // neighbour check below.
            boolean treatOpenForkAsFilled = !currentTile.name().equals("FORK");
            // A spawn takes the first connected neighbour, checked in the order top, left, right,
            // bottom. A filled tile above, for example, gives SPAWN_BOTTOM.
            if (currentTile.name().equals("SPAWN")) {
                if (level.areTilesNonEmpty(new LevelParser.Tile[]{topTile}, treatOpenForkAsFilled)) {
                    textureString = "SPAWN_BOTTOM";
                } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{leftTile}, treatOpenForkAsFilled)) {
                    textureString = "SPAWN_RIGHT";
                } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{rightTile}, treatOpenForkAsFilled)) {
                    textureString = "SPAWN_LEFT";
                } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{bottomTile}, treatOpenForkAsFilled)) {
                    textureString = "SPAWN_TOP";
                }
            } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{leftTile, rightTile}, treatOpenForkAsFilled)) {
                textureString = "LINE_H";
            } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{topTile, bottomTile}, treatOpenForkAsFilled)) {
                textureString = "LINE_V";
            } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{leftTile, topTile}, treatOpenForkAsFilled)) {
                textureString = "LINE_BOTTOM_RIGHT";
            } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{leftTile, bottomTile}, treatOpenForkAsFilled)) {
                textureString = "LINE_TOP_RIGHT";
            } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{rightTile, topTile}, treatOpenForkAsFilled)) {
                textureString = "LINE_BOTTOM_LEFT";
            } else if (level.areTilesNonEmpty(new LevelParser.Tile[]{rightTile, bottomTile}, treatOpenForkAsFilled)) {
                textureString = "LINE_TOP_LEFT";
            }
        }
        return textureString;
    }

    /**
     * Layer 1 draws non-endpoint tiles and the circles behind forks, and layer 2 draws only
     * endpoints. Each pass has its own begin and end.
     */
    private void drawLevelLayer(int layer) {
        Batch b = getBatch();
        b.begin();
        b.getColor().a = stageAlpha;
        for (int y = 0; y < Config.LEVEL_DIMENSIONS; y++) {
            for (int x = 0; x < Config.LEVEL_DIMENSIONS; x++) {
                float draw_x = Config.TILE_DIMENSIONS * x;
                float draw_y = Config.TILE_DIMENSIONS * y;
                float width = Config.TILE_DIMENSIONS;
                float height = Config.TILE_DIMENSIONS;
                float drawPercentHeight = 1f;
                float drawPercentWidth = 1f;
                float xOffset = 0;
                float yOffset = 0;
                float scale = 1;
                LevelParser.Tile currentTile = level.levelTiles[x][y];
                // Endpoints are enlarged and shifted back by half the extra size so they stay
                // centred. With a tile of 64 and ENDPOINT_SIZE 1.5, width becomes 96 and draw_x
                // moves 16 left.
                if (isTileEndpoint(currentTile)) {
                    width *= Config.ENDPOINT_SIZE;
                    height *= Config.ENDPOINT_SIZE;
                    draw_x -= (width - Config.TILE_DIMENSIONS) / 2f;
                    draw_y -= (height - Config.TILE_DIMENSIONS) / 2f;
                }
                String textureString = getTileTextureString(x, y);
                TextureRegion textureRegion = Assets.instance.tiles.get(textureString);
                if (floodTime > 0 && !textureString.equals("EMPTY")) {
                    int curAnimTileIndex = currentFloodTileIndex();
                    // Tiles whose step comes after the current one get zero height, so they are
                    // hidden until the flood reaches them.
                    if (floodAnimation[x][y] > curAnimTileIndex) {
                        drawPercentHeight = 0;
                    } else if (floodAnimation[x][y] == curAnimTileIndex) {
                        if (!isTileEndpoint(currentTile)) {
                            // The tile being flooded is cropped along its flow direction. For DOWN
                            // and LEFT it is shifted so it grows from the top or right edge. At
                            // 0.25 flowing DOWN, height is a quarter and yOffset is 0.75 of a
                            // tile.
                            TileDirection direction = getTileDirection(x, y);
                            if (direction == TileDirection.UP || direction == TileDirection.DOWN) {
                                drawPercentHeight = currentFloodTilePercent();
                            }
                            if (direction == TileDirection.DOWN) {
                                yOffset = Config.TILE_DIMENSIONS * (1 - currentFloodTilePercent());
                            }
                            if (direction == TileDirection.LEFT || direction == TileDirection.RIGHT) {
                                drawPercentWidth = currentFloodTilePercent();
                            }
                            if (direction == TileDirection.LEFT) {
                                xOffset = Config.TILE_DIMENSIONS * (1 - currentFloodTilePercent());
                            }
                            Texture tileTexture = textureRegion.getTexture();
                            // This builds a new region whose width and height are scaled by the
                            // draw percents, starting at the source region's corner.
                            textureRegion = new TextureRegion(tileTexture, textureRegion.getRegionX(), textureRegion.getRegionY(),
                                    (int) (textureRegion.getRegionWidth() * drawPercentWidth), (int) (textureRegion.getRegionHeight() * drawPercentHeight));
                        } else if (isTileEndpoint(currentTile)) {
                            // An endpoint grows by scale from 0 to 1 during its step. xOffset
                            // recentres it horizontally only.
                            scale = currentFloodTilePercent();
                            xOffset = (width - width * scale) / 2f;
                            boolean found = false;
                            // This is a linear search by coordinates through the endpoints already
                            // sounded.
                            for (Vector2 v : endpointsSounded) {
                                if (v.x == x && v.y == y) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                // The event is sent once per endpoint per flood; the list is reset
                                // in startFloodAnimation.
                                level.messages.broadcast(new Event("endpoint_sound"));
                                endpointsSounded.add(new Vector2(x, y));
                            }
                        }
                    }
                }
                // Every tile is shifted by the same camera offsets taken from EffectStage.
                draw_x = draw_x + xOffset + EffectStage.LEVEL_CAMERA_OFFSET_X;
                draw_y = draw_y + yOffset + EffectStage.LEVEL_CAMERA_OFFSET_Y;
                // Opacity is 1 normally and falls to 0 as slideoutPercent goes to -100, scaling
                // every per-tile alpha below.
                float currentOpacity = (100 + slideoutPercent) / 100;
                if (currentOpacity < 1f) {
                    b.setColor(b.getColor().r, b.getColor().g, b.getColor().b, currentOpacity);
                }
                if (currentTile.name().equals("FORK")) {
                    b.setColor(b.getColor().r, b.getColor().g, b.getColor().b, FORK_CIRCLE_OPACITY * currentOpacity);
                    // The fork circle gets a 5% margin on each side only once the tile is fully
                    // revealed, and no margin while it is cropped. It is drawn only in layer 1, so
                    // it sits under the fork.
                    float circleMargin = drawPercentHeight >= 1 ? width * drawPercentWidth * 0.05f : 0;
                    if (layer == 1) b.draw(Assets.instance.tiles.get("FORK_CIRCLE"), draw_x - circleMargin, draw_y - circleMargin, (2 * circleMargin) + width * drawPercentWidth, (2 * circleMargin) + height * drawPercentHeight);
                    b.setColor(b.getColor().r, b.getColor().g, b.getColor().b, FORK_OPACITY * currentOpacity);
                } else if (currentTile.name().equals("LINE") || currentTile.name().equals("FORK_OPEN") ||
                        currentTile.name().equals("FORK_CONNECT") || currentTile.name().equals("SPAWN")) {
                    b.setColor(b.getColor().r, b.getColor().g, b.getColor().b, LINE_OPACITY * currentOpacity);
                }
                // Each tile is drawn in exactly one pass: endpoints in layer 2 and all others in
                // layer 1. EMPTY tiles are never drawn.
                if (!textureString.equals("EMPTY") &&
                        ((layer == 1 && !isTileEndpoint(currentTile)) || (layer == 2 && isTileEndpoint(currentTile)))) {
                    b.draw(textureRegion, draw_x, draw_y, 0, 0, width * drawPercentWidth, height * drawPercentHeight, scale, scale, 0);
                }
                // Alpha is reset after each tile so the next tile's opacity starts from 1.
                b.setColor(b.getColor().r, b.getColor().g, b.getColor().b, 1f);
            }
        }
        b.getColor().a = 1;
        b.end();
    }

    @Override
    public void draw () {
        // Layer 1 is drawn first so endpoints sit above lines. super.draw comes last, so the
        // stage's actors render on top of both layers.
        drawLevelLayer(1);
        drawLevelLayer(2);
        super.draw();
    }
}
