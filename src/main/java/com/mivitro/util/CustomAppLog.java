package com.mivitro.util;

/**
 * Writes the app's log lines to android.util.Log.
 */
public class CustomAppLog {

    /**
     * @param aLevel "v", "d", "i", "w" or "e", the levels from android.util.Log.VERBOSE (2) to
     *               android.util.Log.ERROR (6) in that order
     */
    public static void Log(String aLevel, String aTag, String aMessage) {
        android.util.Log.println(android.util.Log.VERBOSE + "vdiwe".indexOf(aLevel), aTag, aMessage);
    }
}
