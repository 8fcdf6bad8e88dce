package com.prilarel.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

public class Utils {

	public static Drawable toDrawable(TextureRegion texture){
		return new TextureRegionDrawable(texture);
	}
	
	/**
	 * time / duration is not clamped, and zero duration gives an infinite or NaN fraction. Linear,
	 * time 0.5, duration 1, start 10, end 20 gives 15.
	 */
	public static float getInterpolationValue(float time, float duration, float start, float end, Interpolation interpolation) {
		return (end - start) * interpolation.apply(time / duration) + start;
	}
	
	public static Vector2 getInterpolationPosition(float time, float duration, Vector2 startPosition, Vector2 targetPosition){
		return getInterpolationPosition(time, duration, startPosition, targetPosition, Interpolation.linear);			
	}
	
	/**
	 * Returns a new vector; the inputs are only read.
	 */
	public static Vector2 getInterpolationPosition(float time, float duration, Vector2 startPosition, Vector2 targetPosition, Interpolation interpolation){
		Vector2 position= new Vector2();
		position.set(targetPosition);
		position.sub(startPosition);
		position.scl((interpolation.apply(time/duration)));
		position.add(startPosition);		
		return position;	
	}

	/**
	 * Both bounds are inclusive, so randInt(1, 6) returns 1 to 6. max below min makes nextInt
	 * throw.
	 */
	public static int randInt(int min, int max) {

	    // NOTE: Usually this should be a field rather than a method
	    // variable so that it is not re-seeded every call.
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	
}
