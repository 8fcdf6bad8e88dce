/*
 * Snapback cap on Hat from the "snapback" region at size 7.5, lifted 2.8, with Hat's 15-degree
 * tilt.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class SnapBack extends Hat {
    public SnapBack() {
    }

    public SnapBack(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public SnapBack(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 7.5f;
    }

    @Override
    protected float yOffset() {
        return 2.8f;
    }

    @Override
    protected float xOffset() {
        // Nudges the cap 0.3 against the facing direction.
        return -0.3f;
    }

    @Override
    protected float yDownMultiplier() {
        // Facing down drops the cap by 0.3 of the usual dot height / 8: for a dot 8 tall, 0.3
        // instead of 1.
        return 0.3f;
    }

    @Override
    public String getName() {
        return "SnapBack";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("snapback");
    }
}
