/*
 * 3D glasses on GlassesHat, enlarged to 6.4 and drawn from the "3dglasses" region; offsets and
 * zero tilt are inherited. Its display name is Goggles 3D.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prilarel.game.Assets.Assets;

public class Glasses3D extends GlassesHat {
    public Glasses3D(){}
    public Glasses3D(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public Glasses3D(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 6.4f;
    }

    public String getName() {
        return "Goggles 3D";
    }

    @Override
    public TextureRegion texture() {
        return Assets.instance.hats.get("3dglasses");
    }
}
