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
		new LwjglApplication(new PrilaRel(new DesktopActionResolver()), config);
	}
}
