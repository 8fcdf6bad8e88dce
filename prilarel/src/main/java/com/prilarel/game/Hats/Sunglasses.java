/*
 * Sunglasses on GlassesHat at size 5.7, drawn from the "sunglasses" region; sideways and vertical
 * offsets and the zero tilt are inherited.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Sunglasses extends GlassesHat {
    public Sunglasses() {
    }

    public Sunglasses(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Sunglasses(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 5.7f;
    }

    @Override
    public String getName() {
        return "Sunglasses";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("sunglasses");
    }
}
