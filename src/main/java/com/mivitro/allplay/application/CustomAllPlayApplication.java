package com.mivitro.allplay.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivitro.playermanager.playbackmanager.PlayBackManager;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;

/**
 * Creates the app's one PlayBackManager over the speaker SDK and hands out what the screens
 * share.
 */
public class CustomAllPlayApplication extends Application {

    private static final String VOICE_CONTROL_ENABLED = "voice_control_enabled";
    private static CustomAllPlayApplication sApplication;
    private static PlayBackManager sPlayBackManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        sPlayBackManager = new PlayBackManager(new PlayerManager());
    }

    public static PlayBackManager getPlayerManager() {
        return sPlayBackManager;
    }

    public static Context getControllerSDKDemoApplicationContext() {
        return sApplication.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(sApplication);
    }

    /**
     * The brand that the setup assistant stored, "" when none.
     */
    public static String getSetupAssistantBrandName() {
        return getPreferences().getString("speaker_brand", "");
    }

    /**
     * The voice-control server's last answer on whether the user's account is linked, false until
     * one comes.
     */
    public static boolean isVoiceControlEnabled() {
        return getPreferences().getBoolean(VOICE_CONTROL_ENABLED, false);
    }

    public static void setVoiceControlEnabled(boolean aEnabled) {
        getPreferences().edit().putBoolean(VOICE_CONTROL_ENABLED, aEnabled).apply();
    }
}
