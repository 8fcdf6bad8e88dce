/*
 * Message passed to listeners, which tell events apart by comparing the name string. It carries
 * either a float value or a vector. The float constructors leave the vector null, and the vector
 * constructor sets the value to zero, so a listener must read the field that fits the event name.
 */
package com.prilarel.game.Services;

import com.badlogic.gdx.math.Vector2;

public class Event {
    private String name;
    private float value;
    private Vector2 vector;

    public Event(String name) {
        this(name, 0);
    }

    public Event(String name, float value) {
        this.name = name;
        this.value = value;
        this.vector = null;
    }

    public Event(String name, Vector2 vector) {
        this.name = name;
        this.value = 0;
        this.vector = vector;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return this.value;
    }

    public Vector2 getVector() { return vector; }

    public void setValue(float value) {
        this.value = value;
    }

}
