/*
 * Stores player progress in the "SavedData" preferences: best score, coin balance, unlocked
 * animals and the full-version flag. Every setter flushes right away, so values survive a crash or
 * quit. The class registers as a listener but ignores all events. restart only broadcasts
 * "mainmenu".
 */
package com.zalvozo.game.Services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zalvozo.game.Config;

public class Progress implements Listener {

    private Preferences prefs;
    private Messages messages;

    public Progress(Messages messages) {
        messages.addListener(this);
        this.messages = messages;

        prefs = Gdx.app.getPreferences("SavedData");
    }

    @Override
    public void onNotify(Event event) {

    }

    public void setHighScore(float score) {
        // Update high score
        if (score > getHighScore()) {
            prefs.putFloat("high_score", score);
            prefs.flush();
        }
    }

    public float getHighScore() {
        return prefs.getFloat("high_score", 0.0f);
    }

    public int getCoins() {
        return prefs.getInteger("coins", 0);
    }

    public void increaseCoins(int c) {
        // Both branches give the same result, because with 0 coins, c equals 0 + c.
        if (getCoins() == 0) {
            prefs.putInteger("coins", c);
        }else {
            prefs.putInteger("coins", getCoins() + c);
        }
        prefs.flush();
    }

    /**
     * There is no lower bound: taking 5 from a balance of 3 stores -2.
     */
    public void decreaseCoins(int c) {
        if (getCoins() == 0) {
            prefs.putInteger("coins", -c);
        }else {
            prefs.putInteger("coins", getCoins() - c);
        }
        prefs.flush();
    }

    public boolean isAnimalUnlocked(String id) {
        // "animal_free" and "animal_bunny" are always unlocked, and the full version unlocks every
        // id. Otherwise the stored flag is used, which defaults to false.
        return id.equals("animal_free") || id.equals("animal_bunny") || isFull() || prefs.getBoolean("unlocked_" + id);
    }

    public void unlockAnimal(String id) {
        prefs.putBoolean("unlocked_" + id, true);
        prefs.flush();
    }

    public void setFull(boolean full) {
        prefs.putBoolean("is_full", full);
        prefs.flush();
    }

    public boolean isFull() {
        // FORCE_DEMO takes priority over FORCE_FULL. The stored flag is read only when both are
        // off.
        return Config.FORCE_DEMO ? false : Config.FORCE_FULL ? true : prefs.getBoolean("is_full");
    }

    public void restart() {
        messages.broadcast(new Event("mainmenu"));
    }
}
