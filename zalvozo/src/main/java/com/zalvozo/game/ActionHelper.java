/*
 * Static helpers that queue scene2d entrance animations on an actor: either a slide up with a
 * fade-in or a fade-in alone, each lasting END_ANIM_TIME.
 */
package com.zalvozo.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActionHelper {

    public static final float END_ANIM_TIME = 0.5f;
    public static final float MOVE_UP_BY = 15;

    public static void applyMoveUpFadeIn (Actor actor) {
        applyMoveUpFadeIn(actor, MOVE_UP_BY);
    }

    public static void applyMoveUpFadeIn (Actor actor, float moveUpBy) {
        // The actor starts fully transparent and is dropped by moveUpBy, so the moveBy returns it
        // to its original Y; for example, Y 100 with 15 becomes 85, then slides back to 100.
        actor.setColor(1, 1, 1, 0);
        actor.setY(actor.getY() - moveUpBy);
        actor.addAction(Actions.moveBy(0, moveUpBy, END_ANIM_TIME, Interpolation.pow4Out));
        actor.addAction(Actions.fadeIn(END_ANIM_TIME));
    }

    /**
     * Alpha is not reset first, so there is only a visible change if alpha is already below 1.
     */
    public static void applyFadeIn (Actor actor) {
        actor.addAction(Actions.fadeIn(END_ANIM_TIME));
    }

}
