/*
 * Shows a centred "L E V E L n" title that rises into the middle on transition in and leaves
 * upward on transition out. init must run before either transition, as both use the label it
 * creates.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Config;
import com.prilarel.game.Services.Font;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LevelLabelStage extends TransitionStage {

    private static float MIDDLE_Y;
    private static final float LABEL_SIZE;
    private Label levelLabel;

    static
    {
        MIDDLE_Y = 50;
        LABEL_SIZE = 0.045f;
    }

    public LevelLabelStage(Viewport viewport) {
        super(viewport);
    }

    /**
     * Clears earlier actors, then builds a 100-wide, bottom-aligned label scaled by 0.045.
     */
    public void init(int level) {
        for (Actor actor : getActors()) {
            actor.remove();
        }
        Label.LabelStyle tempStyle = new Label.LabelStyle();
        tempStyle.font = Font.instance.fontMediumBold;
        levelLabel = new Label("L E V E L  " + level, tempStyle);
        levelLabel.setSize(100,20);
        levelLabel.setAlignment(Align.bottom,Align.bottom);
        levelLabel.setFontScale(LABEL_SIZE);
        addActor(levelLabel);
    }

    @Override
    public void transitionIn() {
        // Starts at y 10 fully transparent, then swings to MIDDLE_Y 50 while fading in over
        // TRANSITION_TIME.
        levelLabel.setPosition(levelLabel.getX(), 10);
        levelLabel.getColor().a = 0f;
        levelLabel.addAction(
                parallel(
                        moveTo(levelLabel.getX(), MIDDLE_Y, Config.TRANSITION_TIME, Interpolation.swingOut),
                        fadeIn(Config.TRANSITION_TIME)
                ));
    }

    @Override
    public void transitionOut() {
        // Accelerates up to y 100 while fading out, taking the same time as the entry.
        levelLabel.addAction(parallel(
                moveTo(levelLabel.getX(), 100, Config.TRANSITION_TIME, Interpolation.pow4In),
                fadeOut(Config.TRANSITION_TIME)
        ));
    }

}
