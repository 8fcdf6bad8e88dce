/*
 * Decides when and where enemies appear. It builds six paired spawn points: one pair per grid
 * column (top and bottom) and one pair per grid row (left and right). On each act call it counts a
 * shared timer down, and when the timer hits zero one pair is asked to queue a spawn. After that
 * the interval shrinks and every pair's enemy speed rises. The pairs do the actual spawning in
 * their own act, which this class forwards every frame while it is active.
 */
package com.zalvozo.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.LinkedList;

public class SpawnController {
    //Constants
    public static final float SPAWN_Y_OFFSET = 10f;
    /**
     * Seconds a pair waits after spawning before it may spawn again; SpawnLink reads this value.
     */
    public static final float SPAWN_WAIT = 3f;
    public static final float SPAWN_EVERY = 2.3f;
    public static final float MIN_SPAWN_EVERY = 1.2f;
    /**
     * Seconds a pair stays unavailable for new queue requests after it accepts one.
     */
    public static final float QUEUE_WAIT = 1.75f;
    public static final float TIMEOUT_MULTIPLIER = 0.975f;
    public static final float INITIAL_SPEED = 0.3f;
    public static final float MAX_SPEED = 0.5f;
    public static final float SPEED_INCREASE = 0.008f;

    private int spawnCount = 0;
    private boolean active = false;
    private LinkedList<SpawnLink> spawnLinks;
    private float timer;

    public SpawnController(Grid grid, Stage stage) {
        spawnLinks = new LinkedList<>();
        // The first spawn is requested SPAWN_EVERY seconds after creation.
        timer = SPAWN_EVERY;

        Vector2 pos;
        // Column pairs take x from each bottom-row tile centre. One point sits above the world
        // moving DOWN and one sits below it moving UP, and the extra 4 units push both further
        // past the edge.
        for(int i = 0; i < Grid.getSize(); i++) {
            pos = grid.blockToPosition(i, 0);
            spawnLinks.add(new SpawnLink(
                    new Spawn(pos.x, 100f + SPAWN_Y_OFFSET + 4, Grid.DIRECTION.DOWN, stage),
                    new Spawn(pos.x, -SPAWN_Y_OFFSET - 4, Grid.DIRECTION.UP, stage)
            ));
        }

        // Row pairs take y from each first-column tile centre, entering from x 17 moving RIGHT or
        // from x 97 moving LEFT.
        for(int i = 0; i < Grid.getSize(); i++) {
            pos = grid.blockToPosition(0, i);

            spawnLinks.add(new SpawnLink(
                    new Spawn(17f, pos.y, Grid.DIRECTION.RIGHT, stage),
                    new Spawn(97f, pos.y, Grid.DIRECTION.LEFT, stage)
            ));
        }

        startSpawning();
    }


    public void startSpawning() {
        active = true;
    }

    public void stopSpawning() {
        active = false;
    }

    public void act(float delta) {
        // While spawning is stopped, neither the timer nor any pair advances, so queued spawns
        // also wait.
        if(!active) return;

        timer = Math.max(timer - delta, 0f);
        // If no pair accepts in randomSpawn, the timer stays at 0 and the search repeats on the
        // next frame.
        if(timer == 0) {
            randomSpawn();
        }

        for(SpawnLink s : spawnLinks) {
            s.act(delta);
        }
    }

    private void randomSpawn() {
        // Starts at a random pair and wraps around, so every pair is tried once and none is
        // favoured by its place in the list.
        int startIndex = MathUtils.random(0, spawnLinks.size() - 1);
        for(int i = 0; i < spawnLinks.size(); i++) {
            int index = startIndex + i;
            if(index >= spawnLinks.size()) {
                index = index - spawnLinks.size();
            }

            if(spawnLinks.get(index).tryQueueSpawn()) {
                //Queued spawn, reset timer and stop searching
                spawnCount++;
                // The interval shrinks geometrically with the spawn count. The first success gives
                // 2.3 × 0.975 ≈ 2.24 s, and from the 26th success on the 1.2 s floor applies.
                timer = Math.max(SPAWN_EVERY * (float)Math.pow(TIMEOUT_MULTIPLIER, spawnCount), MIN_SPAWN_EVERY);
                increaseSpeed();
                break;
            }
        }
    }

    private void increaseSpeed() {
        for(SpawnLink s : spawnLinks) {
            // Each pair gains 0.008 per accepted spawn, so starting from 0.3 it reaches the 0.5
            // cap after 25 spawns.
            s.setCurrentSpeed(Math.min(MAX_SPEED, s.getCurrentSpeed() + SPEED_INCREASE));
        }
    }
}
