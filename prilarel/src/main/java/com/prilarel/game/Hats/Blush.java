/*
 * Blush face item on GlassesHat, drawn from the "blush" region at size 5.8, with no tilt and the
 * inherited 0.9 sideways push.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Blush extends GlassesHat {
    public Blush(){}

    public Blush(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Blush(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 5.8f;
    }

    protected float yOffset() {
        // Negative, so the blush sits 0.2 below the centred position.
        return -0.2f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("blush");
    }

    public String getName() {
        return "Blush";
    }
}
