package com.prilarel.game.Services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Singleton holding the two shared fonts. init() must run before any label or button is built.
 */
public class Font {

    public BitmapFont fontMediumBold;
    public BitmapFont fontSmall;

    public static final Font instance = new Font();

    private Font() {
    }

    public void init() {
        fontMediumBold = createFont("fonts/opensans-bold.fnt");
        fontSmall = createFont("fonts/opensans.fnt");
    }

    /**
     * The stages work in a world 100 units high, so glyphs are scaled down to a few units and
     * keep fractional positions.
     */
    private BitmapFont createFont(String path) {
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        font.getData().setScale(0.03f, 0.03f);
        font.setUseIntegerPositions(false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    public static Label createLabel(String text) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = instance.fontSmall;
        return new Label(text, style);
    }
}
