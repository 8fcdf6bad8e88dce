package com.zalvozo.game.Services;

import com.badlogic.gdx.utils.Array;

/**
 * Hands every broadcast Event to each registered Listener. Listeners that register during a
 * broadcast are kept but first hear the next one.
 */
public class Messages {

    private final Array<Listener> listeners = new Array<Listener>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void broadcast(Event event) {
        Listener[] current = listeners.toArray(Listener.class);
        for (Listener listener : current) {
            listener.onNotify(event);
        }
    }
}
