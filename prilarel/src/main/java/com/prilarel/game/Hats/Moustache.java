/*
 * Moustache on GlassesHat at size 4 with no extra lift, so it sits at the dot's centre less the
 * shared 0.25 and scale drop, pushed 0.9 toward the facing side.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Moustache extends GlassesHat {
    public Moustache(){}
    public Moustache(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Moustache(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 4.0f;
    }

    protected float yOffset() {
        return 0f;
    }

    public String getName() {
        return "Moustache";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("moustache");
    }
}
