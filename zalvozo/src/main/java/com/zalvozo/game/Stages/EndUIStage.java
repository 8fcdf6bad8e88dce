/*
 * Builds and animates the end-of-round screen. It shows the animal that ate the player above the
 * player's sad sprite, a 3×2 table of small action buttons, and large retry and main menu buttons.
 * initEndButtons must run before showEndButtons or hideEndButtons, since both use the table and
 * buttons it creates. Each button broadcasts "button" (which Audio turns into a click sound) and
 * then its own event through Messages. hideEndButtons resets positions and full transparency and
 * removes the eater pictures; showEndButtons does that and then reapplies the move-up-fade-in
 * animation. Horizontal placement centres on x = 50.
 */
package com.zalvozo.game.Stages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.ActionHelper;
import com.zalvozo.game.Actors.Animal;
import com.zalvozo.game.Actors.Player;
import com.zalvozo.game.Actors.Squishy;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Messages;

/**
 * Handles UI components after a game is played, including
 * showing eaters, and the round results
 */

public class EndUIStage extends Stage {

    /**
     * Cell size for the six table buttons. The large retry and main menu buttons are 1.3 times
     * this: 13 × 1.3 = 16.9.
     */
    private static final float END_BTN_SIZE = 13.0f;
    private static final float END_BTN_SIZE_LARGE = 16.9f;

    /**
     * The eatee is drawn 0.75 × 20 = 15 units square.
     */
    private static final float EATEE_SIZE_MULT = 0.75f;
    private static final float EATER_SIZE = 20.0f;
    /**
     * The eater's bottom edge sits at y 59, above the eatee at y 52, so the two overlap.
     */
    private static final float EATER_Y = 59.0f;

    private static final float END_TABLE_Y = 40.5f;
    private static final float END_RETRY_Y = 10.0f;

    /**
     * Each showEndEat call replaces these. They stay null until its first call.
     */
    private Squishy eaterImg;
    private Image eateeImg;

    private ImageButton rate;
    private ImageButton achievements;
    private ImageButton leaderboard;
    private ImageButton removeAds;
    private ImageButton retry;
    private ImageButton mainmenu;
    private ImageButton twitter;
    private ImageButton facebook;

    private Table endTable;

    private Messages messages;

    public EndUIStage(Viewport v, Messages m) {
        super(v);

        messages = m;
    }

    private ImageButton createEndButton(TextureRegion t) {
        return new ImageButton(new TextureRegionDrawable(t));
    }

    /**
     * Only the latest pair is kept in these fields, so hideEndButtons removes only that pair.
     */
    public void showEndEat(Player p, Animal eater) {

        //show eater and the animal it's eating
        eaterImg = new Squishy(eater.eaterGraphic());
        // The eatee graphic comes from the player, the eater graphic from the animal.
        eateeImg = new Image(p.getSadGraphic());

        // Added before the eatee, so the eatee is drawn on top of it.
        addActor(eaterImg);
        //set size of eater
        eaterImg.setSize(EATER_SIZE , eater.eaterGraphic().getRegionHeight() * EATER_SIZE / eater.eaterGraphic().getRegionWidth());

        //passing in the x and y position
        eaterImg.setPosition(50.0f - (eaterImg.getWidth() / 2.0f), EATER_Y);
        // Starts fully transparent, so it stays hidden until the action applied at the end of this
        // method changes it.
        eaterImg.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        addActor(eateeImg);
        //set size of eatee
        eateeImg.setSize(EATER_SIZE * EATEE_SIZE_MULT, EATER_SIZE * EATEE_SIZE_MULT);
        eateeImg.setPosition(50.0f - (eateeImg.getWidth() / 2.0f), 52.0f);
        eateeImg.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        // The origin is moved to the centre so the 90° turn spins the sprite about its middle, not
        // its bottom-left corner.
        eateeImg.setOrigin(eateeImg.getWidth() / 2.0f, eateeImg.getHeight() / 2.0f);
        eateeImg.rotateBy(90.0f);

        ActionHelper.applyMoveUpFadeIn(eaterImg);
        ActionHelper.applyMoveUpFadeIn(eateeImg);
    }

