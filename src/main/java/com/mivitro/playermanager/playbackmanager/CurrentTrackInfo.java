package com.mivitro.playermanager.playbackmanager;

/**
 * What a player is playing now, as the speaker reports it.
 */
public class CurrentTrackInfo {

    public String mArtistName;
    public String mTrackTitle;
    public String mChannel;
}
