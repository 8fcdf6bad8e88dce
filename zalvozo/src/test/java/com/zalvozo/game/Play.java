package com.zalvozo.game;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvozo.game.Assets.Assets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import headless.HeadlessGame;

/** The game as the desktop start joins it, run headless, and what a player does to it. */
final class Play {

    final DesktopActionResolver resolver = spy(new DesktopActionResolver());
    final ZalVoZo root = new ZalVoZo(resolver);
    final HeadlessGame game = new HeadlessGame(root);

    Play() {
        until(() -> root.startStage != null);
        game.waitSeconds(0.6f); // the menu slides in
    }

    <T> T call(Callable<T> task) {
        return game.call(task);
    }

    /** Waits up to 10 s for the condition, checked on the game thread. */
    void until(Callable<Boolean> condition) {
        for (int i = 0; i < 200 && !game.call(condition); i++) game.waitSeconds(0.05f);
        assertTrue(game.call(condition));
    }

    /** Taps the middle of an actor. */
    void tap(final Actor a) {
        Vector2 v = call(() -> a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        tap(a.getStage(), v.x, v.y);
    }

    /** Taps a point of the 100 by 100 world. */
    void tap(final Stage s, final float x, final float y) {
        Vector2 v = call(() -> s.getViewport().project(new Vector2(x, y)));
        game.tap((int) v.x, HeadlessGame.HEIGHT - (int) v.y);
    }

    /** A quick swipe by (dx, dy) screen pixels from the lower middle of the screen. */
    void fling(final int dx, final int dy) {
        game.run(() -> {
            InputProcessor in = game.input();
            int x = 400, y = 400;
            doReturn(0L).when(Gdx.input).getCurrentEventTime();
            in.touchDown(x, y, 0, 0);
            doReturn(20000000L).when(Gdx.input).getCurrentEventTime();
            in.touchDragged(x + dx / 2, y + dy / 2, 0);
            doReturn(40000000L).when(Gdx.input).getCurrentEventTime();
            in.touchUp(x + dx, y + dy, 0, 0);
        });
    }

    /** Starts a round with the chosen animal from the menu's Start button. */
    void startRound() {
        tap(button(root.startStage, Assets.instance.start));
        until(() -> root.player != null);
    }

    static List<Actor> all(Group g) {
        List<Actor> out = new ArrayList<Actor>();
        for (Actor a : g.getChildren()) {
            out.add(a);
            if (a instanceof Group) out.addAll(all((Group) a));
        }
        return out;
    }

    static ImageButton button(Stage s, TextureRegion r) {
        for (Actor a : all(s.getRoot()))
            if (a instanceof ImageButton && ((TextureRegionDrawable) ((ImageButton) a).getStyle().imageUp).getRegion() == r)
                return (ImageButton) a;
        return null;
    }

    static List<String> labels(Stage s) {
        List<String> out = new ArrayList<String>();
        for (Actor a : all(s.getRoot()))
            if (a instanceof Label) out.add(((Label) a).getText().toString());
        return out;
    }
}
