package com.garnenix.birthday.videomaker.utils;

/**
 * Keys of the values kept through SharedUtils.
 */
public class SharedString {
    public static final String MYGST_API = "MYGST_API";
    public static final String MYGST_KEY = "MYGST_KEY";
}
