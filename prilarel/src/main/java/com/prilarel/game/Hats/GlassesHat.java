/*
 * Base for face items: no tilt, size 6.2, 0.9 toward the facing side and 1.0 up. It keeps Hat's
 * texture and name, so used alone it draws "tophat" as Untitled Hat.
 */
package com.prilarel.game.Hats;

public class GlassesHat extends Hat {
    public GlassesHat(){}
    public GlassesHat(final int unlockPerfect) {
        super(unlockPerfect);
    }

    public GlassesHat(final int unlockPerfect, final boolean premium) {
        super(unlockPerfect, premium);
    }

    @Override
    protected float hatSize() {
        return 6.2f;
    }

    protected float rotation() {
        return 0;
    }

    protected float xOffset() {
        return 0.9f;
    }

    protected float yOffset() {
        return 1.0f;
    }
}
