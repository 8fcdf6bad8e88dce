/*
 * Top hat on Hat at size 6.25, lifted 3.9, using the same "tophat" region as Hat's default. With
 * no premium constructor, instances are built non-premium.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class TopHat extends Hat {
    public TopHat(){}
    public TopHat(final int unlockPerfect) {
        super(unlockPerfect);
    }

    @Override
    public String getName() {
        return "Top Hat";
    }

    @Override
    protected float yOffset() {
        return 3.9f;
    }

    @Override
    protected float hatSize() {
        return 6.25f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("tophat");
    }
}
