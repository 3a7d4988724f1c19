/*
 * One piece of a blast: it starts at the blast point (the middle of the view's width, at originY)
 * and flies off in a random direction, fast enough to reach at most the blast radius. reset puts it
 * back at the blast point with a new direction; stopblast marks the blast as over.
 */
package com.garnenix.birthdayvideomaker.musicanim.falling_classes;

import android.graphics.Bitmap;

import java.util.Random;

public class ExplosionParticle {
    /** Frames a particle takes to reach its distance. */
    public static final int BLAST_FRAMES = 30;
    public boolean stopblast;
    public final Bitmap bitmap;
    public final float originX, originY, radius;
    public float x, y, speedX, speedY;
    private final Random random = new Random();

    public ExplosionParticle(int size, float radius, int originY, Bitmap bitmap) {
        this.originX = size / 2f;
        this.originY = originY;
        this.radius = radius;
        this.bitmap = bitmap;
        reset();
    }

    public void reset() {
        x = originX;
        y = originY;
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = radius * (0.3f + 0.7f * random.nextFloat()) / BLAST_FRAMES;
        speedX = (float) Math.cos(angle) * speed;
        speedY = (float) Math.sin(angle) * speed;
    }
}
