package com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview;

/**
 * How a text sticker starts: position and size in its parent (px), text, font asset name under
 * fonts/, text colour and alpha (percent), shadow colour, blur and offset, background colour and
 * alpha (0-255), rotation in degrees.
 */
public class StickerTextInfo {

    float POS_X, POS_Y, ROTATION;
    int WIDTH, HEIGHT;
    String TEXT, FONT_NAME;
    int TEXT_COLOR, TEXT_ALPHA = 100;
    int SHADOW_COLOR, SHADOW_PROG, SHADOW_X, SHADOW_Y;
    int BG_COLOR, BG_ALPHA;

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public void setSHADOW_X(int SHADOW_X) {
        this.SHADOW_X = SHADOW_X;
    }

    public void setSHADOW_Y(int SHADOW_Y) {
        this.SHADOW_Y = SHADOW_Y;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }
}
