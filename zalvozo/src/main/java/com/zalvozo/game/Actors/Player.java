/*
 * Drives the player's animal on the grid. It starts centred on the grid's middle block and turns
 * each direction request into a target one block away. A request made mid-move is queued unless it
 * reverses the current facing, in which case it starts at once. Each frame act replays any queued
 * move once movement ends, collects at most one overlapping coin and reports animal collisions,
 * all through Messages events. die sets stopped so act skips its own checks, then plays a
 * spin-and-hop animation.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalvozo.game.Grid;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Services.Progress;
import com.zalvozo.game.TupleInt;

import java.util.HashMap;
import java.util.Iterator;

public class Player extends Animal {
    /**
     * Maps each direction to the facing that points the other way, so move can spot a reversal;
     * for example, RIGHT maps to LEFT.
     */
    private static final HashMap<Grid.DIRECTION, Animal.FACING> opposites = new HashMap() {{
        put(Grid.DIRECTION.UP, Animal.FACING.DOWN);
        put(Grid.DIRECTION.RIGHT, Animal.FACING.LEFT);
        put(Grid.DIRECTION.LEFT, Animal.FACING.RIGHT);
        put(Grid.DIRECTION.DOWN, Animal.FACING.UP);
    }};
    private Grid grid;
    /**
     * The block the player is heading to or standing on; move steps from here, not from the drawn
     * position.
     */
    private TupleInt curBlock;
    private Messages messages;
    private Progress progress;
    /**
     * A direction asked for while already moving, which act replays once movement ends; it holds
     * only the latest request.
     */
    private Grid.DIRECTION nextMove = null;

    /**
     * The chosen animal whose sprites the player borrows; its ID decides whether the extra bird
     * move event is sent.
     */
    public Animal selfAnimal;

    private TextureRegion[] sprites;

    /**
     * The last animal touched, set before "player_collided_animal" is broadcast so listeners can
     * read it.
     */
    public Animal collided;

    public Player(Grid grid, Progress progress, Messages messages, Animal animal) {
        super(animal.getSprites());
        this.grid = grid;
        this.messages = messages;
        this.progress = progress;
        this.curBlock = grid.getMiddlePos();
        this.selfAnimal = animal;

        // Position at middle of the grid
        Vector2 pos = grid.blockToPosition(curBlock.x, curBlock.y);
        // setPosition places the lower-left corner, so subtracting half the size centres the actor
        // on the block.
        this.setPosition(pos.x - getWidth() / 2, pos.y - getHeight() / 2);

        fixedShadow = null;
    }

    public TextureRegion getSadGraphic() {
        TextureRegion sprite = getSprites()[Animal.FACING.SAD.ordinal()];
        // Cuts the sad sprite into FRAME_COLS by FRAME_ROWS cells and returns the top-left cell as
        // a single still frame; the array is indexed by FACING ordinal, matching the column order
        // Assets builds.
        TextureRegion[][] tmp = sprite.split(sprite.getRegionWidth() / FRAME_COLS, sprite.getRegionHeight() / FRAME_ROWS);
        return tmp[0][0];
    }

    @Override
    protected float getFrameDuration() {
        return 0.03f;
    }

    @Override
    protected float getSpeed() {
        return 0.90f;
    }

    private void collectCoin(Coin coin) {
        int amount = coin.getValue();
        // The coin's value travels in the event, and the coin is told it was collected only after
        // the broadcast.
        messages.broadcast(new Event("coin", amount));
        coin.collect();
    }

    public TupleInt currentBlock() {
        // Derived from the drawn position, so during a move it can differ from curBlock, which
        // already holds the destination.
        return grid.positionToBlock(this.getX(), this.getY());
    }

    public void move(Grid.DIRECTION direction) {
        // Starts at once when idle or when reversing. For example, a RIGHT request while facing
        // LEFT mid-move turns back immediately, while an UP request is stored in nextMove.
        if (!isMoving() || isOppositeCurrent(direction)) {
            // Steps from the destination block, so reversing mid-move targets a block relative to
            // where the player was heading.
            curBlock = grid.getNextBlock(curBlock.x, curBlock.y, direction);
            Vector2 newPos = grid.blockToPosition(curBlock.x, curBlock.y);
            this.setTarget(newPos.x - getWidth() / 2, newPos.y - getHeight() / 2);
            if (direction == Grid.DIRECTION.LEFT) {
                this.setAnimation(Animal.FACING.LEFT);
            }
            else if (direction == Grid.DIRECTION.RIGHT) {
                this.setAnimation(Animal.FACING.RIGHT);
            }
            else if (direction == Grid.DIRECTION.UP) {
                this.setAnimation(Animal.FACING.UP);
            }
            else if (direction == Grid.DIRECTION.DOWN) {
                this.setAnimation(Animal.FACING.DOWN);

            }
            // The move sound goes out for every started move; the bird adds its own extra event.
            messages.broadcast(new Event("move_sound"));
            if (selfAnimal.getID().equals("animal_bird")) {
                messages.broadcast(new Event("move_bird"));
            }
        }
        else {
            nextMove = direction;
        }
    }

    private boolean isOppositeCurrent(Grid.DIRECTION direction) {
        return opposites.get(direction) == facingAnim;
    }

    private Coin checkCoinCollisions() {
        Actor actor;
        Coin coin = null;
        // Scans every stage actor each frame; the exact class match means a subclass of Coin is
        // not picked up.
        Iterator iterator = this.getStage().getActors().iterator();
        while (iterator.hasNext()) {
            if ((actor = (Actor)iterator.next()).getClass().equals(Coin.class)) {
                // Returns the first overlapping coin that is still collectable, so at most one
                // coin is taken per frame.
                if (this.getHitBox().overlaps((coin = (Coin) actor).getHitBox()) && coin.collectable) {
                    return coin;
                }
            }
        }
        return null;
    }

    public void die() {
        // With stopped set, act skips queued moves, coin pickup and collision checks, but
        // super.act still runs so the actions below play.
        stopped = true;
        squeeze = false;
        fixedShadow = currentShadow();
        float time = 0.6f;
        setRegularActor(true);
        // 450 degrees is one full turn plus a quarter over 0.6 s; this and the hop sequence run
        // side by side.
        this.addAction(Actions.rotateBy(450f, time));
        // Hops 5 up in 0.3 s, then 6.75 down in 0.3 s, ending 1.75 below the start.
        this.addAction(Actions.sequence(Actions.moveBy(0f, 5f, time / 2, Interpolation.exp5Out), Actions.moveBy(0f, -6.75f, time / 2, Interpolation.exp5In)));
    }

    @Override
    public void act(float delta) {
        if (!stopped) {
            // A queued request is replayed only once the current move has ended, and is then
            // cleared.
            if (!isMoving() && nextMove != null) {
                move(nextMove);
                nextMove = null;
            }

            Coin coin = this.checkCoinCollisions();
            if (coin != null) {
                this.collectCoin(coin);
            }

            Animal collisionAnimal = checkAnimalCollisions();
            if (collisionAnimal != null) {
                collided = collisionAnimal;
                messages.broadcast(new Event("player_collided_animal"));
            }
        }
        // Runs in every state, including after die.
        super.act(delta);
    }

}
