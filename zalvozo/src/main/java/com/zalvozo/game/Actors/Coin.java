/*
 * Coin actor in three sizes that spins through a six-frame strip and rises 2 units while fading in
 * when created. It can expire 3 s after creation, or be collected to fly to the score display and
 * remove itself. act advances one clock that drives both the animation and the lifetime, and keeps
 * the hitbox on the coin. draw adds a half-transparent shadow while the coin is collectable and
 * shadows are enabled.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Stages.ScoreUIStage;

public class Coin extends Image {

    public enum COIN {
        ONE,
        FIVE,
        TEN
    }

    private boolean noAnim = false;

    private static final int FRAME_COLS = 6;
    private static final int FRAME_ROWS = 1;

    private Messages messages;
    private Stage uiStage;

    private static final float FRAME_DURATION = 1/20f;
    /**
     * Lifetime in seconds for coins marked by setDieAfterTimer, counted by stateTime from the
     * first act.
     */
    private static final float LIVE_DURATION = 3f;

    private static final float COIN_SIZE = 6;

    /**
     * Set once expiry begins. From then on act stops changing frames and moving the hitbox.
     */
    private boolean dead = false;

    public boolean collectable = true;

    private boolean drawShadow = false;

    private float stateTime = 0;

    private boolean dieAfterTimer = false;

    TextureRegionDrawable shadow;

    private COIN coin;
    private TextureRegionDrawable currentFrameDrawable;
    TextureRegion[] frames;
    Animation currentAnimation;

    private Rectangle hitBox;

    public Coin() {
        this(COIN.ONE);
    }

    public Coin(COIN coin) {

        shadow = new TextureRegionDrawable(Assets.instance.shadow);

        this.coin = coin;

        currentFrameDrawable = new TextureRegionDrawable();
        setDrawable(currentFrameDrawable);

        frames = new TextureRegion[FRAME_COLS * FRAME_ROWS];

        TextureRegion sprite = Assets.instance.coins[coin.ordinal()];
        TextureRegion[][] tmp = sprite.split(sprite.getRegionWidth()/FRAME_COLS,sprite.getRegionHeight()/ FRAME_ROWS);
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                frames[index++] = tmp[i][j];
            }
        }

        currentAnimation = new Animation(FRAME_DURATION,frames);

        // Sizes are 6, 7.8 and 9.6 units for ONE, FIVE and TEN.
        if (coin == COIN.ONE) {
            setSize(COIN_SIZE, COIN_SIZE);
        } else if (coin == COIN.FIVE) {
            setSize(COIN_SIZE * 1.3f,COIN_SIZE * 1.3f);
        } else {
            setSize(COIN_SIZE * 1.6f,COIN_SIZE * 1.6f);
        }

        setColor(1,1,1,0);

        // The move is relative, so a coin placed later by the caller still starts 2 units low and
        // bounces up into place. Alpha rises from 0 at the same time.
        setPosition(getX(), getY() - 2);
        addAction(Actions.moveBy(0,2,0.25f, Interpolation.bounce));
        addAction(Actions.fadeIn(0.25f));

        hitBox = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public void setMessages(Messages m) {
        messages = m;
    }

    public void setStage(Stage s) {
        uiStage = s;
    }

    public void setDrawShadow(boolean s) {
        drawShadow = s;
    }

    public Rectangle getHitBox() {
        return hitBox;
    }

    public void setStatic() {
        noAnim = true;
    }

    public void setDieAfterTimer() {
        this.dieAfterTimer = true;
    }

    public int getValue() {

        // ONE is 1, FIVE is 5, any other value is 10.
        return coin == COIN.ONE ? 1 : coin == COIN.FIVE ? 5 : 10;
    }

    /**
     * setMessages must be called first. Flies to the score display's coin while fading and removes
     * itself after 1 s. Clearing collectable also hides the shadow.
     */
    public void collect() {

        // The event carries a point 7 units above the coin's corner.
        messages.broadcast(new Event("coin_label", new Vector2(getX(), getY() + 7)));
        addAction(Actions.fadeOut(1f, Interpolation.exp5In));
        addAction(Actions.sequence(
           Actions.moveTo(ScoreUIStage.COIN_X, ScoreUIStage.COIN_Y, 1, Interpolation.exp5Out),
           Actions.removeActor()
        ));
        collectable = false;
    }

    /**
     * Returns the last of the six frames of the one-coin strip as a still image.
     */
    public static TextureRegionDrawable createStaticCoin() {

        TextureRegion[] frames = new TextureRegion[FRAME_COLS * FRAME_ROWS];

        TextureRegion sprite = Assets.instance.coins[0];
        TextureRegion[][] tmp = sprite.split(sprite.getRegionWidth()/FRAME_COLS,sprite.getRegionHeight()/ FRAME_ROWS);
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                frames[index++] = tmp[i][j];
            }
        }
        Animation currentAnimation = new Animation(FRAME_DURATION,frames);

        TextureRegionDrawable d = new TextureRegionDrawable();
        // Index 5 is the last frame because the strip has 6 × 1 frames.
        d.setRegion(currentAnimation.getKeyFrames()[5]);

        return d;
    }

    @Override
    public void act(float delta) {

        super.act(delta);
        stateTime += delta;

        if (!dead) {

            // The fade-and-remove is queued only once, because dead is set in the same step.
            if (dieAfterTimer && stateTime > LIVE_DURATION) {

                addAction(Actions.sequence(
                    Actions.fadeOut(0.25f),
                    Actions.removeActor()
                ));

                dead = true;
            }

            if (!noAnim) {
                currentFrameDrawable.setRegion(currentAnimation.getKeyFrame(stateTime,true));
            } else {
                // Static coins always show frame 5, matching createStaticCoin.
                currentFrameDrawable.setRegion(currentAnimation.getKeyFrames()[5]);
            }

            // The hitbox keeps the size it had at construction and only follows the position.
            hitBox.setPosition(getX(), getY());
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {

        if (collectable && drawShadow) {

            batch.setColor(1,1,1,0.5f);
            // The shadow sits 1 unit below the coin, matches its width, and keeps the texture's
            // aspect ratio for its height.
            shadow.draw(batch, getX(),getY()-1,
                    getWidth(),
                    ((float) Assets.instance.shadow.getRegionHeight() / Assets.instance.shadow.getRegionWidth()) * getWidth());
            batch.setColor(1,1,1,1);
        }

        super.draw(batch,alpha);
    }
}
