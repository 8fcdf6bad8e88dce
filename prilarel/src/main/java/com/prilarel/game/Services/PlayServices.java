/*
 * Wraps an ActionResolver to post a tweet, with or without a score, and to submit the stored high
 * score. Every call checks for a null resolver first, so a missing resolver means nothing happens.
 * The score goes out only while the resolver reports a signed-in session.
 */
package com.prilarel.game.Services;

import com.badlogic.gdx.Preferences;
import com.prilarel.game.ActionResolver;

public class PlayServices {
    private Preferences prefs;
    private ActionResolver actionResolver;

    public PlayServices(ActionResolver actionResolver, Preferences prefs) {
        this.actionResolver = actionResolver;
    }

    private void tweet() {
        if (actionResolver != null) {
            actionResolver.tweet("Check out this addicting game called Poly Path! #prilarel");
        }
    }

    private void tweet(int score) {
        if (actionResolver != null) {
            actionResolver.tweet("I just scored " + score + " in Poly Path! #prilarel");
        }
    }

    private void pushHighestScore() {
        if (actionResolver != null && actionResolver.getSignedInGPGS()) {
            int highScore = prefs.getInteger("highscore", 0);
            actionResolver.submitScoreGPGS(highScore);
        }
    }

}
