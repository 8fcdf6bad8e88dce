/*
 * Cowboy hat drawn directly on Hat, so it keeps the 15-degree tilt and the full down-facing drop;
 * size 8, lifted 3.0.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class CowboyHat extends Hat {
    public CowboyHat() {
    }

    public CowboyHat(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public CowboyHat(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 8f;
    }

    @Override
    protected float xOffset() {
        // Negative: facing right moves the hat 0.25 left, facing left moves it 0.25 right.
        return -0.25f;
    }

    @Override
    protected float yOffset() {
        return 3.0f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("cowboyhat");
    }

    @Override
    public String getName() {
        return "Cowboy Hat";
    }
}
