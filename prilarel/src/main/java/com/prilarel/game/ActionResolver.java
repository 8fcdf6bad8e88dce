package com.prilarel.game;

import com.prilarel.game.Services.Progress;

/**
 * Platform services called by PrilaRel on events. The two-argument trackEvent records screen
 * views; the three-argument one labels level events with the level number.
 */
public interface ActionResolver {

	/* Advertising */
	public void showAd();
	public void hideAd();

	public void fullVersion(String label);

	public void tweet(String message);
	public void rate();
	public void inAppBilling(Progress progress);
	public void forceFullIfPurchased(Progress progress);

	public boolean getSignedInGPGS();
	public void loginGPGS();
	public void submitScoreGPGS(int score);
	public void unlockAchievementGPGS(String achievementId);
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	public void initGameHelper();

	/* Google Analytics */
	public void trackEvent(String category, String action, String label);
	public void trackEvent(String category, String action);
	
    
}
