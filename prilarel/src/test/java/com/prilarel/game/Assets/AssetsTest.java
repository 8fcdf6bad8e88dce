/*
 * Starts a headless game whose create hands Assets a new AssetManager, then, on the game thread,
 * finishes every queued load, fills the regions, loads both particle effects from their files and
 * images, and builds the fonts. Back on the test thread it checks each asset name the manager
 * knows, each public instance field of Assets outside UNSET, and every printable ASCII glyph of
 * two fonts. The game is stopped in a finally so a failed assert does not leave it running.
 */
package com.prilarel.game.Assets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.prilarel.game.Services.Font;
import headless.HeadlessGame;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;

public class AssetsTest {

    /** Fields that neither init nor setTextures sets. */
    private static final java.util.List<String> UNSET = Arrays.asList("soundOn", "soundOff", "medals");

    @Test
    public void everyQueuedFileLoadsAndEveryRegionIsFound() throws Exception {
        final Assets assets = Assets.instance;
        HeadlessGame game = new HeadlessGame(new ApplicationAdapter() {
            @Override public void create() {
                assets.init(new AssetManager());
            }
        });
        try {
            game.run(() -> {
                // finishLoading blocks until every queued asset is in the manager, so the steps
                // after it work on loaded assets.
                assets.assetManager.finishLoading();
                assets.setTextures();
                new ParticleEffect().load(assets.particleFile, assets.particleImage);
                new ParticleEffect().load(assets.particleBgFile, assets.particleBgImage);
                Font.instance.init();
            });
            for (String name : assets.assetManager.getAssetNames()) {
                // A name passes only if the manager holds it and the same path exists as an
                // internal file.
                assertTrue(name, assets.assetManager.isLoaded(name) && Gdx.files.internal(name).exists());
            }
            // getFields returns public fields only, inherited ones included, and statics are
            // skipped.
            for (Field field : Assets.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || UNSET.contains(field.getName())) continue;
                Object value = field.get(assets);
                assertNotNull(field.getName(), value);
                // Maps and Object arrays are checked entry by entry; primitive arrays and other
                // collections are only checked for null.
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        assertNotNull(field.getName() + " " + entry.getKey(), entry.getValue());
                    }
                } else if (value instanceof Object[]) {
                    Object[] entries = (Object[]) value;
                    for (int i = 0; i < entries.length; i++) assertNotNull(field.getName() + " " + i, entries[i]);
                }
            }
            // ' ' to '~' is 32 to 126, the 95 printable ASCII characters.
            for (char c = ' '; c <= '~'; c++) {
                assertNotNull("glyph " + c, Font.instance.fontSmall.getData().getGlyph(c));
                assertNotNull("bold glyph " + c, Font.instance.fontMediumBold.getData().getGlyph(c));
            }
        } finally {
            game.stop();
        }
    }
}
