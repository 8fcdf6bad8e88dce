/*
 * Spawns short-lived particle images that burst out from a point, fade and remove themselves.
 * coinParticles and successParticles are presets for the shared particles routine. The two
 * "multiple" methods schedule five success bursts 0.05 s apart, each with a small random offset;
 * one waits an extra 1.25 s and the other starts at once. Each particle is its own Image with an
 * action sequence, so the stage's act() must run for particles to move and disappear.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Grid;

/* Handles particle effects */

public class EffectStage extends Stage {

    public EffectStage(Viewport v) {
        super(v);
    }

    public void coinParticles(float x, float y) {
        // Twelve gold particles start a third of a tile right (less 1 unit) and two thirds of a
        // tile below the given point. Each moves at least 1.5 units on each axis.
        particles(x + (Grid.getTileSize() / 3.0f) - 1.0f, y - (Grid.getTileSize() / 1.5f), 12, 0.7f, 1.0f, 0.25f, 1.0f,
                    -15.0f, 15.0f, 1.5f, -5.0f, 10.0f, 1.5f, new Color(1.0f, 0.827451f, 0.08627451f, 1.0f));

    }

    public void multipleSuccessParticles(final float x, final float y) {
        // The bursts fire at 1.25, 1.30, 1.35, 1.40 and 1.45 s.
        for (int i = 0; i < 5; i++) {
            Timer.schedule(new Timer.Task() {
               @Override
               public void run() {
                   // Each burst is offset by a random whole number from -15 to 15 in x and from -2
                   // to 2 in y.
                   successParticles(x + (MathUtils.random(-15, 15)), y + (MathUtils.random(-2, 2)));
               }
            }, 0.05f * i + 1.25f);
        }
    }

    public void multipleSuccessParticlesNoDelay(final float x, final float y) {
        // The same five bursts as above, at 0, 0.05, 0.10, 0.15 and 0.20 s.
        for (int i = 0; i < 5; i++) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    successParticles(x + (MathUtils.random(-15, 15)), y + (MathUtils.random(-2, 2)));
                }
            }, 0.05f * i);
        }
    }

    public void successParticles(float x, float y) {
        particles(x, y, 10, 1.25f, 2.0f, 0.25f, 1.0f, -25.0f, 25.0f, 2.0f, -15.0f, 15.0f, 2.0f, null);
    }

    private void particles(float x, float y, int num, float minTime, float maxTime, float minSize, float maxSize,
            float minX, float maxX, float baseX, float minY, float maxY, float baseY, Color tint) {

        for (int i = 0; i < num; i++) {
            Image p = new Image(Assets.instance.particle);
            float deltaX = MathUtils.random(minX, maxX);
            // Raises a small offset to baseX while keeping its sign, so no particle stays too near
            // the origin. With baseX 2, an offset of 0.7 becomes 2, -1.3 becomes -2, and 10 stays
            // 10.
            deltaX = Math.abs(deltaX) < Math.abs(baseX) ? deltaX < 0 ? -baseX : baseX : deltaX;
            float deltaY = MathUtils.random(minY, maxY);
            deltaY = Math.abs(deltaY) < Math.abs(baseY) ? deltaY < 0 ? -baseY : baseY : deltaY;
            // Each particle gets its own random lifetime, so the burst thins out gradually.
            float time = MathUtils.random(minTime, maxTime);
            // The move and the fade run in parallel over the same time, and the actor is removed
            // only after both finish.
            p.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveTo(x + deltaX,
                                    y + deltaY,
                                    time,
                                    Interpolation.exp5Out),
                            Actions.fadeOut(time)), Actions.removeActor()));

            float size = MathUtils.random(minSize, maxSize);
            p.setSize(size, size);
            // moveTo targets an absolute point built from the same x and y, so the start and the
            // end stay consistent.
            p.setPosition(x, y);

            // A null tint, as in successParticles, keeps the image's own colour.
            if (tint != null) {
                p.setColor(tint);
            }

            addActor(p);
        }
    }
}
