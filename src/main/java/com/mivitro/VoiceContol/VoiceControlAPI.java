package com.mivitro.VoiceContol;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call, reads and deletes included, is a POST carrying a RequestParam body; paths are
 * relative to the Retrofit base URL.
 */
interface VoiceControlAPI {

    // call to server to add new speaker
    @POST("addspeakers")
    Call<VoiceControlServerResponse> addSpeakerRequest(@Body RequestParam requestParam);

    // call to server to get all existing speakers
    @POST("getspeakers")
    Call<VoiceControlServerResponse> getAllSpeakerRequest(@Body RequestParam requestParam);

    //call to server to delete a speaker based on its num_serie
    @POST("deleteSpeakerByNumSerie")
    Call<VoiceControlServerResponse> deleteSpeakerRequest(@Body RequestParam requestParam);

    //call to server to check if user account is linked to Alexa
    @POST("isuserlinkedtoalexa")
    Call<VoiceControlServerResponse> isUserAccountLinkedToAlexa(@Body RequestParam requestParam);
}
