/*
 * Runs one level as a Screen. init() parses the level file, builds the path graph and four stages,
 * registers for events and starts the flood animation; it must run before draw() or
 * getInputHandler(), which both use those stages. Each draw() advances the clocks, releases at
 * most one dot and acts then draws the stages. Touches that the UI stage leaves unhandled can
 * toggle a fork, and "score" and "dot_end" events drive the score and the call to end(), which
 * rates the run and broadcasts the result.
 */
package com.prilarel.game.Screens.Level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Actors.Dot;
import com.prilarel.game.Config;
import com.prilarel.game.Graph.PathGraph;
import com.prilarel.game.Hats.Hat;
import com.prilarel.game.Screens.Level.Stages.LevelStage;
import com.prilarel.game.Screens.Level.Stages.LevelUIStage;
import com.prilarel.game.Screens.Screen;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Hats;
import com.prilarel.game.Services.Listener;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;
import com.prilarel.game.Stages.EffectStage;
import com.prilarel.game.Stages.TutorialStage;
import com.prilarel.game.TupleInt;

import java.util.Collections;
import java.util.LinkedList;

/**
 * One level: the board and its dots, the score overlay, effects and the tutorial. Touching a
 * fork switches its branches; the level ends when every dot has reached an endpoint.
 */
public class Level implements Screen, Listener {

    /**
     * Only PLAYING advances time, releases dots, counts score and lets forks toggle; PAUSED goes
     * back to PLAYING only through resume_from_pause, and nothing here leaves END.
     */
    public enum State {
        PLAYING,
        PAUSED,
        END
    }

    /**
     * Scales both dotSpeed and the dot timer, so with 15 as the base speed, speeding moves dots at
     * 45.
     */
    public static final float SPEED_MULTIPLIER = 3f;
    private static final float DOT_SPEED = 15f;
    /**
     * Seconds between two dots leaving, counted SPEED_MULTIPLIER times faster while speeding.
     */
    private static final float DOT_INTERVAL = 1.5f;

    /**
     * Static, so it counts ended levels across every Level made in this process.
     */
    public static int gamesPlayedSession = 0;

    public Messages messages;
    /**
     * Indexed [x][y] with y growing upward; toggleFork() changes it in place, and path reads the
     * same array.
     */
    public LevelParser.Tile[][] levelTiles;
    public PathGraph path;
    public int spawnCount;
    public State state = State.PLAYING;
    public float dotSpeed = DOT_SPEED;
    public boolean speeding = false;
    public float time = 0;
    public LevelStage levelStage;

    private Viewport viewport;
    private Batch batch;
    private Progress progress;
    private LevelUIStage levelUIStage;
    private EffectStage effectStage;
    private TutorialStage tutorialStage;

    private int levelNum;
    /**
     * x is a dot's colour and y its spawn number; list order is release order.
     */
    private LinkedList<TupleInt> dots;
    private int dotsSent = 0;
    private int dotsEnded = 0;
    private int score = 0;
    private int toggles = 0;
    /**
     * Counts seconds SPEED_MULTIPLIER times faster while speeding, so the dot schedule keeps pace
     * with the faster dots.
     */
    private float dotTimer = 0;
    /**
     * PrilaRel may show a disposed level until its next view comes in, and Messages keeps every
     * listener, so a disposed level neither draws nor listens.
     */
    private boolean disposed = false;

    public Level(Viewport viewport, Camera camera, Messages messages, Progress progress) {
        this.viewport = viewport;
        this.messages = messages;
        this.progress = progress;
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
    }

