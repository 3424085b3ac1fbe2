/*
 * Shows the playback queue of MediaItems in a RecyclerView; each row has a title, an artist-album
 * line, a duration and a cover, or only a centered name for channel items. The focused row index
 * is taken from the playback fragment's cover pager, or from the current player's playing index,
 * whenever a view holder is created, and DPAD up/down moves it and redraws the old and new rows.
 * Covers come from the playback fragment's image cache; while the queue fragment reports scrolling
 * only cached covers are drawn, otherwise missing ones are fetched with Picasso and stored into
 * that cache. The ImageView tag carries the requested URL so late Picasso callbacks draw only into
 * the row that asked for them.
 */
package com.mivitro.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.activities.SkideevActivity;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.fullplayer.PlaybackFragment;
import com.mivitro.playermanager.playbackmanager.PlayBackManager;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.mivitro.util.ConvertDuration;
import com.mivitro.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Adapter for creating the songqueue list and setting up the data
 */
public class SongQueueRecyclerAdapter extends RecyclerView.Adapter<SongQueueRecyclerAdapter.SongQueueViewHolder> {

    /**
     * TAG used for identify this Class
     */
    public static final String TAG = "SongQueueRecyclerAdapter";

    /**
     * Log TAG only used for SongQueue ImageLoader Debug
     */
    public static final String TAG3 = "SongQueue_ImageLoader";

    /**
     * Log TAG only used for SongQueue ImageLoader Scrolling Debug
     */
    public static final String TAG4 = "SongQueue_ImageLoader_scrolling";

    /**
     * Inflater for the item layout
     */
    private LayoutInflater inflater;

    /**
     * Hosting activity
     */
    private Activity mActivity;

    /**
     * mData holds the song information
     */
    private ArrayList<MediaItem> mData = new ArrayList<>();

    /**
     * Basic constructor requires context and data
     */
    public SongQueueRecyclerAdapter(Activity aActivity, ArrayList<MediaItem> aData) {
        inflater = LayoutInflater.from(aActivity);
        // The list is kept by reference, so changes the caller makes to it are seen by
        // getItemCount and onBindViewHolder once the adapter is notified.
        this.mData = aData;
        this.mActivity = aActivity;
    }

    public void setmData(ArrayList<MediaItem> mData) {
        // Only the reference is replaced; nothing is notified here, so the caller must trigger the
        // redraw.
        this.mData = mData;
    }

    public ArrayList<MediaItem> getmData() {
        return mData;
    }

    /**
     * Reference to the playerManager
     */
    private PlayBackManager mPlaybackManager;

    /**
     * New Player reference
     */
    PlayBackManagerPlayer mCurrentSelectedPlayer;

    /**
     * Converts durations from milliseconds to display text
     */
    ConvertDuration mConvertDuration = new ConvertDuration();

    /**
     * Index of the focused song; its row is drawn selected
     */
    public int focusedItem;

