/*
 * Plays the game end to end through a fresh Play for each test, built before it and stopped after
 * it, so no stage or player carries over from one test to the next. Inputs go in as taps, flings
 * and key presses, and state is read back through p.call on the game thread. Fixed waits give
 * slides and carousel turns time to finish. The spied resolver lets the tests check, through
 * Mockito, which platform calls each button makes.
 */
package com.zalvozo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvozo.game.Actors.Animal;
import com.zalvozo.game.Actors.Coin;
import com.zalvozo.game.Actors.Enemy;
import com.zalvozo.game.Actors.Fox;
import com.zalvozo.game.Actors.Player;
import com.zalvozo.game.Actors.Squishy;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Stages.PlayerSelectStage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test a job, each played through the root as the desktop start joins it. */
public class JobsTest {

    private Play p;

    @Before
    public void start() {
        p = new Play();
    }

    @After
    public void stop() {
        p.game.stop();
    }

    /** The carousel holds Bunny, Bird, Squirrel, Deer in this order. */
    private Animal chosen() {
        return p.call(() -> p.root.playerSelectStage.getAnimal());
    }

    private void tapStart() {
        p.tap(p.call(() -> Play.button(p.root.startStage, Assets.instance.start)));
    }

    /**
     * Searches all descendants depth first; the first button whose text starts with the prefix
     * wins, and null comes back when none does.
     */
    private static ImageTextButton textButton(Group g, String text) {
        for (Actor a : Play.all(g))
            if (a instanceof ImageTextButton && ((ImageTextButton) a).getText().toString().startsWith(text))
                return (ImageTextButton) a;
        return null;
    }

    /** An enemy walks into the player; waits until the round has ended. */
    private void hitPlayer() {
        // The enemy starts 10 to the player's right, with a target 30 to the player's left, so its
        // path runs straight through the player.
        p.game.run(() -> {
            Player pl = p.root.player;
            Enemy e = new Enemy(new Fox());
            e.setPosition(pl.getX() + 10, pl.getY());
            e.setTarget(pl.getX() - 30, pl.getY());
            p.root.depthStage.addActor(e);
        });
        // Waits for the player to stop, then 0.6 s more, the time the menu needs to slide in,
        // before the caller goes on.
        p.until(() -> p.root.player.stopped);
        p.game.waitSeconds(0.6f);
    }

    /** For p.until: the player stands on the block. */
    private boolean at(int col, int row) {
        Player pl = p.root.player;
        // Requires the player to be still, so a block passed on the way does not count as reached.
        return !pl.isMoving() && pl.currentBlock().x == col && pl.currentBlock().y == row;
    }

    @Test
    public void startShowsTheMenuWithBestTimeCoinsAndCarousel() {
        // A fresh menu must show a best of 0.0s and a coin count of 0.
        assertTrue(p.call(() -> Play.labels(p.root.startStage)).containsAll(Arrays.asList("BEST: 0.0s", "0")));
        assertSame(p.root.playerSelectStage, p.call(() -> PlayerSelectStage.animals[0].getStage()));
        assertTrue(p.game.input() != null);
    }

    @Test
    public void carouselTurnsBothWaysAndWraps() {
        // A leftward swipe turns forward to the second animal. A tap left of the middle (x 34)
        // turns back, a rightward swipe from the first wraps to the last, and a tap right of the
        // middle (x 66) wraps from the last to the first. The waits let each turn pass before the
        // next input.
        p.fling(-80, 0);
        assertSame(PlayerSelectStage.animals[1], chosen());
        p.game.waitSeconds(0.4f);
        p.tap(p.root.playerSelectStage, 34, 50);
        assertSame(PlayerSelectStage.animals[0], chosen());
        p.game.waitSeconds(0.4f);
        p.fling(80, 0);
        assertSame(PlayerSelectStage.animals[3], chosen());
        p.game.waitSeconds(0.4f);
        p.tap(p.root.playerSelectStage, 66, 50);
        assertSame(PlayerSelectStage.animals[0], chosen());
    }

