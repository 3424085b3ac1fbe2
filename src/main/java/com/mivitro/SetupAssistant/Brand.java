package com.mivitro.SetupAssistant;

/**
 * A speaker brand of the setup assistant: its name and the image that the brand list shows.
 */
public class Brand {

    private final String mBrandName;
    private final int mBrandImage;

    public Brand(String aBrandName, int aBrandImage) {
        mBrandName = aBrandName;
        mBrandImage = aBrandImage;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public int getBrandImage() {
        return mBrandImage;
    }
}
