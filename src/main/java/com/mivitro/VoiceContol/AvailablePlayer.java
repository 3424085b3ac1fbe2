/*
 * Pairs a discovered player Device with a voice-control flag, which the adapter sets true when the
 * device's Wi-Fi MAC address matches a registered player.
 */
package com.mivitro.VoiceContol;

import com.qualcomm.qce.allplay.controllersdk.Device;

/**
 * Attributes : player device, voice control status
 */


public class AvailablePlayer {

    private Device mPlayer ;
    /**
     * Boxed, but the adapter unboxes it directly when binding, so it must not be null.
     */
    private Boolean mStatus ;

    public AvailablePlayer(Device aPlayer, Boolean aStatus) {
        this.mPlayer = aPlayer ;
        this.mStatus = aStatus ;
    }

    public Device getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Device mPlayer) {
        this.mPlayer = mPlayer;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

}