    @Test
    public void startPlaysAnUnlockedAnimalAndOpensTheRightModalForALockedOne() {
        // On the second animal, which is locked, and with no coins, a tap on the carousel's middle
        // opens the not-unlocked modal rather than the unlock one.
        p.fling(-80, 0);
        p.game.waitSeconds(0.4f);
        p.tap(p.root.playerSelectStage, 50, 50);
        p.until(() -> p.root.startStage.notUnlockedModal.active && !p.root.startStage.unlockModal.active);
        p.game.waitSeconds(0.3f);
        // A tap at (72, 72) in world units closes that modal.
        p.tap(p.root.startStage, 72, 72);
        assertFalse(p.call(() -> p.root.startStage.notUnlockedModal.active));

        // With 250 coins, the same locked animal opens the unlock modal instead, and no round
        // starts.
        p.game.run(() -> p.root.progress.increaseCoins(250));
        tapStart();
        assertTrue(p.call(() -> p.root.startStage.unlockModal.active && p.root.player == null));

        // Back on the first animal, which starts unlocked, Start begins a round on the depth
        // stage.
        p.fling(80, 0);
        p.game.waitSeconds(0.4f);
        tapStart();
        p.until(() -> p.root.player != null);
        assertSame(PlayerSelectStage.animals[0], p.root.player.selfAnimal);
        assertSame(p.root.depthStage, p.call(() -> p.root.player.getStage()));
    }

    @Test
    public void useCoinsUnlocksTheAnimal() {
        p.game.run(() -> p.root.progress.increaseCoins(300));
        p.fling(-80, 0);
        p.game.waitSeconds(0.4f);
        tapStart();
        p.game.waitSeconds(0.3f);
        p.tap(p.call(() -> textButton(p.root.startStage.unlockModal, "Use")));
        // 300 coins less the price leaves 50, so unlocking costs 250, the same amount that opens
        // the unlock modal in the test above.
        assertEquals(50, (int) p.call(() -> p.root.progress.getCoins()));
        assertTrue(p.call(() -> p.root.progress.isAnimalUnlocked(PlayerSelectStage.animals[1].getID())));
        assertFalse(p.call(() -> p.root.startStage.unlockModal.active));

        // After the modal closes, the newly unlocked animal can start a round.
        p.game.waitSeconds(0.6f);
        p.startRound();
        assertSame(PlayerSelectStage.animals[1], p.root.player.selfAnimal);
    }

    @Test
    public void keysAndFlingsMoveThePlayerCoinsCountAndEnemiesCome() {
        // The first coin then comes within 2.4 s, before an enemy can reach the player.
        p.game.run(() -> {
            // Tries seeds 1, 2, 3 and so on until the first draw is at most 1.2, then resets to
            // that seed so the game's own first draw repeats it.
            long seed = 0;
            do MathUtils.random.setSeed(++seed); while (MathUtils.random(1, 2f) > 1.2f);
            MathUtils.random.setSeed(seed);
        });
        p.startRound();
        // From the start block, RIGHT moves one column to (2, 1). A dy of -80 is an upward swipe,
        // since screen y grows downward, and it moves up a row to (2, 2).
        p.game.key(Keys.RIGHT);
        p.until(() -> at(2, 1));
        p.fling(0, -80);
        p.until(() -> at(2, 2));

        p.game.run(() -> {
            Coin c = new Coin();
            c.setMessages(p.root.messages);
            // The coin is centred on block (1, 2), one step left of the player, so LEFT collects
            // it; both the stored count and the score stage's label must read 1.
            Vector2 v = new Grid().blockToPosition(1, 2);
            c.setPosition(v.x - c.getWidth() / 2, v.y - c.getHeight() / 2);
            p.root.depthStage.addActor(c);
        });
        p.game.key(Keys.LEFT);
        p.until(() -> p.root.progress.getCoins() == 1 && Play.labels(p.root.scoreUIStage).contains("1"));

        // Then the controller's own coins and an enemy must appear, and the clock label, stripped
        // of its trailing s, must read at least 2 seconds.
        p.until(() -> {
            for (Actor a : p.root.depthStage.getActors())
                if (a instanceof Coin && ((Coin) a).collectable) return true;
            return false;
        });
        p.until(() -> {
            for (Actor a : p.root.depthStage.getActors()) if (a instanceof Enemy) return true;
            return false;
        });
        String time = p.call(() -> p.root.scoreUIStage.scoreLabel.getText().toString());
        assertTrue(time, Float.parseFloat(time.replace("s", "")) >= 2f);
    }