    /**
     * Pending actions are cleared before the animation is reapplied. A repeated call therefore
     * restarts the animations rather than stacking them.
     */
    public void showEndButtons() {
        hideEndButtons();

        endTable.clearActions();
        retry.clearActions();
        mainmenu.clearActions();

        ActionHelper.applyMoveUpFadeIn(endTable);
        ActionHelper.applyMoveUpFadeIn(retry);
        ActionHelper.applyMoveUpFadeIn(mainmenu);
    }

    /**
     * Resets everything to its start state: large buttons resized and placed, the table and
     * buttons transparent, and the eater pictures taken off the stage.
     */
    public void hideEndButtons() {
        endTable.setPosition(50.0f - (endTable.getWidth() / 2.0f), END_TABLE_Y);

        //move things out of position before becoming full size
        retry.setPosition(50.0f - (retry.getWidth() / 2.0f), END_RETRY_Y);
        retry.setSize(END_BTN_SIZE_LARGE, END_BTN_SIZE_LARGE);
        // After resizing, retry spans from 33.1 to 50 and mainmenu starts at 50, so the two sit
        // side by side around the centre.
        retry.setPosition(50.0f - retry.getWidth(), END_RETRY_Y);
        retry.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        mainmenu.setSize(END_BTN_SIZE_LARGE, END_BTN_SIZE_LARGE);
        mainmenu.setPosition(50.0f, END_RETRY_Y);
        mainmenu.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        endTable.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        retry.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        // The null checks cover the case where showEndEat has not run yet.
        if (eaterImg != null) {
            eaterImg.remove();
        }

        if (eateeImg != null) {
            eateeImg.remove();
        }
    }

    /**
     * Creates all eight buttons and the table, adds the table and the two large buttons to the
     * stage, and then leaves everything hidden.
     */
    public void initEndButtons() {
        rate = createEndButton(Assets.instance.rate);
        rate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // "button" is sent before the action event, so the click sound is requested before
                // anything reacts to the action, such as a screen change.
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("rate"));
            }
        });

        achievements = createEndButton(Assets.instance.achievements);
        achievements.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("show_achievements"));
            }
        });

        leaderboard = createEndButton(Assets.instance.leaderboard);
        leaderboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("leaderboard"));
            }
        });

        removeAds = createEndButton(Assets.instance.removeAds);
        removeAds.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("fullVersion"));
            }
        });

        facebook = createEndButton(Assets.instance.share);
        facebook.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("facebook"));
            }
        });

        twitter = createEndButton(Assets.instance.tweet);
        twitter.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("tweet"));
            }
        });

        retry = createEndButton(Assets.instance.retry);
        // Retry and main menu use ChangeListener, which reacts to the button's change event; the
        // table buttons use ClickListener.clicked.
        retry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("retry"));
            }
        });

        mainmenu = createEndButton(Assets.instance.mainmenu);
        mainmenu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                messages.broadcast(new Event("button"));
                messages.broadcast(new Event("mainmenu"));
            }
        });

        endTable = new Table();

        // Two rows of three 13-unit cells: rate, achievements, leaderboard on the first row;
        // removeAds, facebook, twitter on the second.
        endTable.row();
        endTable.add(rate).width(END_BTN_SIZE).height(END_BTN_SIZE);
        endTable.add(achievements).width(END_BTN_SIZE).height(END_BTN_SIZE);
        endTable.add(leaderboard).width(END_BTN_SIZE).height(END_BTN_SIZE);

        endTable.row();
        endTable.add(removeAds).width(END_BTN_SIZE).height(END_BTN_SIZE);
        endTable.add(facebook).width(END_BTN_SIZE).height(END_BTN_SIZE);
        endTable.add(twitter).width(END_BTN_SIZE).height(END_BTN_SIZE);
        endTable.setPosition(50.0f - (endTable.getWidth() / 2.0f), END_TABLE_Y);

        endTable.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        // The large buttons are not in the table, so their size is set directly.
        retry.setSize(END_BTN_SIZE_LARGE, END_BTN_SIZE_LARGE);
        retry.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        mainmenu.setSize(END_BTN_SIZE_LARGE, END_BTN_SIZE_LARGE);
        mainmenu.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        addActor(endTable);
        addActor(retry);
        addActor(mainmenu);

        // Leaves the whole end UI hidden until showEndButtons is called.
        hideEndButtons();
    }
}
