package com.zalvozo.game.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.zalvozo.game.DesktopActionResolver;
import com.zalvozo.game.ZalVoZo;

public class DesktopLauncher {
    public static void main(String[] arg) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "ZalVoZo";
        config.width = 480;
        config.height = 800;
        // Both games name their saved data the same, so each keeps it in a folder of its own.
        config.preferencesDirectory = ".prefs/zalvozo/";
        new LwjglApplication(new ZalVoZo(new DesktopActionResolver()), config);
    }
}
