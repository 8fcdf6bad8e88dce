/*
 * Draws an animated background: a filled colour rectangle, a particle effect over it, and drifting
 * radial images on top. Colour changes (transitionTo, flash) interpolate the ShapeRenderer colour
 * over a timer counted down in act. Particle fade-in and fade-out likewise adjust the first
 * emitter's transparency. Radials are only created once initAnimation has set a static flag shared
 * by every instance. draw then tops the stage's actors back up to MAX_RADIALS each frame.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Utils;

public class DynamicBackgroundStage extends Stage {
		
	private ShapeRenderer shapeRenderer;
	private ParticleEffect particles;
	
	/**
	 * Each type pairs a base fill colour with an index into Assets.instance.bgRadials.
	 */
	public enum BgType {
		BLUE  (new Color(0.26666668f, 0.28627452f, 0.38431373f, 1f), 0),
		YELLOW(new Color(0.85882354f, 0.64705884f, 0.30980393f, 1f), 1),
		RED   (new Color(0.6f, 0.3372549f, 0.3137255f, 1f), 2),
		GREEN (new Color(0.19607843f, 0.49019608f, 0.23529412f, 1f), 3);

		
		public TextureRegion radial;
		public Color base;
		public int radialInt;
		
		BgType(Color baseColor, int radial) {
			base = baseColor;
			radialInt = radial;
		}
		
		/**
		 * radial is filled lazily, because Assets may not be loaded when the enum constants are
		 * created.
		 */
		public void setAnimationRadial() {
			radial = Assets.instance.bgRadials[radialInt];
		}
	}
	
	private static final int MAX_X_OFFSET = 40;
	private static final int MAX_Y_OFFSET = 40;
	
	private static final int MIN_RADIAL_SIZE = 200;
	private static final int MAX_RADIAL_SIZE = 250;
	private static final int MAX_RADIALS = 22;
	private static final int BURST_RADIAL_SEC = 3;
	private static final float MIN_OPACITY = .8f;
	
	/**
	 * Static, so after one stage calls initAnimation every other instance also spawns radials.
	 */
	private static boolean initializedAnim = false;
	
	private BgType bgType;
	
	private static final float TRANSITION_TIME = 0.75f;
	private static final float FLASH_TIME = 0.5f;
	private static final float FLASH_OPACITY = .1f;
	private static final float FADE_PARTICLES_TIME = .75f;

	private Color startColor;
	private Color targetColor;
	
	/**
	 * Each timer counts down to 0 in act; 0 means that effect is idle.
	 */
	private float transitionTimer = 0;
	private float flashTimer = 0;
	private float fadeInTimer = 0;
	private float fadeOutTimer = 0;
	
	public DynamicBackgroundStage(BgType bgType, Viewport viewport) {
		super(viewport);
		
		this.bgType = bgType;
		
		shapeRenderer = new ShapeRenderer();
		// The projection is set once here, so the rectangle uses the camera as it is at
		// construction.
		shapeRenderer.setProjectionMatrix(viewport.getCamera().combined);
		shapeRenderer.setColor(bgType.base);
		
		initRadials();
		
		particles = new ParticleEffect();
		particles.load(Assets.instance.particleBgFile, Assets.instance.particleBgImage);
		particles.scaleEffect(2f);
		// x = 50 is the middle of the 100-unit-wide rectangle drawn in draw.
		particles.setPosition(50, 0);
		
		initParticle();
	}
	
	public void initParticle() {
		fadeInTimer = FADE_PARTICLES_TIME;
		particles.start();
	}
	
	public void stopParticle() {
		fadeOutTimer = FADE_PARTICLES_TIME;
	}
	
	/**
	 * Only the first emitter's high transparency is changed; any further emitters keep their own
	 * values.
	 */
	private void setParticleOpacity(ParticleEffect particles, float opacity) {
		ParticleEmitter e = particles.getEmitters().get(0);
		e.getTransparency().setHigh(opacity);
	}
	
	public void initAnimation() {
		bgType.setAnimationRadial();
		initializedAnim = true;
		initRadials();
	}
	
	/**
	 * Does nothing until initAnimation has run.
	 */
	private void initRadials() {
		if (initializedAnim) {
			for (int i = 0; i < MAX_RADIALS; i++) {
				addRadial();
			}
		}
	}
	
	/**
	 * All current actors fade out over half the transition time and are removed. New radials of
	 * the new type are added at once while the fill colour blends towards the new base over
	 * TRANSITION_TIME.
	 */
	public void transitionTo(BgType bg) {
		if (bg == bgType) return;
		
		bgType = bg;
		
		for (Actor actor : getActors()) {
			actor.clearActions();
			actor.addAction(Actions.sequence(Actions.fadeOut(TRANSITION_TIME/2), Actions.removeActor()));
		}
		
		startColor = shapeRenderer.getColor();
		targetColor = bg.base; 
		transitionTimer = TRANSITION_TIME; 
		
		initRadials();
	}
	
	/**
	 * Starts 0.1 brighter per channel, clamped to 1, and blends back to the base over FLASH_TIME.
	 */
	public void flash() {
		flashTimer = FLASH_TIME;
		targetColor = bgType.base;
		startColor = new Color(
				MathUtils.clamp(bgType.base.r + FLASH_OPACITY, 0, 1), 
				MathUtils.clamp(bgType.base.g + FLASH_OPACITY, 0, 1),
				MathUtils.clamp(bgType.base.b + FLASH_OPACITY, 0, 1),
				1f);
	}
	
	private void updateTransitionColors(float percentDone) {
		// The timer ratio runs from 1 down to 0, so inverting it gives progress from 0 to 1; 0.375
		// of 0.75 left means halfway.
		percentDone = 1 - percentDone;
		shapeRenderer.setColor(
				colorVal(startColor.r, targetColor.r, percentDone),
				colorVal(startColor.g, targetColor.g, percentDone),
				colorVal(startColor.b, targetColor.b, percentDone),
				1f);
	}
	
	private void clearTransitionColors() {
		startColor = targetColor = null;
	}
	
	/**
	 * Linear blend from c1 towards c2: a percent of 0 gives c1 and 1 gives c2.
	 */
	private float colorVal(float c1, float c2, float percent) {
		return ((c2-c1)*percent) + c1;
	}
	
	private void addRadial() {
		Image radial = randomRadial();
		
		int randDimension = Utils.randInt(MIN_RADIAL_SIZE, MAX_RADIAL_SIZE);
		
		// duration/2 is integer division, so a duration of 7 gives a fadeSec of 3.
		int duration = Utils.randInt(BURST_RADIAL_SEC, BURST_RADIAL_SEC*4);
		float alpha = Utils.randInt((int)(MIN_OPACITY*10f), 10)/10f;
		float fadeSec = duration/2;
		int delay = Utils.randInt(0,BURST_RADIAL_SEC);
		if (delay < 1) delay = 0;
		
		Vector2 rand1 = randPosition();
		Vector2 rand2 = randPosition();
		
		radial.setSize(randDimension, randDimension);
		radial.setPosition(rand1.x, rand1.y);
		// Alpha is set to 0 after randomRadial's random alpha, so each radial starts invisible.
		radial.getColor().a = 0;
		// After the delay, with a duration of 7: fade in over 0–3s while moving for 7s, fade out
		// over 4–7s, and removal at 7s.
		radial.addAction(Actions.delay(delay, Actions.parallel(
				Actions.alpha(alpha, fadeSec),
				Actions.moveTo(rand2.x, rand2.y, duration),
				Actions.delay(duration-fadeSec, Actions.fadeOut(fadeSec)),
				Actions.delay(duration, Actions.removeActor())
		)));
		
		addActor(radial);
	}
	
	private Image randomRadial() {
		if (bgType.radial == null) bgType.setAnimationRadial();
		
		Image radial = new Image(
				new TextureRegionDrawable(Assets.instance.bgRadials[bgType.radialInt])
		);
		// This alpha is overwritten in addRadial.
		radial.setColor(1,1,1,Utils.randInt((int)(MIN_OPACITY*10f), 10)/10f);
		return radial;
	}
	
	/**
	 * The ranges reach well outside the 0–100 area, so the large radials drift in from the edges.
	 */
	private Vector2 randPosition() {
		return new Vector2(
				Utils.randInt(-120, 140),
				Utils.randInt(-160, 100)
		);
	}

	/**
	 * Levels 0 and 1 map to BLUE, level 2 to YELLOW and level 5 to BLUE again; negative indexes
	 * also give BLUE.
	 */
	public static BgType getBgForLevel(int index) {
        int i = 0;
        if (index > 0)
        	i = index - 1;
        i = i % BgType.values().length;
		return BgType.values()[i];
	}

	@Override
	public void act(float delta) {
		if (transitionTimer > 0) {
			transitionTimer = Math.max(transitionTimer - delta, 0);
			updateTransitionColors(transitionTimer/TRANSITION_TIME);
			// The colours are kept while a flash is running, because the flash step below still
			// reads them.
			if (transitionTimer == 0 && flashTimer == 0)
				clearTransitionColors();
		}
		if (flashTimer > 0) {
			flashTimer = Math.max(flashTimer - delta, 0);
			updateTransitionColors(flashTimer/FLASH_TIME);
		}
		if (fadeInTimer > 0) {
			fadeInTimer = Math.max(0, fadeInTimer - delta);
			setParticleOpacity(particles, 1 - (fadeInTimer/FADE_PARTICLES_TIME));
		} else if (fadeOutTimer > 0) {
			fadeOutTimer = Math.max(0, fadeOutTimer - delta);
			setParticleOpacity(particles, fadeOutTimer/FADE_PARTICLES_TIME);
		}
		particles.update(delta);
		super.act(delta);
	}

	@Override
	public void draw() {
		// This counts every actor on the stage, so fading radials still count until they are
		// removed.
		while (initializedAnim && getActors().size < MAX_RADIALS) {
			addRadial();
		}
		
		// The rectangle is drawn first, then the particles, then the actors, so radials appear on
		// top.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.rect(0, 0, 100, 100);
		shapeRenderer.end();
		this.getBatch().begin();
		particles.draw(getBatch());
		this.getBatch().end();
		
		super.draw();
	}

	@Override
	public void dispose() {
		shapeRenderer.dispose();
		particles.dispose();
		super.dispose();
	}

}
