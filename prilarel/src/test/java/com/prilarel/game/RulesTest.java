/*
 * Checks the rules under the jobs in a running game, mostly by broadcasting the events the game
 * itself sends and reading back what follows. The rules cover stars per share of dots scored, what
 * progress keeps, when level-select pages open, which fork touches count, a level that outlives
 * the menu's delayed dispose, stages that can be set up again without extra actors, and button
 * heights together with a background flash.
 */
package com.prilarel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Screens.Level.LevelParser.Tile;
import com.prilarel.game.Screens.LevelSelect.LevelSelect;
import com.prilarel.game.Screens.LevelSelect.Stages.LevelSelectStage;
import com.prilarel.game.Services.Button;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Stages.DynamicBackgroundStage;
import com.prilarel.game.Stages.HatUnlockStage;
import com.prilarel.game.Stages.MenuStage;
import org.junit.Test;

/** The rules the jobs rest on, in a running game. */
public class RulesTest extends GameCase {

    @Test
    public void starsFollowTheShareOfDotsThatScoredAndTwoStarsPass() {
        // No dot leaves: the test sends what level 8's four dots would.
        Config.LEVEL_DOT_BEGIN_DELAY = 1000;
        Level level = null;
        // Pairs of dots scored and stars expected for level 8's four dots: 4 gives 3, 3 gives 2, 2
        // gives 1 and 0 gives 0.
        for (int[] scoredStars : new int[][] {{4, 3}, {3, 2}, {2, 1}, {0, 0}}) {
            send("level_select", 8);
            // Each round selects level 8 again and waits for a new instance.
            level = awaitLevel(level);
            // Cleared once the level shows, so only this round's events are counted.
            heard.clear();
            for (int dot = 0; dot < 4; dot++) {
                if (dot < scoredStars[0]) send("score", 1);
                send("dot_end", 1);
            }
            assertEquals(Level.State.END, level.state);
            assertEquals(scoredStars[1], (int) heard.stream().filter(e -> e.getName().equals("level_stars")).findFirst().get().getVector().y);
            // level_success is sent only when at least two stars were earned.
            assertEquals(scoredStars[1] >= 2 ? 1 : 0, count("level_success"));
        }
    }

    @Test
    public void progressKeepsTheBestStarsAndTheLatestLevelThatStartGoesOnFrom() {
        // Level 4 gets 2, then 3, then 1 star; 3, the best, is kept.
        for (int stars : new int[] {2, 3, 1}) send("level_stars", new Vector2(4, stars));
        send("level_success", 3);
        send("level_success", 2);
        send("level_failed", 6);
        // Success on 2 after 3, and failure on 6, leave the latest level at 3.
        assertEquals(3, (int) on(() -> progress().getLatestLevelCompleted()));
        send("level_skipped", 5);
        assertEquals(3, (int) on(() -> progress().getStars(4)));
        tap("startBtn");
        // After level 5 is skipped, start opens level 6.
        assertEquals(6, awaitLevel(null).getCurrentLevel());
    }

    @Test
    public void pagesOpenByStarsAndBonusPagesOnlyWithTheFullVersion() {
        // Built by hand with the game's own messages and progress, so broadcast stars reach it.
        LevelSelectStage select = on(() -> new LevelSelectStage(new FillViewport(100, 100), new SpriteBatch(), messages(), progress()));
        assertTrue(open(select, 15));
        for (int level = 1; level <= 8; level++) send("level_stars", new Vector2(level, 3));
        // Three stars on each of levels 1 to 8, 24 in all, do not yet open level 16.
        assertFalse(open(select, 16));
        send("level_stars", new Vector2(9, 1));
        // One star on level 9 makes 25 and opens it.
        assertTrue(open(select, 16));
        assertFalse(open(select, 31));
        // With levels 1 to 42 at three stars, 126 in all, the last free page opens up to 75 but
        // not 76.
        for (int level = 9; level <= 42; level++) send("level_stars", new Vector2(level, 3));
        assertTrue(open(select, 75));
        assertFalse(open(select, 76));
        game.run(() -> progress().setFull(true));
        assertTrue(open(select, 105));
    }

    private boolean open(LevelSelectStage select, int level) {
        return on(() -> {
            // init is run again before each check so the stage reflects the latest progress.
            select.init();
            return select.levelPageUnlocked(level);
        });
    }

    @Test
    public void onlyAForkTouchedWhilePlayingSwitchesAndTwoTouchesSwitchBack() {
        tap("startBtn");
        Level level = awaitLevel(null);
        // (9, 9) is not a fork, the two touches on (9, 8) switch it and switch it back, and the
        // touch after escape is ignored while paused, so two toggles remain and the sides end as
        // they started.
        touchTile(level, 9, 9);
        touchTile(level, 9, 8);
        touchTile(level, 9, 8);
        game.key(Keys.ESCAPE);
        touchTile(level, 9, 8);
        assertEquals(2, count("toggle_path"));
        assertEquals(Tile.FORK_CONNECT, on(() -> level.levelTiles[8][8]));
        assertEquals(Tile.FORK_OPEN, on(() -> level.levelTiles[10][8]));
    }

    @Test
    public void aLevelStartedWhileTheMenuComesInOutlivesTheMenusDelayedDispose() {
        send("level_select_screen", 1);
        await(LevelSelect.class);
        game.key(Keys.ESCAPE);
        // The menu disposes the replaced level 0.65 s after it was asked for.
        game.waitSeconds(0.5f);
        send("level_select", 1);
        assertEquals(1, awaitLevel(null).getCurrentLevel());
    }

    @Test
    public void stagesThatClearThemselvesLeaveNoActorBehind() {
        MenuStage menu = (MenuStage) on(this::view);
        assertEquals(0, (int) on(() -> {
            int before = menu.getActors().size;
            // Running init on the stage already in use must not add any actors.
            menu.init(messages(), progress());
            return menu.getActors().size - before;
        }));
        HatUnlockStage rewards = on(() -> new HatUnlockStage(get(app, "viewport"), messages(), progress()));
        assertEquals(0, (int) on(() -> {
            rewards.refresh();
            int before = rewards.getActors().size;
            rewards.refresh();
            return rewards.getActors().size - before;
        }));
        send("level_select", 1);
        Level level = awaitLevel(null);
        // Waits for at least two actors, so hideLevel has something to remove.
        waitFor(() -> level.levelStage.getActors().size >= 2);
        assertEquals(0, (int) on(() -> {
            level.hideLevel();
            return level.levelStage.getActors().size;
        }));
    }

    @Test
    public void buttonsAreAsHighAsTheirShapeToWidthRatioAndAFlashMayOutlastAColourChange() {
        // Height is ratio times width: 0.385 × 50 = 19.25 here and 0.53 × 20 = 10.6 below.
        assertEquals(0.385f * 50, on(() -> Button.instance.rectLongButton("Done").getHeight()), 0.001f);
        assertEquals(0.53f * 20, on(() -> Button.instance.rectMedButton("Ok", 20).getHeight()), 0.001f);
        DynamicBackgroundStage bg = get(app, "bgStage");
        // Has no assert: it passes if acting goes on without error while a flash that starts 0.5 s
        // into a colour change runs past that change.
        game.run(() -> {
            bg.transitionTo(DynamicBackgroundStage.BgType.RED);
            bg.act(0.5f);
            messages().broadcast(new Event("screen_flash", 1));
            bg.act(0.3f);
            bg.act(0.3f);
        });
    }
}
