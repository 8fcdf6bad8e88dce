/*
 * Group with a background panel and a close button that slides and fades in and out. It rests
 * transparent at y -100 until show moves it to the origin, drops it 30 units at once, then raises
 * it back while fading in. hide reverses that and parks it at -100 again. The active flag, set by
 * show and cleared by hide, decides whether the button reacts.
 */
package com.zalvozo.game.Actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvozo.game.Assets.Assets;

public class Modal extends Group {

    public boolean active = false;

    Image bg;
    ImageButton exit;

    private static final float WIDTH = 55;
    private static final float MODAL_Y = 35;

    public Modal() {

        bg = new Image(Assets.instance.modalBgs[0]);
        bg.setWidth(WIDTH);
        // Height keeps the texture's aspect ratio at the 55-unit width.
        bg.setHeight((bg.getWidth() * Assets.instance.modalBgs[0].getRegionHeight()) / Assets.instance.modalBgs[0].getRegionWidth());
        // Centres the 55-wide panel on x = 50, so it starts at 22.5.
        bg.setPosition(50 - (bg.getWidth()/2), MODAL_Y);

        float exitSize = 8.730159f;

        exit = new ImageButton(new TextureRegionDrawable(Assets.instance.whitePixel));
        exit.getImage().setSize(exitSize, exitSize);
        exit.setSize(exitSize, exitSize);
        exit.setPosition(68, 68);
        exit.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // When the modal is inactive, it returns false and the touch is not handled here.
                if (isActive()) {
                    hide();
                    return true;
                }

                return false;
            }
        });

        addActor(bg);
        addActor(exit);

        setColor(1,1,1,0);
        // Starts transparent and 100 units below the origin.
        setPosition(0,-100);
    }

    private boolean isActive() {
        return active;
    }

    public void setBg(int b) {

        bg.setDrawable(new TextureRegionDrawable(Assets.instance.modalBgs[b]));
    }

    public void show() {
        active = true;
        setPosition(0,0);
        setColor(1,1,1,0);
        // The zero-duration drop makes the 0.25 s rise end at the origin.
        addAction(Actions.sequence(
           Actions.moveBy(0,-30,0),
           Actions.parallel(
              Actions.moveBy(0,30,0.25f),
              Actions.fadeIn(0.25f)
           )
        ));
    }

    public void hide() {
        active = false;
        // The final zero-duration move parks it at -100 after the 0.25 s fade.
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(0,-30,0.25f),
                        Actions.fadeOut(0.25f)
                ),
                Actions.moveTo(0,-100,0)
        ));

    }
}
