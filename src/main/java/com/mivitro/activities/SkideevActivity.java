package com.mivitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivitro.SetupAssistant.DeviceBrandActivity;
import com.mivitro.SetupAssistant.ResetActivity;
import com.mivitro.VoiceContol.VoiceControlFragment;
import com.mivitro.VoiceContol.VoiceControlRequestManager;
import com.mivitro.adapters.SideDrawerAdapter;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.fullplayer.PlaybackFragment;

/**
 * The main screen: the playing queue, and the side-drawer menu that leads to the other screens.
 */
public class SkideevActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private PlaybackFragment mPlaybackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skideev);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        mDrawerList.setAdapter(new SideDrawerAdapter(this));
        mDrawerList.setOnItemClickListener(this);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the toggle is attached so the home icon matches the drawer's current state.
        mDrawerToggle.syncState();

        mPlaybackFragment = new PlaybackFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mPlaybackFragment).commit();

        // The voice-control row shows only for a linked account, so the menu is rebuilt when the
        // server's answer changes.
        VoiceControlRequestManager.updateVoiceControlEnabled(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through send's executor, so the adapter can be set
                // directly.
                mDrawerList.setAdapter(new SideDrawerAdapter(SkideevActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes this activity the one the progress loader dialog is built on.
        CustomAllPlayApplication.getPlayerManager().setActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle goes first so the home button opens or closes the drawer; other items fall to
        // the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public PlaybackFragment getmPlaybackFragment() {
        return mPlaybackFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The link comes from the item's toString; a link matching none of the three only closes
        // the drawer.
        String theLink = parent.getItemAtPosition(position).toString();
        if (theLink.equals("settings://voice_control")) {
            // Put on the back stack so Back returns to the playback queue.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new VoiceControlFragment())
                    .addToBackStack(null).commit();
        } else if (theLink.equals("settings://setup_assistant")) {
            startActivity(new Intent(this, DeviceBrandActivity.class));
        } else if (theLink.equals("settings://reset_device")) {
            startActivity(new Intent(this, ResetActivity.class));
        }
        mDrawerLayout.closeDrawers();
    }
}
