/*
 * Beard face item built on GlassesHat, so it has no tilt; it draws the "beard" region at size
 * 4.75, pushed toward the facing side and raised slightly.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Beard extends GlassesHat {
    public Beard(){}
    public Beard(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Beard(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 4.75f;
    }

    protected float xOffset() {
        // Float division, giving 0.6.
        return 600 / 1000f;
    }

    protected float yOffset() {
        return 350 / 1000f;
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("beard");
    }

    public String getName() {
        return "Beard";
    }
}
