/*
 * Shows the sound-on or sound-off drawable according to audio.on, and the choice is made again on
 * every draw so the icon follows changes to the audio state. The constructor sets the size and
 * tint and places the icon at height 90, with x taken from the screen aspect ratio.
 */
package com.prilarel.game.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Services.Audio;
import com.prilarel.game.Utils;

public class SoundIcon extends Image {

    private static float SOUND_ICON_WIDTH = 7;

    private static Drawable soundOn;
    private static Drawable soundOff;

    private Preferences prefs;
    private Audio audio;

    public SoundIcon(Audio audio) {
        this.audio = audio;
        // Here x = 100 - (100 - 100 * ratio) / 2 - 10. For a 1.5 ratio the difference is -25,
        // giving x = 115.
        float ratio = ((float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
        float difference = (100 - (100 * ratio) )/ 2;
        float finalX =  100 - difference - 10;
        
        soundOn = Utils.toDrawable(Assets.instance.soundOn);
        soundOff = Utils.toDrawable(Assets.instance.soundOff);
        setDrawable(soundOn);
        setColor(new Color(1f, 1f, 1f, 0.85f));
        setWidth(SOUND_ICON_WIDTH);
        setHeight(SOUND_ICON_WIDTH);
        setOrigin(getWidth() / 2, getHeight() / 2);
        
        setScale(1f, 1f);

        setPosition(finalX, 90f);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (audio.on) {
            setDrawable(soundOn);
        } else {
            setDrawable(soundOff);
        }
        super.draw(batch, alpha);
    }

}
