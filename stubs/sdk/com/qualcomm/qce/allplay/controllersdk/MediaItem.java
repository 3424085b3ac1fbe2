package com.qualcomm.qce.allplay.controllersdk;

/**
 * Stand-in for the speaker SDK's MediaItem (the SDK is not served): one entry of a player's
 * queue, with only the members that the app calls. Absent text is "", never null.
 */
public class MediaItem {

    private final String mTitle;
    private final String mArtist;
    private final String mAlbum;
    private final String mChannel;
    private final String mThumbnailUrl;
    private final long mDuration;

    /**
     * @param aDuration the length in milliseconds
     */
    public MediaItem(String aTitle, String aArtist, String aAlbum, String aChannel, String aThumbnailUrl, long aDuration) {
        mTitle = text(aTitle);
        mArtist = text(aArtist);
        mAlbum = text(aAlbum);
        mChannel = text(aChannel);
        mThumbnailUrl = text(aThumbnailUrl);
        mDuration = aDuration;
    }

    private static String text(String aText) {
        return aText == null ? "" : aText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public long getDuration() {
        return mDuration;
    }
}
