/*
 * Base stage that slides actors in from below while fading them in, and slides them upward while
 * fading them out, using scene2d actions. The static transitioning flag is shared by every
 * instance: the stage-wide transitionIn does nothing while it is true, and transitionOut clears
 * it, so those two calls have to alternate. The static helpers also animate single actors, which
 * lets subclasses stagger their own entrances.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Config;

public class TransitionStage extends Stage {

  // Transition Amount
  private static float MOVE_OFFSET = 40f;

  // Whether someone is transitioning
  public static boolean transitioning = false;

  // Accepts a Viewport "Default" constructor
  public TransitionStage(Viewport viewport) {
    super(viewport);
  }

  // Accepts a Viewport and a Batch "Default" constructor
  public TransitionStage(Viewport viewport, Batch batch) {
    super(viewport, batch);
  }

  /**
   * A hook that runs before actors are animated in. It is empty here so that subclasses can
   * restore resting positions.
   */
  public void resetPositions() {

  }

  public void transitionIn() {
    transitionIn(MOVE_OFFSET);
  }

  public void transitionIn(float offsetY) {
    transitionIn(offsetY, Config.TRANSITION_TIME * 0.9f);
  }

  public void transitionIn(float offsetY, float time) {
    // Because the flag is static, a second stage's transitionIn is ignored until some stage calls
    // transitionOut.
    if (!transitioning) {
      transitioning = true;
      resetPositions();

      for (Actor a : this.getActors()) {
        transitionIn(a, offsetY, time);
      }
    }
  }

  public static Action transitionInAction(Actor actor, float offsetY, float time) {
    // Y is read when the action is built, so the actor must already be at rest. With Y at 48 and
    // an offset of 12, the actor jumps to 36 and rises back to 48.
    float originalY = actor.getY();
    return Actions.sequence(
        Actions.fadeOut(0f),
        Actions.moveTo(actor.getX(), originalY - offsetY, 0f),
        Actions.parallel(
            Actions.moveTo(actor.getX(), originalY, time, Interpolation.swingOut),
            Actions.fadeIn(time)));
  }

  public static void transitionIn(final Actor actor, float offsetY, float time) {
    if (actor != null) {
      // Clearing first stops any running transition, so two actions never fight over position and
      // alpha.
      actor.clearActions();
      actor.addAction(transitionInAction(actor, offsetY, time));
    }
  }

  public void transitionOut() {
    transitioning = false;
    for (Actor a : this.getActors()) {
      transitionOut(a);
    }
  }

  public static Action transitionOutAction(Actor actor) {
    float originalY = actor.getY();
    float transitionTime = Config.TRANSITION_TIME * 0.9f;

    return Actions.sequence(
        Actions.parallel(
            Actions.moveTo(actor.getX(), actor.getY() + MOVE_OFFSET, transitionTime, Interpolation.pow2In),
            Actions.fadeOut(transitionTime)),
        Actions.moveTo(actor.getX(), originalY, 0));
  }

  public static void transitionOut(final Actor actor) {
    if (actor != null) {
      actor.clearActions();
      actor.addAction(transitionOutAction(actor));
    }
  }
}
