/*
 * One balloon of a shape laid out by its start point. While it lives it hangs at its place with a
 * slow bob and its life runs down; once dead, update(true) lets it fall with gravity. draw paints
 * the bitmap centred on the particle, fading out over its last frames of life.
 */
package com.garnenix.birthdayvideomaker.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FallingParticle {
    public float x, y;
    public float speedY;
    public float gravity;
    public int life;
    public float phase;
    public Bitmap bitmap;

    public FallingParticle(int size, float x, float y, Bitmap bitmap) {
        Random random = new Random();
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
        // Lives 120 to 179 frames, so the shape lasts about ten seconds of a 15 fps video.
        this.life = 120 + random.nextInt(60);
        this.gravity = size / 2000f;
        this.phase = random.nextFloat() * 6.28f;
    }

    /**
     * A live particle bobs and ages by one frame; a dead one (fall true) drops faster each call.
     */
    public void update(boolean fall) {
        if (fall) {
            speedY += gravity;
            y += speedY;
            life -= 4;
        } else {
            phase += 0.15f;
            y += (float) Math.sin(phase) * gravity * 2;
            life--;
        }
    }

    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
        Bitmap sprite = bitmap != null ? bitmap : this.bitmap;
        paint.setAlpha(Math.max(0, Math.min(255, life * 8)));
        canvas.drawBitmap(sprite, x - sprite.getWidth() / 2f, y - sprite.getHeight() / 2f, paint);
    }
}
