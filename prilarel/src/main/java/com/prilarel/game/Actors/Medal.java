/*
 * Draws one medal region, looked up by score in the shared assets, at a fixed width of 8.
 */
package com.prilarel.game.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prilarel.game.Assets.Assets;

/**
 * Simple actor, takes a medal texture and draws it to the stage
 */

public class Medal extends Actor {

    public static float MEDAL_WIDTH = 8;

    private TextureRegion medalTexture;

    public Medal(int score) {
        medalTexture = Assets.instance.medals.get(score);
        setWidth(MEDAL_WIDTH);
        // Height keeps the region's aspect ratio; a 16 by 24 region gives 8 * 24 / 16 = 12.
        setHeight(MEDAL_WIDTH * medalTexture.getRegionHeight() / medalTexture.getRegionWidth());
    }

    public void setMedalTexture(int score) {
    }

    @Override
    public void draw(Batch batch, float alpha) {
        batch.draw(medalTexture, getX(), getY(), getWidth(), getHeight());
    }
}
