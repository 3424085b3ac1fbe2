package com.mivitro.util;

import java.util.Locale;

/**
 * Turns a track length into display text.
 */
public class ConvertDuration {

    /**
     * For example, 185000 gives "3:05" and 3723000 gives "1:02:03".
     */
    public String formatTimeFromMilliseconds(long aMilliseconds) {
        long seconds = aMilliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
