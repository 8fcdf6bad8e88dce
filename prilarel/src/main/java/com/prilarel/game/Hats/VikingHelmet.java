/*
 * Viking helmet on Hat from the "viking" region at size 7.9, lifted 3.4; it has no premium
 * constructor.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class VikingHelmet extends Hat {
    public VikingHelmet(){}
    public VikingHelmet(final int unlockPerfect) {
        super(unlockPerfect);
    }

    @Override
    public String getName() {
        return "Viking Helmet";
    }

    @Override
    protected float yOffset() {
        return 3.4f;
    }

    @Override
    protected float hatSize() {
        return 7.9f;
    }

    @Override
    protected float rotation() {
        // Tilts 7 degrees, facing right, and -7 facing left.
        return 7.0f;
    }

    @Override
    protected float xOffset() {
        // Moves the helmet 0.45 against the facing direction.
        return -0.45f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("viking");
    }
}
