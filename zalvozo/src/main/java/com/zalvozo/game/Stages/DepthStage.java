package com.zalvozo.game.Stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Comparator;

/**
 * Depth Stage, manages z-index based on y-axis (2.5D)
 */

public class DepthStage extends Stage {

    private static final float DEFAULT_SORT_TIMER = 0.2f;

    private float sortTimer;
    private float sortTimerReset;

    public boolean shouldSort;

    private class ActorComparator implements Comparator<Actor> {
        @Override
        public int compare(Actor a1, Actor a2) {
            // Actors with greater y sort earlier and are drawn behind lower ones, which gives the
            // 2.5D overlap. Actors with equal y keep their order, as the sort is stable.
            return Float.compare(a2.getY(), a1.getY());
        }
    }

    public DepthStage(Viewport v) {
        super(v);

        sortTimerReset = DEFAULT_SORT_TIMER;
        shouldSort = true;
    }

    private void sortActors() {
        getActors().sort(new ActorComparator());
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (shouldSort) {
            // Sorting runs at most every 0.2 s instead of every frame. sortTimer starts at 0, so
            // the first act() sorts at once.
            sortTimer = Math.max(sortTimer - delta, 0.0f);

            if (sortTimer == 0.0f) {
                sortActors();
                sortTimer = sortTimerReset;
            }
        }
    }
}
