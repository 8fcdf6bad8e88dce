/*
 * Shows a single loading image, scaled to 100 units wide with its aspect ratio kept, and adds it
 * when the stage is constructed. Assets.instance.loadingSprite must therefore be ready before this
 * stage is created.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.Assets.Assets;

public class LoadingStage extends Stage {

    private static float LOADING_SPRITE_WIDTH = 100.0f;

    public LoadingStage(Viewport viewport) {
        super(viewport);
        createLoadingSprite();
    }

    Actor loadingActor;
    private void createLoadingSprite() {
        loadingActor = new Image(Assets.instance.loadingSprite);
        // Height keeps the sprite's aspect ratio. For example, a 512×256 sprite becomes 100×50.
        loadingActor.setSize(LOADING_SPRITE_WIDTH, LOADING_SPRITE_WIDTH * Assets.instance.loadingSprite.getHeight() / Assets.instance.loadingSprite.getWidth());
        // A centred origin makes any rotation or scaling turn about the middle of the image.
        loadingActor.setOrigin(loadingActor.getWidth() / 2.0f, loadingActor.getHeight() / 2.0f);
        // Centres the image vertically in a 100-unit band. A height of 50 gives y = -(50 - 100) /
        // 2 = 25.
        loadingActor.setPosition(0.0f, -(loadingActor.getHeight() - 100.0f) / 2.0f);
        this.addActor(loadingActor);
    }
}
