/*
 * Static native vibration start and stop, plus isSupported, which forwards to the native supported
 * check.
 */
package com.samsung.util;

public final class Vibration {
    
    public static native void start(int time, int strength);

    public static native void stop();

    public static boolean isSupported(){
        return supported();
    }

    private native static boolean supported();
}
