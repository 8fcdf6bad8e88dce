/*
 * Spawns coins on grid cells at random intervals while active. Each frame, act counts the timer
 * down by delta. When it reaches zero, act rearms the timer and calls spawn. spawn chooses a cell
 * outside the player's row and column, skips the tick if a Coin already sits there, and uses the
 * running spawn count to unlock higher-value coins.
 */
package com.zalvozo.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvozo.game.Actors.Coin;
import com.zalvozo.game.Actors.Player;
import com.zalvozo.game.Services.Messages;

public class CoinController {

    private final Messages messages;
    private Grid grid;
    private Stage stage;
    private Stage uiStage;
    private Player player;
    private boolean active = false;
    private static final float SPAWN_DELAY = 2;
    private static final float SPAWN_DELAY_MULT_MAX = 2f;

    public static final int COIN_FIVE_THRESHOLD = 2;
    public static final float COIN_FIVE_PERCENT = 0.25f;

    public static final int COIN_TEN_THRESHOLD = 8;
    public static final float COIN_TEN_PERCENT = 0.1f;

    private float spawnTimer;
    private int spawned = 0;

    public CoinController(Grid grid, Stage stage, Stage uiStage, Player player, Messages messages) {
        this.messages = messages;
        this.grid = grid;
        this.stage = stage;
        this.uiStage = uiStage;
        this.player = player;

        // Spawning is active and the first countdown is armed as soon as the controller exists.
        startSpawning();
        setNextSpawnTimer();

    }

    private void setNextSpawnTimer() {
        // The float overload gives a multiplier in [1, 2), so each delay falls between 2 and 4
        // seconds.
        spawnTimer = MathUtils.random(1, SPAWN_DELAY_MULT_MAX) * SPAWN_DELAY;
    }

    public void startSpawning() {
        active = true;
    }

    public void stopSpawning() {
        active = false;
    }

    private void spawn() {
        int x = MathUtils.random(0, 2);
        int y = MathUtils.random(0, 2);
        TupleInt pos = player.currentBlock();
        // Step away from the player's row/column, wrapping within the 3x3 grid
        if (pos.x == x) {
            // Adding Grid.SIZE before the modulo keeps a step of -1 from 0 non-negative: (0 + 3 -
            // 1) % 3 = 2.
            x = (x + Grid.SIZE + (Math.random() > 0.5 ? 1 : -1)) % Grid.SIZE;
        }
        if (pos.y == y) {
            y = (y + Grid.SIZE + (Math.random() > 0.5 ? 1 : -1)) % Grid.SIZE;
        }


        // Only actors of exactly the Coin class count. On a clash the timer is already rearmed and
        // spawned is not incremented.
        for (Actor a : stage.getActors()) {
            if (!a.getClass().equals(Coin.class))
                continue;
            TupleInt tuple = grid.positionToBlock(a.getX(), a.getY());
            if (tuple.x == x && tuple.y == y) {
                // Already a coin Here.
                return;
            }
        }

        Vector2 position = grid.blockToPosition(x, y);

        Coin c;
        // FIVE is tested first. Once spawned reaches 8, a coin is FIVE 25% of the time and TEN
        // only 10% of the remaining 75%, which is 7.5% overall.
        if (spawned >= COIN_FIVE_THRESHOLD && MathUtils.random() < COIN_FIVE_PERCENT) {
            c = new Coin(Coin.COIN.FIVE);
        } else if (spawned >= COIN_TEN_THRESHOLD && MathUtils.random() < COIN_TEN_PERCENT) {
            c = new Coin(Coin.COIN.TEN);
        } else {
            c = new Coin();
        }

        c.setDrawShadow(true);
        c.setMessages(messages);

        c.setDieAfterTimer();
        // Offsets by half the coin's size so it is centred on the block position.
        c.setPosition(position.x - c.getWidth() / 2, position.y - c.getHeight() / 2);
        stage.addActor(c);
        spawned++;
    }

    public void act(float delta) {
        if (!active) return;

        // Clamping to zero makes the equality test reliable, and at most one spawn happens per
        // call.
        spawnTimer = Math.max(spawnTimer - delta, 0);
        if (spawnTimer == 0) {
            setNextSpawnTimer();
            spawn();
        }
    }

}
