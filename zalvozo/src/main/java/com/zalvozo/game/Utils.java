/*
 * Static helpers for drawables, interpolation and random integers. The interpolation methods turn
 * elapsed time over a duration into a fraction through a libGDX Interpolation, and use it to blend
 * between a start and an end value or position.
 */
package com.zalvozo.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

public class Utils {
    public static Drawable toDrawable(TextureRegion texture) {
        return new TextureRegionDrawable(texture);
    }

    public static float getInterpolationValue(float time, float duration, float start, float end, Interpolation interpolation){
        // time / duration is passed to the curve as is, so a time past the duration gives a
        // fraction above 1. With linear, time 1, duration 2, start 10 and end 20 give 15.
        return (end - start) * interpolation.apply(time / duration) + start;
    }

    public static Vector2 getInterpolationPosition(float time, float duration, Vector2 startPosition, Vector2 targetPosition){
        return getInterpolationPosition(time, duration, startPosition, targetPosition, Interpolation.linear);
    }

    public static Vector2 getInterpolationPosition(float time, float duration, Vector2 startPosition, Vector2 targetPosition, Interpolation interpolation){
        // Builds a new vector on each call and leaves both inputs unmodified, computing start +
        // (target - start) × fraction.
        Vector2 position = new Vector2();
        position.set(targetPosition);
        position.sub(startPosition);
        position.scl(interpolation.apply(time / duration));
        position.add(startPosition);
        return position;
    }

    /**
     * Returns a value between min and max inclusive; min 2 and max 4 give nextInt(3) + 2, which is
     * one of 2, 3 or 4.
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

}
