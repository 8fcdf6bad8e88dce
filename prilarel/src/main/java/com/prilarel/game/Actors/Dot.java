/*
 * Moves a dot sprite along the level's path graph. Each frame it steps from its player's spawn
 * vertex toward each vertex's next, until it rests on its last vertex. The per-frame work runs
 * from draw, and only while the level is PLAYING or END: update steers, squashes and turns the
 * dot. On arrival, kill scores the dot against the tile's endpoint name and broadcasts events.
 * From then on useAct hands control to scene2d actions that jump, fade and remove it. Stored
 * coordinates stay in path space; draw shifts them to screen space only while rendering and then
 * shifts them back.
 */
package com.prilarel.game.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Config;
import com.prilarel.game.Graph.PathGraph;
import com.prilarel.game.Hats.Hat;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Screens.Level.LevelParser;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Hats;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Stages.EffectStage;
import com.prilarel.game.TupleInt;

public class Dot extends Image {

    public enum FACING {
        NEUTRAL,
        LEFT,
        RIGHT,
        UP,
        DOWN,
        HAPPY,
        SAD
    }

    public static final float SIZE_OFFSET = 0.25f;
    public static final float DOT_DIMENSIONS = 7f;
    public static final float JUMP_TIME = 0.25f;
    public static final boolean FORCE_HAT = false;

    private static final float TRAIL_INTERVAL = 0.05f;
    private static final float PARTICLE_OFFSET = 10f;
    private static final float JUMP_HEIGHT = 4;
    private static final float FACE_DIMENSIONS = 7.5f;
    private static final float MAX_ROTATION = 40f;
    private static final float OPACITY_TIME = 0.5f;
    private static final float HAT_ONE_IN = 4f;
    private static final float BLINK_DURATION = 0.1f;
    private static final float BLINK_EVERY = 1f;
    private static final float SCALE_SPEED = 15f;
    private static final float SCALE_AMOUNT = 0.2f;

    public FACING facing = FACING.NEUTRAL;
    public int dotType;
    /**
     * False while the dot walks the path. Once kill starts the exit animation it becomes true, and
     * update then only advances actions, so kill cannot fire twice.
     */
    public boolean useAct = false;


    private Level level;
    private Messages messages;
    private EffectStage effectStage;

    private ParticleEffect particles;
    private Vector2 previousPosition;
    private Hat hat;

    private float blinkTimer = 0f;
    private float moveSpeed = 15;
    private float liveTimer;
    private float trailTimer;
    private float scaleTimer;

    public Dot(int dotType, Level level, Messages messages, EffectStage effectStage) {
        this(dotType, level, messages, effectStage, 0);
    }

    public Dot(int dotType, Level level, Messages messages, EffectStage effectStage, int playerID) {
        this.dotType = dotType;
        this.level = level;
        this.messages = messages;
        this.effectStage = effectStage;

        liveTimer = 0;
        trailTimer = 0;
        scaleTimer = 0;

        setDrawable(new TextureRegionDrawable(Assets.instance.dots[dotType]));
        setSize(DOT_DIMENSIONS, DOT_DIMENSIONS);
        setOrigin(DOT_DIMENSIONS/2, DOT_DIMENSIONS/2);

        // The spawn tile index is turned into a path-space position, the space that update and
        // currentTileIndex work in.
        TupleInt spawnPosition = this.level.path.getSpawnVertex(playerID).tileIndex;
        Vector2 pos = PathGraph.indexToPosition(spawnPosition.x, spawnPosition.y);
        setPosition(pos.x, pos.y);

        particles = new ParticleEffect();
        particles.load(Assets.instance.particleFile, Assets.instance.particleImage);
        particles.scaleEffect(0.35f * 0.5f);
        particles.start();

        // With n activated hats the chance is p = 0.25 * n, and n >= HAT_ONE_IN (4) always gives a
        // hat. For example, 2 hats give a 50% chance and none give no hat.
        int n = Hats.instance.getActivatedHatNames().length; 
        float p = 0.25f * n;
        if ((n > 0 && n >= HAT_ONE_IN) || (n > 0 && MathUtils.random(0f, 1f) <= p)) {
            hat = Hats.instance.getRandomActivatedHat();
            if (hat != null) hat.attachDot(this);
        }
    }

    private LevelParser.Tile currentTile() {
        TupleInt tile = currentTileIndex();
        return level.levelTiles[tile.x][tile.y];
    }

    private TupleInt currentTileIndex() {
        return PathGraph.positionToIndex(getX(), getY());
    }

    private PathGraph.Vertex currentVertex() {
        return level.path.getVertex(currentTileIndex().x, currentTileIndex().y);
    }

