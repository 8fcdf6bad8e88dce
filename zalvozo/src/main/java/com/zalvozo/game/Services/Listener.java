/*
 * Callback contract for objects registered through Messages.addListener to receive broadcast
 * Events.
 */
package com.zalvozo.game.Services;

/**
 * Broadcast listener
 */
public interface Listener {
    void onNotify(Event event);
}
