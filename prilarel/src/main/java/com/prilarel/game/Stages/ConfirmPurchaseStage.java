/*
 * Shows a purchase-confirmation screen: an image scaled to 100 units wide with Ok and Cancel
 * buttons side by side beneath it. Ok hands the shared Progress object to the ActionResolver's
 * in-app billing call. Cancel goes back to the main menu by broadcasting events on the Messages
 * bus. resetPositions restores the same coordinates the constructor sets.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.ActionResolver;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Services.Button;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

public class ConfirmPurchaseStage extends TransitionStage {

	private static final float BTN_Y = 20;
    private static final float IMG_Y = 0f;
	private static final float WIDTH = 50;

	private ActionResolver actionResolver;
	Preferences prefs;
	private Image purchaseImage;
	private Table btnTable;

	public ConfirmPurchaseStage(final Viewport view, final Messages msg, final Progress progress, final ActionResolver actionResolver) {
		super(view);
		this.actionResolver = actionResolver;
		prefs = Gdx.app.getPreferences("SavedData");

		purchaseImage = new Image(Assets.instance.purchase);
		// The Image starts at its region's own size, so the height/width ratio keeps the aspect; a
		// 200x300 region becomes 100x150.
		purchaseImage.setSize(100, 100 * (purchaseImage.getHeight() / purchaseImage.getWidth()));
		purchaseImage.setPosition(0, IMG_Y);
		addActor(purchaseImage);

		btnTable = new Table();
        btnTable.setWidth(WIDTH);

        TextButton okBtn = Button.instance.rectMedButton("Ok");
        okBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ok broadcasts no event, so what the screen does after a purchase is left to the
                // billing call.
                startPurchase(progress);
            }
        });
        okBtn.setSize(WIDTH/2, 9.625f);

        TextButton cancelBtn = Button.instance.rectMedButton("Cancel");
        cancelBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The "button" event goes before the navigation event, matching the other
                // confirmation stage.
                msg.broadcast(new Event("button"));
                msg.broadcast(new Event("main_menu"));
            }
        });
        cancelBtn.setSize(WIDTH / 2, 9.625f);

        // Each cell is half the table width, so the two buttons fill the 50-unit table exactly;
        // the table lays buttons out at the cell sizes rather than the earlier setSize values.
        btnTable.add(okBtn).width(WIDTH / 2).height(13.249999f);
        btnTable.add(cancelBtn).width(WIDTH / 2).height(13.249999f);
        addActor(btnTable);
        // Putting the 50-wide table at x = 25 centres it within the 100-unit width the image uses.
        btnTable.setPosition(WIDTH / 2, BTN_Y);
	}

	private void startPurchase(Progress progress) {
		actionResolver.inAppBilling(progress);
	}

	@Override
	public void resetPositions() {
		purchaseImage.setPosition(0, IMG_Y);
		btnTable.setPosition(WIDTH/2, BTN_Y);
	}
}
