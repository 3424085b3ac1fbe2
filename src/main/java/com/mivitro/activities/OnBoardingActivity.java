/*
 * Lists the PlayBackManager's players, the phone first, in a DeviceSearchRecyclerAdapter. It
 * pre-selects the current player when there is one. The select button stores the adapter's
 * selected player as the current one and closes the screen.
 */
package com.mivitro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivitro.SetupAssistant.DeviceSearchRecyclerAdapter;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.playermanager.playbackmanager.PlayBackManager;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerPlayer;

import java.util.List;

/**
 * Device search: lists the players on the network, and the chosen one becomes the current player.
 */
public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    private PlayBackManager mPlaybackManager;
    private List<PlayBackManagerPlayer> mPlayerList;
    private DeviceSearchRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        // getPlayers also adds players for newly found devices; the list is read once, so the
        // adapter and onClick share its positions.
        mPlayerList = mPlaybackManager.getPlayers();
        mAdapter = new DeviceSearchRecyclerAdapter(this, mPlayerList);
        if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
            // Skipped when nothing is selected yet, leaving the adapter's own default.
            mAdapter.setDefaultSelectedItem(mPlayerList.indexOf(mPlaybackManager.getCurrentSelectedPlayer()));
        }
        RecyclerView playerListView = (RecyclerView) findViewById(R.id.on_boarding_player_list);
        playerListView.setLayoutManager(new LinearLayoutManager(this));
        playerListView.setAdapter(mAdapter);
        findViewById(R.id.on_boarding_select_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The selected index is a position in mPlayerList as taken in onCreate, the same list the
        // adapter shows.
        mPlaybackManager.setCurrentSelectedPlayer(mPlayerList.get(mAdapter.getSelectedItem()));
        finish();
    }
}
