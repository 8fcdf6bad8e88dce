/*
 * Builds a paged level grid of 15 levels per page, a header with arrows, a set title and the star
 * total, and a notice for locked pages. Taps on level buttons and arrows are reported only as
 * broadcast events on the shared Messages service. Arrow taps and flings go through changePage,
 * which calls showPage with the new index before storing it, because showPage compares that
 * argument with the stored pageIndex to choose the slide direction. Unlocking depends on the
 * earned star total and, for pages at or past freePages, on the full-version flag from Progress.
 * init must run before any other call, since it creates the header, buttons and labels the other
 * methods use.
 */
package com.prilarel.game.Screens.LevelSelect.Stages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Config;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;
import com.prilarel.game.Services.Unlocks;
import com.prilarel.game.Stages.TransitionStage;

import static com.badlogic.gdx.math.Interpolation.pow4In;
import static com.badlogic.gdx.math.Interpolation.pow4Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;

public class LevelSelectStage extends TransitionStage implements GestureDetector.GestureListener {

    private Messages messages;
    private Progress progress;

    private Table currentTable;
    private Table tableHeader;
    private Table tableTop;
    private Table premiumLabel;
    private Table lockedLabel;
    private Label lockedLabelText;
    private Label levelLabel;
    private Table starTotalTable;

    /**
     * Sum of stars over all levels, read once in init; it gates free pages and appears in the
     * header.
     */
    private int totalStars;
    private int freePages;
    private int totalPages;
    /**
     * Zero-based index of the page on screen; in init, changePage and updatePageButtons it stays
     * between 0 and totalPages - 1.
     */
    private int pageIndex;

    Button btnLeft;
    Button btnRight;

    /**
     * Each page holds COLS × ROWS = 15 levels; init and createPage depend on this count.
     */
    private static final int COLS = 3;
    private static final int ROWS = 5;

    /**
     * 5 × 3 × 4 = 60 world units.
     */
    private static final float TABLE_WIDTH = ROWS * COLS * 4f;
    /**
     * Length in seconds of each slide and fade; the delayed page swap in showPage waits this long
     * too.
     */
    private static final float SWIPE_SPEED = 0.11f;

    private static final int HEADER_STAR_WIDTH = 12;
    private static final int HEADER_STAR_SIZE = 8;
    private static final float PADDING = 0.75f;
    private static final int HEADER_PAD_BOTTOM = 2;
    private static float LOCKED_LABEL_Y = 75;
    /**
     * Resting position of the page grid; slides start or end at -SUB_TABLE_X or 2 × SUB_TABLE_X on
     * the x axis.
     */
    private static final float SUB_TABLE_X = 50f;
    private static final float SUB_TABLE_Y = 42f;

    private static final float PAGE_BTN_PADDING = ROWS;
    private static final float PAGE_BTN_LOCKED_OPACITY = 0.15f;
    private static final float PAGE_BTN_DISABLED_OPACITY = 0.25f;
    private static final float PAGE_BTN_WIDTH = 10;

    private static final float UNLOCK_ALL_WIDTH = 40f;

    public LevelSelectStage(Viewport viewport, Batch batch,
                            Messages messages, Progress progress) {
        super(viewport, batch);
        this.messages = messages;
        this.progress = progress;
    }

    public void init() {
        // Clearing the actors and nulling currentTable lets init run again on new progress; the
        // null also sends showPage down its no-animation branch.
        getActors().clear();
        if (currentTable != null) {
            currentTable.remove();
            currentTable = null;
        }

        totalStars = progress.calculateTotalStars();
        // Opens the page holding the last level played: level 17 gives (17 - 1) / 15 = 1, the
        // second page, and level 0 gives -1 / 15 = 0 because integer division truncates toward
        // zero.
        pageIndex = (progress.getLastLevelPlayed() - 1) / 15;
        // Rounds up so a partly filled last page still counts: 40 levels would give ceil(40 /
        // 15.0) = 3 pages.
        totalPages = (int) Math.ceil(Config.NUM_LEVELS / (ROWS * COLS * 1.0));
        freePages = (int) Math.ceil(Config.MAX_FREE_LEVELS / (ROWS * COLS * 1.0));

        tableHeader = new Table();
        Table mainTable = createHeader(pageIndex);
        addActor(mainTable);

        lockedLabel = createLockedLabel(pageIndex);
        premiumLabel = createPremiumLabel();

        showPage(pageIndex);
        updatePageButtons();
    }

