/*
 * Each test plays one job the way a player would, starting from the menu the base class waits for.
 * Progress that a job needs is set up by broadcasting the events the game itself sends, such as
 * level_stars with a vector of level and stars, rather than by playing earlier levels. Input
 * arrives as taps, tile touches, held fingers and key presses. Results are read from game state on
 * the game thread, from the recorded events, or by verifying calls on the spied resolver.
 */
package com.prilarel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Screens.Level.LevelParser.Tile;
import com.prilarel.game.Screens.LevelSelect.LevelSelect;
import com.prilarel.game.Services.Audio;
import com.prilarel.game.Services.Hats;
import com.prilarel.game.Stages.ConfirmPurchaseStage;
import com.prilarel.game.Stages.ConfirmResetStage;
import com.prilarel.game.Stages.CongratsStage;
import com.prilarel.game.Stages.HatUnlockStage;
import com.prilarel.game.Stages.LoadingStage;
import com.prilarel.game.Stages.MenuStage;
import com.prilarel.game.Stages.OptionsStage;
import java.util.Arrays;
import org.junit.Test;

/**
 * One test a job, played through the game's own root. Level 1 sends three dots of
 * colour 0 down to a fork at tile (9, 8) that leads them to endpoint 1 until it is touched.
 */
public class JobsTest extends GameCase {

    private Level startLevelOne() {
        tap("startBtn");
        // Any level counts here, since no earlier level exists.
        return awaitLevel(null);
    }

    private boolean dotPastFork(Level level) {
        // Tile column 9 starts at stage x 45 (9 × 5), so an actor with x below 45 has moved left
        // of the fork column.
        for (Actor dot : level.levelStage.getActors()) if (dot.getX() < 45) return true;
        return false;
    }

    @Test
    public void startShowsLoadingThenMenuOverBackgroundWithMusic() {
        // first is the view kept right after create, before the menu came in.
        assertTrue(first instanceof LoadingStage);
        assertNotNull(on(() -> get(app, "bgStage")));
        assertTrue(count("play_menu_music") > 0);
    }

    @Test
    public void startPlaysLevelOneForANewPlayerAndStopsMenuMusic() {
        Music menuMusic = mock(Music.class);
        // Replaces the menu music with a mock so the stop call can be verified.
        game.run(() -> ((Audio) get(app, "audio")).MUSIC_MENU = menuMusic);
        assertEquals(1, startLevelOne().getCurrentLevel());
        shown(get(app, "levelLabelStage"), "L E V E L  1");
        verify(menuMusic).stop();
    }

    @Test
    public void forkTouchTurnsLaterDotsToTheirOwnEndpoint() {
        Level level = startLevelOne();
        waitFor(() -> dotPastFork(level));
        // One dot has already been sent the wrong way, so only the two later dots reach their own
        // endpoint.
        touchTile(level, 9, 8);
        assertEquals(Tile.FORK_CONNECT, on(() -> level.levelTiles[10][8]));
        waitFor(() -> level.state == Level.State.END);
        assertEquals(1, count("wrong_endpoint"));
        // One of three dots went to the wrong endpoint, so the score is 2 and the result reads
        // 2/3.
        assertEquals(2, level.getScore());
        shown(ui(level), "2/3");
        tap(ui(level), "Skip");
        assertEquals(2, awaitLevel(level).getCurrentLevel());
        // Leaving by Skip still records level 1 as the latest completed.
        assertEquals(1, (int) on(() -> progress().getLatestLevelCompleted()));
    }

    @Test
    public void holdingTheSpeedButtonSpeedsTheDotsUp() {
        Level level = startLevelOne();
        Actor speed = on(() -> get(ui(level), "speedButton"));
        hold(speed, true);
        // 45 is three times the normal speed of 15 that returns once the finger lifts.
        waitFor(() -> level.speeding && level.dotSpeed == 45);
        hold(speed, false);
        waitFor(() -> !level.speeding && level.dotSpeed == 15);
    }

