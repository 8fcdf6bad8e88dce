/*
 * Draws an image that bobs up and down. act accumulates elapsed time, and draw raises the actor by
 * a sine-based offset only while it is being drawn, so its stored position stays the same.
 */
package com.zalvozo.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Floaty extends Image{
    private float time = 0;
    private float speed = 5f;
    private float waveStrength = 1;

    public Floaty(TextureRegion t) {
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
        // Maps sine from -1..1 into 0..1, so the offset is never negative; sin = -1 gives 0, and
        // sin = 1 gives the full waveStrength.
        return (1 + MathUtils.sin(time * waveSpeed()))/2;
    }

    @Override
    public void act(float delta) {
        time += delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float opacity) {
        float yOffset = getWavePercent() * waveStrength();
        setY(getY() + yOffset);
        super.draw(batch, opacity);
        // Undoes the shift so that later logic sees the unmodified y.
        setY(getY() - yOffset);
    }


}
