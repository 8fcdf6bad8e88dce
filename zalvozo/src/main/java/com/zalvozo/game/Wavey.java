/*
 * Draws an image that rocks back and forth. act accumulates elapsed time, and draw rotates the
 * actor by a sine-based angle only while it is drawn, then restores the stored rotation.
 */
package com.zalvozo.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Wavey extends Image{
    private float time = 0;
    private float speed = 2f;
    private float waveStrength = 2.5f;

    public Wavey(TextureRegion t) {
        super(t);
    }

    public float waveSpeed() {
        return speed;
    }

    public void setWaveSpeed(float w) {
        speed = w;
    }

    public float waveStrength() {
        return waveStrength;
    }

    public void setWaveStrength(float s) {
        waveStrength = s;
    }

    protected float getWavePercent() {
        // The value spans -1 to 1, so the tilt swings both ways by up to waveStrength degrees (2.5
        // by default), with a period of about 3.14 s at speed 2.
        return MathUtils.sin(time * waveSpeed());
    }

    @Override
    public void act(float delta) {
        time += delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float opacity) {
        float rot = waveStrength * getWavePercent();
        rotateBy(rot);
        super.draw(batch, opacity);
        // Reverses the rotation so the actor's logical rotation is unchanged between frames.
        rotateBy(-rot);
    }


}
