package com.prilarel.game;

import com.badlogic.gdx.Gdx;
import com.prilarel.game.Services.Progress;

/**
 * Stand-in for the platform services (ads, billing, Play Games, analytics, rating, sharing) on the
 * desktop: it logs each call and does no more. Sign-in answers not signed in, and billing answers
 * not paid, so it never sets the full version.
 */
public class DesktopActionResolver implements ActionResolver {

	private static final String TAG = "ActionResolver";

	@Override public void showAd() { Gdx.app.log(TAG, "showAd"); }
	@Override public void hideAd() { Gdx.app.log(TAG, "hideAd"); }
	@Override public void fullVersion(String label) { Gdx.app.log(TAG, "fullVersion " + label); }
	@Override public void tweet(String message) { Gdx.app.log(TAG, "tweet " + message); }
	@Override public void rate() { Gdx.app.log(TAG, "rate"); }
	@Override public void inAppBilling(Progress progress) { Gdx.app.log(TAG, "inAppBilling: not paid"); }
	@Override public void forceFullIfPurchased(Progress progress) { Gdx.app.log(TAG, "forceFullIfPurchased: not paid"); }
	@Override public boolean getSignedInGPGS() { Gdx.app.log(TAG, "getSignedInGPGS: not signed in"); return false; }
	@Override public void loginGPGS() { Gdx.app.log(TAG, "loginGPGS"); }
	@Override public void submitScoreGPGS(int score) { Gdx.app.log(TAG, "submitScoreGPGS " + score); }
	@Override public void unlockAchievementGPGS(String achievementId) { Gdx.app.log(TAG, "unlockAchievementGPGS " + achievementId); }
	@Override public void getLeaderboardGPGS() { Gdx.app.log(TAG, "getLeaderboardGPGS"); }
	@Override public void getAchievementsGPGS() { Gdx.app.log(TAG, "getAchievementsGPGS"); }
	@Override public void initGameHelper() { Gdx.app.log(TAG, "initGameHelper"); }
	@Override public void trackEvent(String category, String action, String label) { Gdx.app.log(TAG, "trackEvent " + category + " / " + action + " / " + label); }
	@Override public void trackEvent(String category, String action) { Gdx.app.log(TAG, "trackEvent " + category + " / " + action); }
}
