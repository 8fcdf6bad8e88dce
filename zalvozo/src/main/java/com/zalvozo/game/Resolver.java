package com.zalvozo.game;

import com.badlogic.gdx.Preferences;

//Singleton resolver object to store any context specific objects and data
public class Resolver {
    public static final Resolver instance = new Resolver();

    private Preferences prefs;
    private ActionResolver resolver;

    private Resolver() {}

    /* Resolver Context */
    public void setResolver(ActionResolver r) {
        resolver = r;
    }
    public ActionResolver getResolver() {
        return resolver;
    }
    /**
     * Same as getResolver.
     */
    public ActionResolver res() {
        return resolver;
    }

    public String getString(String key) {
        return resolver.getString(key);
    }

}
