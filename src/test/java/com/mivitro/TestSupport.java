/*
 * Holds the signed-in state the tests share and polls for work that finishes on other threads.
 * signIn starts a VoiceControlServer on port 0 so a free port is chosen. It writes "Alex",
 * "user-1" and the server URL with commit, which writes before returning, so an activity built
 * next reads them.
 */
package com.mivitro;

import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import voicecontrolserver.VoiceControlServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in "user-1" (named Alex) against a voice-control server stand-in on a free port, and waits
 * for answers that come back on the main thread.
 */
public class TestSupport {

    public static VoiceControlServer signIn(boolean isLinked, String... authorizedNames) throws Exception {
        // Only "user-1" can be linked, the id stored below.
        List<String> linkedUsers = isLinked ? Collections.singletonList("user-1") : Collections.<String>emptyList();
        VoiceControlServer server = new VoiceControlServer(0, linkedUsers, Arrays.asList(authorizedNames));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_name", "Alex")
                .putString("user_id", "user-1")
                .putString("voice_control_server_url", server.getUrl())
                .commit();
        return server;
    }

    /**
     * Polls up to 250 times. Each round sleeps 20 ms so background threads progress, then runs 20
     * ms of main-looper time so their posted callbacks land. That is about five seconds in all
     * before failing with "timed out".
     */
    public static void waitFor(BooleanSupplier aCondition) throws InterruptedException {
        for (int i = 0; i < 250 && !aCondition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", aCondition.getAsBoolean());
    }
}
