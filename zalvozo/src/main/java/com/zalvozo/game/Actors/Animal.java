/*
 * Animates a walking creature from one sprite strip per facing, steps it toward a target once per
 * act call, and draws a shadow, an optional price tag and a raised body. Each act advances the
 * animation clock, moves by at most getSpeed units toward the target, and either keeps looping the
 * current strip or returns to the neutral pose. It then applies a slight breathing squeeze to the
 * height and moves the hitbox to follow. Subclasses choose their sprites, speed, name and price by
 * overriding getters. When regularActor is set, queued scene2d actions move the actor instead of
 * the target.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Grid;
import com.zalvozo.game.Services.Font;

public class Animal extends Image {

    public static final float DIMENSIONS = 14;
    public static final int FRAME_COLS = 8;
    public static final int FRAME_ROWS = 1;
    private static final float FRAME_DURATION = 1/20f;
    private static final float ANIM_NEUTRAL_DELAY = 0.08f;
    private static final float HITBOX_PERCENT = 0.5f;
    private static final float HITBOX_Y_PERCENT = 0.4f;
    private static final float Y_OFFSET = 5f;

    private static final float WAVE_HEIGHT_CHANGE = 0.03f;
    private static final float waveSpeed = 13f;

    TextureRegion[] walkFrames;
    Animation currentAnimation;
    float stateTime;
    float animNeutralTimer;

    private Vector2 target;

    /**
     * When true, act runs queued scene2d actions instead of target-following and frame selection.
     * bounce sets it; only setRegularActor clears it.
     */
    private boolean regularActor = false;

    public boolean stopped = false;

    protected boolean squeeze = true;
    private boolean showCoin = false;

    private TextureRegionDrawable staticCoin = Coin.createStaticCoin();

    private Vector2 moveVector = new Vector2();

    public void setTarget(float x, float y) {
        target = new Vector2(x, y);
    }

    protected float getSpeed() {
        return 1.0f;
    }

    protected Vector2 fixedShadow;
    private float shadowFadeOut = 0;
    /**
     * Total time passed to fadeOutShadow. While it is nonzero, draw divides the remaining
     * shadowFadeOut by it to get the shadow alpha, and hides the coin tag.
     */
    public float startShadowFadeOut = 0;

    private TextureRegion[] sprites;

    /**
     * The no-argument constructor runs first, so the initial neutral frames come from the
     * getSprites fallback before these sprites are stored.
     */
    public Animal(TextureRegion[] s) {

        this();
        this.sprites = s;
    }

    public enum FACING {
        NEUTRAL,
        LEFT,
        RIGHT,
        UP,
        DOWN,
        HAPPY,
        SAD
    }

    protected FACING facingAnim;

    private TextureRegionDrawable currentFrameDrawable = new TextureRegionDrawable();

    TextureRegionDrawable shadow;

    private Rectangle hitBox;

    public String getName() {
        return "Animal";
    }

    public String getID() {
        return "animal_free";
    }

    public int getPrice() {
        return 200;
    }

    public TextureRegion eaterGraphic() {
        return null;
    }

    /**
     * The two moves cancel out, giving a 1-unit hop that lasts 0.4 s. The flag hands control to
     * the actions.
     */
    public void bounce() {

        regularActor = true;

        float time = 0.2f;

        addAction(Actions.sequence(
           Actions.moveBy(0, 1, time, Interpolation.exp5Out),
           Actions.moveBy(0, -1, time, Interpolation.exp5In)
        ));
    }

    private void updateHitBox() {
        // The 7-wide hitbox (14 × 0.5) needs an offset of 3.5 to sit centred on the 14-wide body.
        // Its y follows the body's drawn lift of 5 plus 1.3.
        float dimXOffset = 3.5f;
        hitBox.setPosition(getX() + dimXOffset, getY()+Y_OFFSET + 1.3f);

    }

    public void setRegularActor(boolean b) {
        this.regularActor = b;
    }

    public void showCoinCost(boolean b) {
        showCoin = b;
    }

    public void setStateTime(float f) {
        stateTime = f;
    }

    public void setDirection(Grid.DIRECTION d) {
        switch (d) {
            case UP:
                setAnimation(FACING.UP);
                break;
            case DOWN:
                setAnimation(FACING.DOWN);
                break;
            case LEFT:
                setAnimation(FACING.LEFT);
                break;
            case RIGHT:
                setAnimation(FACING.RIGHT);
                break;
            default:
                break;
        }
    }

    public void fadeOutShadow(float t) {
        shadowFadeOut = t;
        startShadowFadeOut = t;
    }

    public Animal() {

        setDrawable(currentFrameDrawable);
        setSize(Animal.DIMENSIONS,Animal.DIMENSIONS);
        setOrigin(Animal.DIMENSIONS/2,Animal.DIMENSIONS/2);

        walkFrames = new TextureRegion[Animal.FRAME_COLS * Animal.FRAME_ROWS];

        // Start in the neutral pose
        setAnimation(FACING.NEUTRAL);
        setDefaultFrame();

        shadow = new TextureRegionDrawable(Assets.instance.shadow);

        // Comes to 7 by 5.6 at the 14-unit size. Its position is only set by updateHitBox during
        // act.
        hitBox = new Rectangle(0,0,getWidth() * HITBOX_PERCENT, getWidth() * HITBOX_Y_PERCENT);

        // The text is read once here through the possibly overridden getPrice, so each subclass
        // shows its own price.
        coinCost = Font.createLabel("" + getPrice());
        coinCost.setFontScale(0.007f);

        startShadowFadeOut = 0;
    }

    protected float getFrameDuration() {
        return FRAME_DURATION;
    }

    public TextureRegion[] getSprites() {
        return sprites != null ? sprites : Assets.instance.animalSprites[0];
    }

    public TextureRegion getDefaultGraphic() {
        // Uses the first frame of the down-facing strip.
        TextureRegion sprite = getSprites()[FACING.DOWN.ordinal()];
        TextureRegion[][] tmp = sprite.split(sprite.getRegionWidth()/ FRAME_COLS,sprite.getRegionHeight()/FRAME_ROWS);

        return tmp[0][0];
    }

    /**
     * Rebuilds a looping Animation for this facing and shows the frame for the current stateTime.
     * stateTime is not reset, so a new facing continues mid-cycle.
     */
    protected void setAnimation(FACING state) {

        facingAnim = state;

        walkFrames = getFrames(state);
        currentAnimation = new Animation(getFrameDuration(),walkFrames);
        updateFrame();
    }

    private TextureRegion[] getFrames(FACING state) {
        // Sprite arrays are indexed by FACING ordinal, so their order must follow the enum. For
        // example, a 112-pixel strip split into 8 columns gives 14-pixel frames.
        TextureRegion sprite = getSprites()[state.ordinal()];
        TextureRegion[][] tmp = sprite.split(sprite.getRegionWidth()/Animal.FRAME_COLS,sprite.getRegionHeight()/Animal.FRAME_ROWS);

        TextureRegion[] walkFrames = new TextureRegion[Animal.FRAME_COLS * Animal.FRAME_ROWS];
        int index = 0;

        for (int i = 0; i < Animal.FRAME_ROWS; i++) {

            for (int j = 0; j < Animal.FRAME_COLS; j++) {
                walkFrames[index++] = tmp[i][j];
            }
        }
        return walkFrames;
    }

    private void setDefaultFrame() {
        currentFrameDrawable.setRegion(getFrames(facingAnim)[0]);
    }

    private void moveTowardTarget() {

        // The step is the unit direction scaled by speed, with each axis clamped to the remaining
        // gap. From (0,0) toward (3,4) at speed 1 the step is (0.6,0.8); with 0.3 left on x, x
        // moves exactly 0.3 and lands on the target.
        moveVector.set(target.x - getX(), target.y - getY());
        moveVector.nor();
        moveVector.scl(getSpeed());

        float deltaX = Math.abs(moveVector.x) < Math.abs(target.x - getX()) ? moveVector.x : (target.x - getX());
        float deltaY = Math.abs(moveVector.y) < Math.abs(target.y - getY()) ? moveVector.y : (target.y - getY());

        setPosition(getX() + deltaX, getY() + deltaY);
    }

    public boolean isMoving() {
        // A null target means not moving. Any axis more than 0.001 away counts as moving.
        return target != null && (Math.abs(getX() - target.x) > 0.001f || Math.abs(getY() - target.y) > 0.001f);
    }

    protected float getWavePercent() {
        // Ranges from 0 to 1 and cycles about every 0.48 s (2π/13).
        return (1 + MathUtils.sin(stateTime * waveSpeed)) / 2;
    }

    private void updateFrame() {

        currentFrameDrawable.setRegion(currentAnimation.getKeyFrame(stateTime,true));
    }

    public Animal checkAnimalCollisions() {

        // Needs the actor to be on a stage. Only actors whose class is exactly Enemy are tested,
        // and the first overlap returns the animal that enemy was built from.
        for (Actor a : getStage().getActors()) {

            if (!a.getClass().equals(Enemy.class)) continue;

            Enemy e = (Enemy) a;

            Rectangle otherHitBox = e.getHitBox();

            if (otherHitBox.overlaps(hitBox)) return e.baseAnimal;
        }

        return null;
    }

    public Rectangle getHitBox() {
        return hitBox;
    }

    protected Vector2 currentShadow() {
        return new Vector2(getX(),getY() - 1.7f + Y_OFFSET);
    }

    @Override
    public void act(float delta) {

        stateTime += delta;
        // Refilled to 0.08 s on each step, so pauses shorter than that keep the walk cycle instead
        // of snapping to neutral.
        animNeutralTimer = Math.max(0,animNeutralTimer - delta);

        shadowFadeOut = Math.max(0, shadowFadeOut - delta);

        if (regularActor) {
            super.act(delta);
        } else {

            // A stopped actor skips movement and frame changes, but the squeeze and hitbox update
            // below still run.
            if (stopped) return;

            if (isMoving()) {

                moveTowardTarget();
                animNeutralTimer = ANIM_NEUTRAL_DELAY;
            }

            if (isMoving() || animNeutralTimer > 0) {

                updateFrame();

            } else {

                // Runs on every idle act, rebuilding the neutral animation and pinning its first
                // frame.
                setAnimation(FACING.NEUTRAL);
                setDefaultFrame();
            }
        }

        if (squeeze) {
            // Height shrinks by at most 3%: with a wave of 1 it is 0.97 × 14 = 13.58.
            setHeight((1 - (WAVE_HEIGHT_CHANGE * getWavePercent()))  * DIMENSIONS);
        } else {
            setHeight(DIMENSIONS);
        }

        updateHitBox();
    }

    private Label coinCost;

    @Override
    public void draw(Batch batch, float alpha) {

        batch.setColor(1,1,1,alpha);

        if (startShadowFadeOut > 0) {
            // For example, fadeOutShadow(2) followed by 0.5 s of act gives 1.5 / 2 = 0.75 alpha.
            float percent = shadowFadeOut / startShadowFadeOut;
            batch.setColor(1,1,1,percent);
        }

        float shadowX = fixedShadow == null ? getX() :  fixedShadow.x;
        // The default shadow sits 3.3 units above the actor's y, while the body is drawn 5 units
        // above it.
        float shadowY = fixedShadow == null ? getY() - 1.7f + Y_OFFSET : fixedShadow.y;

        shadow.draw(batch, shadowX,shadowY,
                DIMENSIONS,
                ((float) Assets.instance.shadow.getRegionHeight() / Assets.instance.shadow.getRegionWidth()) * DIMENSIONS);
        batch.setColor(1,1,1,1);

        // The price tag is hidden once any shadow fade has been started.
        if (showCoin && startShadowFadeOut == 0) {

            staticCoin.draw(batch,shadowX + 2.5f, shadowY - 2,3,3);
            coinCost.setPosition(6 + shadowX, shadowY-1.5f);

            coinCost.draw(batch,alpha);
        }

        // Shifts y only for the draw and then restores it, so position, hitbox and target math all
        // stay at the base point.
        setY(getY()+Y_OFFSET);
        super.draw(batch, alpha);
        setY(getY()-Y_OFFSET);
    }
}
