package com.mivitro.playermanager.playbackmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one manager of players: the phone itself and the speakers that the SDK's
 * PlayerManager finds, and which of them is selected.
 */
public class PlayBackManager {

    private final PlayerManager mPlayerManager;
    private final List<PlayBackManagerPlayer> mPlayers = new ArrayList<PlayBackManagerPlayer>();
    private PlayBackManagerPlayer mCurrentSelectedPlayer;
    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    public PlayBackManager(PlayerManager aPlayerManager) {
        mPlayerManager = aPlayerManager;
        mPlayers.add(new PlayBackManagerPlayer(Build.MODEL, "NATIVEANDROIDPLAYER"));
    }

    public PlayerManager getmPlayerManager() {
        return mPlayerManager;
    }

    /**
     * The phone first, then one player per device found so far; a device keeps its player, and
     * with it its queue, from one call to the next.
     */
    public List<PlayBackManagerPlayer> getPlayers() {
        for (Device device : mPlayerManager.getAllDevices()) {
            boolean isKnown = false;
            for (PlayBackManagerPlayer player : mPlayers) {
                isKnown |= player instanceof PlayBackManagerControllerPlayer && ((PlayBackManagerControllerPlayer) player).getDevice() == device;
            }
            if (!isKnown) {
                mPlayers.add(new PlayBackManagerControllerPlayer(device));
            }
        }
        return mPlayers;
    }

    /**
     * Null until a player is chosen.
     */
    public PlayBackManagerPlayer getCurrentSelectedPlayer() {
        return mCurrentSelectedPlayer;
    }

    public void setCurrentSelectedPlayer(PlayBackManagerPlayer aPlayer) {
        mCurrentSelectedPlayer = aPlayer;
    }

    /**
     * The selected player's queue, empty while none is selected.
     */
    public ArrayList<MediaItem> getCurrentQueue() {
        return mCurrentSelectedPlayer == null ? new ArrayList<MediaItem>() : mCurrentSelectedPlayer.getQueue();
    }

    /**
     * The activity in front, on which the progress loader shows.
     */
    public void setActivity(Activity aActivity) {
        mActivity = aActivity;
    }

    public void showProgressLoaderDialog() {
        hideProgressLoaderDialog();
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.show();
    }

    public void hideProgressLoaderDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
