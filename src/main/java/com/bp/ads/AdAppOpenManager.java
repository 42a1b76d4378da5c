/*
 * Holds one shared counter, starting at 0, that other code changes and reads.
 */
package com.bp.ads;

/**
 * App-open ad bookkeeping: how many times the user pressed apply on a live wallpaper.
 */
public class AdAppOpenManager {

    public static int applyClickCount;
}
