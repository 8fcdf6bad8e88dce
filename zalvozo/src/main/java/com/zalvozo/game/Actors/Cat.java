/*
 * Animal drawn from sprite set 5 with the "cat" eater graphic, keeping the default name, ID and
 * price.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Cat extends Animal {

    public TextureRegion eaterGraphic() {
        return Assets.instance.eats.get("cat");
    }

    @Override
    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[5];
    }
}