    /**
     * A score needs the tile name to be "ENDPOINT_" plus dotType; any other tile counts as a wrong
     * endpoint. Both branches broadcast dot_end and start the removal animation.
     */
    private void kill() {
        if (currentTile().name().equals("ENDPOINT_" + dotType)) {
            messages.broadcast(new Event("score", 1));
            effectStage.effectRipple(currentVertex().getPosition().x, currentVertex().getPosition().y, new Color(1f, 1f, 1f, 1f));
            messages.broadcast(new Event("screen_shake", 1));
            effectStage.effectParticle(currentVertex().getPosition().x, currentVertex().getPosition().y);
            messages.broadcast(new Event("screen_flash", 1));
            facing = FACING.HAPPY;
            float offsetX = MathUtils.random(-4.5f, 0.5f);
            float offsetY = MathUtils.random(-2f, 2f);
            effectStage.shortText(getX() + offsetX, getY() + offsetY + 3f, "+1");
            jumpThenRemove(JUMP_HEIGHT);
        } else {
            effectStage.effectRipple(currentVertex().getPosition().x, currentVertex().getPosition().y, new Color(1f, 1f, 1f, 1f), 5f);
            facing = FACING.SAD;
            jumpThenRemove(JUMP_HEIGHT/2);
            messages.broadcast(new Event("wrong_endpoint", 1));
        }
        messages.broadcast(new Event("dot_end", 1));
    }

    private void jumpThenRemove(float jumpHeight) {
        useAct = true;
        addAction(jumpRemoveAction(jumpHeight));
        if (hat != null) {
            hat.addAction(Actions.fadeOut(OPACITY_TIME, Interpolation.sineIn));
        }
    }

    /**
     * Built from the position at the moment of the call. The dot rises by jumpHeight over 0.25 s
     * and drops back over 0.25 s while fading over 0.5 s, then the actor removes itself.
     */
    private Action jumpRemoveAction(float jumpHeight) {
        return Actions.sequence(
                Actions.parallel(
                        Actions.sequence(Actions.moveTo(getX(), getY() + jumpHeight, JUMP_TIME, Interpolation.sineOut),
                                Actions.moveTo(getX(), getY(), JUMP_TIME, Interpolation.sineIn)),
                        Actions.fadeOut(OPACITY_TIME, Interpolation.sineIn)), Actions.removeActor());
    }

    /**
     * Maps sin(scaleTimer) from -1..1 to 0..1 and multiplies by SCALE_AMOUNT, so the result swings
     * between 0 and 0.2.
     */
    public float scaleAmount() {
        return (((float) Math.sin(scaleTimer) / 2f + 0.5f) * SCALE_AMOUNT);
    }

