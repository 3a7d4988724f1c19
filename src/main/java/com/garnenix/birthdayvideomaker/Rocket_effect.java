/*
 * Position of a rocket that starts at targetX and the given Y and rises by yspeed pixels per move.
 * Starting from Y 1000, five moves reach 700.
 */
package com.garnenix.birthdayvideomaker;

public class Rocket_effect {
    public int alpha = 255;
    public int targetX;
    public int targetY;
    public boolean rocketisVisible;
    public int x;
    public int y;
    public boolean drawspark;
    public int yspeed = 60;

    public Rocket_effect(int targetX2, int targetY2, boolean visible, int Y) {
        this.rocketisVisible = visible;
        this.x = targetX2;
        this.targetX = targetX2;
        this.y = Y;
        this.targetY = targetY2;
    }

    public void move() {
        this.y -= this.yspeed;
    }
}
