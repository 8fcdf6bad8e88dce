/*
 * Builds a rewards screen: title and subtitle, a three-star count of perfect games, a grid of hat
 * buttons with standard hats above a "Premium" header and premium hats below, and Done and Unlock
 * buttons. refresh removes every actor and rebuilds the whole screen, while refreshHatTable swaps
 * only the grid and runs again after each hat toggle. Buttons broadcast "back_button",
 * "fullVersion" or "button" through Messages, and activation goes through Hats.instance. Layout
 * assumes a 100-unit-wide stage, centring with (100 - width) / 2.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Hats.Hat;
import com.prilarel.game.Services.Button;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Hats;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

import java.util.LinkedList;

public class HatUnlockStage extends TransitionStage {

    private static int COLUMNS;
    private static float TABLE_WIDTH;
    private static float STAR_SIZE;
    private static float LABEL_Y;

    private float HAT_TABLE_Y;
    private float BTN_SIZE;

    private float DONE_WIDTH;
    private float UNLOCK_ALL_WIDTH;
    private float UNLOCK_Y;

    private static final float HAT_SIZE = 0.75f;

    private Label titleLabel;
    private Label subLabel;
    private Table hatTable;
    private Table perfectTable;

    private TextButton doneBtn;
    private TextButton unlockBtn;


    Progress progress;
    private Messages messages;

    static
    {
        LABEL_Y = 82;
        TABLE_WIDTH = 60;
        COLUMNS = 5;
        STAR_SIZE = 4;
    }

    {
        // Runs after the static block, so BTN_SIZE is 60 / 5 = 12 and DONE_WIDTH is 35.
        BTN_SIZE = TABLE_WIDTH / COLUMNS;
        HAT_TABLE_Y = 8f;
        DONE_WIDTH = TABLE_WIDTH - 25;
        UNLOCK_ALL_WIDTH = 18;
        UNLOCK_Y = 42.5f;
    }

    public HatUnlockStage(Viewport view, Messages messages, Progress progress) {
        super(view);
        this.progress = progress;
        this.messages = messages;
    }

    public void refresh() {
        // toArray copies the children, so removing each actor does not disturb the loop.
        for (Actor actor : getActors().toArray()) {
            actor.remove();
        }
        final int totalPerfect = progress.totalPerfectGames();

        titleLabel = Font.createLabel("Rewards");
        titleLabel.setSize(100,10);
        titleLabel.setPosition(0, LABEL_Y);
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);

        subLabel = Font.createLabel("For perfect 3-star scores");
        subLabel.setSize(100,10);
        subLabel.setPosition(0, LABEL_Y - 4);
        subLabel.setAlignment(Align.center);
        subLabel.setFontScale(.025f);
        addActor(subLabel);

        // draw stars achieved
        perfectTable = new Table();
        perfectTable.setSize(30,5);
        // A negative right pad of a third of STAR_SIZE overlaps neighbouring stars.
        perfectTable.add(starImage()).size(STAR_SIZE, STAR_SIZE).padRight(- STAR_SIZE / 3f);
        perfectTable.add(starImage()).size(STAR_SIZE, STAR_SIZE).padRight(- STAR_SIZE / 3f);
        perfectTable.add(starImage()).size(STAR_SIZE, STAR_SIZE);
        perfectTable.add(Font.createLabel(totalPerfect + "")).size(10,5);

        perfectTable.setPosition(55, 91.5f);
        addActor(perfectTable);

        refreshHatTable();

        doneBtn = Button.instance.rectLongButton("Done", 25f);
        doneBtn.padLeft(-0.5f);
        doneBtn.setSize(DONE_WIDTH, DONE_WIDTH * Button.BTN_LONG_RATIO - 2);
        // With DONE_WIDTH 35 this centres the button at x 32.5.
        doneBtn.setPosition((100 - DONE_WIDTH) / 2f, 5);
        doneBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                messages.broadcast(new Event("back_button"));
            }
        });
        addActor(doneBtn);

        unlockBtn = Button.instance.rectLongButton("Unlock", 14);
        unlockBtn.getLabel().setFontScale(0.026f);
        unlockBtn.padTop(1);
        // Hidden once the full version is owned; it still exists, so resetPositions can move it.
        if (progress.isFull()) unlockBtn.setVisible(false);
        unlockBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                messages.broadcast(new Event("fullVersion"));
            }
        });
        unlockBtn.setSize(UNLOCK_ALL_WIDTH, UNLOCK_ALL_WIDTH * Button.BTN_LONG_RATIO);
        unlockBtn.setPosition(56, UNLOCK_Y);
        addActor(unlockBtn);
    }

    private void refreshHatTable() {
        // The previous grid is detached first so a rebuild replaces it instead of stacking another
        // table.
        if (hatTable != null) hatTable.remove();

        hatTable = new Table();
        hatTable.setSize(TABLE_WIDTH,80);
        hatTable.setPosition((100 - TABLE_WIDTH) / 2f, HAT_TABLE_Y);

        insertHatRows(Hats.instance.getHats(false),hatTable);

        hatTable.row();
        Label l = Font.createLabel("Premium");
        l.setWidth(BTN_SIZE);
        l.setHeight(5);
        hatTable.add(l).size(BTN_SIZE, BTN_SIZE / 2f).padTop(4
        );
        // The header row holds the label plus three empty cells, four in all, matching the COLUMNS
        // - 1 cells per hat row.
        for (int i = 1; i < COLUMNS - 1; i++) {
            hatTable.add(new Table()).height(BTN_SIZE / 2f);
        }
        hatTable.row();

        insertHatRows(Hats.instance.getHats(true),hatTable);
        hatTable.row();
        addActor(hatTable);

    }

    /**
     * Fills rows of four buttons, then pads the last row with empty cells: six hats give a full
     * row, then two buttons and two empty cells. An empty list, or a count that is a multiple of
     * four, yields a row of four empty cells.
     */
    private void insertHatRows(LinkedList<Hat> hats, Table hatTable){
        int curCol = 0;
        for (Hat hat : hats) {
            Table hatBtn = hatButtonTable(hat);
            hatTable.add(hatBtn).size(BTN_SIZE, BTN_SIZE);
            curCol++;
            if (curCol == COLUMNS - 1) {
                hatTable.row();
                curCol = 0;
            }
        }
        for (; curCol < COLUMNS - 1; curCol++) { // Add empty cells for remaining columns
            hatTable.add(new Table());
        }
    }

    private Image starImage() {
        return new Image(Assets.instance.starComplete);
    }

    /**
     * Stacks hat image, check mark and button in one column, using negative padding of BTN_SIZE so
     * they overlap in one button-sized slot, with a lock overlay for locked premium hats.
     */
    private Table hatButtonTable(Hat hat) {
        TextureRegion btnDownTexture;
        // Locked hats use the up texture for both states, so pressing shows no change.
        if (hat.isUnlocked(progress)){
            btnDownTexture = Assets.instance.clearBtnDown;
        }else{
            btnDownTexture = Assets.instance.clearBtnUp;
        }
        // Shows the perfectGames count, so 3 gives "3", and stays empty when the count is zero or
        // less.
        TextButton btn = Button.instance.clearBtn(""+ (hat.perfectGames() > 0 ? hat.perfectGames() : "") + "", BTN_SIZE, BTN_SIZE, Assets.instance.clearBtnUp, btnDownTexture, true);
        btn.padLeft(5);
        btn.padTop(3.5f);
        btn.getLabel().setFontScale(.03f);

        Table newTable = new Table();
        final Image hatGraphic = new Image(hat.texture());
        final Image check = new Image(Assets.instance.check);

        float graphicSize = BTN_SIZE * HAT_SIZE;
        hatGraphic.setSize(graphicSize, graphicSize);
        newTable.add(hatGraphic).size(graphicSize, graphicSize).padBottom(-BTN_SIZE);
        newTable.row();

        Image checkGraphic = new Image(Assets.instance.check);
        // An inactive hat's check stays in the layout but fully transparent, so every cell keeps
        // its size.
        if (Hats.instance.isActivated(hat.getName())) {
            checkGraphic.setColor(1,1,1,1);
        } else {
            checkGraphic.setColor(0,0,0,0);
        }
        newTable.add(checkGraphic).width(6).height(6).padLeft(5).padBottom(-BTN_SIZE).padTop(-BTN_SIZE * 0.5f);

        newTable.row();

        newTable.add(btn).size(BTN_SIZE, BTN_SIZE);

        newTable.row();

        Image lockedImage = new Image(Assets.instance.locked);
        if (!hat.isUnlocked(progress) && hat.premium) {
            newTable.add(lockedImage).size(BTN_SIZE, BTN_SIZE).padTop(-BTN_SIZE);
            newTable.row();
        }

        // && binds tighter than ||: selectable when unlocked and either not premium or the full
        // version is owned; anything else gets no listener and is dimmed to 40% alpha.
        if (hat.isUnlocked(progress) && (hat.premium && progress.isFull() || !hat.premium) ){
            hatGraphic.setColor(1,1,1,1);
            final String hatName = hat.getName();
            btn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    messages.broadcast(new Event("button"));
                    Hats.instance.activateHatToggle(hatName);
                    setVisibility(check,hatName);
                    // Rebuilding recreates every cell, so check marks are read again from
                    // Hats.instance.
                    refreshHatTable();
                }
            });

        } else {
            newTable.setColor(1,1,1,0.4f);
        }

        setVisibility(check,hat.getName());

        return newTable;

    }

    public void setVisibility(Image checkImage, String hatName){
        if (Hats.instance.isActivated(hatName)) {
            checkImage.setVisible(true);
        } else {
            checkImage.setVisible(false);
        }
    }

    /**
     * Restores the fixed actors to the coordinates refresh gave them; refresh must have run first,
     * since these fields are set only there. The hat grid isn't touched.
     */
    @Override
    public void resetPositions() {
        titleLabel.setPosition(0, LABEL_Y);
        subLabel.setPosition(0, LABEL_Y - 4);
        perfectTable.setPosition(55, 91.5f);
        unlockBtn.setPosition(56, UNLOCK_Y);
        doneBtn.setPosition((100 - DONE_WIDTH) / 2f, 5);
    }

}
