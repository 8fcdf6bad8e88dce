/*
 * Carries one broadcast message: a name that listeners compare against, plus an optional float
 * value or Vector2. Each constructor fills one payload and leaves the other at 0 or null.
 */
package com.zalvozo.game.Services;

import com.badlogic.gdx.math.Vector2;

/**
 * Simple way to signal the existence of something
 * across the pseudo-singleton implementations
 */

public class Event {

    private String name;
    private float value;
    private Vector2 vector;

    public Event(String name) {
        this(name, 0.0f);
    }

    public Event(String name, float value) {
        this.name = name;
        this.value = value;

        // Name/value events have no vector, so a listener must null-check getVector().
        vector = null;
    }

    public Event(String name, Vector2 vector) {
        this.name = name;
        // Vector events always report a value of 0.
        this.value = 0.0f;

        this.vector = vector;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public Vector2 getVector() {
        return vector;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
