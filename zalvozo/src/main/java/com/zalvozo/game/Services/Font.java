/*
 * Sets up the two shared fonts for rendering in small world units and builds labels and buttons
 * that use them. generateFonts scales each font down sharply, allows fractional glyph positions
 * and uses nearest filtering. The static helpers read the singleton's fields, so if they run
 * before init() the style font is null. A label style uses the medium-bold font when bold is true
 * and the small font otherwise. flyupFade lifts a label while fading it out, then removes it.
 */
package com.zalvozo.game.Services;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvozo.game.Assets.Assets;

/**
 * Singleton holding the two shared fonts. init() must run after Assets has loaded font and fontSmall.
 */
public class Font {

    public BitmapFont fontMediumBold;
    public BitmapFont fontSmall;

    public static final Font instance = new Font();

    private Font() {
    }

    public void init() {
        generateFonts();
    }

    public void generateFonts() {
        fontMediumBold = Assets.instance.font;
        fontMediumBold.getData().setScale(0.005f, 0.005f);
        // At this scale, rounding glyph positions to whole units would make the text jump, so
        // positions stay fractional.
        fontMediumBold.setUseIntegerPositions(false);

        fontSmall = Assets.instance.fontSmall;
        fontSmall.getData().setScale(0.004f, 0.004f);
        fontSmall.setUseIntegerPositions(false);

        // Nearest filtering samples each texel without blending, so the glyph edges keep their
        // pixel look when scaled.
        fontMediumBold.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        fontSmall.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    }

    public static Label.LabelStyle getLabelStyle() {
        return getLabelStyle(false);
    }

    public static Label.LabelStyle getLabelStyle(boolean bold) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = bold ? instance.fontMediumBold : instance.fontSmall;
        return style;
    }

    public static Label createLabel(String text, boolean bold) {
        Label l = new Label(text, getLabelStyle(bold));
        return l;
    }

    public static Label createLabel(String text) {
        Label l = new Label(text, getLabelStyle(false));
        return l;
    }

    public static Label createModalLabel(String text) {
        Label l = new Label(text, getLabelStyle(false));
        // Gives the label an explicit font scale of 0.005 rather than the default.
        l.setFontScale(0.005f);
        return l;
    }

    public static Label createLabel(String text, float size) {
        Label l = new Label(text, getLabelStyle(false));
        l.setFontScale(size);
        return l;
    }

    public static void flyupFade(Label l) {
        // All three actions start together and share this duration. The label therefore finishes
        // fading and moving up 8 units as it is removed.
        float time = 1.5f;

        l.addAction(Actions.fadeOut(time));
        // exp5Out moves fast at first and eases to a stop.
        l.addAction(Actions.moveBy(0.0f, 8.0f, time, Interpolation.exp5Out));
        l.addAction(Actions.delay(time, Actions.removeActor()));
    }

    /**
     * An instance method because it reads fontMediumBold, which is set only by generateFonts().
     */
    public ImageTextButton createBuyButton(String label, float width) {
        ImageTextButton.ImageTextButtonStyle s = new ImageTextButton.ImageTextButtonStyle();
        s.up = new TextureRegionDrawable(Assets.instance.button);
        s.down = new TextureRegionDrawable(Assets.instance.button);
        s.font = fontMediumBold;

        ImageTextButton b = new ImageTextButton(label, s);
        // Height keeps the button texture's aspect ratio. For example, a 200×80 region at width 30
        // gives a height of 30 × 80 / 200 = 12.
        b.setSize(width, (Assets.instance.button.getRegionHeight() * width) / Assets.instance.button.getRegionWidth());

        return b;
    }
}
