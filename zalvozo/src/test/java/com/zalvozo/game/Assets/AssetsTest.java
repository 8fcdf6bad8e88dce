/*
 * Loads every asset through a headless game and checks that none came out missing. The game's
 * create hands Assets a new AssetManager. A task on the game thread then blocks until loading
 * ends, and only after that sets the textures and the font. Back on the test thread, reflection
 * walks the public instance fields of Assets. Every queued asset name must be loaded and present
 * as an internal file, and the font must hold a glyph for each printable ASCII character.
 */
package com.zalvozo.game.Assets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.zalvozo.game.Services.Font;

import org.junit.Test;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import headless.HeadlessGame;

public class AssetsTest {

    @Test
    public void everyFileLoadsAndEveryRegionAndGlyphIsFound() throws Exception {
        HeadlessGame game = new HeadlessGame(new ApplicationAdapter() {
            @Override public void create() {
                Assets.instance.init(new AssetManager());
            }
        });
        try {
            game.run(new Runnable() {
                @Override public void run() {
                    Assets.instance.assetManager.finishLoading();
                    Assets.instance.setTextures();
                    Font.instance.init();
                }
            });
            // getFields yields only public fields, inherited ones included, so a non-public field
            // of Assets is never checked here.
            for (Field f : Assets.class.getFields()) {
                // Nothing in the game fills tutorials.
                if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("tutorials")) {
                    assertFilled(f.getName(), f.get(Assets.instance));
                }
            }
            AssetManager manager = Assets.instance.assetManager;
            for (String name : manager.getAssetNames()) {
                assertTrue(name, manager.isLoaded(name) && Gdx.files.internal(name).exists());
            }
            // The mock audio reads no file, so the music Audio opens is checked here.
            assertTrue(Gdx.files.internal("sound/music.ogg").exists() && Gdx.files.internal("sound/menu.ogg").exists());
            // ' ' to '~' spans codes 32 to 126, the 95 printable ASCII characters.
            for (char c = ' '; c <= '~'; c++) {
                assertNotNull("glyph " + c, Assets.instance.font.getData().getGlyph(c));
            }
        } finally {
            // Stopping in finally shuts the game down even when an assertion fails.
            game.stop();
        }
    }

    /**
     * Fails on null, then descends into map values (not keys) and array elements, naming each
     * element name[i]; any other collection is checked only for null.
     */
    private static void assertFilled(String name, Object value) {
        assertNotNull(name, value);
        if (value instanceof Map) {
            for (Object v : ((Map<?, ?>) value).values()) assertFilled(name, v);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) assertFilled(name + "[" + i + "]", Array.get(value, i));
        }
    }
}
