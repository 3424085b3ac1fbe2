package com.mivitro.playermanager.playbackmanager;

import com.qualcomm.qce.allplay.controllersdk.Device;

/**
 * A speaker found on the network by the SDK's PlayerManager.
 */
public class PlayBackManagerControllerPlayer extends PlayBackManagerPlayer {

    private final Device mDevice;
    private boolean mGrouped;

    public PlayBackManagerControllerPlayer(Device aDevice) {
        super(aDevice.getDisplayName(), "CONTROLLERPLAYER");
        mDevice = aDevice;
    }

    public Device getDevice() {
        return mDevice;
    }

    /**
     * True while the speaker plays in a group with other speakers.
     */
    public boolean isGrouped() {
        return mGrouped;
    }

    public void setGrouped(boolean aGrouped) {
        mGrouped = aGrouped;
    }
}
