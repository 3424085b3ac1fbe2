package com.mivitro.fullplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivitro.adapters.SongQueueRecyclerAdapter;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;

/**
 * The song list of the current player's queue.
 */
public class SongQueueFragment extends Fragment {

    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A change animation would create a new holder, and with it reset the adapter's focused
        // row to the cover pager's page, on every DPAD move.
        mRecyclerView.setItemAnimator(null);
        return mRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.setAdapter(new SongQueueRecyclerAdapter(getActivity(), CustomAllPlayApplication.getPlayerManager().getCurrentQueue()));
    }

    /**
     * True while the list scrolls, when covers come only from the cache.
     */
    public boolean isScrolling() {
        return mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }
}
