/*
 * A floating heart sprite of random size, place and speed. By default it falls from above the
 * view; in mode "1" it rises from below it. Either way it wraps round when it leaves the view, and
 * with sway it drifts from side to side as it goes.
 */
package com.garnenix.birthdayvideomaker.birthday;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class StabeConstansts {
    public Bitmap bitmap;
    public int viewW, viewH;
    public String mode = "0";
    public float x, y, speed, phase;

    public StabeConstansts(Bitmap bitmap, int viewW, int viewH) {
        Random random = new Random();
        int side = Math.max(1, viewW / 16 + random.nextInt(Math.max(1, viewW / 16)));
        this.bitmap = Bitmap.createScaledBitmap(bitmap, side, side, true);
        this.viewW = viewW;
        this.viewH = viewH;
        this.x = random.nextInt(Math.max(1, viewW - side));
        this.y = random.nextInt(Math.max(1, viewH));
        this.speed = viewH / 300f + random.nextFloat() * viewH / 150f;
        this.phase = random.nextFloat() * 6.28f;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void draw(Canvas canvas, boolean sway) {
        float dx = sway ? (float) Math.sin(phase) * bitmap.getWidth() / 2 : 0;
        canvas.drawBitmap(bitmap, x + dx, y, null);
        phase += 0.1f;
        if ("1".equals(mode)) {
            y -= speed;
            if (y < -bitmap.getHeight()) {
                y = viewH;
            }
        } else {
            y += speed;
            if (y > viewH) {
                y = -bitmap.getHeight();
            }
        }
    }
}
