/*
 * Opens the onboarding device list the way the setup assistant does, with "setup_assistant_key"
 * set. Kitchen and Office are first added to the SDK's devices, so getPlayers returns the phone,
 * Kitchen and Office at positions 0, 1 and 2. Kitchen is grouped, plays a channel and is made the
 * current player; Office plays a song with an empty channel. Each row must show the player's name,
 * an icon for its kind and what it plays, and the radio button must both follow and set the
 * current player.
 */
package com.mivitro.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.playermanager.playbackmanager.PlayBackManager;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.qualcomm.qce.allplay.controllersdk.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device search as the setup assistant starts it: the phone, the grouped Kitchen playing a channel
 * and the single Office playing a song, with Kitchen the current player.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    private List<PlayBackManagerPlayer> mPlayers;
    private OnBoardingActivity mActivity;
    private RecyclerView mList;

    @Before
    public void start() {
        PlayBackManager manager = CustomAllPlayApplication.getPlayerManager();
        manager.getmPlayerManager().getAllDevices().add(new Device("Kitchen", "mac-k"));
        manager.getmPlayerManager().getAllDevices().add(new Device("Office", "mac-o"));
        mPlayers = manager.getPlayers();
        ((PlayBackManagerControllerPlayer) mPlayers.get(1)).setGrouped(true);
        mPlayers.get(1).getCurrentTrackInfo().mChannel = "Radio One";
        mPlayers.get(1).getCurrentTrackInfo().mTrackTitle = "News";
        mPlayers.get(1).getCurrentTrackInfo().mArtistName = "Host";
        // An empty channel makes the subtitle fall back to title and artist, "Song - Band"; a
        // non-empty one, as on Kitchen, is shown alone.
        mPlayers.get(2).getCurrentTrackInfo().mChannel = "";
        mPlayers.get(2).getCurrentTrackInfo().mTrackTitle = "Song";
        mPlayers.get(2).getCurrentTrackInfo().mArtistName = "Band";
        // The current player decides which radio button starts checked.
        manager.setCurrentSelectedPlayer(mPlayers.get(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class).putExtra("setup_assistant_key", true);
        mActivity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        mList = (RecyclerView) mActivity.findViewById(R.id.on_boarding_player_list);
    }

    private View row(int position) {
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int icon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.device_search_list_element_icon)).getDrawable()).getCreatedFromResId();
    }

    private boolean checked(int position) {
        return ((CompoundButton) row(position).findViewById(R.id.device_search_list_element_radio_button)).isChecked();
    }

    @Test
    public void rowsShowThePlayersAndWhatTheyPlay() {
        assertEquals(mPlayers.get(0).getPlayerName(), text(0, R.id.device_search_list_element_title));
        assertEquals(R.drawable.icon_android_phone, icon(0));
        // The phone's track info is never filled, so its row reads "Nothing playing".
        assertEquals("Nothing playing", text(0, R.id.device_search_list_element_sub_title));
        assertEquals("Kitchen", text(1, R.id.device_search_list_element_title));
        assertEquals(R.drawable.icon_speaker_group, icon(1));
        assertEquals("Radio One", text(1, R.id.device_search_list_element_sub_title));
        assertEquals(R.drawable.icon_speaker, icon(2));
        assertEquals("Song - Band", text(2, R.id.device_search_list_element_sub_title));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletThePhoneRowShowsATablet() {
        // The sw600dp qualifier meets the 600dp smallest-width rule in
        // ControllerUtils.isThisATablet, so the phone row switches to the tablet icon.
        assertEquals(R.drawable.icon_android_tablet, icon(0));
    }

    @Test
    public void theCheckedPlayerBecomesTheCurrentOne() {
        assertTrue(checked(1));
        row(2).performClick();
        // The check change is posted, so the main looper runs before the buttons are read.
        shadowOf(getMainLooper()).idle();
        assertTrue(checked(2));
        assertFalse(checked(1));
        mActivity.findViewById(R.id.on_boarding_select_button).performClick();
        // The select button must store the very player object from getPlayers, and then close the
        // screen.
        assertSame(mPlayers.get(2), CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer());
        assertTrue(mActivity.isFinishing());
    }
}