    /**
     * This method handles key down presses so that up/down scrolls between the items correctly
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Only key-down DPAD up and down are consumed; any other key or action returns false so
        // default handling continues.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down moves the focus one row forward, up one row back.
                            return tryMoveSelection(layoutManager, 1);

                        case KeyEvent.KEYCODE_DPAD_UP:
                            return tryMoveSelection(layoutManager, -1);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Handles movement between items when using the DPAD pad.
     */
    public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        // Example: focusedItem 3 with direction -1 gives 2 and moves; focusedItem 0 with -1 gives
        // -1, out of range, so nothing is redrawn and false lets the key event pass on.
        int tryFocusItem = focusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old and new positions are both notified so onBindViewHolder clears the selected
            // state on one row and sets it on the other.
            notifyItemChanged(focusedItem);
            focusedItem = tryFocusItem;
            notifyItemChanged(focusedItem);
            // Scrolling keeps the newly focused row on screen.
            lm.scrollToPosition(focusedItem);
            return true;
        }

        return false;
    }

    /**
     * Method is called when the item is created
     */
    @Override
    public SongQueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.songqueue_item_recycler_view_layout, parent, false);
        SongQueueViewHolder holder = new SongQueueViewHolder(itemView);
        // The manager and player are looked up on every holder creation, so focusedItem is reset
        // from the current playback state each time a new row view is made.
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        mCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();

        // The pager's current page is preferred; the playing index is used only when the fragment
        // or its pager is absent, and when neither source exists focusedItem keeps its value.
        PlaybackFragment playbackFragment = ((SkideevActivity) mActivity).getmPlaybackFragment();
        if (playbackFragment != null && playbackFragment.mAlbumCoverPager != null) {
            focusedItem = playbackFragment.mAlbumCoverPager.getCurrentItem();
        } else if (mCurrentSelectedPlayer != null) {
            focusedItem = mCurrentSelectedPlayer.getIndexPlaying();
        }

        return holder;
    }

    /**
     * Method is called when binding objects to items
     */
    @Override
    public void onBindViewHolder(SongQueueViewHolder holder, int aPosition) {
        // Entries in mData may be null; those are drawn as placeholder rows.
        MediaItem currentItem = mData.get(aPosition);
        // A cover still loading for this holder's previous song must not land in this row.
        holder.mIcon.setTag(null);

        // A null item is shown as a placeholder row
        if (currentItem == null) {
            // A placeholder row hides the three text lines and shows "..." centered over the mini
            // no-album cover.
            holder.mTitle.setVisibility(View.GONE);
            holder.mDuration.setVisibility(View.GONE);
            holder.mAlbum.setVisibility(View.GONE);
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mCenteredTitle.setVisibility(View.VISIBLE);
            holder.mCenteredTitle.setText("...");
            holder.mCenteredTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            holder.mIcon.setImageResource(R.drawable.no_album_songqueue_mini);
        } else {
            holder.mIcon.setVisibility(View.VISIBLE);
            String songTitle = currentItem.getTitle();
            String album = currentItem.getAlbum();
            String artist = currentItem.getArtist();
            String channel = currentItem.getChannel();
            String songQueueURL = currentItem.getThumbnailUrl();

            // Channel items show only the centered title
            if (channel.length() > 0) {
                holder.mCenteredTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setVisibility(View.GONE);
                holder.mDuration.setVisibility(View.GONE);
                holder.mAlbum.setVisibility(View.GONE);

                holder.mCenteredTitle.setText(channel);

            } else {
                holder.mCenteredTitle.setVisibility(View.GONE);
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mDuration.setVisibility(View.VISIBLE);
                holder.mAlbum.setVisibility(View.VISIBLE);
                // The duration is turned into display text by ConvertDuration.
                holder.mDuration.setText(mConvertDuration.formatTimeFromMilliseconds(currentItem.getDuration()));
                // Subtitle from artist and album: "A" and "B" gives "A - B", "A" and "" gives "A",
                // "" and "B" gives "B", and both empty gives an empty line.
                StringBuilder sb = new StringBuilder();
                if (artist.length() > 0) {
                    holder.mAlbum.setVisibility(View.VISIBLE);
                    sb.append(artist);
                    if (album.length() > 0) {
                        sb.append(" - ");
                        sb.append(album);
                    }
                } else if (artist.length() == 0 && album.length() > 0) {
                    holder.mAlbum.setVisibility(View.VISIBLE);
                    sb.append(album);
                }
                holder.mTitle.setText(songTitle);
                holder.mAlbum.setText(sb.toString());
            }

            // Positions the playback fragment lists as failed get the unavailable-stream icon at
            // 80 by 80 and soft red-grey text instead of a cover; the colors are set in both
            // branches because a recycled row keeps the colors of its last bind.
            if (((SkideevActivity) mActivity).getmPlaybackFragment().getmPlayBackErrorSongListIndex().contains(aPosition)) {
                Picasso.with(mActivity).load(R.drawable.unavailable_stream_icon).placeholder(R.drawable.unavailable_stream_icon).resize(80, 80).into(holder.mIcon);
                holder.mAlbum.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
                holder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
                holder.mDuration.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
                holder.mCenteredTitle.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
            } else {
                // Non-failed rows load their cover through the cache and scrolling rules of
                // LoadImageCover.
                LoadImageCover(songQueueURL, holder.mIcon, songTitle, aPosition);
                holder.mAlbum.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.mDuration.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.mCenteredTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            }

        }

        // The selected state is set on every bind, since recycled views keep their previous state.
        holder.itemView.setSelected(focusedItem == aPosition);

    }

    /**
     * Loads the cover image of an item from its thumbnail URL.
     * While the SongQueue is scrolling only cached images are shown, otherwise the default cover.
     *
     * @param aAlbumCoverURL     the thumbnail url of the media item
     * @param aImageView         the imageview of the item
     * @param aSongTitle         the title of the song
     * @param aPosition the position of the item in the list
     */
    private void LoadImageCover(final String aAlbumCoverURL, final ImageView aImageView, final String aSongTitle, final int aPosition) {

        // When the playback fragment or its song queue fragment is missing, no image is set here.
        final PlaybackFragment aCurrentPlaybackFragment = ((SkideevActivity) mActivity).getmPlaybackFragment();

        if (aCurrentPlaybackFragment != null && aCurrentPlaybackFragment.getmSongQueueFragment() != null) {
            // While the queue scrolls no download starts: a cached cover is drawn, otherwise the
            // mini no-album cover.
            if (aCurrentPlaybackFragment.getmSongQueueFragment().isScrolling()) {
                if (aCurrentPlaybackFragment.mViewPagerImageCache.containsKey(aAlbumCoverURL)) {
                    CustomAppLog.Log("e", TAG4, "Songqueue is scrolling and Image is in Cache position: " + aPosition + " SongTile: " + aSongTitle);
                    aImageView.setImageBitmap(aCurrentPlaybackFragment.mViewPagerImageCache.get(aAlbumCoverURL));

                } else {
                    CustomAppLog.Log("e", TAG4, "Songqueue is scrolling and URL not in Cache so Set Default Cover position: " + aPosition);
                    aImageView.setImageResource(R.drawable.no_album_songqueue_mini);
                }
            } else {
                // Once scrolling stops, a cached cover is drawn at once, so a download starts only
                // for URLs not yet in the cache.
                if (aCurrentPlaybackFragment.mViewPagerImageCache.containsKey(aAlbumCoverURL)) {
                    CustomAppLog.Log("e", TAG3, "Songqueue LoadImageCover from cache " + aAlbumCoverURL + " Position: " + aPosition + " Title: " + aSongTitle);
                    aImageView.setImageBitmap(aCurrentPlaybackFragment.mViewPagerImageCache.get(aAlbumCoverURL));

                } else if (aAlbumCoverURL != null && aAlbumCoverURL.length() > 0) {
                    // A new Target is built for each request so its callbacks capture this row's
                    // URL, view and position.
                    final Target target = new Target() {

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            CustomAppLog.Log("e", TAG3, "Picasso Scroll Stops onPrepareLoad Position: " + aPosition + " Title: " + aSongTitle);
                            aImageView.setImageResource(R.drawable.no_album_cover_default_mini);

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap,
                                                   Picasso.LoadedFrom from) {
                            CustomAppLog.Log("i", TAG3, "Picasso onBitmapLoaded Image not in Cache Position: " + aPosition + " Title: " + aSongTitle);
                            ((SkideevActivity) mActivity).getmPlaybackFragment().putImageInCache(aAlbumCoverURL, bitmap);
                            // The bitmap is cached even when the row has moved on, but it is drawn
                            // only while the view's tag still equals this URL; onBindViewHolder
                            // clears the tag and a later load replaces it.
                            if (aAlbumCoverURL.equals(aImageView.getTag())) {
                                aImageView.setImageBitmap(bitmap);
                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            CustomAppLog.Log("i", TAG3, "Picasso onBitmapFailed Position: " + aPosition + " Title: " + aSongTitle);
                            // On failure the default cover is drawn only if the row still waits
                            // for this URL.
                            if (aAlbumCoverURL.equals(aImageView.getTag())) {
                                aImageView.setImageResource(R.drawable.no_album_cover_default_mini);
                            }
                        }

                    };

                    // The callbacks draw only while the row still shows this cover's song.
                    aImageView.setTag(aAlbumCoverURL);

                    // The request uses the application context, and noPlaceholder leaves the image
                    // to onPrepareLoad, which sets the default cover.
                    Picasso.with(CustomAllPlayApplication.getControllerSDKDemoApplicationContext()).load(aAlbumCoverURL).noPlaceholder().into(target);
                } else {
                    CustomAppLog.Log("e", TAG3, "Image URL EMPTY Position: " + aPosition + " Title: " + aSongTitle);
                    // A null or empty URL that is not in the cache gets the mini no-album cover.
                    aImageView.setImageResource(R.drawable.no_album_songqueue_mini);
                }

            }
        }

    }

    /**
     * @return Size of the data
     */
    @Override
    public int getItemCount() {
        // The count follows the current list reference, including any null placeholder entries.
        return mData.size();
    }

    /**
     * Older variant of LoadImageCover; not used.
     */
    private void LoadImageCoverInitialTest(String aAlbumCoverURL, final ImageView aImageView, final String aSongTitle, final int aPosition) {
        // Same cache and scrolling rules as LoadImageCover, without the null checks on the
        // fragments and without the URL tag check in the callbacks.
        PlaybackFragment aCurrentPlaybackFragment = ((SkideevActivity) mActivity).getmPlaybackFragment();

        if (aCurrentPlaybackFragment.getmSongQueueFragment().isScrolling()) {
            if (aCurrentPlaybackFragment.mViewPagerImageCache.containsKey(aAlbumCoverURL)) {
                CustomAppLog.Log("e", TAG4, "Songqueue is scrolling and Image is in Cache position: " + aPosition + " SongTile: " + aSongTitle);
                aImageView.setImageBitmap(aCurrentPlaybackFragment.mViewPagerImageCache.get(aAlbumCoverURL));

            } else {
                CustomAppLog.Log("e", TAG4, "Songqueue is scrolling and URL not in Cache so Set Default Cover position: " + aPosition);
                aImageView.setImageResource(R.drawable.no_album_songqueue_mini);
            }

        } else {

            if (aCurrentPlaybackFragment.mViewPagerImageCache.containsKey(aAlbumCoverURL)) {
                CustomAppLog.Log("e", TAG3, "Songqueue LoadImageCover from cache " + aAlbumCoverURL + " Position: " + aPosition + " Title: " + aSongTitle);
                aImageView.setImageBitmap(aCurrentPlaybackFragment.mViewPagerImageCache.get(aAlbumCoverURL));

            } else if (aAlbumCoverURL != null && aAlbumCoverURL.length() > 0) {
                Picasso.with(mActivity)
                        .load(aAlbumCoverURL)
                        .into(new Target() {

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                CustomAppLog.Log("e", TAG3, "Picasso Scroll Stops onPrepareLoad Position: " + aPosition + " Title: " + aSongTitle);

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap,
                                                       Picasso.LoadedFrom from) {
                                CustomAppLog.Log("i", TAG3, "Picasso onBitmapLoaded Image not in Cache Position: " + aPosition + " Title: " + aSongTitle);
                                ((SkideevActivity) mActivity).getmPlaybackFragment().putImageInCache(aAlbumCoverURL, bitmap);
                                // The loaded bitmap is cached and then drawn into the given view.
                                aImageView.setImageBitmap(bitmap);

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                CustomAppLog.Log("i", TAG3, "Picasso onBitmapFailed Position: " + aPosition + " Title: " + aSongTitle);
                                aImageView.setImageResource(R.drawable.no_album_cover_default_mini);
                            }

                        });
            } else {
                CustomAppLog.Log("e", TAG3, "Image URL EMPTY Position: " + aPosition + " Title: " + aSongTitle);
                aImageView.setImageResource(R.drawable.no_album_songqueue_mini);
            }

        }


    }

    /**
     * Class for handling the ViewHolder
     */
    public class SongQueueViewHolder extends RecyclerView.ViewHolder {
        View mParentView;
        public ImageView mIcon;
        TextView mTitle;
        TextView mAlbum;
        TextView mDuration;
        TextView mCenteredTitle;

        /**
         * Basic constructor for the ViewHolder
         */
        public SongQueueViewHolder(View parentView) {
            // The child views are found once per holder so each bind only sets content and
            // visibility.
            super(parentView);

            mIcon = (ImageView) parentView.findViewById(R.id.RecyclerSongqueueIconImageView);
            mTitle = (TextView) parentView.findViewById(R.id.RecyclerSongQueueSongTitle);
            mAlbum = (TextView) parentView.findViewById(R.id.RecyclerSongqueueArtist);
            mDuration = (TextView) parentView.findViewById(R.id.RecyclerSongqueueDuration);
            mCenteredTitle = (TextView) parentView.findViewById(R.id.RecyclerSongqueueTitleTextView);
            mParentView = parentView;
        }

    }

}
