/*
 * Builds scene2d buttons skinned with texture regions from Assets, all through one shared
 * instance. The rect helpers fill in a default width of 50 and a height proportional to that
 * width, then call clearBtn, which creates the style, font and size. The long variant uses the
 * bold medium font and the medium variant the small font. Assets and Font must be loaded before
 * any of these methods is called.
 */
package com.prilarel.game.Services;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prilarel.game.Assets.Assets;

public class Button {

    public static final Button instance = new Button();
    /**
     * Height-to-width ratios; at the same width the medium ratio gives a taller button than the
     * long ratio.
     */
    public static final float BTN_LONG_RATIO = 0.385f, BTN_MED_RATIO = 0.53f;
    public static final float BTN_LONG_WIDTH = 50, BTN_LONG_HEIGHT = 7.7f, PADDING_LEFT = 0.5f;

    private Button() {

    }

    public TextButton rectLongButton(String text) {
        return rectLongButton(text, BTN_LONG_WIDTH);
    }

    public TextButton rectLongButton(String text, float width) {
        // Height scales with width, so the default width 50 gives height 19.25.
        return rectLongButton(text, width, BTN_LONG_RATIO * width);
    }

    /**
     * padLeft is applied again after clearBtn, with the same value clearBtn already set.
     */
    public TextButton rectLongButton(String text, float width, float height) {
        TextureRegion upRegion = Assets.instance.clearLongBtnUp, downRegion = Assets.instance.clearLongBtnDown;
        TextButton b = clearBtn(text, width, height, upRegion, downRegion, true);
        b.padLeft(PADDING_LEFT);
        return b;
    }

    public TextButton rectMedButton(String text) {
        return rectMedButton(text, BTN_LONG_WIDTH);
    }

    public TextButton rectMedButton(String text, float width) {
        // At the default width 50 this gives a height of 0.53 × 50 = 26.5.
        return rectMedButton(text, width, BTN_MED_RATIO * width);
    }

    public TextButton rectMedButton(String text, float width, float height) {
        TextureRegion upRegion = Assets.instance.clearMedBtnUp, downRegion = Assets.instance.clearMedBtnDown;
        TextButton b = clearBtn(text, width, height, upRegion, downRegion, false);
        b.padLeft(PADDING_LEFT);
        return b;
    }

    /**
     * Each call builds a new style object, so buttons made here never share a style; bold selects
     * the font.
     */
    public TextButton clearBtn(String text, float width, float height, TextureRegion upRegion, TextureRegion downRegion, boolean bold) {
        BitmapFont font = bold ? Font.instance.fontMediumBold : Font.instance.fontSmall;

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(upRegion);
        style.down = new TextureRegionDrawable(downRegion);
        style.font = font;

        TextButton textButton = new TextButton(text, style);
        textButton.setWidth(width);
        textButton.setHeight(height);
        // A small bottom pad shifts the label up within the button.
        textButton.padBottom(1);
        textButton.padLeft(PADDING_LEFT);

        return textButton;
    }

    /**
     * The up and down states use the same region, so pressing shows no visual change.
     */
    public com.badlogic.gdx.scenes.scene2d.ui.Button speedButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = new TextureRegionDrawable(Assets.instance.fastForward);
        style.down = new TextureRegionDrawable(Assets.instance.fastForward);

        return new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
    }
}
