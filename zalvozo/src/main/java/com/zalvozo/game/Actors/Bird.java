/*
 * Animal priced at 250 that uses sprite set 2 and is drawn one unit higher while moving. Y is
 * restored right after drawing, so its position and hitbox do not change.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Bird extends Animal {

    @Override
    public String getName() {
        return "Beaky Bird";
    }

    @Override
    public String getID() {
        return "animal_bird";
    }

    @Override
    public int getPrice() {
        return 250;
    }

    @Override
    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[2];
    }

    @Override
    public void draw(Batch batch, float alpha) {

        if (isMoving()) {

            setY(getY() + 1);

            super.draw(batch, alpha);

            setY(getY() - 1);
        } else {

            super.draw(batch, alpha);
        }
    }
}
