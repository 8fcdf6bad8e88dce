/*
 * Builds the main menu scene, with start, leaderboard and unlock buttons, a waving logo, best-time
 * and coin labels, and two modals for animals that are still locked, mostly laid out around x =
 * 50. Button clicks do no work themselves; they broadcast named events through Messages for other
 * code to act on. The owner calls show() to slide and fade the menu in and refresh its labels from
 * Progress, and transitionOut() to slide it away. showNotUnlockedModal and showUnlockPrompt open
 * the two modals; the prompt stores its animal in toUnlock, which confirmUnlock spends when the
 * confirm button is clicked.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.Actors.Animal;
import com.zalvozo.game.Actors.Coin;
import com.zalvozo.game.Actors.Modal;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Font;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Services.Progress;
import com.zalvozo.game.Wavey;

public class StartStage extends Stage {
    /**
     * Duration in seconds of every fade and slide in show() and transitionOut(); it is public so
     * other code can time its own steps to match.
     */
    public static final float TRANSITION_TIME = 0.5f;
    /**
     * Layout positions and widths in viewport units; each height is derived from the width and the
     * texture's aspect ratio.
     */
    private static final float LOGO_Y = 75f, START_WIDTH = 25f, START_Y = 16f, LOGO_WIDTH = 44f;
    private static final float SUB_BTN_WIDTH = 15f, SUB_BTN_Y = 5f;
    /**
     * The coin icon sits 2.5 units below the label line, so COIN_Y = 73 - 2.5 = 70.5.
     */
    private static final float LABEL_Y = 73.0f, COIN_Y = LABEL_Y - 2.5f;
    private static final float LABEL_FONT_SCALE = 0.006f;
    private ImageButton startBtn, leaderboardBtn;
    private ImageButton unlockBtn;
    private Wavey logo;
    private Coin coin;
    public Modal notUnlockedModal;
    private Label notUnlockedLabel;
    private Image notUnlockedImage;
    public Modal unlockModal;
    private Image unlockImage;
    /**
     * Animal chosen by the last showUnlockPrompt; null when no purchase is pending, which makes
     * confirmUnlock do nothing.
     */
    private Animal toUnlock;
    private Label unlockLabel;
    private Messages messages;
    private Progress progress;
    private Label timeLabel, coinsLabel;

    public StartStage(Viewport viewport, Messages messages, Progress progress) {
        super(viewport);
        this.progress = progress;
        this.messages = messages;

        //configure play button
        startBtn = new ImageButton(new TextureRegionDrawable(Assets.instance.start));
        // Keeps the texture's aspect ratio: a 200x100 region gives a 25 x 12.5 button.
        startBtn.setSize(START_WIDTH, START_WIDTH * Assets.instance.start.getRegionHeight() / Assets.instance.start.getRegionWidth());
        // Subtracting half the width centres the button on x = 50.
        startBtn.setPosition(50f - (startBtn.getWidth()/2f), START_Y);
        startBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each main-menu button sends its own event followed by a generic "button" event;
                // the buy buttons inside the modals send only "fullVersion".
                StartStage.this.messages.broadcast(new Event("start"));
                StartStage.this.messages.broadcast(new Event("button"));
            }
        });

        //leaderboard button
        leaderboardBtn = new ImageButton(new TextureRegionDrawable(Assets.instance.leaderboard));
        leaderboardBtn.setSize(SUB_BTN_WIDTH, SUB_BTN_WIDTH * Assets.instance.leaderboard.getRegionHeight() / Assets.instance.leaderboard.getRegionWidth());
        // The left edge sits 7 units right of centre, mirroring the unlock button.
        leaderboardBtn.setPosition(50f + 7f, SUB_BTN_Y);
        leaderboardBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StartStage.this.messages.broadcast(new Event("leaderboard"));
                StartStage.this.messages.broadcast(new Event("button"));
            }
        });

        //unlock button
        unlockBtn = new ImageButton(new TextureRegionDrawable(Assets.instance.unlock));
        unlockBtn.setSize(SUB_BTN_WIDTH, SUB_BTN_WIDTH * Assets.instance.unlock.getRegionHeight() / Assets.instance.unlock.getRegionWidth());
        // Left edge at 50 - 15 - 7 = 28, so the right edge ends 7 units left of centre.
        unlockBtn.setPosition(50f - SUB_BTN_WIDTH - 7f, SUB_BTN_Y);
        unlockBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StartStage.this.messages.broadcast(new Event("fullVersion"));
                StartStage.this.messages.broadcast(new Event("button"));
            }
        });

        //disable if already bought
        if (progress.isFull())
            unlockBtn.setColor(1.0f, 1.0f, 1.0f, 0.5f);

        //the play logo
        logo = new Wavey(Assets.instance.logo);
        logo.setSize(LOGO_WIDTH, LOGO_WIDTH * Assets.instance.logo.getRegionHeight() / Assets.instance.logo.getRegionWidth());
        logo.setPosition(50f - (logo.getWidth()/2f), LOGO_Y);
        // With the origin at the centre, any rotation or scaling applied to the logo pivots about
        // its middle.
        logo.setOrigin(logo.getWidth() / 2, logo.getHeight() / 2);

        addActor(startBtn);
        addActor(leaderboardBtn);
        addActor(unlockBtn);
        addActor(logo);

        //labels
        timeLabel = Font.createLabel("");
        timeLabel.setPosition(30f, LABEL_Y);
        timeLabel.setFontScale(LABEL_FONT_SCALE);

        coin = new Coin(Coin.COIN.ONE);
        coin.setStatic();
        coin.setPosition(62f, COIN_Y);
        coin.setSize(5, 5);

        coinsLabel = Font.createLabel("");
        coinsLabel.setFontScale(LABEL_FONT_SCALE);
        coinsLabel.setPosition(68f, LABEL_Y);

        addActor(timeLabel);
        addActor(coinsLabel);
        addActor(coin);

        //MODALS

        //not unlocked modal
        notUnlockedModal = new Modal();
        notUnlockedLabel = Font.createModalLabel("Not unlocked!");
        notUnlockedLabel.setPosition(30f, 56f);
        notUnlockedModal.addActor(notUnlockedLabel);

        Image notUnlockedCoin = new Image(Coin.createStaticCoin());
        // Starts with no drawable; showNotUnlockedModal sets the animal's graphic before it is
        // seen.
        notUnlockedImage = new Image();
        notUnlockedImage.setSize(12, 12);
        notUnlockedImage.setPosition(50 - (notUnlockedImage.getWidth() / 2f), 61);
        notUnlockedModal.addActor(notUnlockedImage);

        notUnlockedCoin.setSize(2, 2);
        notUnlockedCoin.setPosition(44.5f, 56);
        notUnlockedModal.addActor(notUnlockedCoin);

        //buy button
        ImageTextButton buy = Font.instance.createBuyButton("Unlock All ", 27);
        buy.setPosition(50 - (buy.getWidth()/2f), 43);
        notUnlockedModal.addActor(buy);
        buy.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StartStage.this.messages.broadcast(new Event("fullVersion"));
            }
        });
        // Stage children draw in the order they were added, so adding the modals last puts them
        // above the menu actors.
        addActor(notUnlockedModal);

        //unlock modal
        unlockModal = new Modal();
        unlockLabel = Font.createModalLabel("Not unlocked!");
        unlockLabel.setPosition(30f, 59f);
        unlockModal.addActor(unlockLabel);

        unlockImage = new Image();
        unlockImage.setSize(12, 12);
        unlockImage.setPosition(50 - (unlockImage.getWidth() / 2f), 62);
        unlockModal.addActor(unlockImage);

        Image unlockLabelCoin = new Image(Coin.createStaticCoin());
        unlockLabelCoin.setSize(2, 2);
        unlockLabelCoin.setPosition(38.75f, 60.5f);

        Image unlockConfirmCoin = new Image(Coin.createStaticCoin());
        unlockConfirmCoin.setSize(2, 2);
        unlockConfirmCoin.setPosition(48.5f, 52.5f);

        unlockModal.addActor(unlockLabelCoin);
        unlockModal.addActor(unlockConfirmCoin);

        ImageTextButton unlockConfirm = Font.instance.createBuyButton("Use     Coins ", 24);
        unlockConfirm.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks only count while the modal is active.
                if (unlockModal.active)
                    confirmUnlock();
            }
        });
        unlockConfirm.setPosition(50 - (unlockConfirm.getWidth() / 2f), 50);
        unlockModal.addActor(unlockConfirm);


        //full version link

        //buy button
        ImageTextButton buy2 = Font.instance.createBuyButton("Unlock All  ", 24);
        buy2.setPosition(50 - (buy2.getWidth()/2f), 42);
        unlockModal.addActor(buy2);
        buy2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StartStage.this.messages.broadcast(new Event("fullVersion"));
            }
        });


        addActor(unlockModal);
    }

    public void showNotUnlockedModal(Animal a) {
        // The text and image are replaced on every call, so one modal serves every animal.
        notUnlockedLabel.setText(a.getName() + " is not unlocked!\nCollect more      coins to unlock or buy\nto unlock all and remove ads.");
        notUnlockedModal.show();

        notUnlockedImage.setDrawable(new TextureRegionDrawable(a.getDefaultGraphic()));
    }

    public void showUnlockPrompt(Animal a) {
        // Kept for confirmUnlock, since the confirm button's listener has no other way to know
        // which animal was offered.
        toUnlock = a;
        unlockLabel.setText("Use " + a.getPrice() + "     to unlock " + a.getName() + "?\nOr buy to unlock all and remove ads.");
        unlockModal.show();

        unlockImage.setDrawable(new TextureRegionDrawable(a.getDefaultGraphic()));
    }

    /**
     * The same background index goes to both modals so they always match.
     */
    public void setModalColor(int i) {
        notUnlockedModal.setBg(i);
        unlockModal.setBg(i);
    }

    private void confirmUnlock() {
        // Clearing toUnlock after the purchase means a second click on the confirm button cannot
        // charge the price again.
        if (toUnlock != null) {
            progress.decreaseCoins(toUnlock.getPrice());
            progress.unlockAnimal(toUnlock.getID());
            unlockModal.hide();
            toUnlock = null;

            //update screen
            messages.broadcast(new Event("mainmenu"));

            // Three particle bursts at x = 45, 40 and 50, all at y = 60.
            messages.broadcast(new Event("particles_instant", new Vector2(45f, 60f)));
            messages.broadcast(new Event("particles_instant", new Vector2(40f, 60f)));
            messages.broadcast(new Event("particles_instant", new Vector2(50f, 60f)));

            messages.broadcast(new Event("coin"));
            messages.broadcast(new Event("button"));
        }
    }

    /**
     * Bottom buttons slide down and the logo and labels slide up, so the menu moves off both edges
     * of the screen.
     */
    public void transitionOut() {
        transitionOutDown(startBtn, START_Y);
        transitionOut(logo, LOGO_Y);

        transitionOutDown(leaderboardBtn, SUB_BTN_Y);
        transitionOutDown(unlockBtn, SUB_BTN_Y);

        transitionOut(timeLabel, LABEL_Y);
        transitionOut(coinsLabel, LABEL_Y);
        transitionOut(coin, COIN_Y);
    }

    private void transitionOut(Actor a, float baseY) {
        // moveBy is relative, so each helper clears running actions and resets Y first; otherwise
        // a half-finished slide would shift the end point by whatever offset it had reached.
        a.clearActions();
        a.setY(baseY);
        a.addAction(Actions.fadeOut(TRANSITION_TIME));
        a.addAction(Actions.moveBy(0, 50, TRANSITION_TIME, Interpolation.pow4In));
    }

    private void transitionOutDown(Actor a, float baseY) {
        a.clearActions();
        a.setY(baseY);
        a.addAction(Actions.fadeOut(TRANSITION_TIME));
        a.addAction(Actions.moveBy(0, -50, TRANSITION_TIME, Interpolation.pow4In));
    }

    /**
     * Starts 50 units below its resting place and fully transparent, then rises into place; for
     * the logo that is y = 25 to 75 over 0.5 s, easing out.
     */
    private void transitionIn(Actor a, float baseY) {
        a.clearActions();
        a.setY(baseY - 50f);
        a.setColor(1, 1, 1, 0);
        a.addAction(Actions.fadeIn(TRANSITION_TIME));
        a.addAction(Actions.moveBy(0, 50, TRANSITION_TIME, Interpolation.pow4Out));
    }

    public void show() {
        transitionIn(startBtn, START_Y);
        transitionIn(logo, LOGO_Y);

        transitionIn(leaderboardBtn, SUB_BTN_Y);

        // transitionIn would fade the unlock button to full opacity, so when the full version is
        // owned this branch repeats the same slide but fades only to alpha 0.5, keeping the dimmed
        // look set in the constructor.
        if (!progress.isFull()) {
            transitionIn(unlockBtn, SUB_BTN_Y);
        } else {
            unlockBtn.clearActions();
            unlockBtn.setY(SUB_BTN_Y - 50);
            unlockBtn.setColor(1, 1, 1, 0);
            unlockBtn.addAction(Actions.color(new Color(1, 1, 1, 0.5f), TRANSITION_TIME));
            unlockBtn.addAction(Actions.moveBy(0, 50, TRANSITION_TIME, Interpolation.pow4Out));
        }

        transitionIn(timeLabel, LABEL_Y);
        transitionIn(coinsLabel, LABEL_Y);
        transitionIn(coin, COIN_Y);

        // A high score of 42 shows as "BEST: 42s".
        timeLabel.setText("BEST: " + progress.getHighScore() + "s");
        coinsLabel.setText("" + progress.getCoins());
    }
}