    @Test
    public void perfectEndSavesStarsAndItsHatStampOpensRewards() {
        // Level 9 gets three stars first, so level 1's perfect end is the second perfect game.
        send("level_stars", new Vector2(9, 3));
        Level level = startLevelOne();
        // Touched at once, before any dot passes the fork, so all three dots score.
        touchTile(level, 9, 8);
        waitFor(() -> level.state == Level.State.END);
        assertEquals(3, (int) on(() -> progress().getStars(1)));
        assertEquals(1, (int) on(() -> progress().getLatestLevelCompleted()));
        for (String button : new String[] {"Continue", "Buy", "Rate"}) shown(ui(level), button);
        // Finds the image whose region is the first hat's texture, compared by identity.
        tap(() -> find(ui(level).getRoot(), a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == Hats.instance.hats[0].texture()));
        await(HatUnlockStage.class);
        // The rewards screen remembers that it was opened from level 1, so escape goes on to level
        // 2.
        assertEquals(2, PrilaRel.backToLevel);
        game.key(Keys.ESCAPE);
        assertEquals(2, awaitLevel(level).getCurrentLevel());
    }

    @Test
    public void escapePausesTheDotsWithContinueRetryAndMainMenu() {
        Level level = startLevelOne();
        waitFor(() -> level.levelStage.getActors().size > 0);
        game.key(Keys.ESCAPE);
        Actor dot = on(() -> level.levelStage.getActors().first());
        float y = on(dot::getY);
        // A delta of 0 demands that the dot did not move at all while paused.
        game.waitSeconds(0.3f);
        assertEquals(Level.State.PAUSED, level.state);
        assertEquals(y, on(dot::getY), 0);
        tap(ui(level), "Continue");
        // Dots move down, so a smaller y shows they run again.
        waitFor(() -> level.state == Level.State.PLAYING && dot.getY() < y);
        game.key(Keys.ESCAPE);
        tap(ui(level), "Retry");
        Level again = awaitLevel(level);
        // Retry builds a new Level instance for the same level number.
        assertNotSame(level, again);
        assertEquals(1, again.getCurrentLevel());
        game.key(Keys.ESCAPE);
        tap(ui(again), "Main Menu");
        await(MenuStage.class);
    }

    @Test
    public void levelSelectPagesByArrowAndFlingLocksAndStartsALevel() {
        tap("levelsBtn");
        Stage stage = get(await(LevelSelect.class), "levelSelectStage");
        // Level 2 here, and level 16 on the next page, are locked for a new player, so these taps
        // start nothing; the single level_select at the end shows it.
        tap(stage, "2");
        tap(() -> get(stage, "btnRight"));
        shown(stage, "Set 2");
        tap(stage, "16");
        game.run(() -> {
            // A 200-pixel drag to the right flings the page back to set 1.
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(100, 100, 0, 0);
            input.touchDragged(300, 100, 0);
            input.touchUp(300, 100, 0, 0);
        });
        shown(stage, "Set 1");
        tap(stage, "1");
        assertEquals(1, await(Level.class).getCurrentLevel());
        assertEquals(1, count("level_select"));
    }

    @Test
    public void perfectGamesUnlockHatsThatToggleAndDressTheDots() {
        // Thirty perfect levels.
        for (int i = 1; i <= 30; i++) send("level_stars", new Vector2(i, 3));
        tap("rewardsBtn");
        Stage rewards = await(HatUnlockStage.class);
        // The button at 40 stays locked with 30 perfect games, and the two extra taps on 2 switch
        // that hat off and on again, so four hats end up active.
        for (String unlockAt : new String[] {"2", "10", "20", "30", "40", "2", "2"}) tap(rewards, unlockAt);
        assertEquals(Arrays.asList("Cowboy Hat", "Sunglasses", "Moustache", "Top Hat"), Arrays.asList(Hats.instance.getActivatedHatNames()));
        game.key(Keys.ESCAPE);
        await(MenuStage.class);
        Level level = startLevelOne();
        waitFor(() -> level.levelStage.getActors().size > 0);
        // The first dot is given a hat because hats are active.
        assertNotNull(on(() -> get(level.levelStage.getActors().first(), "hat")));
    }

