/*
 * Shows one fixed, centred two-line message asking the user to restart the app, with no buttons or
 * input handling of its own.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Messages;

public class RestartStage extends TransitionStage {

  private Messages messages;

  public RestartStage(Viewport viewport, Messages messages) {
    super(viewport);

    Label restartLabel = Font.createLabel("Please restart the app for\nchanges to take effect!");

    restartLabel.setSize(100, 20);
    restartLabel.setFontScale(0.03f);
    restartLabel.setPosition(0, 45);
    restartLabel.setAlignment(Align.center);

    addActor(restartLabel);
  }

}