    public void init(int levelNum) {
        this.levelNum = levelNum;
        LevelParser parser = new LevelParser(levelNum);
        levelTiles = parser.tiles;
        spawnCount = parser.spawnCount;
        dots = parser.dots;
        // Shuffling moves whole tuples, so each colour keeps its spawn number and only the release
        // order changes.
        if (Config.RANDOMIZE_DOTS) Collections.shuffle(dots);
        path = new PathGraph(levelTiles);

        levelStage = new LevelStage(viewport, batch);
        levelStage.init(this);
        effectStage = new EffectStage(viewport, messages);
        levelUIStage = new LevelUIStage(viewport, batch, this, progress);
        tutorialStage = new TutorialStage(viewport, messages);
        // Registered only here, so a level that is never started hears nothing.
        messages.addListener(this);

        // The level is shown one transition after init, and the flood runs from then on.
        messages.broadcast(new Event("start_build_sound"));
        levelStage.startFloodAnimation();
        Timer.schedule(new Task() {
            @Override
            public void run() {
                messages.broadcast(new Event("stop_build_sound"));
            }
        }, Config.TRANSITION_TIME + LevelStage.FLOOD_TIME);

        messages.broadcast(new Event("init_level", levelNum));
        messages.broadcast(new Event("play_music"));
    }

    public int getCurrentLevel() {
        return levelNum;
    }

    public int getScore() {
        return score;
    }

    public int numDots() {
        return dots.size();
    }

    /**
     * A null entry gives false; an empty array gives true.
     */
    public boolean areTilesNonEmpty(LevelParser.Tile[] tiles, boolean openFork) {
        for (LevelParser.Tile tile : tiles) {
            if (tile == null || !PathGraph.isNonEmptyTile(tile, openFork)) return false;
        }
        return true;
    }

    public void ensureSpeeding() {
        speeding = true;
        dotSpeed = DOT_SPEED * SPEED_MULTIPLIER;
    }

    public void ensureNotSpeeding() {
        speeding = false;
        dotSpeed = DOT_SPEED;
    }

    /**
     * Swaps FORK_CONNECT and FORK_OPEN around a touched fork.
     */
    private boolean toggleFork(int screenX, int screenY) {
        // Screen pixels become stage coordinates, then a tile index, which can fall outside the
        // board.
        Vector2 touch = levelStage.screenToStageCoordinates(new Vector2(screenX, screenY));
        TupleInt index = PathGraph.positionToIndex(touch.x, touch.y);
        // Returns false without consuming the touch when not playing, off the board or not on a
        // FORK.
        if (state != State.PLAYING || index.x < 0 || index.y < 0 || index.x >= Config.LEVEL_DIMENSIONS
                || index.y >= Config.LEVEL_DIMENSIONS || levelTiles[index.x][index.y] != LevelParser.Tile.FORK) {
            return false;
        }
        // Only the four orthogonal neighbours are checked, and only FORK_CONNECT and FORK_OPEN
        // tiles swap; others stay as they are.
        for (TupleInt t : new TupleInt[]{new TupleInt(index.x - 1, index.y), new TupleInt(index.x + 1, index.y),
                new TupleInt(index.x, index.y - 1), new TupleInt(index.x, index.y + 1)}) {
            if (levelTiles[t.x][t.y] == LevelParser.Tile.FORK_CONNECT) {
                levelTiles[t.x][t.y] = LevelParser.Tile.FORK_OPEN;
            } else if (levelTiles[t.x][t.y] == LevelParser.Tile.FORK_OPEN) {
                levelTiles[t.x][t.y] = LevelParser.Tile.FORK_CONNECT;
            }
        }
        // The graph is rebuilt after every swap so dots follow the new branches.
        path.refreshPath();
        // Post-increment, so the first toggle of a level sends 0.
        messages.broadcast(new Event("toggle_path", toggles++));
        return true;
    }

