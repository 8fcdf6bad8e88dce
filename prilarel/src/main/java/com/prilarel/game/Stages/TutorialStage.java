/*
 * Shows fading hint images over a level and hides them in response to broadcast events,
 * registering itself as a Messages listener on construction. An init_level event with value 1
 * schedules the tap hint on a private timer. A toggle_path event fades hints out slowly, and
 * level_end makes them vanish at once. Hiding clears the activated flag, and nothing sets it back,
 * so after the first hide this instance shows no more hints.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Listener;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Utils;

import java.util.LinkedList;

public class TutorialStage extends TransitionStage implements Listener {

  private LinkedList<Image> tutorials = null;
  private boolean activated = true;

  private static final float TAP_TUTORIAL = 0.21f;

  private static final float TIMER_FADE_TIME = 0.5f;
  private Timer tutorialTimer;

  public TutorialStage(Viewport viewport, Messages messages) {
    super(viewport);

    messages.addListener(this);

    tutorialTimer = new Timer();
    tutorials = new LinkedList<Image>();
  }

  public void showTutorial(String textureName, float x, float y, float width) {
    if (activated) {
      Image tutorial = new Image();

      TextureRegion texture = Assets.instance.tutorials.get(textureName);
      tutorial.setDrawable(Utils.toDrawable(texture));

      tutorial.setPosition(x, y);
      // Height keeps the texture's aspect ratio: a 200x100 region at width 30 becomes 30x15.
      tutorial.setSize(width, texture.getRegionHeight() * width / texture.getRegionWidth());
      addActor(tutorial);

      tutorials.add(tutorial);

      // Each hint starts fully transparent and eases to 90% opacity over half a second.
      tutorial.addAction(Actions.sequence(
          Actions.fadeOut(0f),
          Actions.color(new Color(1, 1, 1, 0.9f), TIMER_FADE_TIME, Interpolation.sineOut)));
    }
  }

  public void hideTutorial() {
    hideTutorial(false);
  }

  public void hideTutorial(boolean force) {
    float time;
    if (force) {
      time = 0;
    } else {
      time = TIMER_FADE_TIME;
    }

    for (Image tutorial : tutorials) {
      if (tutorial != null) {
        tutorial.clearActions();
        // This also cancels a pending tap-hint task, but it only runs when the list holds at least
        // one image.
        tutorialTimer.clear();
        tutorial.addAction(Actions.fadeOut(time));
      }
    }

    activated = false;
  }

  @Override
  public void onNotify(Event event) {
    if (event.getName().equals("toggle_path")) {
      hideTutorial();
    } else if (event.getName().equals("init_level")) {
      if (event.getValue() == 1) {
        tutorialTimer.schedule(new Timer.Task() {
          @Override
          public void run() {
            showTutorial("TAP", 32.3f, 8.5f, 30f);
          }
        }, TAP_TUTORIAL);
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
