package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speaker SDK's PlayerManager (the SDK is not served). The real one discovers
 * speakers on the network; here a run adds the speakers it finds to the list that
 * getAllDevices() returns.
 */
public class PlayerManager {

    private final List<Device> mDevices = new ArrayList<Device>();

    public List<Device> getAllDevices() {
        return mDevices;
    }
}
