/*
 * Checks the rules beneath the screens: grid steps, where and how fast enemies spawn, the timing
 * of one lane's two ends, where coins may land, what progress stores, and the draw order by depth.
 * One Play serves the whole class, and each test runs its body on that game's thread. Most tests
 * build their own Grid and Stage, but the coin test and the progress test use the shared
 * root.progress, so whatever one test stores there is still set for the tests after it. Seeding
 * MathUtils.random keeps the random paths repeatable.
 */
package com.zalvozo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.zalvozo.game.Actors.Animal;
import com.zalvozo.game.Actors.Bunny;
import com.zalvozo.game.Actors.Coin;
import com.zalvozo.game.Actors.Enemy;
import com.zalvozo.game.Actors.Player;
import com.zalvozo.game.Grid.DIRECTION;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Services.Progress;
import com.zalvozo.game.Stages.DepthStage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a round rests on, run on the game thread of one headless game. */
public class RulesTest {

    /**
     * One frame at 60 fps; the loops step controllers and stages by it, so 60 steps make one
     * simulated second.
     */
    private static final float FRAME = 1 / 60f;
    private static Play p;

    @BeforeClass
    public static void start() {
        p = new Play();
    }

    @AfterClass
    public static void stop() {
        p.game.stop();
    }

    /**
     * Compares the blocks as "col,row" text so that a failure shows both coordinates at once.
     */
    private static void assertBlock(int col, int row, TupleInt b) {
        assertEquals(col + "," + row, b.x + "," + b.y);
    }

    @Test
    public void gridMovesOneBlockAndStopAtTheEdges() {
        Grid g = new Grid();
        // Rows grow upward: UP from (1, 1) gives (1, 2). A step off the edge returns the block
        // unchanged, at both (0, 0) and (2, 2).
        assertBlock(0, 1, g.getNextBlock(1, 1, DIRECTION.LEFT));
        assertBlock(1, 2, g.getNextBlock(1, 1, DIRECTION.UP));
        assertBlock(0, 0, g.getNextBlock(0, 0, DIRECTION.LEFT));
        assertBlock(0, 0, g.getNextBlock(0, 0, DIRECTION.DOWN));
        assertBlock(2, 2, g.getNextBlock(2, 2, DIRECTION.RIGHT));
        assertBlock(2, 2, g.getNextBlock(2, 2, DIRECTION.UP));
    }

    @Test
    public void enemiesComeFromBothEndsOfEveryLaneOnThePlayersLinesAndSpeedUp() {
        p.game.run(() -> {
            MathUtils.random.setSeed(7);
            Grid grid = new Grid();
            // Where a player stands on each column and row.
            Set<Float> cols = new HashSet<Float>(), rows = new HashSet<Float>();
            for (int i = 0; i < Grid.SIZE; i++) {
                // Each value is a block centre less half of Animal.DIMENSIONS, taken once for each
                // column and once for each row.
                cols.add(grid.blockToPosition(i, 1).x - Animal.DIMENSIONS / 2);
                rows.add(grid.blockToPosition(1, i).y - Animal.DIMENSIONS / 2);
            }
            Stage stage = new Stage();
            SpawnController c = new SpawnController(grid, stage);
            Set<Actor> seen = new HashSet<Actor>();
            Set<Vector2> sources = new HashSet<Vector2>();
            float speed = 0;
            // 120 * 60 frames is two minutes of play. Each frame the controller acts first, actors
            // not seen before are recorded at their spawn position, and then the stage moves them
            // one frame, so step is each new enemy's first-frame movement.
            for (int f = 0; f < 120 * 60; f++) {
                c.act(FRAME);
                Map<Actor, Vector2> born = new HashMap<Actor, Vector2>();
                for (Actor a : stage.getActors())
                    if (seen.add(a)) born.put(a, new Vector2(a.getX(), a.getY()));
                stage.act(FRAME);
                for (Map.Entry<Actor, Vector2> e : born.entrySet()) {
                    Vector2 s = e.getValue();
                    Vector2 step = new Vector2(e.getKey().getX(), e.getKey().getY()).sub(s);
                    // An enemy moving vertically (step.x is 0) must start on a player column; any
                    // other enemy must move purely sideways and start on a player row.
                    assertTrue(s.toString(), step.x == 0 ? cols.contains(s.x) : step.y == 0 && rows.contains(s.y));
                    // Each new enemy must be at least as fast as the one before it, within 1e-4
                    // for float error, and the last one must reach MAX_SPEED.
                    assertTrue(step.len() >= speed - 1e-4f);
                    speed = step.len();
                    sources.add(s);
                }
            }
            // Two ends for each of SIZE columns and SIZE rows give 4 * SIZE start points; with
            // SIZE 3 that is 12, and every one must have been used.
            assertEquals(4 * Grid.SIZE, sources.size());
            assertEquals(SpawnController.MAX_SPEED, speed, 1e-4f);
        });
    }

