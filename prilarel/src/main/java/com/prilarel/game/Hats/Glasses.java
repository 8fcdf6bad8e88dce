/*
 * Plain glasses taking every placement value from GlassesHat (size 6.2, offsets 0.9 and 1.0, no
 * tilt); only the "glasses" region and the name differ.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Glasses extends GlassesHat {
    public Glasses() {
    }

    public Glasses(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Glasses(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    public String getName() {
        return "Glasses";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("glasses");
    }
}
