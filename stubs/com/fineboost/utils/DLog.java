package com.fineboost.utils;

/**
 * Stand-in for the com.fineboost SDK's logger, which is not served: it only keeps the debug flag.
 */
public class DLog {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
