/*
 * Base for tests that drive the whole app from JUnit through a headless loop. Tests touch game
 * state only inside on or game.run, and read private fields by reflection with get. waitFor polls
 * a condition on the game thread until it holds or 30 seconds pass, and await, awaitLevel, shown
 * and tap are built on it. Taps send real touchDown and touchUp calls to the current input
 * processor at screen pixels, so hit testing and listeners run as they do for a player. Static
 * state is reset before each test, and the Config timings are restored after it.
 */
package com.prilarel.game;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;
import com.prilarel.game.Stages.MenuStage;
import com.prilarel.game.Stages.TransitionStage;
import headless.HeadlessGame;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the game as the desktop start does, in its 480 by 800 window, with a short level label
 * and dot delay, and records every event it broadcasts.
 */
public abstract class GameCase {

    /**
     * A Mockito spy keeps the real logging methods while letting tests verify which resolver calls
     * were made.
     */
    protected final DesktopActionResolver resolver = spy(new DesktopActionResolver());
    protected final PrilaRel app = new PrilaRel(resolver);
    /**
     * The listener adds on the game thread while tests stream and clear the list, so a
     * copy-on-write list is used.
     */
    protected final List<Event> heard = new CopyOnWriteArrayList<Event>();
    /**
     * Copied when the test object is built and written back in stop; AD_AFTER_SEC is not changed
     * here but tests may change it.
     */
    private final float[] saved = {Config.LEVEL_LABEL_TIME, Config.LEVEL_DOT_BEGIN_DELAY, Config.AD_AFTER_SEC};
    protected HeadlessGame game;
    /** The view right after create. */
    protected Object first;

    @Before
    public void start() {
        // These statics outlive a test in the same JVM, so each test starts them at their first
        // values.
        PrilaRel.backToLevel = -1;
        Level.gamesPlayedSession = 0;
        TransitionStage.transitioning = false;
        Config.LEVEL_LABEL_TIME = Config.LEVEL_DOT_BEGIN_DELAY = 0.1f;
        game = new HeadlessGame(app);
        // Runs on the game thread: stubs the screen size and event time, resizes the app to match,
        // subscribes heard to the game's messages, and keeps the view that is showing at that
        // moment.
        first = on(() -> {
            doReturn(480).when(Gdx.graphics).getWidth();
            doReturn(800).when(Gdx.graphics).getHeight();
            doAnswer(i -> System.nanoTime()).when(Gdx.input).getCurrentEventTime();
            app.resize(480, 800);
            messages().addListener(heard::add);
            return view();
        });
        await(MenuStage.class);
        // A player acts once the menu has come in.
        game.waitSeconds(0.5f);
    }

    @After
    public void stop() {
        game.stop();
        Config.LEVEL_LABEL_TIME = saved[0];
        Config.LEVEL_DOT_BEGIN_DELAY = saved[1];
        Config.AD_AFTER_SEC = saved[2];
    }

