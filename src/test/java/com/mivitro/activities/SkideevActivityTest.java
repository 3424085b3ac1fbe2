/*
 * Checks the main screen's side drawer for a user signed in with an unlinked account. Each test
 * builds the activity through start() after @Before has signed in. Rows are read with getView and
 * a null convertView, so each read inflates fresh views from the adapter's current state. The
 * Voice control row follows CustomAllPlayApplication's linked flag, which the server's answer
 * updates.
 */
package com.mivitro.activities;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitro.SetupAssistant.DeviceBrandActivity;
import com.mivitro.SetupAssistant.ResetActivity;
import com.mivitro.TestSupport;
import com.mivitro.adapters.SideDrawerAdapter;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import voicecontrolserver.VoiceControlServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's side drawer, for a signed-in user whose account the server says is not linked.
 */
@RunWith(RobolectricTestRunner.class)
public class SkideevActivityTest {

    private VoiceControlServer mServer;
    private SkideevActivity mActivity;
    private ListView mDrawer;

    @Before
    public void signIn() throws Exception {
        mServer = TestSupport.signIn(false);
    }

    private void start() {
        mActivity = Robolectric.buildActivity(SkideevActivity.class).setup().get();
        mDrawer = (ListView) mActivity.findViewById(R.id.drawer_list);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    private List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mDrawer.getAdapter().getCount(); i++) {
            TextView title = (TextView) mDrawer.getAdapter().getView(i, null, mDrawer).findViewById(R.id.sideDrawerTitle);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private int icon(int position) {
        ImageView icon = (ImageView) mDrawer.getAdapter().getView(position, null, mDrawer).findViewById(R.id.sideDrawerIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceControlRowFollowsTheServersLastAnswer() throws Exception {
        // the last answer said linked, and the server does not answer now
        CustomAllPlayApplication.setVoiceControlEnabled(true);
        // With no answer the flag stays true, and the drawer lists Voice control between Setup
        // assistant and Reset a speaker.
        mServer.stop();
        start();
        assertEquals(Arrays.asList("SETTINGS", "Alex", "Speaker settings", "Setup assistant", "Voice control", "Reset a speaker"),
                rowTitles());
        // A new server on a new port replaces the URL in the preferences; its unlinked answer must
        // clear the flag, and the next activity drops the row.
        mServer = TestSupport.signIn(false);
        start();
        TestSupport.waitFor(() -> !CustomAllPlayApplication.isVoiceControlEnabled());
        assertEquals(Arrays.asList("SETTINGS", "Alex", "Speaker settings", "Setup assistant", "Reset a speaker"), rowTitles());
    }

    @Test
    public void settingsRowShowsTheUpdateIcon() {
        start();
        // Position 2 is Speaker settings.
        assertEquals(R.drawable.ic_menu_settings, icon(2));
        ((SideDrawerAdapter) mDrawer.getAdapter()).isUpdateAvailable = true;
        // Setting the field is enough with no adapter notify, because getView builds the row anew.
        assertEquals(R.drawable.ic_link_firmware_upgrade_icon, icon(2));
    }

    @Test
    public void rowsStartTheirScreens() {
        start();
        // Without the Voice control row, positions 3 and 4 are Setup assistant and Reset a
        // speaker.
        mDrawer.performItemClick(null, 3, 3);
        assertEquals(DeviceBrandActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        mDrawer.performItemClick(null, 4, 4);
        assertEquals(ResetActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
