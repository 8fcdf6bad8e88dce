/*
 * Named animal that uses sprite set 0, the same set as Animal's fallback, and keeps the default
 * price of 200.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Bunny extends Animal {

    @Override
    public String getName() {
        return "Bunny Bob";
    }

    @Override
    public String getID() {
        return "animal_bunny";
    }

    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[0];
    }
}
