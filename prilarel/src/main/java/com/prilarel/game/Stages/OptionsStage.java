/*
 * Builds the options screen from a title label, a table of setting rows and a Done button, all
 * rebuilt together by reloadOptionsTable. The buttons mostly act by broadcasting Events on
 * messages (back_button, fullVersion, reset_game_stage, button), leaving the real work to
 * listeners. The exception is the sound toggle, which flips audio itself and then rebuilds the
 * layout. The constructor builds everything once, and resetPositions later restores the title and
 * table positions before a transition.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Services.Audio;
import com.prilarel.game.Services.Button;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

/**
 * Options screen. Its whole layout is rebuilt by reloadOptionsTable, so labels such as the sound
 * state always show current values.
 */
public class OptionsStage extends TransitionStage {

  private Label optionTitle;

  /**
   * Shared by the initial build and resetPositions, so the title always returns to the same
   * height.
   */
  private static final float TITLE_Y = 80f;

  /**
   * Static fields are initialised before any instance exists, so this is 60 - 25 = 35 even though
   * TABLE_WIDTH is declared below.
   */
  private float DONE_WIDTH = TABLE_WIDTH - 25f;
  private TextButton doneBtn;

  /**
   * Each row table is COL1_WIDTH + COL2_WIDTH = 40 wide and sits inside the 60-wide options table.
   */
  private static float COL1_WIDTH = 20f;
  private static float COL2_WIDTH = 20f;
  private static float TABLE_WIDTH = 60f;

  private Table optionsTable;

  private Progress progress;

  Preferences prefs;
  private Messages messages;
  private Audio audio;

  public OptionsStage(Viewport view, Messages messages, Audio audio, Progress progress) {
    super(view);

    this.progress = progress;
    // Opens the libGDX preferences store named SavedData.
    this.prefs = Gdx.app.getPreferences("SavedData");

    this.messages = messages;
    this.audio = audio;

    // Building in the constructor means every actor exists before resetPositions or a transition
    // touches it.
    reloadOptionsTable();
  }

  /**
   * The base transitionIn calls this before animating, because the animation targets each actor's
   * current Y. The table is centred at (100 - 60) / 2 = 20.
   */
  @Override
  public void resetPositions() {
    optionTitle.setPosition(0f, TITLE_Y);
    optionsTable.setPosition((100 - TABLE_WIDTH) / 2f, 0);
  }

