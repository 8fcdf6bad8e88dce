/*
 * Builds and animates the main menu: a logo, a large start button with two smaller buttons beneath
 * it, and a row of three small icon buttons. init must run before transitionIn, because init
 * creates every actor that transitionIn positions and animates, and it stores the Messages and
 * Progress objects the listeners use. Each button reacts only by broadcasting named events through
 * Messages, so sounds and navigation are handled by whoever listens there. Progress decides
 * whether a premium label is shown and which level the start button asks for.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Config;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

public class MenuStage extends TransitionStage {

  // Design
  private static final float LOGO_WIDTH = 55f;
  /**
   * Y of the logo group's lower edge at rest. It is applied both before hiding and again when the
   * logo's timer task runs.
   */
  private static final float LOGO_TOP_Y = 71f;
  private static final float TABLE_WIDTH = 38f;
  private static final float START_BTN_SIZE = 32f;
  private static final float SECOND_BTN_SIZE = 19f;
  private static final float MINI_ICONS_SIZE = 9f;
  private static final float MINI_ICONS_PADDING = 3f;
  private static final float MINI_ICONS_OPACITY = 1f;

  // Stage Actors
  private Table menuTable;
  /**
   * These are created in init before createMainBtnsTable runs, because that method reads them to
   * lay out the table.
   */
  private ImageButton startBtn, levelsBtn, rewardsBtn;
  private Table shareTable;

  private Button share;
  private Button options;
  private Button rate;

  private Drawable logo;
  private Group logoActor;
  private Label premiumLabel;

  // Dependencies
  private Messages messages;
  private Progress progress;

  /**
   * Stays true until the first transitionIn finishes scheduling, so only the first entrance
   * staggers the three groups. Later entrances start all three at once.
   */
  private boolean neverTransition = true;

  public MenuStage(Viewport viewport) {
    super(viewport);
  }

  /**
   * Dependency injection, uses setters for this one
   */
  public void init(Messages messages, Progress progress) {
    // clear previous actors
    for (Actor actor : getActors().toArray()) {
      actor.remove();
    }

    // inject dependencies
    this.progress = progress;
    this.messages = messages;

    // build table
    menuTable = new Table();
    menuTable.setWidth(TABLE_WIDTH);

    logo = new TextureRegionDrawable(Assets.instance.logo);
    logoActor = new Group();

    Image logoImage = new Image(logo);
    logoImage.setWidth(LOGO_WIDTH);
    // Keeps the texture's aspect ratio at a fixed width: a 220x100 region becomes 55 wide and 25
    // tall.
    logoImage.setHeight(Assets.instance.logo.getRegionHeight() * LOGO_WIDTH / Assets.instance.logo.getRegionWidth());

    logoActor.setWidth(LOGO_WIDTH);
    // The group gets the same bounds as its image, so transitionIn can centre it using getWidth().
    logoActor
        .setHeight(Assets.instance.logo.getRegionHeight() * LOGO_WIDTH / Assets.instance.logo.getRegionWidth());
    logoActor.addActor(logoImage);

    // The label is a child of the logo group, so its position is relative to the logo and it moves
    // with the logo's animation.
    if (progress.isFull()) {
      premiumLabel = Font.createLabel("PREMIUM");
      premiumLabel.setFontScale(0.027f);
      premiumLabel.setWidth(20f);
      premiumLabel.setHeight(5f);
      premiumLabel.setPosition(36f, -3f);
      premiumLabel.setLayoutEnabled(true);

      logoActor.addActor(premiumLabel);
    }

    // create buttons
    startBtn = new ImageButton( // ImageButton
        new TextureRegionDrawable(Assets.instance.startBtnUp), // Image Up
        new TextureRegionDrawable(Assets.instance.startBtnDown)); // Image Down

    // ChangeListener fires when the button is clicked. Each main button first broadcasts the sound
    // event and then its navigation event.
    startBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        playButtonSound();
        startGame();
      }
    });

    levelsBtn = new ImageButton( // ImageButton
        new TextureRegionDrawable(Assets.instance.levelsBtnUp), // Image Up
        new TextureRegionDrawable(Assets.instance.levelsBtnDown)); // Image Down
    levelsBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        playButtonSound();
        levelSelectScreen();
      }
    });

    rewardsBtn = new ImageButton( // ImageButton
        new TextureRegionDrawable(Assets.instance.rewardsBtnUp), // Image Up
        new TextureRegionDrawable(Assets.instance.rewardsBtnDown)); // Image Down
    rewardsBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        playButtonSound();
        rewardsPage();
      }
    });

    // build mini-btns
    shareTable = createMinorBtnsTable();

    // build main table
    Table mainBtnsTable = createMainBtnsTable();
    // The main table is nested inside menuTable, so transitionIn only has to position and animate
    // menuTable.
    menuTable.add(mainBtnsTable);

    // add everything to stage
    addActor(logoActor);
    addActor(menuTable);
    addActor(shareTable);
  }

  private void playButtonSound() {
    // Every button press goes through this one "button" event with value 1.
    messages.broadcast(new Event("button", 1));
  }

  private Table createMainBtnsTable() {
    float padding = 5f;

    Table mainBtnsTable = new Table();
    mainBtnsTable.setWidth(TABLE_WIDTH);

    // The negative bottom pad of -2 pulls the second row 2 units closer to the start button.
    mainBtnsTable.add(startBtn)
        .width(START_BTN_SIZE)
        .height(START_BTN_SIZE)
        .padLeft(padding)
        .padRight(padding)
        .padTop(7)
        .padBottom(-2);

    mainBtnsTable.row();

    // The levels and rewards buttons sit side by side. Their inner pads add up to a 10-unit gap
    // between them (5 + 5).
    Table subTable = new Table();
    subTable.setWidth(TABLE_WIDTH);

    subTable.add(levelsBtn)
        .width(SECOND_BTN_SIZE)
        .height(SECOND_BTN_SIZE)
        .padRight(padding);

    subTable.add(rewardsBtn)
        .width(SECOND_BTN_SIZE)
        .height(SECOND_BTN_SIZE)
        .padLeft(padding);

    mainBtnsTable.add(subTable);

    // A negative table pad shifts the whole button block half a unit to the left.
    mainBtnsTable.padLeft(-0.5f);

    return mainBtnsTable;
  }

  private Table createMinorBtnsTable() {
    Table shareTable = new Table();
    shareTable.setWidth(TABLE_WIDTH);

    // Share Button
    Button.ButtonStyle shareBtnStyle = new Button.ButtonStyle();

    Button.ButtonStyle optionBtnStyle = new Button.ButtonStyle();
    Button.ButtonStyle rateBtnStyle = new Button.ButtonStyle();

    shareBtnStyle.up = new TextureRegionDrawable(Assets.instance.shareUp);
    shareBtnStyle.down = new TextureRegionDrawable(Assets.instance.shareDown);

    share = new Button(shareBtnStyle);
    share.setWidth(MINI_ICONS_SIZE);
    share.setHeight(MINI_ICONS_SIZE);
    share.getColor().a = MINI_ICONS_OPACITY;

    // Options Button
    optionBtnStyle.up = new TextureRegionDrawable(Assets.instance.optionsUp);
    optionBtnStyle.down = new TextureRegionDrawable(Assets.instance.optionsDown);

    options = new Button(optionBtnStyle);
    options.setWidth(MINI_ICONS_SIZE);
    options.setHeight(MINI_ICONS_SIZE);
    options.getColor().a = MINI_ICONS_OPACITY;

    // Rate Button
    rateBtnStyle.up = new TextureRegionDrawable(Assets.instance.rateUp);
    rateBtnStyle.down = new TextureRegionDrawable(Assets.instance.rateDown);

    rate = new Button(rateBtnStyle);
    rate.setWidth(MINI_ICONS_SIZE);
    rate.setHeight(MINI_ICONS_SIZE);
    rate.getColor().a = MINI_ICONS_OPACITY;

    // Add listeners
    rate.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        playButtonSound();
        messages.broadcast(new Event("button"));
        // Each icon sends its action event last. Listeners have to match the names rate, options
        // and tweet exactly.
        messages.broadcast(new Event("rate"));
      }
    });

    options.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        playButtonSound();
        messages.broadcast(new Event("button"));
        messages.broadcast(new Event("options"));
      }
    });

    share.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        playButtonSound();
        messages.broadcast(new Event("button"));
        messages.broadcast(new Event("tweet"));
      }
    });

    // Add buttons to table
    shareTable.add(share).width(MINI_ICONS_SIZE).height(MINI_ICONS_SIZE).pad(MINI_ICONS_PADDING);
    shareTable.add(rate).width(MINI_ICONS_SIZE).height(MINI_ICONS_SIZE).pad(MINI_ICONS_PADDING);
    shareTable.add(options).width(MINI_ICONS_SIZE).height(MINI_ICONS_SIZE).pad(MINI_ICONS_PADDING);

    // The 15-unit top pad opens space inside the icon table, above the row of icons.
    shareTable.padTop(15f);

    return shareTable;
  }

  /**
   * Start button behavior
   */
  private void startGame() {
    // A value of 0 means no level has been completed yet, so the game requests level 1. Any other
    // value continues from the next level.
    if (progress.getLatestLevelCompleted() == 0) {
      newGame();
    } else {
      continueGame();
    }
  }

  /**
   * Brand new game behavior
   */
  private void newGame() {
    messages.broadcast(new Event("level_select", 1));
  }

  /**
   * Continue game behavior
   */
  private void continueGame() {
    // The cap depends on whether progress is full. Without it, the free tier is capped at
    // MAX_FREE_LEVELS, which is cast to int.
    int maxLevel = progress.isFull() ? Config.NUM_LEVELS : (int) Config.MAX_FREE_LEVELS;
    // Requests the level after the latest completed one, clamped to the cap. If 3 levels are
    // completed and the cap is 10, level 4 is requested. If the latest completed level equals the
    // cap, the cap itself is requested again.
    messages.broadcast(new Event("level_select", Math.min(progress.getLatestLevelCompleted() + 1, maxLevel)));
  }

  /**
   * Go to level select screen.
   */
  private void levelSelectScreen() {
    messages.broadcast(new Event("level_select_screen", 1));
  }

  /**
   * Rewards page behavior
   */
  private void rewardsPage() {
    messages.broadcast(new Event("rewards_page", 1));
  }

  @Override
  public void transitionIn() {
    final float DELAY_BTWN = 0.15f;
    final float MOVE_TIME = Config.TRANSITION_TIME;

    // Preprocessing
    menuTable.setPosition(50f - TABLE_WIDTH / 2f, 48f);
    menuTable.setVisible(false);

    logoActor.setPosition(50 - logoActor.getWidth() / 2f, LOGO_TOP_Y);
    logoActor.setVisible(false);

    shareTable.setVisible(false);
    shareTable.setPosition(50 - shareTable.getWidth() / 2f, 20);

    // On the first entrance the logo, buttons and icons start at 0.05, 0.15 and 0.30 seconds.
    // Afterwards all three start at 0.
    float delay = neverTransition ? 0.05f : 0f;
    Timer.schedule(new Timer.Task() {
      @Override
      public void run() {
        logoActor.setVisible(true);
        // The resting position is set again just before the action is built, because
        // transitionInAction reads the actor's current Y as its target.
        logoActor.setPosition(50 - logoActor.getWidth() / 2f, LOGO_TOP_Y);
        // With an offset of 13.5, the logo starts at 71 - 13.5 = 57.5 and swings up to 71.
        TransitionStage.transitionIn(logoActor, 13.5f, MOVE_TIME);
      }
    }, delay);

    delay = neverTransition ? DELAY_BTWN : 0f;
    Timer.schedule(new Timer.Task() {
      @Override
      public void run() {
        menuTable.setPosition(50f - TABLE_WIDTH / 2f, 48f);
        menuTable.setVisible(true);
        TransitionStage.transitionIn(menuTable, 12f, MOVE_TIME);
      }
    }, delay);

    delay = neverTransition ? 2 * DELAY_BTWN : 0f;
    Timer.schedule(new Timer.Task() {
      @Override
      public void run() {
        shareTable.setVisible(true);
        shareTable.setPosition(50f - shareTable.getWidth() / 2f, 20f);
        TransitionStage.transitionIn(shareTable, 10.5f, MOVE_TIME);
      }
    }, delay);

    // Both events are broadcast on every entrance, in this order.
    messages.broadcast(new Event("play_menu_music"));
    messages.broadcast(new Event("stop_music"));

    // Cleared only after the three tasks are scheduled, so the delays above read the
    // first-entrance values.
    neverTransition = false;
  }

  @Override
  public void draw() {
    super.draw();
  }
}
