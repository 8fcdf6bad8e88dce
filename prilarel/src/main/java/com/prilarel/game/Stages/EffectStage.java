/*
 * Spawns short-lived visual effects on a scene2d stage: particle bursts, rising text, expanding
 * ripple circles and one held ripple, plus a screen shake applied at draw time. The constructor
 * registers the stage with Messages, and onNotify turns named events carrying a vector into effect
 * calls. Shake state is the pair of public static offsets, written by timer tasks from
 * effectShakeScreen and read by draw, addScreenShake and revertScreenShake. Most effects end with
 * removeActor and clean themselves up; the held ripple stays in a field until replaced or cleared
 * by an event.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Config;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Listener;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Utils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
* Holds particle and complex effects.
* Ripples
*/

public class EffectStage extends TransitionStage implements Listener {

    /**
     * Shared by every instance and the static helpers; both stay zero except while a shake is
     * running, and every reader treats both-zero as no shake.
     */
    public static float LEVEL_CAMERA_OFFSET_X = 0f;
    public static float LEVEL_CAMERA_OFFSET_Y = 0f;

    private static final float PARTICLE_TIME = 1.25f;
    private static final float PARTICLE_NUM = 10f;
    private static final float PARTICLE_MAX_RADIUS = 4f;
    private static final float PARTICLE_MAX_DISTANCE = 21f;

    private static final float SHORT_TEXT_TIME = 1.5f;
    private static final float SHORT_TEXT_OFFSET = 5f;

    private static final float RIPPLE_RADIUS = 14f;
    private static final float RIPPLE_SCALE = 2f;
    private static final float RIPPLE_DURATION = 0.8f;
    private static final float RIPPLE_NUM = 1f;
    private static final float RIPPLE_DELAY = 0.1f;
    private static final float RIPPLE_OPACITY = 0.5f;

    private static final float SCREEN_SHAKE_NUM = 5f;
    private static final float SCREEN_SHAKE_DELAY = 0.03f;
    private static final float SCREEN_SHAKE_INTENSITY = 0.4f;

    private Image rippleCircleHold;
    private Messages messages;

    /**
     * One shared slot for the position saved by the latest addScreenShake call, so add and revert
     * must be paired around one actor at a time.
     */
    private static Vector2 previousPosition;

    public EffectStage(Viewport viewport, Messages messages) {
        super(viewport);
        this.messages = messages;
        messages.addListener(this);
    }

