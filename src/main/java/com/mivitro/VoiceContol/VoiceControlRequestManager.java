/*
 * Builds Retrofit calls to the voice-control server for listing, adding and deleting speakers and
 * for the account-link check. Each call carries the signed-in user's id from shared preferences.
 * Every call goes through send, whose callbacks run on the main looper. A successful answer
 * replaces the static speaker and authorized-name lists before the listener sees it, while a
 * refusal or network failure reaches the listener as null. The lists are static and shared by all
 * callers, so readers see the last successful answer's lists, which stay empty before any.
 */
package com.mivitro.VoiceContol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.loginmanager.utils.PersistentUserInfo;
import com.mivitro.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the calls to the voice-control server and keeps its last answer on the user's speakers.
 */
public class VoiceControlRequestManager {

    //logcat marker
    public static String TAG = "VoiceControlRequestManager";

    private static final String SPEAKER_TYPE = "speaker";

    /**
     * Replaced rather than cleared by each answer that has speakers, so a reference taken earlier
     * keeps the older list.
     */
    private static List<RegisteredPlayer> mRegisteredPlayerList = new ArrayList<>();
    /**
     * Replaced the same way, only by answers that carry names.
     */
    private static ArrayList<String> mAuthorizedNameList = new ArrayList<>();

    /**
     * Gets a call's answer on the main thread, null when the call failed.
     */
    interface Listener {
        void onAnswer(VoiceControlServerResponse anAnswer);
    }

    /**
     * The server registers a speaker under its Wi-Fi MAC address, so a speaker needs one.
     */
    static boolean isSpeakerElligibleForVoiceControl(Device aDevice) {
        // A speaker reporting an empty address is not eligible.
        return aDevice.getWifiMacAddress().length() > 0;
    }

    /**
     * The registered player that answers voice commands, else an empty one.
     */
    static RegisteredPlayer getCurrentLinkedSpeaker() {
        // The first player whose isLinked holds wins.
        for (RegisteredPlayer aPlayer : mRegisteredPlayerList) {
            if (aPlayer.isLinked()) {
                return aPlayer;
            }
        }
        // Gives callers an object with status "false" to check instead of null.
        return new RegisteredPlayer(null, null, null, "false");
    }

    static List<String> getAuthorizedNameList() {
        return mAuthorizedNameList;
    }

    static List<RegisteredPlayer> getRegisteredPlayerList() {
        return mRegisteredPlayerList;
    }

    static void getSpeakers(Listener aListener) {
        // With no name and no serial, request also leaves the speaker type null.
        send(getApi().getAllSpeakerRequest(request(null, null)), aListener);
    }

    static void addSpeaker(Device aDevice, String aName, Listener aListener) {
        send(getApi().addSpeakerRequest(request(aName, aDevice.getWifiMacAddress())), aListener);
    }

    static void deleteSpeaker(String aName, String aMACaddress, Listener aListener) {
        send(getApi().deleteSpeakerRequest(request(aName, aMACaddress)), aListener);
    }

    /**
     * Asks whether the signed-in user's account is linked, keeps the answer for
     * CustomAllPlayApplication.isVoiceControlEnabled() and runs anOnChange when it changed.
     */
    public static void updateVoiceControlEnabled(final Runnable anOnChange) {
        send(getApi().isUserAccountLinkedToAlexa(request(null, null)), new Listener() {
            @Override
            public void onAnswer(VoiceControlServerResponse anAnswer) {
                // Only a successful answer that differs acts: stored false and an answer linked
                // true stores true and runs anOnChange; a null answer keeps the stored value and
                // skips it.
                if (anAnswer != null && anAnswer.linked != CustomAllPlayApplication.isVoiceControlEnabled()) {
                    CustomAllPlayApplication.setVoiceControlEnabled(anAnswer.linked);
                    anOnChange.run();
                }
            }
        });
    }

    private static RequestParam request(String aName, String aNumSerie) {
        Context aContext = CustomAllPlayApplication.getControllerSDKDemoApplicationContext();
        // The type is "speaker" only when a serial is given: addSpeaker sends name, MAC and
        // "speaker", while getSpeakers sends all three as null. The user id is "" when none is
        // stored.
        return new RequestParam(aName, aNumSerie, aNumSerie == null ? null : SPEAKER_TYPE, new PersistentUserInfo(aContext).getUserId());
    }

    /**
     * The server's base URL is a string resource that the app's shared preferences can override.
     */
    private static VoiceControlAPI getApi() {
        // A new Retrofit is built per call, so a URL changed in preferences applies from the next
        // call.
        Context aContext = CustomAllPlayApplication.getControllerSDKDemoApplicationContext();
        String aBaseUrl = PreferenceManager.getDefaultSharedPreferences(aContext)
                .getString("voice_control_server_url", aContext.getString(R.string.voice_control_server_url));
        return new Retrofit.Builder()
                .baseUrl(aBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable aRunnable) {
                        // Posting to the main looper makes every listener run on the UI thread,
                        // where callers touch views and dialogs.
                        new Handler(Looper.getMainLooper()).post(aRunnable);
                    }
                })
                .build()
                .create(VoiceControlAPI.class);
    }

    private static void send(Call<VoiceControlServerResponse> aCall, final Listener aListener) {
        aCall.enqueue(new Callback<VoiceControlServerResponse>() {
            @Override
            public void onResponse(Call<VoiceControlServerResponse> call, Response<VoiceControlServerResponse> response) {
                // body() is null for a non-2xx response, so HTTP errors take the same path as an
                // answer with success false.
                VoiceControlServerResponse anAnswer = response.body();
                if (anAnswer == null || !anAnswer.success) {
                    CustomAppLog.Log("e", TAG, "Request refused : " + call.request().url());
                    aListener.onAnswer(null);
                    return;
                }
                if (anAnswer.speakers != null) {
                    // A fresh list is built, leaving any list a caller still holds untouched.
                    mRegisteredPlayerList = new ArrayList<>();
                    for (VoiceControlServerResponse.Speaker aSpeaker : anAnswer.speakers) {
                        mRegisteredPlayerList.add(new RegisteredPlayer(aSpeaker.num_serie, aSpeaker.name, aSpeaker.type, aSpeaker.status));
                    }
                }
                // Fields missing from an answer keep the previous values; the link check's answer
                // without speakers leaves the last speaker list in place.
                if (anAnswer.authorized_names != null) {
                    mAuthorizedNameList = anAnswer.authorized_names;
                }
                // The listener is called last, so it already sees the updated lists.
                aListener.onAnswer(anAnswer);
            }

            @Override
            public void onFailure(Call<VoiceControlServerResponse> call, Throwable t) {
                CustomAppLog.Log("e", TAG, "Request failed : " + t.getMessage());
                // Network and conversion errors end here and reach the listener as null, just like
                // a refusal.
                aListener.onAnswer(null);
            }
        });
    }
}
