/*
 * Soldier hat on Hat from the "soldierhat" region at size 6.2, lifted 4.5, with the base tilt and
 * down-facing drop.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class SoldierHat extends Hat {
    public SoldierHat(){}
    public SoldierHat(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public SoldierHat(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 6.2f;
    }

    @Override
    protected float yOffset() {
        return 4.5f;
    }

    @Override
    protected float xOffset() {
        // Shifts the hat 1.2 against the facing direction, further than Hat's 1.0.
        return -1.2f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("soldierhat");
    }

    @Override
    public String getName() {
        return "Soldier Hat";
    }
}
