/*
 * Turns named events from a shared Messages channel into sound effects and music control. It also
 * stores an on/off sound switch in Preferences under "sound". The constructor reads that switch
 * and registers with Messages. init must then run after the asset manager has loaded the two music
 * tracks, and it applies the switch as their volume. Effects play only while the switch is on and
 * the static forceMute flag is off. Starting music checks only forceMute, because the switch acts
 * on music through its volume. dispose releases both tracks.
 */
package com.prilarel.game.Services;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;
import com.prilarel.game.Assets.Assets;

import java.util.LinkedList;

public class Audio implements Listener {
    /**
     * Clips for a score event; each event picks one of these at random.
     */
    public static final LinkedList<String> scoresSounds = new LinkedList<String>() {{
        add("sound/Score_1.ogg");
        add("sound/Score_2.ogg");
        add("sound/Score_3.ogg");
        add("sound/Score_4.ogg");
        add("sound/Score_5.ogg");
    }};
    /**
     * Clips for path toggles, chosen by the event's index modulo the list size, so the index 6
     * wraps back to the first clip.
     */
    public static final LinkedList<String> toggleSounds = new LinkedList<String>() {{
        add("sound/Turning1.ogg");
        add("sound/Turning2.ogg");
        add("sound/Turning3.ogg");
        add("sound/Turning4.ogg");
        add("sound/Turning5.ogg");
        add("sound/Turning6.ogg");
    }};
    private static final float MUSIC_VOL = 0.65f;
    /**
     * Static, so setting it silences effects and blocks music starts for every Audio instance at
     * once.
     */
    public static boolean forceMute = false;
    public Music MUSIC_GAME, MUSIC_MENU;
    public boolean on;
    private Preferences prefs;
    private Messages messages;

    /**
     * The listener is added during construction, so events can arrive before init has loaded the
     * music.
     */
    public Audio(Preferences prefs, Messages messages) {
        loadPrefs(prefs);
        this.messages = messages;
        messages.addListener(this);
    }

    public void loadPrefs(Preferences prefs) {
        this.prefs = prefs;
        this.on = prefs.getBoolean("sound", true);
    }

    /**
     * Both music files must already be loaded, since libGDX's AssetManager.get throws for an asset
     * that is not loaded.
     */
    public void init() {
        MUSIC_MENU = Assets.instance.assetManager.get("sound/music/home.ogg", Music.class);
        MUSIC_MENU.setLooping(true);

        MUSIC_GAME = Assets.instance.assetManager.get("sound/music/game.ogg", Music.class);
        MUSIC_GAME.setLooping(true);

        if (!this.on) {
            setMusicVolume(0);
        }
        else {
            setMusicVolume(MUSIC_VOL);
        }
    }

    /**
     * The null checks let toggle run before init without failing.
     */
    private void setMusicVolume(float vol) {
        if (MUSIC_GAME != null) {
            MUSIC_GAME.setVolume(vol);
        }
        if (MUSIC_MENU != null) {
            MUSIC_MENU.setVolume(vol);
        }

    }

    /**
     * Reads prefs directly and returns true when no "sound" key exists, matching the default that
     * loadPrefs uses.
     */
    public boolean isEnabled() {
        return !prefs.contains("sound") ? true : prefs.getBoolean("sound");
    }

    /**
     * Flushes at once so the choice survives a restart; when off, music keeps running at volume
     * zero.
     */
    public void toggle(boolean on) {
        this.on = on;
        prefs.putBoolean("sound", on);
        prefs.flush();
        if (!on) {
            setMusicVolume(0);
        }
        else {
            setMusicVolume(MUSIC_VOL);
        }
    }

    public void play(String sound) {
        if (on && !forceMute) {
            Assets.instance.assetManager.get(sound, Sound.class).play(1f);
        }
    }

    /**
     * Sound.stop without an id halts every playing instance of that clip.
     */
    public void stop(String sound) {
        if (on && !forceMute) {
            Sound soundInstance = Assets.instance.assetManager.get(sound, Sound.class);
            soundInstance.stop();
        }
    }

    /**
     * Unlike play, this ignores on, so with the switch off the track still starts but at volume
     * zero.
     */
    public void playMusic(Music music) {
        if (!forceMute) {
            music.play();
        }
    }

    /**
     * The isPlaying guard avoids pausing a track that is not running.
     */
    public void pauseMusic(Music music) {
        if (music.isPlaying()) {
            music.pause();
        }
    }

    public void stopMusic(Music music) {
        music.stop();
    }

    public void resumeMusic(Music music) {
        music.play();
    }

    public void dispose() {
        if (MUSIC_GAME != null) {
            MUSIC_GAME.dispose();
        }
        if (MUSIC_MENU != null) {
            MUSIC_MENU.dispose();
        }
    }

    @Override
    public void onNotify(Event event) {
        if (event.getName().equals("toggle_path")) {
            // The float value is truncated; for example 7.0 gives 7 % 6 = 1, the second turning
            // clip, and negative values play nothing.
            int index = (int) event.getValue();
            if (index >= 0) {
                play(toggleSounds.get(index % toggleSounds.size()));
            }
        }
        else if (event.getName().equals("button")) {
            play("sound/Buttons.ogg");
        }
        else if (event.getName().equals("score")) {
            // MathUtils.random with ints includes both bounds, so 0 to 4 covers all five clips.
            play(scoresSounds.get(MathUtils.random(0, scoresSounds.size() - 1)));
        }
        else if (event.getName().equals("play_music")) {
            playMusic(this.MUSIC_GAME);
        }
        else if (event.getName().equals("stop_music")) {
            stopMusic(this.MUSIC_GAME);
        }
        else if (event.getName().equals("play_menu_music")) {
            playMusic(this.MUSIC_MENU);
        }
        else if (event.getName().equals("stop_menu_music")) {
            stopMusic(this.MUSIC_MENU);
        }
        else if (event.getName().equals("start_build_sound")) {
            play("sound/Build.ogg");
        }
        else if (event.getName().equals("stop_build_sound")) {
            stop("sound/Build.ogg");
        }
        else if (event.getName().equals("endpoint_sound")) {
            // Plays the endpoint clip a tenth of a second later on libGDX's Timer instead of at
            // once.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    play("sound/Endpoint.ogg");
                }
            }, 0.1f);
        }
        else if (event.getName().equals("squish_sound")) {
            play("sound/Squish.ogg");
        }
        else if (event.getName().equals("wrong_endpoint")) {
            play("sound/Squish.ogg");
        }
    }

    public enum SOUNDS {BUTTON}

}
