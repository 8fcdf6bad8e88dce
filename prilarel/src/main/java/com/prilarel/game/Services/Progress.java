/*
 * Tracks level progress in a "SavedData" Preferences store: the last level played, the highest
 * level completed, star counts for each level, and flags for full and completed. It listens on
 * Messages for level outcomes and star results and writes them, and only raises the highest level
 * and the best star counts, never lowers them. Readers cap levels at Config.NUM_LEVELS, and
 * Config.DEBUG plus the force flags override what is stored.
 */
package com.prilarel.game.Services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prilarel.game.Config;
import com.prilarel.game.Stages.DynamicBackgroundStage;

public class Progress implements Listener {
    private Messages messages;
    private Preferences prefs;

    public Progress(Messages messages) {
        messages.addListener(this);
        this.messages = messages;
        this.prefs = Gdx.app.getPreferences("SavedData");
    }

    public DynamicBackgroundStage.BgType getCurrentBg() {
        // Cycles backgrounds by completed level; with four background types, 5 completed gives
        // index 1 and so getBgForLevel(2).
        int index = getLatestLevelCompleted() % DynamicBackgroundStage.BgType.values().length;
        return DynamicBackgroundStage.getBgForLevel(index + 1);
    }

    public void setLastLevelPlayed(int i) {
        prefs.putInteger("last_played", i);
        prefs.flush();
    }

    public void setCompleted(boolean c) {
        prefs.putBoolean("completed", c);
        prefs.flush();
    }

    public boolean getCompleted() {
        return this.prefs.getBoolean("completed");
    }

    public void showRestartStage() {
        this.messages.broadcast(new Event("restart_stage"));
    }

    public int getLastLevelPlayed() {
        // A missing key reads as 0; stored values above NUM_LEVELS are capped.
        return Math.min(Config.NUM_LEVELS, prefs.getInteger("last_played"));
    }

    public int getLatestLevelCompleted() {
        return Config.DEBUG ? Config.NUM_LEVELS : Math.min(prefs.getInteger("latest_level"), Config.NUM_LEVELS);
    }

    public int getStars(int level) {
        // In debug mode a level with no recorded stars reports 1.
        return (Config.DEBUG && prefs.getInteger("level_stars_" + level) == 0) ? 1 : prefs.getInteger("level_stars_" + level);
    }

    public int calculateTotalStars() {
        int total = 0;
        for (int i = 1; i <= Config.NUM_LEVELS; i++) {
            total += getStars(i);
        }
        return total;
    }

    public int totalPerfectGames() {
        int total = 0;
        for (int i = 1; i <= Config.NUM_LEVELS; i++) {
            if (getStars(i) == 3) {
                total++;
            }
        }
        return total;
    }

    public void setFull(boolean full) {
        this.prefs.putBoolean("is_full", full);
        this.prefs.flush();
    }

    public boolean isFull() {
        // FORCE_DEMO takes precedence over FORCE_FULL; the stored flag is used only when neither
        // is set.
        return Config.FORCE_DEMO ? false : Config.FORCE_FULL ? true : this.prefs.getBoolean("is_full");
    }

    @Override
    public void onNotify(Event event) {
        if (event.getName().equals("level_success") || event.getName().equals("level_skipped")) {
            prefs.putBoolean("level_" + (int) event.getValue(), true);
            // latest_level is raised to the value only when the value exceeds it, so it never goes
            // down.
            if (event.getValue() > prefs.getInteger("latest_level")) {
                prefs.putInteger("latest_level", (int) event.getValue());
            }
            prefs.flush();
        }
        if (event.getName().equals("level_stars")) {
            // The vector packs the level in x and the star count in y, both truncated to int.
            int level = (int) event.getVector().x;
            int stars = (int) event.getVector().y;
            // Only a better result is stored; since debug reports 1 for an empty level, a 1-star
            // result is not written in debug.
            if (stars > getStars(level)) {
                prefs.putInteger("level_stars_" + level, stars);
                prefs.flush();
            }
        }

        if (event.getName().equals("level_success")) {
            this.prefs.putBoolean("level_" + (int) event.getValue(), true);
            this.prefs.flush();
        }
    }
}