    /**
     * Runs the task through game.call and returns its result; every read of game state in the
     * tests goes through here.
     */
    protected <T> T on(Callable<T> task) {
        return game.call(task);
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass throws a RuntimeException; a wrong target type fails later as a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected Messages messages() { return get(app, "messages"); }
    protected Progress progress() { return get(app, "progress"); }
    protected Level level() { return get(app, "level"); }
    protected static Stage ui(Level level) { return get(level, "levelUIStage"); }

    protected Object view() {
        // A screen, if one is active, wins over the active stage.
        Object screen = get(app, "activeScreen");
        return screen != null ? screen : get(app, "activeStage");
    }

    protected void waitFor(Callable<Boolean> condition) {
        // The deadline is wall time, 30000 ms; the condition is evaluated on the game thread each
        // round, with 0.02 s of game time between rounds.
        long end = System.currentTimeMillis() + 30000;
        while (!on(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            game.waitSeconds(0.02f);
        }
    }

    /** Waits until the view is of the type and no transition holds the lock. */
    protected <T> T await(Class<T> type) {
        waitFor(() -> type.isInstance(view()) && !(Boolean) get(app, "transitioning"));
        return type.cast(on(this::view));
    }

    /** Waits for a level other than the one given. */
    protected Level awaitLevel(Level old) {
        // With old null, any level counts, which is how tests wait for the first level.
        waitFor(() -> view() instanceof Level && view() != old && !(Boolean) get(app, "transitioning"));
        return on(this::level);
    }

    /** Waits until the stage shows the text. */
    protected void shown(Stage stage, String text) {
        waitFor(() -> find(stage.getRoot(), a -> text.equals(text(a))) != null);
    }

    /**
     * Broadcasts on the game thread, as the game's own code does.
     */
    protected void send(String name, float value) {
        game.run(() -> messages().broadcast(new Event(name, value)));
    }

    protected void send(String name, Vector2 vector) {
        game.run(() -> messages().broadcast(new Event(name, vector)));
    }

    /**
     * Counts events since start or since the test last cleared heard.
     */
    protected long count(String name) {
        return heard.stream().filter(e -> e.getName().equals(name)).count();
    }

    /** Taps the middle of the actor once it rests there and nothing covers it. */
    protected void tap(Callable<Actor> target) {
        // The touch happens inside the condition, and touch returns true, so the actor is tapped
        // once, on the first round it qualifies. A null actor, any running action on it or an
        // ancestor, or a hit at its centre that lands outside it makes the round return false and
        // wait.
        waitFor(() -> {
            Actor a = target.call();
            for (Actor p = a; p != null; p = p.getParent()) if (p.getActions().size > 0) return false;
            Stage s = a == null ? null : a.getStage();
            if (s == null) return false;
            Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            Actor hit = s.hit(c.x, c.y, true);
            return hit != null && hit.isDescendantOf(a) && touch(s, c);
        });
    }

    protected void tap(Stage stage, String text) {
        // Matches a TextButton whose trimmed text equals the given text.
        tap(() -> find(stage.getRoot(), a -> a instanceof TextButton && text.equals(text(a))));
    }

    /** Taps a button of the menu. */
    protected void tap(String menuButton) {
        // menuButton is a field name of MenuStage; while another view shows, the target is null
        // and tap keeps waiting.
        tap(() -> view() instanceof MenuStage ? get(view(), menuButton) : null);
    }

    /** Touches the screen pixel that shows the stage point; runs on the game thread. */
    protected static boolean touch(Stage stage, Vector2 point) {
        // stageToScreenCoordinates writes into its argument, so a copy keeps the caller's point
        // unchanged.
        Vector2 p = stage.stageToScreenCoordinates(point.cpy());
        assertTrue("off screen " + p, p.x >= 0 && p.x < 480 && p.y >= 0 && p.y < 800);
        InputProcessor input = Gdx.input.getInputProcessor();
        // Pointer 0 and button 0, a press and release at the same pixel.
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
        return true;
    }

    /** Touches the middle of board tile x, y. */
    protected void touchTile(Level level, int x, int y) {
        // A board tile is 5 stage units wide, so tile (9, 8) is touched at stage point (47.5,
        // 42.5).
        game.run(() -> touch(level.levelStage, new Vector2(x * 5 + 2.5f, y * 5 + 2.5f)));
    }

    /** Holds or releases a finger on the actor, as LevelUIStage polls it. */
    protected void hold(Actor a, boolean down) {
        game.run(() -> {
            // The stubs stay in place until the next hold call, so a held finger remains down over
            // every frame in between.
            Vector2 p = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
            doReturn(down).when(Gdx.input).isTouched();
            doReturn((int) p.x).when(Gdx.input).getX();
            doReturn((int) p.y).when(Gdx.input).getY();
        });
    }

    /**
     * Depth first: a child is tested before its own children, and the first match is returned.
     */
    protected static Actor find(Group group, Predicate<Actor> match) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor a = group.getChildren().get(i);
            Actor found = match.test(a) ? a : a instanceof Group ? find((Group) a, match) : null;
            if (found != null) return found;
        }
        return null;
    }

    protected static String text(Actor a) {
        // Actors other than buttons and labels give null; trimming lets padded text match.
        CharSequence t = a instanceof TextButton ? ((TextButton) a).getText() : a instanceof Label ? ((Label) a).getText() : null;
        return t == null ? null : t.toString().trim();
    }
}
