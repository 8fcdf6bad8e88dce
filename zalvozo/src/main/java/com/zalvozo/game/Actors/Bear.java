/*
 * Animal drawn from sprite set 4 with the "bear" eater graphic, keeping the default name, ID and
 * price.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Bear extends Animal {

    public TextureRegion eaterGraphic() {
        return Assets.instance.eats.get("bear");
    }

    @Override
    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[4];
    }
}
