package com.prilarel.game.Screens;

import com.badlogic.gdx.InputProcessor;

/**
 * A view made of several stages that PrilaRel shows in place of a single Stage.
 */
public interface Screen {
    void transitionIn();
    void transitionOut();
    void pause();
    void resume();
    void draw();
    void dispose();
    InputProcessor getInputHandler();
}
