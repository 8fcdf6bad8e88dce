/*
 * Crown on Hat at size 5, lifted 3.8, keeping Hat's 15-degree tilt and xOffset of -1.0; drawn from
 * the "crown" region.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Crown extends Hat {
    public Crown(){}
    public Crown(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Crown(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 5.0f;
    }

    protected float yOffset() {
        return 3.8f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("crown");
    }

    public String getName() {
        return "Crown";
    }
}
