/*
 * Pooled star particle. createExplosion takes up to four stars from a GameArray and launches them
 * diagonally at speed 5. Each onAction moves a star, adds gravity, spins it and fades it, and the
 * star is disabled once it is transparent or below the buffer. createArray builds a GameArray that
 * makes StarBling instances.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;

public final class StarBling extends GameObject {
    private Bitmap image = null;

    public StarBling() {
        image = Game.getBitmap(335);
        // cw and ch hold half the bitmap's width and height.
        cw = image.getWidth() / 2;
        ch = image.getHeight() / 2;
    }

    @Override
    public void onAction() {
        if (this.enabled) {
            x = x + vx;
            y = y + vy;
            // Adds 0.5 of downward speed each action, so the stars arc downward.
            vy += 0.5f;
            angle = angle + 5.0f;
            // Starting from 255, alpha reaches -9 on the 22nd action, which disables the star.
            alpha = alpha - 12;
            if (alpha <= 0) {
                this.enabled = false;
            }
            if (this.y > Game.mBufferHeight)
                this.enabled = false;
        }

    }

    private int alpha;

    @Override
    public void onRender() {
        if ((this.visible) && (this.enabled)) {
            Game.drawBitmapAlpha(image, (int) x, (int) y, (int) angle, 1, alpha);
        }
    }

    @Override
    public void onReset() {
        // Only alpha and angle are reset here, and createExplosion sets the position and velocity.
        this.alpha = 255;
        this.angle = 0;
    }

    public static GameArray<StarBling> createArray(int size) {
        return new GameArray<StarBling>(size) {
            @Override
            public StarBling[] createArray(int size) {
                return new StarBling[size];
            }

            @Override
            public StarBling createObject() {
                return new StarBling();
            }
        };
    }

    public static void createExplosion(GameArray<StarBling> array, int x, int y) {
        // Angles in degrees giving four diagonal directions. For example, 45 gives vx and vy of
        // about 3.54.
        int[] an = new int[] { 45, 135, 225, 315 };
        
        int n = an.length;
        for (int i = 0; i < n; i++) {
            StarBling star = array.allocate();
            // allocate can return null when the pool is full, and that star is then skipped.
            if (star != null) {
                star.x = x;
                star.y = y;
                star.vx = (float) Math.cos(MathUtils.toRadian(an[i])) * 5.0f;
                star.vy = (float) Math.sin(MathUtils.toRadian(an[i])) * 5.0f;
            }
        }
    }

}