  /**
   * Removes every actor before rebuilding, so repeated calls don't stack copies of the title,
   * table or Done button.
   */
  private void reloadOptionsTable() {
    // Clear previous actors
    if (optionTitle != null) {
      optionTitle.remove();
    }

    if (optionsTable != null) {
      optionsTable.remove();
    }
    // This catches anything the two field checks miss, such as the previous Done button.
    for (Actor a : this.getActors()) {
      a.remove();
    }

    // Build actor
    Label.LabelStyle optionTitleStyle = new Label.LabelStyle();
    optionTitleStyle.font = Font.instance.fontSmall;

    optionTitle = new Label("Options", optionTitleStyle);
    optionTitle.setAlignment(Align.center);
    this.addActor(optionTitle);
    optionTitle.setWidth(100f);
    optionTitle.setPosition(0, TITLE_Y);

    // optionsTable() also assigns the field, so resetPositions and the next rebuild can reach the
    // new table.
    this.addActor(optionsTable());

    doneBtn = Button.instance.rectLongButton("Done", 25f);
    doneBtn.padLeft(-0.5f);
    // The height is 35 * 0.385 - 2, which is about 11.5.
    doneBtn.setSize(DONE_WIDTH, DONE_WIDTH * Button.BTN_LONG_RATIO - 2f);
    // This centres the button horizontally: (100 - 35) / 2 = 32.5, with its bottom edge at y = 5.
    doneBtn.setPosition((100f - DONE_WIDTH) / 2f, 5f);
    doneBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Done only broadcasts, so leaving this screen depends on whichever listener handles
        // back_button.
        messages.broadcast(new Event("back_button"));
      }
    });
    this.addActor(doneBtn);
  }

  private Table optionsTable() {
    optionsTable = new Table();
    optionsTable.setWidth(TABLE_WIDTH);
    optionsTable.setHeight(100f);
    optionsTable.setPosition((100f - TABLE_WIDTH) / 2f, 0f);
    optionsTable.setOrigin(getWidth() / 2f, getHeight() / 2f);

    // The Sound row is as wide as the table, and its height scales with it: 60 * 0.385 = 23.1.
    optionsTable.add(createAudioRow("Sound"))
        .width(TABLE_WIDTH)
        .height(TABLE_WIDTH * Button.BTN_LONG_RATIO);
    optionsTable.row();

    // The Buy row appears only while progress is not full.
    if (!progress.isFull()) {
      com.badlogic.gdx.scenes.scene2d.ui.Button fullBtn = Button.instance.rectLongButton("Buy");
      fullBtn.padRight(1.5f);
      fullBtn.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          // The purchase request is broadcast before the click sound event.
          messages.broadcast(new Event("fullVersion"));
          messages.broadcast(new Event("button"));
        }
      });

      Table rowTable = new Table();
      rowTable.setWidth(COL1_WIDTH + COL2_WIDTH);

      rowTable.add(Font.createLabel("Full Version")).padLeft(2f).padRight(-2.5f);
      rowTable.add(fullBtn)
          .width(COL2_WIDTH)
          .height(COL2_WIDTH * Button.BTN_LONG_RATIO)
          .padLeft(6f);

      optionsTable.add(rowTable).padTop(0f);
      optionsTable.row();
    }

    com.badlogic.gdx.scenes.scene2d.ui.Button resetBtn = Button.instance.rectLongButton("Reset");
    resetBtn.align(Align.bottom);
    resetBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Nothing is cleared here. The reset is left to whoever listens for reset_game_stage.
        messages.broadcast(new Event("reset_game_stage"));
        messages.broadcast(new Event("button"));
      }
    });

    Table rowTable = new Table();
    rowTable.setWidth(COL1_WIDTH + COL2_WIDTH);

    rowTable.add(Font.createLabel("Reset Data")).padRight(-0.2f);
    rowTable.add(resetBtn)
        .width(COL2_WIDTH)
        .height(COL2_WIDTH * Button.BTN_LONG_RATIO)
        .padLeft(7f);

    optionsTable.add(rowTable).padTop(6f);

    return optionsTable;
  }

  private Table createAudioRow(String text) {
    // The state is read only when the row is built, giving "Sound: On" or "Sound: Off".
    String s = audio.isEnabled() ? ": On" : ": Off";

    Table rowTable = new Table();
    rowTable.setWidth(COL1_WIDTH + COL2_WIDTH);

    Label settingLabel = Font.createLabel(text + s);
    com.badlogic.gdx.scenes.scene2d.ui.Button settingBtn = Button.instance.rectLongButton("Toggle", COL2_WIDTH);
    settingBtn.setWidth(COL2_WIDTH);
    settingBtn.align(Align.bottom);

    settingBtn.setHeight(COL2_WIDTH * Button.BTN_LONG_RATIO * COL2_WIDTH);
    rowTable.add(settingLabel)
        .width(COL1_WIDTH)
        .height(COL2_WIDTH * Button.BTN_LONG_RATIO)
        .padRight(5f);

    rowTable.add(settingBtn)
        .width(COL2_WIDTH)
        .height(COL2_WIDTH * Button.BTN_LONG_RATIO)
        .padLeft(6f);

    settingBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // The new state is the negation of the current one, so each press flips sound on or off.
        Boolean current = audio.isEnabled();
        Boolean newSound = !current;

        // The toggle has to come before the rebuild, because createAudioRow reads
        // audio.isEnabled() while rebuilding the label.
        audio.toggle(newSound);
        // The table is rebuilt so the label shows the new On/Off state. Rebuilt actors appear at
        // their layout positions without a transition.
        reloadOptionsTable();

        messages.broadcast(new Event("button"));
      }
    });

    return rowTable;
  }

}
