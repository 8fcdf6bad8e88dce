package com.prilarel.game.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.prilarel.game.DesktopActionResolver;
import com.prilarel.game.PrilaRel;

public class DesktopLauncher {
	public static void main(String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "PrilaRel";
		config.width = 480;
		config.height = 800;
		// Both games name their saved data the same, so each keeps it in a folder of its own.
		config.preferencesDirectory = ".prefs/prilarel/";
		new LwjglApplication(new PrilaRel(new DesktopActionResolver()), config);
	}
}