    /**
     * Lays out the top area: a 60-wide, 100-high table at (20, 0) holds a row with a spacer, left
     * arrow, set label 30 wide and right arrow, and an empty table below it with 60 units of
     * bottom padding. The star total goes straight onto the stage at (39, 88), and resetPositions
     * relies on both of those coordinates.
     */
    private Table createHeader(final int pageIndex) {
        tableTop = new Table();

        tableTop.setWidth(TABLE_WIDTH);
        tableTop.padTop(4);
        tableTop.setPosition(20f, 0);
        tableTop.setHeight(100f);
        tableTop.setOrigin(getWidth()/2, getHeight()/2);

        btnLeft = pageButton(true);
        btnRight = pageButton(false);
        levelLabel = levelLabel(pageIndex+1);

        Table headerTable = new Table();

        // With no stars yet an empty table stands in, so resetPositions and the layout code still
        // have a non-null actor.
        starTotalTable = totalStars > 0 ? starCounter(totalStars) : new Table();
        starTotalTable.setWidth(HEADER_STAR_WIDTH);
        starTotalTable.setWidth(TABLE_WIDTH);
        starTotalTable.setHeight(15f);
        starTotalTable.padBottom(0);
        starTotalTable.padTop(5);
        addActor(starTotalTable);
        starTotalTable.setPosition(39f, 88f);

        headerTable.row();

        Table padder = new Table();
        headerTable.row().height(10f);
        padder.setWidth(HEADER_STAR_WIDTH);
        headerTable.add(padder).width(HEADER_STAR_WIDTH).padLeft(5);
        headerTable.add(btnLeft).width(PAGE_BTN_WIDTH);
        btnLeft.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Every arrow press broadcasts the click event, even when changePage then refuses
                // to move.
                messages.broadcast(new Event("button"));
                changePage(-1);
            }
        });

        headerTable.add(levelLabel).width(PAGE_BTN_WIDTH*COLS);
        headerTable.add(btnRight).width(PAGE_BTN_WIDTH).padRight(5);
        btnRight.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                messages.broadcast(new Event("button"));
                changePage(1);
            }
        });

        headerTable.setWidth(TABLE_WIDTH);
        headerTable.setHeight(PAGE_BTN_PADDING*2f);
        headerTable.add(padder).width(HEADER_STAR_WIDTH);
        headerTable.padBottom(HEADER_PAD_BOTTOM);
        headerTable.padTop(-5);

        tableTop.add(headerTable);
        tableTop.row();
        tableTop.add(tableHeader).padBottom(60f);

        return tableTop;
    }

    /**
     * Moves only if the target index is in range, so presses at either end change nothing; the
     * arrow opacity is refreshed either way.
     */
    private void changePage(int diff) {
        int changeTo = pageIndex + diff;
        if ((diff > 0 && changeTo < totalPages) ||
                (diff < 0 && changeTo >= 0)) {
            // showPage must see the old pageIndex to pick the direction, so the field is updated
            // only after it returns.
            showPage(changeTo);
            pageIndex = changeTo;
        }

        updatePageButtons();
    }

    private void showPage(final int pageIndex) {

        // Going forward, the old grid leaves toward -50 and the new one enters from 100; going
        // back, it leaves toward 100 and the new one enters from -50, and both end at x = 50.
        float outPosX = pageIndex > this.pageIndex ? -SUB_TABLE_X : SUB_TABLE_X*2;
        final float slideInStartX = (pageIndex > this.pageIndex ? SUB_TABLE_X*2 : -SUB_TABLE_X);

        boolean firstShow = false;
        if (currentTable != null) {
            currentTable.addAction(parallel(moveTo(
                            outPosX, currentTable.getY(),
                            SWIPE_SPEED, pow4In),
                    fadeOut(SWIPE_SPEED)));
            // Always false on this branch, so after a slide the locked labels are not snapped into
            // place and keep the slide-in animation.
            final boolean finalFirstShow = firstShow;
            // The new grid is built only after SWIPE_SPEED seconds, when the old one has finished
            // sliding out.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    slideInPage(slideInStartX, pageIndex);
                    showUnlockBtnMaybe(pageIndex, finalFirstShow);
                }
            }, SWIPE_SPEED);
        } else {
            // First display after init: the grid and any lock notice are placed straight at their
            // resting spots, with no animation.
            firstShow = true;
            currentTable = createPage(pageIndex+1);
            currentTable.setPosition(SUB_TABLE_X, SUB_TABLE_Y);
            addActor(currentTable);

            if (!isUnlocked(pageIndex)) {
                if (isPremiumLocked(pageIndex)) {
                    premiumLabel.getColor().a = 1f;
                    premiumLabel.setPosition(
                            SUB_TABLE_X - premiumLabel.getWidth() / 2,
                            LOCKED_LABEL_Y-12);
                } else {
                    lockedLabel.getColor().a = 1f;
                    lockedLabel.setPosition(
                        SUB_TABLE_X - lockedLabel.getWidth()/2,
                        LOCKED_LABEL_Y);
                }
            }
        }

        if (firstShow) {
            showUnlockBtnMaybe(pageIndex, firstShow);
        }

        if (isPremiumPage(pageIndex)) {
            // Bonus sets are numbered from the first premium page: with freePages = 2, page index
            // 2 shows "Bonus Set 1".
            levelLabel.setText("Bonus Set " + (pageIndex+1-freePages));
        } else {
            levelLabel.setText("Set " + (pageIndex+1));
        }
    }

    /**
     * Shows at most one notice, the premium notice for a page locked behind the full version or
     * the star notice for a page short of stars, and hides both on an unlocked page. Each notice
     * is parked at (-100, -100) and added to the stage again. Only on the first display is it put
     * straight at its resting spot.
     */
    private void showUnlockBtnMaybe(int pageIndex, boolean firstShow) {
        if (!isUnlocked(pageIndex)) {
            if (isPremiumLocked(pageIndex)) {
                premiumLabel.setPosition(-100, -100);
                addActor(premiumLabel);
                premiumLabel.setVisible(true);
                if (firstShow) {
                    premiumLabel.setPosition(SUB_TABLE_X - premiumLabel.getWidth() / 2, LOCKED_LABEL_Y -12);
                }
                lockedLabel.setVisible(false);
            } else {
                // The star notice was built with the page count from init, so its text is updated
                // for this page.
                setLockedLabelText(pageIndex);
                lockedLabel.setPosition(-100, -100);
                addActor(lockedLabel);
                lockedLabel.setVisible(true);
                if (firstShow) {
                    lockedLabel.setPosition(SUB_TABLE_X - lockedLabel.getWidth() / 2, LOCKED_LABEL_Y);
                }
                premiumLabel.setVisible(false);
            }
        } else {
            lockedLabel.setVisible(false);
            premiumLabel.setVisible(false);
        }
    }

    /**
     * Swaps in a new grid for the given page at initialX, fully transparent, then slides it to
     * (50, 42) while fading in over SWIPE_SPEED seconds. Both notices get the same slide and fade,
     * and showUnlockBtnMaybe then decides which of them stays visible.
     */
    private void slideInPage(float initialX, int pageIndex) {
        currentTable.remove();

        currentTable = createPage(pageIndex+1);
        currentTable.setPosition(initialX, SUB_TABLE_Y);
        currentTable.getColor().a = 0f;
        currentTable.addAction(parallel(moveTo(
                SUB_TABLE_X, SUB_TABLE_Y,
                SWIPE_SPEED, pow4Out),
                fadeIn(SWIPE_SPEED)));

        if (lockedLabel != null) {
            lockedLabel.setPosition(initialX, LOCKED_LABEL_Y);
            lockedLabel.getColor().a = 0f;
            lockedLabel.addAction(parallel(moveTo(
                            SUB_TABLE_X - lockedLabel.getWidth() / 2, LOCKED_LABEL_Y,
                            SWIPE_SPEED, pow4Out),
                    fadeIn(SWIPE_SPEED)));
        }

        if (premiumLabel != null) {
            premiumLabel.setPosition(initialX, LOCKED_LABEL_Y -12);
            premiumLabel.getColor().a = 0f;
            premiumLabel.addAction(parallel(moveTo(
                            SUB_TABLE_X - premiumLabel.getWidth() / 2, LOCKED_LABEL_Y -12,
                            SWIPE_SPEED, pow4Out),
                    fadeIn(SWIPE_SPEED)));
        }

        addActor(currentTable);
    }

    /**
     * page is one-based here, while isUnlocked takes a zero-based index.
     */
    private Table createPage(int page) {
        final boolean unlocked = isUnlocked(page - 1);

        Table buttonsTable = new Table();
        buttonsTable.padLeft(0.85f);
        buttonsTable.padTop(-1.5f);

        for (int row = 0; row < ROWS; row++) {
            buttonsTable.row();
            for (int i = 0; i < COLS; i++) {
                // One-based level number: on page 2, row 1, column 2 gives 1 × 3 + 2 + 1 + 15 =
                // 21.
                final int level = row*COLS + i + 1 + (page - 1)*ROWS*COLS;
                // Cells past the last level are skipped, so the final page can be partly empty.
                if (level <= Config.NUM_LEVELS) {
                    final TextButton levelBtn = clearTextButton(
                            ( level < 10 ? " " : "" ) + level + "");
                    float width = 10.5f;
                    // The height-to-width ratio is read before the width is set to 10.5, so the
                    // cell keeps the button texture's proportions.
                    final float ratio = levelBtn.getHeight() / levelBtn.getWidth();
                    levelBtn.setWidth(width);

                    Table levelBtnTable = new Table();
                    levelBtnTable.setSize(width, width * ratio);
                    buttonsTable.add(levelBtnTable).width(width).height(width * ratio).pad(PADDING);
                    buttonsTable.padRight(0.9375f);

                    int levelStars = progress.getStars(level);
                    Table starTable = new Table();
                    starTable.setWidth(width);
                    starTable.setHeight(width * ratio);
                    starTable.setScale(.7f);
                    // The negative bottom padding, 3 minus the cell height, lets the button row
                    // below overlap the star row.
                    levelBtnTable.add(starTable)
                            .width(width).height(width * ratio)
                            .padBottom(-width * ratio + 3);
                    levelBtnTable.row();
                    float padding = 0.2f;
                    if (levelStars > 0) {
                        appendStars(starTable, levelBtn.getWidth() - padding, levelStars);
                    }

                    // A level is disabled when the page is locked, or when it comes after the next
                    // unplayed level, unless it is the first cell of the page. For example, with
                    // level 7 the latest completed, levels 8 and below on page 1 can be played,
                    // and level 16 on an unlocked page 2 can be played too.
                    if ( level > progress.getLatestLevelCompleted()+1 && (row != 0 || i != 0) ||
                            !unlocked) {
                        if (isPremiumLocked(pageIndex)) {
                            levelBtn.getColor().a = PAGE_BTN_LOCKED_OPACITY;
                        } else {
                            levelBtn.getColor().a = PAGE_BTN_DISABLED_OPACITY;
                        }
                        // Each button has its own style from clearTextButton, so copying up into
                        // down only changes this button: a press shows no visual change, and no
                        // listener is attached.
                        levelBtn.getStyle().down = levelBtn.getStyle().up;
                    } else {
                        // Trigger level
                        levelBtn.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                messages.broadcast(new Event("button"));
                                // The click sound event goes out first, then the level number that
                                // the screen's listener acts on.
                                messages.broadcast(new Event("level_select", level));
                            }
                        });
                    }

                    levelBtnTable.add(levelBtn).width(width).height(width*ratio);
                }
            }
        }

        return buttonsTable;
    }

    /**
     * A premium page is unlocked only by the full version and never by stars; a free page needs
     * pageIndex × STARS_PER_SET stars, so page 0 needs none.
     */
    private boolean isUnlocked(int pageIndex) {
        return isPremiumUnlocked(pageIndex) ||
                (!isPremiumLocked(pageIndex) &&
                        totalStars >= starsRequired(pageIndex));
    }

    public boolean levelPageUnlocked(int level) {
        // Turns a one-based level into its page index: level 15 gives 14 / 15 = 0 and level 16
        // gives 15 / 15 = 1.
        int pageIndex = (level - 1) / (ROWS * COLS);
        return isUnlocked(pageIndex);
    }

    private boolean isPremiumPage(int pageIndex) {
        // Pages at or past freePages, which is ceil(MAX_FREE_LEVELS / 15), are bonus pages.
        return pageIndex >= freePages;
    }

    private boolean isPremiumLocked(int pageIndex) {
        return !progress.isFull() && isPremiumPage(pageIndex);
    }

    private boolean isPremiumUnlocked(int pageIndex) {
        return progress.isFull() && isPremiumPage(pageIndex);
    }

    private int starsRequired(int pageIndex) {
        return pageIndex * Unlocks.STARS_PER_SET;
    }

    /**
     * Adds one star image per earned star, each in a square cell width / 3.5 wide: with 10.5 - 0.2
     * = 10.3 that is about 2.94. When exactly two stars are earned, both use the left-star
     * texture.
     */
    private void appendStars(Table starTable, float width, int stars) {
        float starSize = width/3.5f;
        for (int starI = 0; starI < stars; starI++) {
            Image image;
            if ( stars == 2 ) {
                image = new Image(Assets.instance.starCompleteLeft);
            } else {
                image = new Image(Assets.instance.starComplete);
            }
            image.setSize(starSize, 0.5f*starSize);
            image.setAlign(Align.right);

            starTable.add(image).width(starSize).height(starSize).align(Align.right).padTop(-1);
        }
    }

    /**
     * A header counter made of a star icon about 6.67 units square, pulled left by 8 units of
     * negative padding, followed by the total as a small-font label.
     */
    private Table starCounter(int total) {
        Table starCounterTable = new Table();
        starCounterTable.setWidth(HEADER_STAR_SIZE);
        starCounterTable.setHeight(HEADER_STAR_WIDTH*5f/6f);
        starCounterTable.add(new Image(Assets.instance.starComplete))
                .width(HEADER_STAR_SIZE*5f/6f).height(HEADER_STAR_SIZE*5f/6f)
                .align(Align.right).padLeft(-HEADER_STAR_SIZE);

        Label.LabelStyle counterStyle = new Label.LabelStyle();
        counterStyle.font = Font.instance.fontSmall;
        Label counter = new Label(total+"", counterStyle);
        starCounterTable.add(counter)
                .padLeft(0.5f).width(3.5f).height(HEADER_STAR_WIDTH*5f/6f)
                .align(Align.right);

        return  starCounterTable;
    }

    /**
     * Creates a new style for every call, so later changes to one button's style do not affect the
     * others.
     */
    private TextButton clearTextButton(String text) {
        TextureRegion upRegion = Assets.instance.clearBtnUp;
        TextureRegion downRegion = Assets.instance.clearBtnDown;
        BitmapFont buttonFont = Font.instance.fontSmall;
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(upRegion);
        style.down = new TextureRegionDrawable(downRegion);
        style.font = buttonFont;
        TextButton btn = new TextButton(text, style);
        btn.padTop(2);
        btn.padRight(0.3f);
        return btn;
    }

    private Button pageButton(boolean left) {
        TextureRegion arrow;
        if ( left ) {
            arrow = Assets.instance.larr;
        } else {
            arrow = Assets.instance.rarr;
        }
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(arrow);
        // Up and down use the same arrow texture, so pressing an arrow shows no visual change;
        // updatePageButtons sets opacity instead.
        style.down = new TextureRegionDrawable(arrow);
        return new Button(style);
    }

    private Label levelLabel(int setNumber) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Font.instance.fontSmall;
        Label levelPage = new Label("Set " + setNumber, style);
        levelPage.setAlignment(Align.center);
        return levelPage;
    }

    /**
     * The text label is also kept in lockedLabelText, so setLockedLabelText can update the
     * required star count later without rebuilding the table.
     */
    private Table createLockedLabel(int pageIndex) {
        Table newTable = new Table();

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Font.instance.fontMediumBold;
        lockedLabelText = new Label("Unlock at " + starsRequired(pageIndex), style);
        lockedLabelText.setAlignment(Align.top);
        newTable.add(lockedLabelText);
        Image starImage = new Image(Assets.instance.starComplete);
        newTable.add(starImage).width(5).height(5).padLeft(1).padTop(-2);

        return newTable;
    }

    private Table createPremiumLabel() {
        Table newTable = new Table();

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Font.instance.fontMediumBold;
        // This local Label has the same name as the premiumLabel field, which holds the table this
        // method returns.
        Label premiumLabel =  new Label("Bonus Levels Locked", style);
        premiumLabel.setAlignment(Align.center);
        newTable.add(premiumLabel);
        newTable.row();

        final TextButton unlockBtn = com.prilarel.game.Services.Button.instance.rectLongButton("Unlock Now", 25f);
        unlockBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only a request event is broadcast; a listener elsewhere handles the purchase,
                // and this page does not rebuild itself here.
                messages.broadcast(new Event("fullVersion"));
            }
        });
        unlockBtn.setSize(UNLOCK_ALL_WIDTH, 15.4f);
        // Visibility is set once at build time, so a full-version change after that shows up only
        // when init runs again.
        if (progress.isFull()) {
            unlockBtn.setVisible(false);
        }
        newTable.add(unlockBtn).width(unlockBtn.getWidth()).height(unlockBtn.getHeight()).padTop(5);

        return newTable;
    }

    private void setLockedLabelText(int pageIndex) {
        lockedLabelText.setText("Unlock at " + starsRequired(pageIndex));
    }

    /**
     * The arrow at the first or last page drops to 0.4 opacity but can still be pressed;
     * changePage's range check stops any move.
     */
    private void updatePageButtons() {
        if( pageIndex == 0 ) {
            btnLeft.setColor(1,1,1,0.4f);
        } else {
            btnLeft.setColor(1,1,1,1);
        }
        if( pageIndex == totalPages-1 ) {
            btnRight.setColor(1,1,1,0.4f);
        } else {
            btnRight.setColor(1,1,1,1);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // A leftward fling (negative x velocity) goes to the next page, and any other fling,
        // including zero velocity, goes back; it returns true so the gesture is consumed.
        if(velocityX < 0) {
            changePage(+1);
        } else {
            changePage(-1);
        }
        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float originalDistance, float currentDistance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
        return false;
    }

    @Override
    public void resetPositions() {
        tableTop.setPosition(20f, 0f);
        starTotalTable.setPosition(39f, 88f);
    }
}
