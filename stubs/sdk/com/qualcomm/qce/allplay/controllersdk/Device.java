package com.qualcomm.qce.allplay.controllersdk;

/**
 * Stand-in for the speaker SDK's Device (the SDK is not served): a speaker found on the network,
 * with only the members that the app calls.
 */
public class Device {

    private final String mDisplayName;
    private final String mWifiMacAddress;

    /**
     * A speaker without a Wi-Fi MAC address gives "".
     */
    public Device(String aDisplayName, String aWifiMacAddress) {
        mDisplayName = aDisplayName;
        mWifiMacAddress = aWifiMacAddress == null ? "" : aWifiMacAddress;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getWifiMacAddress() {
        return mWifiMacAddress;
    }
}
