/*
 * Defines the squirrel as a selectable animal: its display name, ID, a price of 500, and row 1 of
 * Assets.animalSprites, which is the squirrel row.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Squirrel extends Animal {
    @Override
    public String getName() {
        return "Sammy Squirrel";
    }

    @Override
    public String getID() {
        return "animal_squirrel";
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[1];
    }
}