    /**
     * Stars: 3 when every dot scored, 2 from STAR_TWO_PERCENT of them, 1 for fewer and 0 for none.
     */
    private void end() {
        state = State.END;
        // For example, with 10 dots, 10 scored gives 3 stars and 0 scored gives 0; other scores
        // depend on STAR_TWO_PERCENT.
        int stars = score == numDots() ? 3 : score >= Config.STAR_TWO_PERCENT * numDots() ? 2 : score > 0 ? 1 : 0;
        boolean success = stars >= Config.PASSING_STARS;

        // Locked hats are gathered before the broadcasts below, which Progress hears and saves, so
        // a hat that is unlocked afterwards was unlocked by this result.
        LinkedList<Hat> lockedHats = new LinkedList<Hat>();
        for (Hat hat : Hats.instance.hats) {
            if (!hat.isUnlocked(progress)) lockedHats.add(hat);
        }
        messages.broadcast(new Event("level_stars", new Vector2(levelNum, stars)));
        messages.broadcast(new Event(success ? "level_success" : "level_failed", levelNum));
        messages.broadcast(new Event("level_end"));
        gamesPlayedSession++;

        levelUIStage.showEndStars(stars);
        levelUIStage.showEndScore(score);
        if (success) {
            levelUIStage.showSuccess(stars);
        } else {
            levelUIStage.showFailure(stars);
        }
        for (Hat hat : lockedHats) {
            if (hat.isUnlocked(progress)) {
                levelUIStage.showUnlockStamp(hat.texture());
                // Only the first newly unlocked hat gets a stamp.
                break;
            }
        }
    }

    public void hideLevel() {
        levelStage.slideOut();
    }

    public void transitionIn() {
        levelUIStage.slideIn();
    }

    public void transitionOut() {
        hideLevel();
        levelUIStage.transitionOut();
    }

    public void pause() {
        if (state == State.PLAYING) {
            state = State.PAUSED;
            levelUIStage.showPause();
            messages.broadcast(new Event("stop_music"));
        }
    }

    /**
     * The pause menu's Continue plays on, through resume_from_pause.
     */
    public void resume() {

    }

    public void draw() {
        if (disposed) return;
        // Caps a frame's step at 0.05 seconds; a 0.5 second stall advances the clocks by only
        // 0.05.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
        if (state == State.PLAYING) {
            time += delta;
            dotTimer += speeding ? delta * SPEED_MULTIPLIER : delta;
            // Dot n leaves at LEVEL_DOT_BEGIN_DELAY + n * DOT_INTERVAL on the dot timer.
            if (dotsSent < numDots() && dotTimer >= Config.LEVEL_DOT_BEGIN_DELAY + dotsSent * DOT_INTERVAL) {
                // At most one dot leaves per frame, even when the timer is past several release
                // times.
                TupleInt dot = dots.get(dotsSent++);
                levelStage.addActor(new Dot(dot.x, this, messages, effectStage, dot.y));
            }
        }
        // Stages act while paused or ended too, so UI animations keep running; the UI stage draws
        // last, on top.
        levelStage.act(delta);
        levelStage.draw();
        effectStage.act(delta);
        effectStage.draw();
        tutorialStage.act(delta);
        tutorialStage.draw();
        levelUIStage.act(delta);
        levelUIStage.draw();
    }

    public void dispose() {
        disposed = true;
        // A level is disposed before init when the game closes during the level label.
        if (levelStage == null) return;
        levelStage.dispose();
        levelUIStage.dispose();
        effectStage.dispose();
        tutorialStage.dispose();
        batch.dispose();
    }

    public InputProcessor getInputHandler() {
        // A new multiplexer is built on each call, with the UI stage first so its buttons take
        // touches before the fork check.
        InputMultiplexer input = new InputMultiplexer();
        input.addProcessor(levelUIStage);
        input.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) pause();
                // Returns false, so the key is not consumed after pausing.
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Consumes the touch only when a fork actually toggled.
                return toggleFork(screenX, screenY);
            }
        });
        return input;
    }

    @Override
    public void onNotify(Event event) {
        if (disposed) return;
        if (event.getName().equals("score") && state == State.PLAYING) {
            // Each score event adds its value, truncated to an int.
            score += (int) event.getValue();
        } else if (event.getName().equals("dot_end") && state == State.PLAYING && ++dotsEnded == numDots()) {
            end();
        } else if (event.getName().equals("resume_from_pause") && state == State.PAUSED) {
            levelUIStage.clearPause(Config.TRANSITION_TIME);
            // Play goes on once the pause menu has slid away, so its hiding cannot hide a new pause.
            Timer.schedule(new Task() {
                @Override
                public void run() {
                    state = State.PLAYING;
                }
            }, Config.TRANSITION_TIME);
        }
    }
}
