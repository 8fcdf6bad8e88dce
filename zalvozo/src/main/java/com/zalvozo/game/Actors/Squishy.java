/*
 * Draws an image whose height gently pulses. act accumulates elapsed time, and draw briefly
 * shrinks the height by a sine-driven fraction before drawing, then restores it.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Squishy extends Image {

    // Squash the height by up to this fraction, waving at this speed
    private final static float WAVE_HEIGHT_CHANGE = 0.03f;
    private static final float waveSpeed = 13.0f;

    float stateTime = 0; // the time spent living, used for animation
    public Squishy(TextureRegion region) {
        super(region);
    }

    @Override
    public void act(float delta) {
        stateTime += delta;

        super.act(delta);
    }

    protected float getWavePercent() {
        // Maps sine's range of -1 to 1 onto 0 to 1; one cycle takes 2π/13, about 0.48 s.
        return (1 + MathUtils.sin(stateTime * waveSpeed)) / 2;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        float normalHeight = getHeight();
        // At the wave's peak the height is 97% of normal, so 100 is drawn as 97.
        setHeight((1 - WAVE_HEIGHT_CHANGE * getWavePercent()) * normalHeight);
        super.draw(batch, parentAlpha);
        // Restoring the height keeps the real value for layout and stops the squash from
        // compounding each frame.
        setHeight(normalHeight);
    }
}
