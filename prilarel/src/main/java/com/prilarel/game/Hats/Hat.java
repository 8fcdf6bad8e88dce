/*
 * Base for cosmetic items drawn over a Dot actor. Subclasses override the size, offset, tilt and
 * down-facing hooks and the texture, and render combines them with the attached dot's position,
 * size, scaleAmount and facing. isUnlocked requires a count of perfect games, and premium items
 * also need progress.isFull(). attachDot must be called before render, which reads the dot
 * directly.
 */
package com.prilarel.game.Hats;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prilarel.game.Actors.Dot;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Services.Progress;

public abstract class Hat extends Actor {
    /**
     * Perfect games needed to unlock; stays 2 when the no-argument constructor is used.
     */
    private int unlockPerfect = 2;
    private Dot dot;
    public boolean premium = false;

    public Hat() {
    }

    public Hat(final int unlockPerfect, final boolean premium) {
        this.unlockPerfect = unlockPerfect;
        this.premium = premium;
    }

    public Hat(final int unlockPerfect) {
        this(unlockPerfect, false);
    }

    public String getName() {
        return "Untitled Hat";
    }

    protected float hatSize() {
        return 4f;
    }

    protected float rotation() {
        return 15f;
    }

    protected float xOffset() {
        return -1.0f;
    }

    protected float yOffset() {
        return 3.6f;
    }

    protected float yDownMultiplier() {
        return 1.0f;
    }

    public TextureRegion texture() {
        return Assets.instance.hats.get("tophat");
    }

    public int perfectGames() {
        return unlockPerfect;
    }

    public void attachDot(final Dot dot) {
        this.dot = dot;
    }

    public boolean isUnlocked(final Progress progress) {
        final boolean perfectCompletion = (progress.totalPerfectGames() >= perfectGames());

        if (premium)
            return perfectCompletion && progress.isFull();
        else
            return perfectCompletion;
    }

    public void render(final Batch batch) {
        // Centres a square of side hatSize on the dot before the subclass offsets apply.
        float x = dot.getX() + (dot.getWidth() - hatSize()) / 2.0f;
        float y = dot.getY() + (dot.getHeight() - hatSize()) / 2.0f - 0.25f + yOffset();

        // Simplifies to y -= 3.5 × scaleAmount: a scale of 0 leaves y unchanged, a scale of 1
        // drops the hat by 3.5.
        y -= 7 - (1.0f - dot.scaleAmount() / 2.0f) * 7.0f;
        float rotation = 0;

        // Left and right shift x by xOffset in opposite directions and mirror the tilt; a negative
        // xOffset moves the hat against the facing direction.
        if (dot.facing == Dot.FACING.LEFT) {
            x -= xOffset();
            rotation = -rotation();
        } else if (dot.facing == Dot.FACING.RIGHT) {
            x += xOffset();
            rotation = rotation();
            // flip alters the region object itself, so it is undone after drawing.
            texture().flip(true, false);
        } else if (dot.facing == Dot.FACING.DOWN)
            y -= dot.getHeight() / 8 * yDownMultiplier();
        else if (dot.facing == Dot.FACING.UP)
            y += 0.5f;
        else if (dot.facing == Dot.FACING.SAD)
            y -= dot.getHeight() / 10;

        // Origin at the hat's centre, so rotation turns it in place.
        batch.draw(texture(), x, y,
                hatSize() / 2.0f, hatSize() / 2.0f, hatSize(), hatSize(),
                1, 1, rotation);

        // Clears any horizontal flip so the next draw starts unflipped.
        if (texture().isFlipX()) texture().flip(true, false);
    }
}
