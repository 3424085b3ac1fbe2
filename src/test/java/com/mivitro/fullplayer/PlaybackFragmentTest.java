/*
 * Checks the main screen's playing-queue list. Setup signs in and starts a loopback HTTP server
 * that serves the bytes of icon_speaker.png but holds each request on the mCoverHeld latch. It
 * fills Kitchen's queue with five entries, plays index 1 and marks index 3 as failed before the
 * activity starts. Tests release the latch to choose when the cover arrives, so a row can be
 * checked after its view was reused.
 */
package com.mivitro.fullplayer;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.TestSupport;
import com.mivitro.activities.SkideevActivity;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.playermanager.playbackmanager.PlayBackManager;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import voicecontrolserver.VoiceControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's playing queue, for a speaker chosen with a queue of five: a plain song, a
 * channel, an entry not loaded yet, a song that failed to play and a song whose cover a local
 * server gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PlaybackFragmentTest {

    private VoiceControlServer mServer;
    private HttpServer mCoverServer;
    private String mCoverUrl;
    private final CountDownLatch mCoverHeld = new CountDownLatch(1);
    private SkideevActivity mActivity;
    private RecyclerView mList;

    @Before
    public void start() throws Exception {
        mServer = TestSupport.signIn(false);
        final byte[] cover = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_speaker.png"));
        mCoverServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mCoverServer.createContext("/", exchange -> {
            try {
                // Blocks the server's handler thread, not the test thread, so the app's cover
                // request stays pending.
                mCoverHeld.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, cover.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(cover);
            }
        });
        mCoverServer.start();
        mCoverUrl = "http://127.0.0.1:" + mCoverServer.getAddress().getPort() + "/cover.png";

        PlayBackManager manager = CustomAllPlayApplication.getPlayerManager();
        manager.getmPlayerManager().getAllDevices().add(new Device("Kitchen", "mac-k"));
        PlayBackManagerPlayer player = manager.getPlayers().get(1);
        // The MediaItem arguments are title, artist, album, channel, cover URL and duration in
        // milliseconds, as the row checks below bear out.
        player.getQueue().add(new MediaItem("Song A", "Artist", "Album", "", "", 185000));
        player.getQueue().add(new MediaItem("", "", "", "Radio One", "", 0));
        // A null entry is an item not loaded yet and is drawn with the "..." text.
        player.getQueue().add(null);
        player.getQueue().add(new MediaItem("Long Mix", "", "Album Only", "", "", 3723000));
        player.getQueue().add(new MediaItem("Cover Song", "Band", "", "", mCoverUrl, 200000));
        // Index 1, the channel, is playing; this sets the cover pager's page and the selected row.
        player.setIndexPlaying(1);
        manager.setCurrentSelectedPlayer(player);

        ActivityController<SkideevActivity> controller = Robolectric.buildActivity(SkideevActivity.class).create();
        mActivity = controller.get();
        // Added between create and start: the fragment exists by then and the list is not shown
        // yet.
        mActivity.getmPlaybackFragment().getmPlayBackErrorSongListIndex().add(3);
        controller.start().resume().visible();
        mList = (RecyclerView) mActivity.getmPlaybackFragment().getmSongQueueFragment().getView();
        // Waiting for five attached rows makes sure each position has a view holder for the
        // helpers below.
        TestSupport.waitFor(() -> mList.getChildCount() == 5);
    }

    @After
    public void stopServers() {
        mServer.stop();
        // Released before stopping, so a handler still blocked in await can finish.
        mCoverHeld.countDown();
        mCoverServer.stop(0);
    }

    private View row(int position) {
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView text(int position, int id) {
        return (TextView) row(position).findViewById(id);
    }

    private String shown(int position, int id) {
        // Gives null for a hidden view, so a null expectation asserts the view is not shown.
        return text(position, id).getVisibility() == View.VISIBLE ? text(position, id).getText().toString() : null;
    }

    private int icon(int position) {
        ImageView icon = (ImageView) row(position).findViewById(R.id.RecyclerSongqueueIconImageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowSongsChannelsPlaceholdersAndFailures() {
        assertEquals("Song A", shown(0, R.id.RecyclerSongQueueSongTitle));
        assertEquals("Artist - Album", shown(0, R.id.RecyclerSongqueueArtist));
        // Durations go through ConvertDuration: m:ss under an hour, h:mm:ss from 3600 s on, as row
        // 3 shows.
        assertEquals("3:05", shown(0, R.id.RecyclerSongqueueDuration));
        assertEquals(null, shown(0, R.id.RecyclerSongqueueTitleTextView));
        assertEquals(R.drawable.no_album_songqueue_mini, icon(0));

        // A channel entry shows its channel in the title view and hides the song title.
        assertEquals("Radio One", shown(1, R.id.RecyclerSongqueueTitleTextView));
        assertEquals(null, shown(1, R.id.RecyclerSongQueueSongTitle));

        assertEquals("...", shown(2, R.id.RecyclerSongqueueTitleTextView));
        assertEquals(R.drawable.no_album_songqueue_mini, icon(2));

        // With no artist, the line holds only the album, without the " - " used in row 0.
        assertEquals("Album Only", shown(3, R.id.RecyclerSongqueueArtist));
        assertEquals("1:02:03", shown(3, R.id.RecyclerSongqueueDuration));
        int softRedGrey = mActivity.getResources().getColor(R.color.soft_red_grey);
        // Failed index 3 takes the soft red grey title and the unavailable icon, while row 4 keeps
        // white.
        assertEquals(softRedGrey, text(3, R.id.RecyclerSongQueueSongTitle).getCurrentTextColor());
        assertEquals(R.drawable.unavailable_stream_icon, icon(3));
        assertEquals(mActivity.getResources().getColor(R.color.white), text(4, R.id.RecyclerSongQueueSongTitle).getCurrentTextColor());
    }

    @Test
    public void focusStartsAtThePlayingSongAndFollowsTheDpadWithinTheList() throws Exception {
        assertEquals(1, mActivity.getmPlaybackFragment().mAlbumCoverPager.getCurrentItem());
        assertTrue(row(1).isSelected());
        mList.setFocusableInTouchMode(true);
        assertTrue(mList.requestFocus());
        for (int i = 0; i < 3; i++) {
            mList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        TestSupport.waitFor(() -> row(4).isSelected() && !row(3).isSelected());
        // At the last row the list returns false for another down press, leaving the key
        // unhandled.
        assertEquals(false, mList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        for (int i = 0; i < 4; i++) {
            mList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        }
        // Four up presses go from row 4 back to row 0.
        TestSupport.waitFor(() -> row(0).isSelected() && !row(1).isSelected());
        assertEquals(false, mList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
    }

    @Test
    public void aLoadedCoverIsShownAndCached() throws Exception {
        mCoverHeld.countDown();
        TestSupport.waitFor(() -> mActivity.getmPlaybackFragment().mViewPagerImageCache.containsKey(mCoverUrl));
        ImageView icon = (ImageView) row(4).findViewById(R.id.RecyclerSongqueueIconImageView);
        assertEquals(mActivity.getmPlaybackFragment().mViewPagerImageCache.get(mCoverUrl),
                ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void aCoverArrivingAfterItsRowShowsAnotherSongIsCachedButNotShownThere() throws Exception {
        // Swaps entry 4 for one without a cover while the cover request is still held, then
        // rebinds the rows.
        CustomAllPlayApplication.getPlayerManager().getCurrentQueue().set(4, new MediaItem("Other Song", "Band", "", "", "", 200000));
        mList.getAdapter().notifyDataSetChanged();
        TestSupport.waitFor(() -> mList.findViewHolderForAdapterPosition(4) != null
                && "Other Song".equals(shown(4, R.id.RecyclerSongQueueSongTitle)));
        mCoverHeld.countDown();
        TestSupport.waitFor(() -> mActivity.getmPlaybackFragment().mViewPagerImageCache.containsKey(mCoverUrl));
        // The late cover still enters the cache, but the reused row keeps its placeholder, so the
        // loader must not set a picture on a row that now shows another song.
        assertEquals(R.drawable.no_album_songqueue_mini, icon(4));
    }
}