    @Test
    public void anEnemyEndsTheRoundWithTheEndScreenAndASavedBest() {
        p.startRound();
        p.game.waitSeconds(1);
        // After a second of play the enemy ends the round, so the saved best must be at least 1.
        hitPlayer();

        float best = p.call(() -> p.root.progress.getHighScore());
        assertTrue(best >= 1);
        // best is a float, so this checks the float overload of submitScoreGPGS.
        verify(p.resolver).submitScoreGPGS(best);
        assertEquals(best + "s", p.call(() -> p.root.scoreUIStage.scoreLabel.getText().toString()));
        assertTrue(p.call(() -> p.root.scoreUIStage.activeEnd));
        assertSame(p.root.endUIStage, p.game.input());
        // The end screen must show a Squishy drawn with the fox's eats region, which matches the
        // Fox that hitPlayer sends.
        assertTrue(p.call(() -> {
            for (Actor a : p.root.endUIStage.getActors())
                if (a instanceof Squishy && ((TextureRegionDrawable) ((Squishy) a).getDrawable()).getRegion() == Assets.instance.eats.get("fox"))
                    return true;
            return false;
        }));
    }

    @Test
    public void endAndMenuButtonsDoWhatTheySayAndBillingStaysUnpaid() {
        p.startRound();
        hitPlayer();
        Assets a = Assets.instance;
        // Taps each of the six end-screen buttons in turn; each must reach its own resolver call.
        for (TextureRegion r : new TextureRegion[]{a.rate, a.achievements, a.leaderboard, a.removeAds, a.share, a.tweet})
            p.tap(p.call(() -> Play.button(p.root.endUIStage, r)));
        verify(p.resolver).rate();
        verify(p.resolver).getAchievementsGPGS();
        verify(p.resolver).getLeaderboardGPGS();
        verify(p.resolver).inAppBilling(p.root.progress);
        verify(p.resolver).shareFacebook(anyString());
        verify(p.resolver).tweet(anyString());

        // Retry builds a new player, leaves one actor on the depth stage and clears the end state.
        // The new round takes input: UP moves from the start block to (1, 2).
        Player first = p.root.player;
        p.tap(p.call(() -> Play.button(p.root.endUIStage, a.retry)));
        assertNotSame(first, p.root.player);
        assertEquals(1, (int) p.call(() -> p.root.depthStage.getActors().size));
        assertFalse(p.call(() -> p.root.scoreUIStage.activeEnd));
        p.game.key(Keys.UP);
        p.until(() -> at(1, 2));

        hitPlayer();
        p.tap(p.call(() -> Play.button(p.root.endUIStage, a.mainmenu)));
        // Main menu drops the player and shows the best time that was just saved.
        assertTrue(p.call(() -> p.root.player == null
                && Play.labels(p.root.startStage).contains("BEST: " + p.root.progress.getHighScore() + "s")));

        // The wait lets the menu slide in before its buttons are tapped.
        p.game.waitSeconds(0.6f);
        p.tap(p.call(() -> Play.button(p.root.startStage, a.unlock)));
        p.tap(p.call(() -> Play.button(p.root.startStage, a.leaderboard)));
        p.fling(-80, 0);
        tapStart();
        p.game.waitSeconds(0.3f);
        // Unlock All in the not-unlocked modal is the third billing call, after remove ads and the
        // menu's unlock button. The leaderboard has now been asked for twice, once from the end
        // screen and once from the menu.
        p.tap(p.call(() -> textButton(p.root.startStage.notUnlockedModal, "Unlock All")));
        verify(p.resolver, times(2)).getLeaderboardGPGS();
        verify(p.resolver, times(3)).inAppBilling(p.root.progress);
        // The desktop resolver never pays, so neither the full version nor the second animal is
        // unlocked.
        assertFalse(p.call(() -> p.root.progress.isFull() || p.root.progress.isAnimalUnlocked(PlayerSelectStage.animals[1].getID())));
    }
}
