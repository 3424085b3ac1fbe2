package com.mivitro.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.ArrayList;

/**
 * A player that the app can play on: the phone itself ("NATIVEANDROIDPLAYER") or a speaker. Its
 * track, queue and playing index follow what the player reports.
 */
public class PlayBackManagerPlayer {

    private final String mPlayerName;
    private final String mPlayerType;
    private final CurrentTrackInfo mCurrentTrackInfo = new CurrentTrackInfo();
    private final ArrayList<MediaItem> mQueue = new ArrayList<MediaItem>();
    private int mIndexPlaying;

    public PlayBackManagerPlayer(String aPlayerName, String aPlayerType) {
        mPlayerName = aPlayerName;
        mPlayerType = aPlayerType;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public String getPlayerType() {
        return mPlayerType;
    }

    public CurrentTrackInfo getCurrentTrackInfo() {
        return mCurrentTrackInfo;
    }

    public ArrayList<MediaItem> getQueue() {
        return mQueue;
    }

    public int getIndexPlaying() {
        return mIndexPlaying;
    }

    public void setIndexPlaying(int aIndexPlaying) {
        mIndexPlaying = aIndexPlaying;
    }
}
