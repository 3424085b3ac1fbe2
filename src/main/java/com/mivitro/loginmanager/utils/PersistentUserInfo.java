package com.mivitro.loginmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The signed-in user, as the sign-in stores it in the app's shared preferences.
 */
public class PersistentUserInfo {

    private final SharedPreferences mPreferences;

    public PersistentUserInfo(Context aContext) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
    }

    public String getUserName() {
        return mPreferences.getString("user_name", "");
    }

    public String getUserId() {
        return mPreferences.getString("user_id", "");
    }
}
