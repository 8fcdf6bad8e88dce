/*
 * Fedora on Hat from the "fedora" region at size 6.6, lifted 2.5.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Fedora extends Hat {
    public Fedora(){}
    public Fedora(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Fedora(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 6.6f;
    }

    @Override
    protected float yOffset() {
        return 2.5f;
    }

    @Override
    protected float xOffset() {
        // Moves the hat 0.25 against the facing direction.
        return -0.25f;
    }

    @Override
    protected float rotation() {
        // Smaller than Hat's 15: the fedora turns 10 degrees facing right and -10 facing left.
        return 10.0f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("fedora");
    }

    public String getName() {
        return "Fedora";
    }
}
