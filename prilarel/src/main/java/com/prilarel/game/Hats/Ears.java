/*
 * Ears drawn on Hat from the "ears" region at size 6.2 and lifted 4.7, keeping Hat's tilt,
 * sideways offset and down-facing drop.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Ears extends Hat {
    public Ears(){}
    public Ears(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Ears(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 6.2f;
    }

    protected float yOffset() {
        return 4.7f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("ears");
    }

    public String getName() {
        return "Ears";
    }
}
