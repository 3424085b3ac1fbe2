package com.mivitro.VoiceContol;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice-control server's answer to each of the four calls of VoiceControlAPI.
 */
class VoiceControlServerResponse {

    boolean success;

    // the user's registered speakers, the linked one with status "true"
    List<Speaker> speakers;

    // the speaker names that the voice service accepts
    ArrayList<String> authorized_names;

    // whether the user's account is linked to the voice service
    boolean linked;

    static class Speaker {
        String name;
        String num_serie;
        String type;
        String status;
    }
}
