/*
 * Declares the operations the game asks the platform layer for: analytics events, sign-in and
 * score or achievement submission, rating and social sharing, ad and banner visibility, billing
 * and full-version handling that take a Progress, and string lookup by key.
 */
package com.zalvozo.game;

import com.zalvozo.game.Services.Progress;

public interface ActionResolver {

    void trackEvent(String category, String action);

    void trackEvent(String category, String action, String label);

    boolean getSignedInGPGS();

    void loginGPGS();

    void submitScoreGPGS(int score);

    /**
     * Overload for submitting a float time instead of an int score.
     */
    void submitScoreGPGS(float time);

    void unlockAchievementGPGS(String achievementId);

    void getAchievementsGPGS();

    void getLeaderboardGPGS();

    public void rate();

    public void shareFacebook(String message);

    public void tweet(String status);

    public void showAd();

    public void hideAd();

    public void showBanner();

    public void hideBanner();

    public void inAppBilling(Progress p);

    public void initGameHelper();

    public String getString(String key);

    public void fullVersion(String link1);

    public void forceFullIfPurchased(Progress p);

}