    @Test
    public void aLaneWaitsBetweenSpawnsAndTheOtherEndWaitsForTheLastEnemy() {
        p.game.run(() -> {
            for (boolean sameEnd : new boolean[]{true, false}) {
                // A seed whose first two queued ends are the same, or differ.
                long seed = 0;
                // Tries seeds 1, 2, 3 and so on; resetting to the found seed replays the same two
                // draws inside the link.
                do MathUtils.random.setSeed(++seed); while ((MathUtils.random(0, 1) == MathUtils.random(0, 1)) != sameEnd);
                MathUtils.random.setSeed(seed);
                Stage stage = new Stage();
                // These are the two ends of one vertical lane: one above the 100-high world moving
                // down, one below it moving up.
                SpawnLink link = new SpawnLink(new Spawn(50, 110, DIRECTION.DOWN, stage), new Spawn(50, -10, DIRECTION.UP, stage));
                assertTrue(link.tryQueueSpawn());
                // Only one spawn can be queued at a time.
                assertFalse(link.tryQueueSpawn());
                // act(0) releases the queued enemy at once.
                link.act(0);
                Enemy first = (Enemy) stage.getActors().first();
                // After QUEUE_WAIT a new spawn can be queued, but one more second is not enough
                // for it to appear.
                link.act(SpawnController.QUEUE_WAIT);
                assertTrue(link.tryQueueSpawn());
                link.act(1);
                assertEquals(1, stage.getActors().size);
                // It appears once SPAWN_WAIT has passed, counting the extra second, but only if it
                // was queued on the same end; the other end holds it while the first enemy lives.
                link.act(SpawnController.SPAWN_WAIT - SpawnController.QUEUE_WAIT);
                assertEquals(sameEnd ? 2 : 1, stage.getActors().size);
                if (!sameEnd) {
                    while (!first.isDead()) first.act(FRAME);
                    link.act(0);
                    assertNotSame(first, stage.getActors().first());
                }
            }
        });
    }

    @Test
    public void coinsNeverLandOnThePlayersRowOrColumnNorOnAnotherCoin() {
        p.game.run(() -> {
            Grid grid = new Grid();
            // Checks the start block and the block reached by moving left then down; each move is
            // stepped until the player stops.
            for (DIRECTION[] moves : new DIRECTION[][]{{}, {DIRECTION.LEFT, DIRECTION.DOWN}}) {
                Stage stage = new Stage();
                Player player = new Player(grid, p.root.progress, new Messages(), new Bunny());
                stage.addActor(player);
                for (DIRECTION d : moves) {
                    player.move(d);
                    while (player.isMoving()) stage.act(FRAME);
                }
                TupleInt at = player.currentBlock();
                CoinController c = new CoinController(grid, stage, stage, player, new Messages());
                Set<Actor> seen = new HashSet<Actor>();
                for (int f = 0; f < 100 * 60; f++) {
                    c.act(FRAME);
                    stage.act(FRAME);
                    Set<String> taken = new HashSet<String>();
                    for (Actor a : stage.getActors()) {
                        if (!(a instanceof Coin)) continue;
                        // Shifts the coin's centre by 30 and divides by the tile size, truncating,
                        // to get its block.
                        int col = (int) ((a.getX() + a.getWidth() / 2 - 30) / Grid.getTileSize());
                        int row = (int) ((a.getY() + a.getHeight() / 2 - 30) / Grid.getTileSize());
                        // No coin may share the player's column or row, and no two coins may share
                        // one block.
                        assertTrue(col != at.x && row != at.y && taken.add(col + "," + row));
                        seen.add(a);
                    }
                }
                // Over 100 s more than 20 different coins must have appeared, so placement keeps
                // finding free blocks.
                assertTrue(seen.size() > 20);
            }
        });
    }

    @Test
    public void theBestTimeOnlyRisesAndCoinsAndTheFullVersionUnlockAnimals() {
        p.game.run(() -> {
            Progress pr = p.root.progress;
            // A lower best is ignored: 5 then 3 stays 5, while 7.5 replaces it. Coins: 10 + 5 - 12
            // = 3.
            pr.setHighScore(5);
            pr.setHighScore(3);
            assertEquals(5, pr.getHighScore(), 0);
            pr.setHighScore(7.5f);
            assertEquals(7.5f, pr.getHighScore(), 0);

            pr.increaseCoins(10);
            pr.increaseCoins(5);
            pr.decreaseCoins(12);
            assertEquals(3, pr.getCoins());

            // The bunny is open from the start, the bird only after unlockAnimal, and the deer
            // only once the full version is set.
            assertTrue(pr.isAnimalUnlocked("animal_bunny"));
            assertFalse(pr.isAnimalUnlocked("animal_bird"));
            pr.unlockAnimal("animal_bird");
            assertTrue(pr.isAnimalUnlocked("animal_bird"));
            assertFalse(pr.isAnimalUnlocked("animal_deer"));
            // The full flag stays on the shared progress for the tests of this class that run
            // later.
            pr.setFull(true);
            assertTrue(pr.isAnimalUnlocked("animal_deer"));
        });
    }

    @Test
    public void theDepthSortDrawsHigherActorsFirstAndKeepsTheOrderOfEqualOnes() {
        p.game.run(() -> {
            DepthStage stage = new DepthStage(new ScreenViewport());
            Actor low = new Actor(), first = new Actor(), second = new Actor();
            first.setY(5);
            second.setY(5);
            stage.addActor(low);
            stage.addActor(first);
            stage.addActor(second);
            // Acting sorts the actors: the two at y 5 come before the one at y 0, and the two
            // equal ones keep the order in which they were added.
            stage.act(0);
            assertEquals(Arrays.asList(first, second, low), Arrays.asList(stage.getActors().toArray()));
            // The stage was made in this test, so it is disposed here.
            stage.dispose();
        });
    }
}