    @Test
    public void optionsToggleSoundAndResetKeepsOnlyTheFullVersion() {
        send("level_stars", new Vector2(1, 3));
        send("level_success", 1);
        game.run(() -> progress().setFull(true));
        tap("options");
        OptionsStage options = await(OptionsStage.class);
        tap(options, "Toggle");
        shown(options, "Sound: Off");
        // The toggle is written straight to the preferences file under sound.
        assertFalse(on(() -> Gdx.app.getPreferences("preferences").getBoolean("sound")));
        tap(options, "Reset");
        tap(await(ConfirmResetStage.class), "Cancel");
        tap(await(OptionsStage.class), "Done");
        tap("options");
        tap(await(OptionsStage.class), "Reset");
        tap(await(ConfirmResetStage.class), "Ok");
        await(MenuStage.class);
        // The sum is 0 only if both the stars and the latest level were cleared.
        assertEquals(0, (int) on(() -> progress().getStars(1) + progress().getLatestLevelCompleted()));
        assertTrue(on(() -> progress().isFull()));
    }

    @Test
    public void purchaseScreenAsksBillingAndCancelReturnsToMenu() {
        tap("options");
        tap(await(OptionsStage.class), "Buy");
        Stage purchase = await(ConfirmPurchaseStage.class);
        tap(purchase, "Ok");
        // The stub reports not paid, so the full version stays off.
        verify(resolver).inAppBilling(on(this::progress));
        assertFalse(on(() -> progress().isFull()));
        tap(purchase, "Cancel");
        await(MenuStage.class);
    }

    @Test
    public void congratsAfterTheLastFreeLevelAndATouchLeavesIt() {
        // Jumps straight to level 75 without playing the levels before it.
        send("level_select", 75);
        Level level = await(Level.class);
        hold(on(() -> get(ui(level), "speedButton")), true);
        waitFor(() -> level.state == Level.State.END);
        // The button depends on whether this run passed.
        tap(ui(level), count("level_success") > 0 ? "Continue" : "Skip");
        await(CongratsStage.class);
        // The middle of the 480 by 800 screen.
        game.tap(240, 400);
        await(ConfirmPurchaseStage.class);
    }

    @Test
    public void rateShareAdsAndAnalyticsReachTheResolver() {
        // Lets an ad show at the first chance; the base class restores the value after the test.
        Config.AD_AFTER_SEC = 0;
        tap("rate");
        tap("share");
        verify(resolver).rate();
        verify(resolver).tweet(anyString());
        send("level_select", 11);
        Level level = await(Level.class);
        // The level number is sent as the event label.
        verify(resolver).trackEvent("Level stage", "start level", "11");
        game.key(Keys.ESCAPE);
        tap(ui(level), "Retry");
        verify(resolver).showAd();
    }

    @Test
    public void escapeGoesBackOnEveryScreenAndLeavesFromTheMenu() throws InterruptedException {
        for (String button : new String[] {"options", "levelsBtn", "rewardsBtn"}) {
            tap(button);
            // Any view other than the menu will do, since each button opens a different one.
            waitFor(() -> !(view() instanceof MenuStage) && !(Boolean) get(app, "transitioning"));
            game.key(Keys.ESCAPE);
            await(MenuStage.class);
        }
        tap("options");
        tap(await(OptionsStage.class), "Reset");
        await(ConfirmResetStage.class);
        game.key(Keys.ESCAPE);
        tap(await(OptionsStage.class), "Buy");
        await(ConfirmPurchaseStage.class);
        game.key(Keys.ESCAPE);
        Level level = startLevelOne();
        hold(on(() -> get(ui(level), "speedButton")), true);
        waitFor(() -> level.state == Level.State.END);
        game.key(Keys.ESCAPE);
        await(MenuStage.class);
        // Captures the game loop thread so the test can see it end.
        Thread loop = on(Thread::currentThread);
        // Escape on the menu leaves the app, so the loop thread must finish within ten seconds.
        game.key(Keys.ESCAPE);
        loop.join(10000);
        assertFalse(loop.isAlive());
    }
}
