/*
 * Draws the in-run coin counter and the end-of-run results: final time, best time, coins earned
 * and a new-record badge. init must run first because it creates every actor and places them
 * through resetEndLabels. showEndLabels moves them into end-screen positions and reveals them one
 * after another at LABEL_DELAY steps. Each delayed reveal runs only if activeEnd is still true
 * when its timer fires.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.ActionHelper;
import com.zalvozo.game.Actors.Coin;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Services.Font;
import com.zalvozo.game.Services.Progress;

public class ScoreUIStage extends Stage {

    /**
     * Positions use the same frame as the other stages, where x = 50 is the horizontal centre.
     */
    public static final float COIN_Y = 90, COIN_X = 64;
    private static final float RECORD_Y = 79, RECORD_X = 61;

    private static final float NEW_RECORD_WIDTH = 14;

    /**
     * Seconds between reveals: best time at 0.45 s, coins at 0.9 s and the record badge at 1.35 s.
     */
    private static final float LABEL_DELAY = 0.45f;
    private static final float COIN_FONT_SCALE = 0.008f;
    private static final float SCORE_FONT_SCALE = 0.015f;

    private static final float COIN_END_Y = 76;
    public static final float COIN_LABEL_Y_OFFSET = 3.5f;
    private static final float COIN_X_OFFSET = 6;

    private static final float SCORE_LABEL_OFFSET_X = 0.5f;
    private static final float SCORE_LABEL_OPACITY = 1f;
    private static final float SCORE_LABEL_FINAL_OFFSET = 17;

    private static final float BASE = 85;

    private Coin coin;
    public Label scoreLabel, bestLabel;
    private Label coinsLabel;
    private Image newRecord;

    /**
     * Set by the caller while the end screen is up; clearing it stops any reveal that has not
     * fired yet.
     */
    public boolean activeEnd = false;

    public ScoreUIStage(Viewport viewport) {
        super(viewport);
    }

    public void init(Progress progress) {
        // Wipes the previous run's actors so init can be called once per run.
        clear(); // clears old

        // COINS
        coin = new Coin(Coin.COIN.ONE);
        coin.setStatic();
        coin.setPosition(COIN_X, COIN_Y);
        coin.setSize(5, 5);

        coinsLabel = Font.createLabel("0");
        coinsLabel.setFontScale(COIN_FONT_SCALE);
        coinsLabel.setPosition(COIN_X + COIN_X_OFFSET, COIN_Y + COIN_LABEL_Y_OFFSET);

        addActor(coin);
        addActor(coinsLabel);

        coin.setColor(1, 1, 1, 0);
        coinsLabel.setColor(1, 1, 1, 0);

        // FINAL SCORE
        scoreLabel = Font.createLabel("0.0s");
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setFontScale(SCORE_FONT_SCALE);
        // The origin is set at the label centre so scaling actions grow it around its middle.
        scoreLabel.setOrigin(scoreLabel.getWidth() / 2, scoreLabel.getHeight() / 2);
        scoreLabel.setColor(1, 1, 1, 1);

        addActor(scoreLabel);

        // BEST SCORE
        bestLabel = Font.createLabel("BEST: " + Float.toString(progress.getHighScore()) + "s");
        bestLabel.setFontScale(COIN_FONT_SCALE);
        bestLabel.setAlignment(Align.center);
        bestLabel.setColor(1, 1, 1, 0);

        addActor(bestLabel);

        // NEW RECORD
        newRecord = new Image(Assets.instance.newRecord);
        // Keeps the badge's aspect ratio at a width of 14.
        newRecord.setSize(NEW_RECORD_WIDTH, NEW_RECORD_WIDTH * newRecord.getHeight() / newRecord.getWidth());
        newRecord.setPosition(RECORD_X, RECORD_Y);
        newRecord.setColor(1, 1, 1, 0);

        addActor(newRecord);

        // START POSITIONS
        resetEndLabels();
    }

    /**
     * Returns every element to its starting spot and hides the best label and the badge. The score
     * label sits just above BASE, and the best label sits at 85 - 3 * height + 2.
     */
    public void resetEndLabels() {

        // Score label
        scoreLabel.setPosition(50 - scoreLabel.getWidth() / 2 + SCORE_LABEL_OFFSET_X, BASE + scoreLabel.getHeight());
        scoreLabel.setColor(1, 1, 1, SCORE_LABEL_OPACITY);

        // Best label
        bestLabel.setPosition(50 - bestLabel.getWidth() / 2, BASE - bestLabel.getHeight() * 3 - 15 + SCORE_LABEL_FINAL_OFFSET);
        bestLabel.setColor(1, 1, 1, 0);

        // Coins
        coin.setPosition(COIN_X, COIN_Y);
        coinsLabel.setPosition(COIN_X + COIN_X_OFFSET, COIN_Y + COIN_LABEL_Y_OFFSET);

        // New record
        newRecord.setPosition(RECORD_X, RECORD_Y);
        newRecord.setColor(1, 1, 1, 0);
    }

    /**
     * Lays out the end screen and staggers its fade-ins. Calling resetEndLabels first means
     * repeated calls begin from the same positions.
     */
    public void showEndLabels(boolean newHighScore) {

        resetEndLabels();

        // The -15 and +17 together raise the score by 2 units above its reset position.
        scoreLabel.setY(scoreLabel.getY() - 15 + SCORE_LABEL_FINAL_OFFSET);

        // cancel old actions
        scoreLabel.clearActions();
        bestLabel.clearActions();
        coinsLabel.clearActions();
        coin.clearActions();

        // Score label
        scoreLabel.setFontScale(0.025f);

        // Coins
        coin.setColor(1, 1, 1, 0);
        // Scales from the current size: 5 becomes 4 after one call, and init restores 5.
        coin.setSize(coin.getWidth() * 0.8f, coin.getHeight() * 0.8f);
        coinsLabel.setColor(1, 1, 1, 0);
        coin.setPosition(COIN_X - 24, COIN_END_Y);
        coinsLabel.setPosition(COIN_X - 19, COIN_END_Y + 1);
        // Appends to the text setCoins wrote last, so "12" becomes "12 EARNED".
        coinsLabel.setText(coinsLabel.getText() + " EARNED");
        coinsLabel.setFontScale(COIN_FONT_SCALE * 0.85f);

        // Apply side effects
        ActionHelper.applyMoveUpFadeIn(scoreLabel); // instant

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (activeEnd) ActionHelper.applyMoveUpFadeIn(bestLabel);
            }
        }, LABEL_DELAY);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (activeEnd) {
                    ActionHelper.applyMoveUpFadeIn(coin);
                    ActionHelper.applyMoveUpFadeIn(coinsLabel);
                }
            }
        }, LABEL_DELAY * 2);

        if (newHighScore) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (activeEnd) ActionHelper.applyMoveUpFadeIn(newRecord);
                }
            }, LABEL_DELAY * 3);
        }
    }

    /**
     * Reveals the score, the coin icon and the coin count together, passing 10 to each reveal.
     */
    public void fadeInScore() {
        ActionHelper.applyMoveUpFadeIn(this.scoreLabel, 10);
        ActionHelper.applyMoveUpFadeIn(coin, 10);
        ActionHelper.applyMoveUpFadeIn(coinsLabel, 10);
    }

    /**
     * Only changes the text; visibility is set by the fade methods.
     */
    public void setCoins(int coins) {
        coinsLabel.setText("" + coins);
    }
}
