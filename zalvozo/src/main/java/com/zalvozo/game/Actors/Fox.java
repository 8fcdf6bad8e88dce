/*
 * Animal drawn from sprite set 3 with the "fox" eater graphic, keeping the default name, ID and
 * price.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalvozo.game.Assets.Assets;

public class Fox extends Animal {

    @Override
    public TextureRegion eaterGraphic() {
        return Assets.instance.eats.get("fox");
    }

    @Override
    public TextureRegion[] getSprites() {
        return Assets.instance.animalSprites[3];
    }
}