    /**
     * The loop runs while i <= 5, so six tasks fire at 0, 0.03, up to 0.15 seconds; tasks 0 to 4
     * set a fresh random offset and only task 5 zeroes it.
     */
    public static void effectShakeScreen() {
        for (int i = 0; i <= SCREEN_SHAKE_NUM; i+=1) {
            final int index = i;
            Timer.instance().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    if (index >= SCREEN_SHAKE_NUM) { // reset camera on last step
                        LEVEL_CAMERA_OFFSET_X = 0;
                        LEVEL_CAMERA_OFFSET_Y = 0;
                    } else {
                        float randX = MathUtils.random(0, SCREEN_SHAKE_INTENSITY);
                        float randY = MathUtils.random(0, SCREEN_SHAKE_INTENSITY);
                        // random(0, 1) with int arguments returns 0 or 1, so the test is true only
                        // for 1 and flips the sign with even odds; each axis ends in [-0.4, 0.4].
                        if (MathUtils.random(0, 1) > .5f) randX *= -1;
                        if (MathUtils.random(0, 1) > .5f) randY *= -1;
                        LEVEL_CAMERA_OFFSET_X = randX;
                        LEVEL_CAMERA_OFFSET_Y = randY;
                    }

                }
            }, SCREEN_SHAKE_DELAY * i);
        }
    }

    /**
     * Does nothing while both offsets are zero; otherwise stores the unshifted position, then
     * moves the actor by the offset.
     */
    public static void addScreenShake(Actor actor) {
        if (LEVEL_CAMERA_OFFSET_X != 0 || LEVEL_CAMERA_OFFSET_Y != 0) {
            previousPosition = new Vector2(actor.getX(), actor.getY());
            actor.setPosition(actor.getX() + LEVEL_CAMERA_OFFSET_X, actor.getY() + LEVEL_CAMERA_OFFSET_Y);
        }
    }

    /**
     * Uses the same zero check as addScreenShake, so it restores only if an offset is active when
     * called.
     */
    public static void revertScreenShake(Actor actor) {
        if (LEVEL_CAMERA_OFFSET_X != 0 || LEVEL_CAMERA_OFFSET_Y != 0)
            actor.setPosition(previousPosition.x, previousPosition.y);
    }

    /**
     * Emits ten square particles centred on the point plus Config.PATH_OFFSET, each with a random
     * side between 4/3 and 4, flying up to 21 units per axis while fading over 1.25 s before
     * removing itself.
     */
    public void effectParticle(float buttonX, float buttonY) {
        for (int i = 0; i < PARTICLE_NUM; i++) {
            float width = MathUtils.random(PARTICLE_MAX_RADIUS / 3f, PARTICLE_MAX_RADIUS);
            float x = buttonX - width / 2f + Config.PATH_OFFSET;
            float y = buttonY - width / 2f + Config.PATH_OFFSET;
            float finalX = x + MathUtils.random(-PARTICLE_MAX_DISTANCE, PARTICLE_MAX_DISTANCE);
            float finalY = y + MathUtils.random(-PARTICLE_MAX_DISTANCE, PARTICLE_MAX_DISTANCE);

            Image particle = new Image();
            particle.setDrawable(Utils.toDrawable(Assets.instance.particle));
            particle.setSize(width, width);
            particle.setScale(1f, 1f);
            particle.setOrigin(width / 2f, width / 2f);
            particle.setPosition(x, y);
            particle.addAction(sequence(
                    parallel(
                            moveTo(finalX, finalY, PARTICLE_TIME, Interpolation.exp5Out),
                            fadeOut(PARTICLE_TIME)
                    ),
                    removeActor()
            ));
            addActor(particle);
        }
    }

    /**
     * A new white LabelStyle is built per call; the label drifts up 5 units while fading over 1.5
     * s, then removes itself.
     */
    public void shortText(float x, float y, String message) {
        Label.LabelStyle tempStyle = new Label.LabelStyle(Font.instance.fontMediumBold, new Color(1,1,1,1));
        Label label = new Label(message, tempStyle);
        label.setPosition(x, y);
        label.addAction(sequence(
                parallel(
                        moveTo(x, y + SHORT_TEXT_OFFSET, SHORT_TEXT_TIME, Interpolation.sineOut),
                        fadeOut(SHORT_TEXT_TIME)
                ),
                removeActor()
        ));
        addActor(label);
    }

    public void effectRipple(float buttonX, float buttonY) {
        effectRipple(buttonX, buttonY, new Color(1,1,1,1));
    }

    public void effectRipple(float buttonX, float buttonY, Color color) {
        effectRipple(buttonX, buttonY, color, RIPPLE_RADIUS);
    }

    /**
     * RIPPLE_NUM is 1, so one circle is made with zero delay; scaleBy(2) is relative, taking scale
     * from 1 to 3, so size 14 ends about 42 wide before removeActor detaches it.
     */
    public void effectRipple(float buttonX, float buttonY, Color color, float size) {
        for (int i = 0; i < RIPPLE_NUM; i++) {
            Image rippleCircle = new Image();
            rippleCircle.setDrawable(Utils.toDrawable(Assets.instance.tapCircle));

            rippleCircle.setSize(size, size);
            rippleCircle.setScale(1f, 1f);
            rippleCircle.setOrigin(size / 2f, size / 2f);

            rippleCircle.setPosition(buttonX - size / 2f + Config.PATH_OFFSET,
                    buttonY - size / 2f + Config.PATH_OFFSET);
            // Writes alpha 0.5 into the caller's Color object as well as tinting the ripple.
            color.a = RIPPLE_OPACITY;
            rippleCircle.setColor(color);

            rippleCircle.addAction(sequence(
                    delay(RIPPLE_DELAY * i),
                    parallel(
                            scaleBy(RIPPLE_SCALE, RIPPLE_SCALE, RIPPLE_DURATION, Interpolation.exp5Out),
                            fadeOut(RIPPLE_DURATION, Interpolation.exp5Out)),
                    removeActor()
            ));
            addActor(rippleCircle);
        }
    }

    public void effectRippleHold(float buttonX, float buttonY) {
        effectRippleHold(buttonX, buttonY, new Color(1,1,1,1));
    }

    /**
     * Keeps at most one held ripple: any previous one is stopped and detached before a new circle
     * of half RIPPLE_RADIUS, 7 units, is made.
     */
    public void effectRippleHold(float buttonX, float buttonY, Color color) {
        float size = RIPPLE_RADIUS / 2f;
        for (int i = 0; i < RIPPLE_NUM; i++) {
            if (rippleCircleHold != null) {
                rippleCircleHold.clearActions();
                rippleCircleHold.remove();
            }
            rippleCircleHold = new Image();
            rippleCircleHold.setDrawable(Utils.toDrawable(Assets.instance.tapCircle));

            rippleCircleHold.setSize(size, size);
            rippleCircleHold.setScale(1f, 1f);
            rippleCircleHold.setOrigin(size / 2f, size / 2f);

            rippleCircleHold.setPosition(buttonX - size / 2f + Config.PATH_OFFSET,
                    buttonY - size / 2f + Config.PATH_OFFSET);
            // Starts fully transparent in the requested hue; the alpha 0.35 written into the
            // caller's color next becomes the target of the color action.
            rippleCircleHold.setColor(new Color(color.r,color.g,color.b,0f));
            color.a = 0.35f;
            // Actions.color without a duration applies at once, and no removeActor follows, so the
            // circle stays at scale 3 until a clear event or the next hold.
            rippleCircleHold.addAction(sequence(
                    delay(RIPPLE_DELAY * i),
                    parallel(
                            Actions.color(color),
                            scaleBy(RIPPLE_SCALE, RIPPLE_SCALE, RIPPLE_DURATION, Interpolation.exp5Out)

                    )
            ));
            addActor(rippleCircleHold);
        }
    }

    /**
     * Dispatches on the event name; ripple-hold and particle events take their position from
     * event.getVector(), other names are ignored.
     */
    @Override
    public void onNotify(Event event) {

        if (event.getName().equals("effect_ripple_hold"))
            effectRippleHold(event.getVector().x, event.getVector().y);
        if (event.getName().equals("effect_particle")) effectParticle(event.getVector().x, event.getVector().y);
        if (event.getName().equals("effect_clear_ripple_hold")) {
            if (rippleCircleHold != null) {
                rippleCircleHold.clearActions();
                // scaleBy is relative: from a fully grown scale of 3 it returns to 1 while fading,
                // then removes itself.
                rippleCircleHold.addAction(sequence(
                        parallel(
                                scaleBy(-RIPPLE_SCALE, -RIPPLE_SCALE, RIPPLE_DURATION, Interpolation.exp5Out),
                                fadeOut(RIPPLE_DURATION)),
                        removeActor()
                ));
            }
        }

    }

    @Override
    public void draw() {
        // Actors are moved by the offset only around super.draw() and then put back, so actions
        // keep working in unshifted coordinates.
        if (LEVEL_CAMERA_OFFSET_X != 0 || LEVEL_CAMERA_OFFSET_Y != 0) {
            Vector2[] originalPositions = new Vector2[getActors().size];
            Array<Actor> actors = getActors();
            int i;
            // Adds screen-shake offset, then resets to original positions.
            for (i = 0; i < actors.size; i++) {
                originalPositions[i] = new Vector2(actors.get(i).getX(), actors.get(i).getY());
                actors.get(i).setPosition(originalPositions[i].x + LEVEL_CAMERA_OFFSET_X, originalPositions[i].y + LEVEL_CAMERA_OFFSET_Y);
            }

            super.draw();

            for (i = 0; i < actors.size; i++) {
                actors.get(i).setPosition(originalPositions[i].x, originalPositions[i].y);
            }
        } else {
            super.draw();
        }
    }

}
