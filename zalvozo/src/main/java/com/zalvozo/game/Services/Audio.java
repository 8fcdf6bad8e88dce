/*
 * Plays short sound effects and looping music in response to broadcast events. The constructor
 * reads the sound on/off flag from preferences, registers with Messages so that onNotify receives
 * broadcasts, and opens two music tracks. onNotify matches the event name either to an effect file
 * fetched from the Assets manager or to a change of music. playMusic stops both tracks before
 * starting one, so only one loops at a time. Effects check both the preference flag and the static
 * forceMute switch, but the music paths check neither.
 */
package com.zalvozo.game.Services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.zalvozo.game.Assets.Assets;

public class Audio implements Listener {

    private Music game;
    private Music menu;

    private Messages messages;

    /**
     * Read from the "sound" preference, which defaults to true. It gates only play(), not music or
     * stop().
     */
    public boolean on;

    private Preferences prefs;

    /**
     * Static, so it silences effects for every Audio instance, whatever the value of on.
     */
    public static boolean forceMute = false;

    public Audio(Preferences prefs, Messages messages) {
        loadPrefs(prefs);

        //Listeners
        this.messages = messages;
        messages.addListener(this);

        game = Gdx.audio.newMusic(Gdx.files.internal("sound/music.ogg"));
        menu = Gdx.audio.newMusic(Gdx.files.internal("sound/menu.ogg"));
    }

    public void loadPrefs(Preferences prefs) {
        this.prefs = prefs;
        on = prefs.getBoolean("sound", true);
    }

    public void init() {
    }

    /**
     * Both tracks are stopped first, so passing either field switches cleanly from one track to
     * the other.
     */
    public void playMusic(Music m) {
        menu.stop();
        game.stop();

        m.setLooping(true);
        m.play();
    }

    public void play(String sound) {
        play(sound, false);
    }

    public void play(String sound, boolean loop) {
        if (on && !forceMute) {
            // The sound must already be loaded in the asset manager under this exact path.
            Sound soundInstance = Assets.instance.assetManager.get(sound, Sound.class);
            if (loop) {
                // A looped sound keeps repeating until stop(sound) is called with the same path.
                soundInstance.loop();
            }else {
                soundInstance.play(1.0f);
            }
        }
    }

    public void stop(String sound) {
        Sound soundInstance = Assets.instance.assetManager.get(sound, Sound.class);
        soundInstance.stop();
    }

    @Override
    public void onNotify(Event event) {

        /* These are detected from a variety of events */

        if (event.getName().equals("button")) {
            play("sound/button.ogg");
        }else if (event.getName().equals("bounce")) {
            // The value is cast to int (truncated) and capped at 25. For example 7.9 gives
            // "sound/hit7.ogg" and 31.7 gives "sound/hit25.ogg".
            play("sound/hit" + Integer.toString(Math.min((int)event.getValue(), 25)) + ".ogg");
        }else if (event.getName().equals("end-round")) {
            // Gameplay music is stopped first so it does not play over the end-of-round sound.
            game.stop();
            play("sound/end.ogg");
        }else if (event.getName().equals("coin")) {
            play("sound/coin.ogg");
        }else if (event.getName().equals("unlock_sound")) {
            play("sound/coin.ogg");
        }else if (event.getName().equals("animal_bird_sound")) {
            play("sound/bird.ogg");
        }else if (event.getName().equals("animal_bunny_sound")) {
            play("sound/bunny.ogg");
        }else if (event.getName().equals("animal_deer_sound")) {
            play("sound/deer.ogg");
        }else if (event.getName().equals("animal_squirrel_sound")) {
            play("sound/squirrel.ogg");
        }else if (event.getName().equals("swipe_sound")) {
            play("sound/swipe.ogg");
        }else if (event.getName().equals("move_sound")) {
            play("sound/move.ogg");
        }else if (event.getName().equals("move_bird")) {
            // MathUtils.random() returns a value in [0, 1), so the first variant plays about 60%
            // of the time and the second about 40%.
            if (MathUtils.random() > 0.4f) {
                play("sound/move_bird.ogg");
            }else {
                play("sound/move_bird_2.ogg");
            }
        }

        /* These cause music to play */

        else if (event.getName().equals("main_menu_music")) {
            playMusic(menu);
        }else if (event.getName().equals("gameplay_music")) {
            playMusic(game);
        }else if (event.getName().equals("stop_music")) {
            // Stops both tracks without starting either, leaving silence until the next music
            // event.
            game.stop();
            menu.stop();
        }
    }
}
