/*
 * Holds a public static scale factor that starts at 0; reset changes nothing.
 */
package com.brivira.mm.farmTD3.checkin;

public final class GameConstants {

    private static int frameCounter = 0;
    public static float scale = 0.0f;
    private static int tickCounter = 0;

    public static void reset() {
    }
}
