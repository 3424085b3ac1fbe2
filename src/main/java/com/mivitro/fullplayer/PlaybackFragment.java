/*
 * Shows the selected player's queue as a pager of album covers, with a child SongQueueFragment for
 * the song list below. Each onResume rebuilds the pager adapter over the queue the player manager
 * returns at that moment. It then jumps to the playing index without animation. Covers come from a
 * URL-keyed bitmap cache filled through putImageInCache, and entries not yet cached get a default
 * image. Queue positions that failed to play sit in a list handed out by reference through its
 * getter.
 */
package com.mivitro.fullplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The current player's queue: a pager of album covers above the song list.
 */
public class PlaybackFragment extends Fragment {

    /**
     * One cover per queue entry, set to the playing index
     */
    public ViewPager mAlbumCoverPager;

    /**
     * The covers loaded so far, by URL
     */
    public HashMap<String, Bitmap> mViewPagerImageCache = new HashMap<String, Bitmap>();

    /**
     * Queue positions that failed to play, as the player reports them
     */
    private ArrayList<Integer> mPlayBackErrorSongListIndex = new ArrayList<Integer>();

    private SongQueueFragment mSongQueueFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, not onCreateView, so the child is added once per fragment instance.
        mSongQueueFragment = new SongQueueFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.song_queue_frame, mSongQueueFragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        mAlbumCoverPager = (ViewPager) view.findViewById(R.id.album_cover_pager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Captured once per resume, so a change of selection shows only on the next resume; with
        // no player selected it is empty and the pager has no pages.
        final ArrayList<MediaItem> theQueue = CustomAllPlayApplication.getPlayerManager().getCurrentQueue();
        mAlbumCoverPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return theQueue.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so the check is plain identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView coverView = new ImageView(container.getContext());
                MediaItem theItem = theQueue.get(position);
                // A null entry or an uncached URL gets the default cover; a bitmap cached later
                // shows only once that page is built again.
                if (theItem != null && mViewPagerImageCache.containsKey(theItem.getThumbnailUrl())) {
                    coverView.setImageBitmap(mViewPagerImageCache.get(theItem.getThumbnailUrl()));
                } else {
                    coverView.setImageResource(R.drawable.no_album_cover_default_mini);
                }
                // instantiateItem must add the page to the container itself, as the pager does
                // not.
                container.addView(coverView);
                return coverView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        PlayBackManagerPlayer thePlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
        if (thePlayer != null) {
            // false jumps to the page without a scroll animation.
            mAlbumCoverPager.setCurrentItem(thePlayer.getIndexPlaying(), false);
        }
    }

    public void putImageInCache(String aUrl, Bitmap aBitmap) {
        // A second put for the same URL replaces the earlier bitmap.
        mViewPagerImageCache.put(aUrl, aBitmap);
    }

    public ArrayList<Integer> getmPlayBackErrorSongListIndex() {
        // Returns the live list, so a caller's changes show here.
        return mPlayBackErrorSongListIndex;
    }

    public SongQueueFragment getmSongQueueFragment() {
        return mSongQueueFragment;
    }
}
