/*
 * Runs the character-select carousel and starts the game when the centred animal is tapped.
 * transitionIn (which calls init) must run before any other method, because it builds the finger
 * hint, the three visible animals held in scroll, and three invisible tap boxes. A tap on a side
 * box or a fling calls chooseLeft or chooseRight. These slide the row by one slot, change
 * selected, and rebuild the tap boxes once ANIM_TIME has passed. A centre tap only sends the
 * "start" event after 0.15 s, and only if no left or right choice cleared isShouldStart in the
 * meantime.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.Actors.Animal;
import com.zalvozo.game.Actors.Bird;
import com.zalvozo.game.Actors.Bunny;
import com.zalvozo.game.Actors.Deer;
import com.zalvozo.game.Actors.Player;
import com.zalvozo.game.Actors.Squirrel;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Floaty;
import com.zalvozo.game.Grid;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Services.Progress;

import java.util.LinkedList;

public class PlayerSelectStage extends Stage implements GestureDetector.GestureListener {

    private static final float FINGER_SIZE = 9; // x% screen width
    private static final float PADDING = 1; // screen width
    private static final float ANIM_TIME = 0.3f; // time transition animation
    private static final float DARKEN = 0.4f; // slight darken
    /**
     * Side animals are tinted to 40% brightness at 70% alpha, while the centred animal is drawn at
     * full white.
     */
    private static final float DARKEN_OPACITY = 0.7f;

    private ImageButton left, right, center;

    /**
     * Shared by every instance and reused as scene actors on each init; array order is the
     * carousel order, and indices wrap at both ends.
     */
    public static final Animal[] animals = new Animal[]{new Bunny(), new Bird(), new Squirrel(), new Deer()};
    /**
     * Index into animals of the animal in the centre slot; getPlayer and getAnimal read it.
     */
    private int selected = 0;
    /**
     * Visible animals ordered left to right: three at rest and four while a slide is running.
     */
    private LinkedList<Animal> scroll;
    /**
     * Blocks a new slide or a start while one is running; the task scheduled by chooseLeft or
     * chooseRight resets it after ANIM_TIME.
     */
    private boolean animating = false;
    private float baseY;

    private Floaty fingerDown;
    private Progress progress;

    private Messages messages;
    private Grid grid;

    /**
     * Set by a centre tap and cleared by any left or right choice, so a choice made within the
     * 0.15 s delay cancels the pending start.
     */
    private boolean isShouldStart = false;

    public PlayerSelectStage(Viewport v, Messages m, float preY, Grid g, Progress p) {
        super(v);
        progress = p;
        grid = g;
        baseY = preY;
        messages = m;
    }

    private void init() {
        // Removes every actor, including the old tap boxes, so repeated transitionIn calls do not
        // stack duplicates.
        clear();

        // FINGER
        fingerDown = new Floaty(Assets.instance.fingerDown);
        fingerDown.setSize(FINGER_SIZE, FINGER_SIZE * Assets.instance.fingerDown.getRegionHeight() /
                Assets.instance.fingerDown.getRegionWidth());
        fingerDown.setPosition(50 - fingerDown.getWidth() / 2, 62);
        fingerDown.setWaveSpeed(13);

        addActor(fingerDown);

        // ANIMALS

        for (Animal a : animals) {
            a.setRegularActor(true);
            // Locked animals show their coin price on the select screen.
            if (!progress.isAnimalUnlocked(a.getID())) {
                a.showCoinCost(true);
            } else {
                a.showCoinCost(false);
            }
            a.startShadowFadeOut = 0; // show shadow
        }

        Animal left = getOffsetAnimal(-1);
        setScrollPos(left, -1);
        Animal centre = getOffsetAnimal(0);
        setScrollPos(centre, 0);
        Animal right = getOffsetAnimal(1);
        setScrollPos(right, 1);

        // Offsetting each animal's state time by 0.3 s keeps the three from animating in lockstep.
        left.setStateTime(0f);
        centre.setStateTime(0.3f);
        right.setStateTime(0.6f);

        // Animals start fully transparent so the colour actions below fade them in to their final
        // tint.
        left.setColor(1, 1, 1, 0);
        centre.setColor(1, 1, 1, 0);
        right.setColor(1, 1, 1, 0);


        addActor(left);
        addActor(centre);
        addActor(right);

        left.addAction(Actions.color(new Color(DARKEN, DARKEN, DARKEN, DARKEN_OPACITY)));
        centre.addAction(Actions.color(new Color(1.0f, 1.0f, 1.0f, 1.0f)));
        right.addAction(Actions.color(new Color(DARKEN, DARKEN, DARKEN, DARKEN_OPACITY)));

        scroll = new LinkedList<Animal>();
        scroll.add(left);
        scroll.add(centre);
        scroll.add(right);

        // CLICKS
        bindClicks(); // all listeners separate
    }

    public Player getPlayer() {
        return new Player(grid, progress, messages, animals[selected]);
    }

    public Animal getAnimal() {
        return animals[selected];
    }

    /**
     * Fades out every shown animal whose class differs from the selected one, plus the finger
     * hint, and leaves the chosen animal visible.
     */
    public void transitionOut() {
        for (Animal a : scroll) {
            if (a.getClass() != animals[selected].getClass()) {
                a.addAction(Actions.fadeOut(ANIM_TIME));
                a.fadeOutShadow(ANIM_TIME);
            }
        }
        fingerDown.addAction(Actions.fadeOut(ANIM_TIME));
    }

    public void transitionIn() {
        init();
    }

    /**
     * Centres the actor on x = 50 and shifts it by whole slots; for example, a width of 10 and
     * offset -1 give x = 50 - 5 - 11 = 34.
     */
    private void setScrollPos(Actor a, int offset) {
        float offsetX = offset * (a.getWidth() + PADDING);
        a.setPosition(50 - a.getWidth() / 2 + offsetX, baseY);
    }

    /**
     * Buttons are removed and added again after any new animal actor, so they sit last in the
     * stage's child order, which scene2d hit-tests first. That keeps the taps going to the boxes
     * and not to the animals.
     */
    private void bindClicks() {

        // Clear listeners
        if (left != null) {
            left.remove();
            left = null;
        }

        if (right != null) {
            right.remove();
            right = null;
        }

        if (center != null) {
            center.remove();
            center = null;
        }

        final float pad = 2;

        // LEFT
        left = new ImageButton(new TextureRegionDrawable(Assets.instance.whitePixel));
        left.setSize(pad * 2 + Animal.DIMENSIONS, pad * 2 + Animal.DIMENSIONS);
        // The box starts at x = 25 and spans two pad widths wider than an animal, covering the
        // left slot.
        left.setPosition(29 - pad * 2, baseY - pad);
        // Zero alpha hides the box, but it still receives touches.
        left.setColor(0, 0, 0, 0);

        left.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                chooseLeft();
            }
        });

        addActor(left);

        // CENTER
        center = new ImageButton(new TextureRegionDrawable(Assets.instance.whitePixel));
        // The box spans x 43..57, matching the centre animal.
        center.setSize(Animal.DIMENSIONS, pad * 2 + Animal.DIMENSIONS);
        center.setPosition(50 - Animal.DIMENSIONS / 2, baseY);
        center.setColor(0, 0, 0, 0);

        center.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // STARTS GAME
                if (animating) return;

                isShouldStart = true;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (shouldStart()) {
                            messages.broadcast(new Event("start"));
                        }
                    }
                }, 0.15f);
            }
        });

        addActor(center);

        // RIGHT
        right = new ImageButton(new TextureRegionDrawable(Assets.instance.whitePixel));
        right.setSize(pad * 2 + Animal.DIMENSIONS, pad * 2 + Animal.DIMENSIONS);
        right.setPosition(57, baseY - pad);
        right.setColor(0, 0, 0, 0);

        right.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                chooseRight();
            }
        });

        addActor(right);
    }

    private boolean shouldStart() {
        return isShouldStart;
    }

    /**
     * Shifts the row right so the animal on the left becomes selected. The new far-left animal is
     * pushed onto the front of scroll and the far-right one is dropped after the slide.
     */
    private void chooseLeft() {

        // cancel timeout
        isShouldStart = false;

        // Transition/scale to default
        if (animating) return;
        animating = true;

        // The left animal brightens into the new centre, while the old centre darkens.
        scroll.getFirst().addAction(Actions.color(new Color(1.0f, 1.0f, 1.0f, 1.0f), ANIM_TIME / 2));
        scroll.get(1).addAction(Actions.color(new Color(DARKEN, DARKEN, DARKEN, DARKEN_OPACITY), ANIM_TIME / 2));

        // With four animals this is the one not on screen; for example, with selected = 0 it is
        // index (0 + 4 - 2) % 4 = 2.
        final Animal newAnimal = getOffsetAnimal(-2);


        newAnimal.setColor(DARKEN, DARKEN, DARKEN, DARKEN_OPACITY);
        scroll.push(newAnimal);
        addActor(newAnimal);
        setScrollPos(newAnimal, -2);

        // Adding the array length before the modulo keeps the index non-negative; for example, 0
        // becomes (0 + 4 - 1) % 4 = 3.
        selected = (selected + animals.length - 1) % animals.length;
        moveAnimals(1);

        scroll.getLast().addAction(Actions.fadeOut(ANIM_TIME / 2));

        // Runs once the move has finished. It drops the faded rightmost animal so scroll returns
        // to three and rebinds the boxes above the actors.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                animating = false;
                Animal removed = scroll.removeLast();
                removed.remove();
                bindClicks();
            }
        }, ANIM_TIME);
    }

    /**
     * Mirror of chooseLeft: the row shifts left, the new animal joins at the back of scroll, and
     * the first one is dropped.
     */
    private void chooseRight() {

        // cancel timeout
        isShouldStart = false;

        if (animating) return;
        animating = true;

        scroll.getLast().addAction(Actions.color(new Color(1.0f, 1.0f, 1.0f, 1.0f), ANIM_TIME / 2));
        scroll.get(1).addAction(Actions.color(new Color(DARKEN, DARKEN, DARKEN, DARKEN_OPACITY), ANIM_TIME / 2));

        final Animal newAnimal = getOffsetAnimal(2);


        newAnimal.setColor(DARKEN, DARKEN, DARKEN, DARKEN_OPACITY);
        scroll.add(newAnimal);
        addActor(newAnimal);
        setScrollPos(newAnimal, 2);

        // For example, selected = 3 becomes (3 + 4 + 1) % 4 = 0.
        selected = (selected + animals.length + 1) % animals.length;
        moveAnimals(-1);

        scroll.getFirst().addAction(Actions.fadeOut(ANIM_TIME / 2));

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                animating = false;
                Animal removed = scroll.removeFirst();
                removed.remove();
                bindClicks();
            }
        }, ANIM_TIME);
    }

    /**
     * Slides every animal in scroll by i slots of Animal.DIMENSIONS + PADDING, with positive i
     * moving right, and plays the swipe sound once per slide.
     */
    private void moveAnimals(int i) {
        float offsetX = i * (Animal.DIMENSIONS + PADDING);
        for (Animal a : scroll) {
            a.addAction(Actions.moveBy(offsetX, 0, ANIM_TIME, Interpolation.exp5Out));
        }

        // sound
        messages.broadcast(new Event("swipe_sound"));
    }

    /**
     * Wraps an offset from the selected index in either direction; for example, with selected = 1,
     * i = -2 gives (1 + 4 - 2) % 4 = 3.
     */
    private Animal getOffsetAnimal(int i) {
        return animals[(selected + animals.length + i) % animals.length];
    }


    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    /**
     * A leftward fling (negative velocityX) brings the right animal to the centre; any other
     * velocity, including zero, picks the left one. Returning false leaves the gesture unconsumed.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (velocityX < 0) {
            chooseRight();
        } else {
            // assume right
            chooseLeft();
        }

        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }
}
