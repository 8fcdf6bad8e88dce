/*
 * Manages two opposite spawn points that share one lane. Requests are queued as a random side
 * index. act, called each frame, runs both timers down, forgets the latest enemy once it is dead,
 * and then releases at most one queued spawn.
 */
package com.zalvozo.game;

import com.badlogic.gdx.math.MathUtils;
import com.zalvozo.game.Actors.Enemy;

import java.util.LinkedList;

public class SpawnLink {
    private Spawn[] spawns;
    /**
     * Holds side indices in request order: 0 for the first Spawn and 1 for the second.
     */
    private LinkedList<Integer> queue;
    private float queueTimer;
    private Enemy latestEnemy;
    private Integer latestSpawn;
    private float spawnTimer;
    private float currentSpeed;

    public SpawnLink(Spawn a, Spawn b) {
        spawns = new Spawn[2];
        spawns[0] = a;
        spawns[1] = b;

        queue = new LinkedList<>();

        currentSpeed = SpawnController.INITIAL_SPEED;
    }

    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public boolean isAvailable() {
        // Relies on act clamping queueTimer to exactly 0.
        return queueTimer == 0;
    }

    public void queueSpawn() {
        queue.add(MathUtils.random(0, 1));
        queueTimer = SpawnController.QUEUE_WAIT;
    }

    public boolean tryQueueSpawn() {
        if(!isAvailable()) return false;
        queueSpawn();
        return true;
    }

    private void trySpawn() {
        // Releases the head of the queue only after SPAWN_WAIT has passed, and only if the last
        // enemy is gone or the head is on the same side as it. A spawn for the opposite side waits
        // while the last enemy is alive.
        if(spawnTimer == 0 && queue.size() > 0 && (latestEnemy == null || latestSpawn == null || queue.peekFirst().equals(latestSpawn))){
            spawnFromQueue();
        }
    }

    private void spawnFromQueue() {
        Integer spawnIndex = queue.removeFirst();
        // Spawns at the current speed, which SpawnController raises between spawns.
        latestEnemy = spawns[spawnIndex].spawn(currentSpeed);
        latestSpawn = spawnIndex;
        spawnTimer = SpawnController.SPAWN_WAIT;
    }

    public void act(float delta) {
        queueTimer = Math.max(queueTimer - delta, 0f);
        spawnTimer = Math.max(spawnTimer - delta, 0f);

        if(latestEnemy != null) {
            if(latestEnemy.isDead()) {
                latestEnemy = null;
            }
        }

        trySpawn();
    }


}
