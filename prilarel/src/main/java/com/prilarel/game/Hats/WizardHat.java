/*
 * Wizard hat on Hat from the "wizardhat" region at size 7.8, lifted 3.2, keeping the base tilt and
 * sideways offset.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class WizardHat extends Hat {
    public WizardHat(){}
    public WizardHat(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public WizardHat(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 7.8f;
    }

    @Override
    protected float yOffset() {
        return 3.2f;
    }

    @Override
    protected float yDownMultiplier() {
        // Halves the down-facing drop to dot height / 16: a dot 8 tall lowers the hat by 0.5.
        return 0.5f;
    }

    @Override
    public String getName() {
        return "Wizard Hat";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("wizardhat");
    }
}
