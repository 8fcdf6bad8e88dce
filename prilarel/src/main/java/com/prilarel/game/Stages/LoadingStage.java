/*
 * Shows one loading image, built once in the constructor, scaled to the full 100-unit width and
 * centred vertically.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;

public class LoadingStage extends TransitionStage {

    private static float LOADING_SPRITE_WIDTH;

    static
    {
        LOADING_SPRITE_WIDTH = 100;
    }

    Actor loadingActor;

    public LoadingStage(Viewport viewport) {
        super(viewport);
        createLoadingSprite();
    }


    private void createLoadingSprite() {
        loadingActor = new Image(Assets.instance.loadingSprite);
        // Height keeps the sprite's aspect ratio: a 200 by 100 sprite becomes 100 by 50.
        loadingActor.setSize(LOADING_SPRITE_WIDTH, LOADING_SPRITE_WIDTH * Assets.instance.loadingSprite.getHeight() / Assets.instance.loadingSprite.getWidth());
        loadingActor.setOrigin(loadingActor.getWidth() / 2f, loadingActor.getHeight() / 2f);
        // Centres vertically in a 100-unit-high area: height 50 gives y 25.
        loadingActor.setPosition(0, -(loadingActor.getHeight() - 100) / 2f);

        addActor(loadingActor);
    }
}
