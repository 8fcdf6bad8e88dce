/*
 * Asks the player to confirm wiping all saved game data, with a centred warning label above Ok and
 * Cancel buttons. Ok clears the "SavedData" preferences and then broadcasts events that return to
 * the main menu. Cancel returns to the options screen. resetGameData keeps the full-version flag
 * outside debug builds by reading it before the clear and restoring it afterwards.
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
import com.prilarel.game.Config;
import com.prilarel.game.Services.Button;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

public class ConfirmResetStage extends TransitionStage {

    private static final float WIDTH = 50;

	/**
	 * This is the same "SavedData" preferences store that resetGameData empties.
	 */
	Preferences prefs = Gdx.app.getPreferences("SavedData");
	private Label confirmLabel;
	private Table btnTable;

	public ConfirmResetStage(final Viewport view, final Messages msg, final Progress progress) {
		super(view);

		Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Font.instance.fontMediumBold;

		// The label is 100 units wide and centre-aligned, so each line is centred across the
		// layout.
		confirmLabel = new Label("Reset all game data?\n\nProgress will be\ndeleted!", textStyle);
        addActor(confirmLabel);
        confirmLabel.setWidth(100);
        confirmLabel.setAlignment(Align.center);
        confirmLabel.setPosition(0, 55);

        btnTable = new Table();
        btnTable.setWidth(WIDTH);

        TextButton okBtn = Button.instance.rectMedButton("Ok");
		okBtn.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
                // The reset runs before the navigation events, so the main menu is built after the
                // data is already cleared.
                resetGameData(progress);
                msg.broadcast(new Event("button"));
                msg.broadcast(new Event("main_menu"));
			}
		});
        okBtn.setSize(WIDTH/2, 9.625f);

		TextButton cancelBtn = Button.instance.rectMedButton("Cancel");
		cancelBtn.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
                msg.broadcast(new Event("button"));
                // Cancel goes back to options, not the main menu.
                msg.broadcast(new Event("options"));
			}
		});
        cancelBtn.setSize(WIDTH/2, 9.625f);

		btnTable.add(okBtn).width(WIDTH/2).height(13.249999f);
		btnTable.add(cancelBtn).width(WIDTH/2).height(13.249999f);
        addActor(btnTable);
		// The table is 50 wide at x = 25, so the buttons are centred horizontally, below the label
		// at y = 55.
		btnTable.setPosition(WIDTH/2, 30);
        
	}

	private void resetGameData(Progress progress) {
        // The flag must be read before clear(), because afterwards the stored value is gone.
        Boolean full = progress.isFull();
        // clear() only changes the in-memory preferences; the flush writes the empty state to
        // storage.
        prefs.clear();
        prefs.flush();
        // outside debug builds, keep the full version flag after the reset
        if (!Config.DEBUG) {
            if (full)
                progress.setFull(true);
            // A second flush saves anything written to the store after the first one, including
            // the restored flag.
            prefs.flush();
        }
    }

    @Override
    public void resetPositions() {
        // Must match the constructor's coordinates.
        confirmLabel.setPosition(0, 55);
        btnTable.setPosition(WIDTH/2, 30);
    }

}
