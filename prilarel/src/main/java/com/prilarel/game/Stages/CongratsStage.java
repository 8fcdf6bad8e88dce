/*
 * Shows a full-width congratulations image, choosing the artwork by whether the game is the full
 * version. Any touch on the stage broadcasts an event: free players are sent to the "fullVersion"
 * screen and full-version players to "main_menu_fast". The Messages bus is kept so that
 * ToMainMenuTask can broadcast through getMessages.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;

public class CongratsStage extends TransitionStage {

    private Progress progress;
    private Messages messages;
    private Image congratsImg;

    public CongratsStage(Viewport viewport, Messages messages, Progress p) {
        super(viewport);

        progress = p;
        this.messages = messages;

        // Full-version players get the congrats artwork and free players get congratsFree.
        TextureRegion region = progress.isFull() ? Assets.instance.congrats : Assets.instance.congratsFree;
        congratsImg = new Image(region);

        // The image is scaled to 100 units wide, with its height taken from the region's own
        // aspect ratio.
        congratsImg.setSize(100, congratsImg.getHeight() / congratsImg.getWidth() * 100);
        congratsImg.setPosition(0, 0);
        addActor(congratsImg);
    }

    // gives ToMainMenuTask access to the private message bus
    static Messages getMessages(CongratsStage stage) {
        return stage.messages;
    }

    @Override
    public void resetPositions() {
        congratsImg.setPosition(0, 0);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (!progress.isFull())
            messages.broadcast(new Event("fullVersion"));
        else
            messages.broadcast(new Event("main_menu_fast"));
        return true;
    }

}
