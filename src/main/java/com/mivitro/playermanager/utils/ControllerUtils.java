package com.mivitro.playermanager.utils;

import android.content.Context;

public class ControllerUtils {

    /**
     * A tablet is a screen whose smallest width is 600dp or more.
     */
    public static boolean isThisATablet(Context aContext) {
        return aContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
