/*
 * Wraps a single level-select stage as a game screen and forwards lifecycle, transition and
 * dispose calls to it. Each frame it advances and then draws that stage.
 */
package com.prilarel.game.Screens.LevelSelect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Screens.LevelSelect.Stages.LevelSelectStage;
import com.prilarel.game.Screens.Screen;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

public class LevelSelect implements Screen {

    private LevelSelectStage levelSelectStage;

    /**
     * The batch takes the camera's combined matrix once, here, and the stage keeps that batch for
     * drawing.
     */
    public LevelSelect(Viewport viewport, Camera camera, Messages messages, Progress progress) {
        Batch batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        levelSelectStage = new LevelSelectStage(viewport, batch, messages, progress);
    }

    public void init() {
        levelSelectStage.init();
    }

    public void transitionOut() {
        levelSelectStage.transitionOut();
    };

    public void transitionIn() {
        levelSelectStage.transitionIn();
    }

    public void resume() {

    }

    public void pause() {

    }

    public void draw() {
        // Clamping the frame time to 0.05 s means a long frame, such as the first one after a
        // pause, moves animations forward by at most 50 ms.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
        levelSelectStage.act(delta);
        levelSelectStage.draw();
    }

    public void dispose() {
        levelSelectStage.dispose();
    }

    public InputProcessor getInputHandler() {
        // The gesture detector goes first so flings reach the stage's fling handler; its other
        // gesture callbacks return false, which lets touches continue to the stage's buttons.
        InputMultiplexer input = new InputMultiplexer();
        input.addProcessor(new GestureDetector(levelSelectStage));
        input.addProcessor(levelSelectStage);
        return input;
    }

}
