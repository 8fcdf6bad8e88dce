/*
 * Goggles on GlassesHat, differing only in size 6.7, the "goggles" region and the name; offsets
 * and zero tilt are inherited.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Goggles extends GlassesHat {
    public Goggles() {
    }

    public Goggles(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Goggles(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 6.7f;
    }

    @Override
    public String getName() {
        return "Goggles";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("goggles");
    }
}