    public void update() {
        // Capping frame time at 0.05 s keeps a stalled frame from throwing the dot far in one
        // step.
        float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
        if (useAct) {
            super.act(deltaTime);
            // The hat is advanced here so the fadeOut added in jumpThenRemove runs alongside the
            // dot's own.
            if (hat != null) hat.act(deltaTime);
        } else {
            liveTimer += deltaTime;
            scaleTimer += deltaTime * SCALE_SPEED;
            // Wrapping at 2π keeps the timer small for float precision without changing the sine.
            scaleTimer = scaleTimer % (MathUtils.PI2);

            // At s = 0.2 the dot is scaled 0.99 wide and 0.8 tall; at s = 0 it is 0.9 by 1.
            setScale((1f + scaleAmount() * 0.5f) * 0.9f, 1f - scaleAmount());

            if (facing == FACING.LEFT) {
                // Tilt reaches at most 0.2 * 40 = 8 degrees. Other facings keep whatever rotation
                // was last set.
                setRotation(scaleAmount() * MAX_ROTATION);
            } else if (facing == FACING.RIGHT) {
                setRotation( -scaleAmount() * MAX_ROTATION);
            }

            // The timer counts to just over BLINK_EVERY and restarts at 0. Draw shows the blink
            // face during the last BLINK_DURATION of each cycle.
            blinkTimer = blinkTimer > BLINK_EVERY ? 0 : blinkTimer + deltaTime;

            PathGraph.Vertex currentVertex = currentVertex();

            Vector2 targetPosition;

            // With no next vertex the dot targets its own vertex, so it settles there and is
            // killed.
            if (currentVertex.next != null) {
                targetPosition = currentVertex.next.getPosition();
            } else {
                targetPosition = currentVertex.getPosition();
            }
            particles.update(deltaTime);

            moveSpeed = level.dotSpeed;
            if (Math.abs(getX() - targetPosition.x) > 0.1f || Math.abs(getY() - targetPosition.y) > 0.1f) {
                float velX = deltaTime * moveSpeed;
                float velY = deltaTime * moveSpeed;

                // Each axis is clamped separately to ±deltaTime*moveSpeed. At speed 15 and dt 0.02
                // that allows 0.3 per axis, and a remaining gap of 0.1 is closed exactly.
                velX = MathUtils.clamp(targetPosition.x - getX(), -velX, velX);
                velY = MathUtils.clamp(targetPosition.y - getY(), -velY, velY);
                setPosition(getX() + velX, getY() + velY);

                FACING prev = facing;

                if (velX <= 0.01 && Math.abs(velY) > 0.01) {
                    if (velY > 0) {
                        facing = FACING.UP;
                    } else if (velY < 0) {
                        facing = FACING.DOWN;
                    }
                } else if (velY <= 0.01 && Math.abs(velX) > 0.01) {
                    if (velX > 0) {
                        facing = FACING.RIGHT;
                    } else if (velX < 0) {
                        facing = FACING.LEFT;
                    }
                }
                // On a diagonal step the previous facing is restored if it still matches one
                // component of the motion, so the face does not flip between axes.
                if (Math.abs(velX) > 0.01 && Math.abs(velY) > 0.01) {
                    if (velX > 0.01 && prev == FACING.RIGHT) {
                        facing = FACING.RIGHT;
                    } else if (velX < -0.01 && prev == FACING.LEFT) {
                        facing = FACING.LEFT;
                    } else if (velY > 0.01 && prev == FACING.UP) {
                        facing = FACING.UP;
                    } else if (velY < -0.01 && prev == FACING.DOWN) {
                        facing = FACING.DOWN;
                    }
                }

                trailTimer += deltaTime;
                if (trailTimer > TRAIL_INTERVAL) {
                    trailTimer = 0;
                }
            } else {
                // Within 0.1 on both axes the target is reached. Kill sets useAct, so this branch
                // runs once.
                kill();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float offset = PARTICLE_OFFSET;
        // Movement is tied to drawing: outside PLAYING and END the dot is drawn but frozen.
        if (level.state == Level.State.PLAYING || level.state == Level.State.END) {
            update();
        }
        // Turns the stored centre into a bottom-left screen corner by subtracting half the size
        // and adding the path and camera offsets; the last setPosition undoes exactly this.
        float tX = getX() - DOT_DIMENSIONS/2 + Config.PATH_OFFSET + EffectStage.LEVEL_CAMERA_OFFSET_X;
        float tY = getY() - DOT_DIMENSIONS/2 + Config.PATH_OFFSET + EffectStage.LEVEL_CAMERA_OFFSET_Y;
        setPosition(tX, tY);

        // Skipped on the first frame, which has no previous screen position. The emitter trails
        // behind by offset times the last frame's movement, so a 0.3 step right puts it 3 units
        // left of the dot.
        if (previousPosition != null) {
            if (level.speeding) offset = PARTICLE_OFFSET / level.SPEED_MULTIPLIER;
            float lx = tX + (previousPosition.x - tX) * offset;
            float ly = tY + (previousPosition.y - tY) * offset;
            particles.setPosition(lx + DOT_DIMENSIONS / 2, ly + DOT_DIMENSIONS /2);
            particles.draw(batch);
        }

        // fade in over the first OPACITY_TIME seconds
        float alpha = 1f;
        if (liveTimer < OPACITY_TIME) alpha = liveTimer / OPACITY_TIME;

        super.draw(batch, alpha);

        TextureRegion face;
        if (blinkTimer > BLINK_EVERY - BLINK_DURATION) {
            face = Assets.instance.facesBlink.get(facing);
        } else {
            face = Assets.instance.faces.get(facing);
        }
        // The face is lowered by half the squash height plus 1 so it follows the body. At s = 0.2
        // that is 0.2 * 0.8 * 7 / 2 + 1 = 1.56 units.
        batch.draw(face, tX - SIZE_OFFSET, 
                tY - (scaleAmount() * 0.8f * DOT_DIMENSIONS)/2f - 0.5f - 0.5f, 
                FACE_DIMENSIONS, FACE_DIMENSIONS);

        if (hat != null) {
            hat.render(batch);
        }
        
        // Restores path-space coordinates, which update, kill and the exit actions rely on.
        setPosition(getX() + DOT_DIMENSIONS/2 - Config.PATH_OFFSET 
                - EffectStage.LEVEL_CAMERA_OFFSET_X, 
                getY() + DOT_DIMENSIONS/2 - Config.PATH_OFFSET 
                - EffectStage.LEVEL_CAMERA_OFFSET_Y);


        // Keeps this frame's screen corner for the next frame's particle trail, reusing one
        // vector.
        if (previousPosition == null) {
            previousPosition = new Vector2(tX, tY);
        } else {
            previousPosition.x = tX;
            previousPosition.y = tY;
        }

    }

}
