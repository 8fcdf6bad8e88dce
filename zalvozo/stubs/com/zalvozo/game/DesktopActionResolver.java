/*
 * Answers every platform service call by writing one line to the libGDX application log under a
 * single tag, so Gdx.app must be set, with the application running, before any method is called.
 * Nothing is stored. The only values returned are false for sign-in and the key itself for
 * getString. The test helper Play wraps an instance in a Mockito spy, so the tests can count these
 * calls.
 */
package com.zalvozo.game;

import com.badlogic.gdx.Gdx;
import com.zalvozo.game.Services.Progress;

/**
 * Stand-in for the platform services (ads, billing, Play Games, analytics, rating, sharing) on the
 * desktop: it logs each call and does no more. Sign-in answers not signed in, and billing answers
 * not paid, so it never sets the full version.
 */
public class DesktopActionResolver implements ActionResolver {

    private static final String TAG = "ActionResolver";

    @Override public void trackEvent(String category, String action) { Gdx.app.log(TAG, "trackEvent " + category + " / " + action); }
    @Override public void trackEvent(String category, String action, String label) { Gdx.app.log(TAG, "trackEvent " + category + " / " + action + " / " + label); }
    @Override public boolean getSignedInGPGS() { Gdx.app.log(TAG, "getSignedInGPGS: not signed in"); return false; }
    @Override public void loginGPGS() { Gdx.app.log(TAG, "loginGPGS"); }
    @Override public void submitScoreGPGS(int score) { Gdx.app.log(TAG, "submitScoreGPGS " + score); }
    /**
     * The float overload carries a best time; the end of a round calls it with the saved best.
     */
    @Override public void submitScoreGPGS(float time) { Gdx.app.log(TAG, "submitScoreGPGS " + time); }
    @Override public void unlockAchievementGPGS(String achievementId) { Gdx.app.log(TAG, "unlockAchievementGPGS " + achievementId); }
    @Override public void getAchievementsGPGS() { Gdx.app.log(TAG, "getAchievementsGPGS"); }
    @Override public void getLeaderboardGPGS() { Gdx.app.log(TAG, "getLeaderboardGPGS"); }
    @Override public void rate() { Gdx.app.log(TAG, "rate"); }
    @Override public void shareFacebook(String message) { Gdx.app.log(TAG, "shareFacebook " + message); }
    @Override public void tweet(String status) { Gdx.app.log(TAG, "tweet " + status); }
    @Override public void showAd() { Gdx.app.log(TAG, "showAd"); }
    @Override public void hideAd() { Gdx.app.log(TAG, "hideAd"); }
    @Override public void showBanner() { Gdx.app.log(TAG, "showBanner"); }
    @Override public void hideBanner() { Gdx.app.log(TAG, "hideBanner"); }
    /**
     * Neither this nor forceFullIfPurchased touches p, so after a tap on a buy button progress
     * reads exactly as it did before.
     */
    @Override public void inAppBilling(Progress p) { Gdx.app.log(TAG, "inAppBilling: not paid"); }
    @Override public void initGameHelper() { Gdx.app.log(TAG, "initGameHelper"); }
    /**
     * Returns the key unchanged, so any text looked up this way shows the key itself.
     */
    @Override public String getString(String key) { Gdx.app.log(TAG, "getString " + key); return key; }
    @Override public void fullVersion(String link1) { Gdx.app.log(TAG, "fullVersion " + link1); }
    @Override public void forceFullIfPurchased(Progress p) { Gdx.app.log(TAG, "forceFullIfPurchased: not paid"); }
}
