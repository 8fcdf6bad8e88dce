/*
 * Represents one spawn point at the edge of the world. The constructor fixes a start position and
 * a target on the opposite side. Each spawn call creates a random enemy there, aims it at that
 * target and adds it to the stage.
 */
package com.zalvozo.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvozo.game.Actors.Bear;
import com.zalvozo.game.Actors.Cat;
import com.zalvozo.game.Actors.Enemy;
import com.zalvozo.game.Actors.Fox;

public class Spawn {

    private float x;
    private float y;
    private Vector2 moveTo;
    private Grid.DIRECTION direction;
    private Stage stage;

    public Spawn(float x, float y, Grid.DIRECTION d, Stage stage) {
        // Shifts the given point down and left by 7 units before it is used as the enemy position.
        this.x = x - 7f;
        this.y = y - 7f;

        this.stage = stage;

        direction = d;
        float moveToX = this.x;
        float moveToY = this.y;
        // Mirrors the start across the 100-unit world along the direction of travel and keeps the
        // other axis; x = 10 for RIGHT gives a target x of 90.
        switch(d) {
            case RIGHT:
            case LEFT:
               moveToX = 100 - this.x;
                break;
            case DOWN:
            case UP:
                moveToY = 100 - this.y;
        }

        moveTo = new Vector2(moveToX, moveToY);
    }

    public Enemy spawn() {
        Enemy e;
        // Each of the three kinds has a one-in-three chance, and a Bear is also drawn 1.2 times
        // larger.
        double rand = Math.random();
        if(rand < 0.3333333333333333) {
            e = new Enemy(new Fox());
        } else if(rand < 0.6666666666666666) {
            e = new Enemy(new Bear());
            e.setScale(1.2f);
        } else {
            e = new Enemy(new Cat());
        }
        e.setDirection(direction);
        e.setPosition(x, y);
        e.setTarget(moveTo.x, moveTo.y);

        stage.addActor(e);
        return e;
    }

    /**
     * Sets the speed after spawn has already placed the enemy on the stage.
     */
    public Enemy spawn(float speed) {
        Enemy e = spawn();
        e.setSpeed(speed);
        return e;
    }
}
