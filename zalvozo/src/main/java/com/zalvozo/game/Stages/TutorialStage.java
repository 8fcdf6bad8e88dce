/*
 * Shows fading tutorial images on a stage of their own, driven by events from Messages. An
 * "init_level" event with value 1 schedules the "TAP" image after TAP_TUTORIAL seconds;
 * "toggle_path" fades every shown image out, and "level_end" hides them at once. Hiding sets
 * activated to false, and nothing sets it back to true, so later showTutorial calls add nothing
 * for the rest of this stage's life.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Listener;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Utils;

import java.util.LinkedList;

public class TutorialStage extends Stage implements Listener {
    public final static float TAP_TUTORIAL = 0.3f;
    private static final float TIMER_FADE_TIME = 0.5f;
    private Label tutorialLabel;
    /**
     * Every image shown is kept here and never removed; hiding only fades it out.
     */
    private LinkedList<Image> tutorials = null;
    private boolean activated;
    /**
     * Cleared by hideTutorial whenever an image is hidden.
     */
    private Timer tutorialTimer;

    public TutorialStage(Viewport virtualViewport, Messages messages) {
        super(virtualViewport);
        activated = true;

        messages.addListener(this);
        tutorialTimer = new Timer();

        tutorials = new LinkedList<Image>();
    }

    public void showTutorial(String id, float x, float y, float width) {
        if (activated) {
            Image tutorial = new Image();
            TextureRegion texture = Assets.instance.tutorials.get(id);
            tutorial.setDrawable(Utils.toDrawable(texture));

            tutorial.setPosition(x, y);
            // Height follows the texture's aspect ratio, the same way the menu sizes its buttons.
            tutorial.setSize(width, width * texture.getRegionHeight() / texture.getRegionWidth());

            addActor(tutorial);
            tutorials.add(tutorial);
            // fadeOut(0) makes the image invisible at once, then it fades in over 0.5 s.
            tutorial.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(TIMER_FADE_TIME)));
        }
    }

    public void hideTutorial() {
        hideTutorial(false);
    }

    public void hideTutorial(boolean force) {
        float time;
        // Forcing uses a zero duration, so the images disappear in the same frame.
        if (force) {
            time = 0f;
        } else {
            time = TIMER_FADE_TIME;
        }

        for (Image tutorial : tutorials) {
            if (tutorial != null) {
                tutorial.clearActions();
                tutorialTimer.clear();

                tutorial.addAction(Actions.fadeOut(time));
            }
        }
        if (tutorialLabel != null) {
            tutorialLabel.clearActions();
            tutorialLabel.addAction(Actions.fadeOut(time));
        }
        activated = false;
    }

    @Override
    public void onNotify(Event event) {
        if (event.getName().equals("toggle_path")) {
            hideTutorial();
        } else if (event.getName().equals("init_level")) {
            if (event.getValue() == 1) {
                // Scheduled on libGDX's shared Timer, so the image appears 0.3 s after the event.
                Timer.schedule(new Timer.Task() {
                                           @Override
                                           public void run() {
                                               showTutorial("TAP", 42.5f, 18f, 28f);
                                           }
                                       }, TAP_TUTORIAL
                );
            }
        } else if (event.getName().equals("level_end")) {
            hideTutorial(true);
        }
    }


    @Override
    public void draw() {
        super.draw();
    }

}
