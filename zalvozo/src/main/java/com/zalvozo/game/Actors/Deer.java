/*
 * Named animal priced at 1000 that uses sprite set 6.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Deer extends Animal {

    @Override
    public String getName() {
        return "Dorothy Doe";
    }

    @Override
    public String getID() {
        return "animal_deer";
    }

    @Override
    public int getPrice() {
        return 1000;
    }

    @Override
    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[6];
    }
}
