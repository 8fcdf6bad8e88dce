/*
 * Callback for broadcast events; Audio and Progress implement it and register with Messages.
 */
package com.prilarel.game.Services;

public interface Listener {
    void onNotify(Event event);
}
