/*
 * Exercises the voice-control list reached from the drawer once the server reports a linked
 * account. openVoiceControl registers Garage and Kitchen on the server for "user-1" and adds
 * Kitchen, Office, Den and Porch to the SDK's device list. It opens the main screen, waits for the
 * linked flag, then opens the Voice control drawer row and waits for rows. The tests expect
 * Kitchen first and Garage last. Server answers arrive on other threads, so each check after a
 * request goes through TestSupport.waitFor.
 */
package com.mivitro.VoiceContol;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitro.TestSupport;
import com.mivitro.activities.SkideevActivity;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import voicecontrolserver.VoiceControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice control from the drawer of the main screen: Kitchen and the unavailable Garage are
 * registered (Garage first, so it is the linked one); Office, Den and Porch are unregistered, and
 * Porch has no Wi-Fi MAC address.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {

    private VoiceControlServer mServer;
    private RecyclerView mList;

    @After
    public void stopServer() {
        // Stops the server that openVoiceControl started, which every test calls first.
        mServer.stop();
    }

    private void openVoiceControl(String... authorizedNames) throws Exception {
        mServer = TestSupport.signIn(true, authorizedNames);
        // Garage is registered but never added to the device list below, so the list must show it
        // as registered yet not on the network.
        mServer.addSpeaker("user-1", "Garage", "mac-g", "speaker");
        mServer.addSpeaker("user-1", "Kitchen", "mac-k", "speaker");
        List<Device> devices = CustomAllPlayApplication.getPlayerManager().getmPlayerManager().getAllDevices();
        devices.add(new Device("Kitchen", "mac-k"));
        devices.add(new Device("Office", "mac-o"));
        devices.add(new Device("Den", "mac-d"));
        // A null MAC address is the case the list shows as not supporting voice control.
        devices.add(new Device("Porch", null));
        SkideevActivity activity = Robolectric.buildActivity(SkideevActivity.class).setup().get();
        // SkideevActivityTest shows the drawer has no Voice control row while this flag is false,
        // so the test waits for the server's linked answer before clicking.
        TestSupport.waitFor(CustomAllPlayApplication::isVoiceControlEnabled);
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // Position 4 is Voice control in the linked drawer, after SETTINGS, Alex, Speaker settings
        // and Setup assistant.
        drawer.performItemClick(null, 4, 4);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VoiceControlFragment);
        // The fragment's root view is the RecyclerView itself.
        mList = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        TestSupport.waitFor(() -> mList.getAdapter() != null && mList.getChildCount() > 0);
    }

    private TextView text(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // need the row on screen; waitForRefresh checks for null first.
        return (TextView) mList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Button button(int position) {
        // Reuses the TextView lookup, since Button extends TextView.
        return (Button) text(position, R.id.voice_control_item_remove_button);
    }

    private int icon(int position) {
        ImageView icon = (ImageView) mList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.voice_control_item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void waitForRefresh(int position, String buttonText) throws Exception {
        // The row being bound again with buttonText on its button is the sign that the server
        // answered and the list refreshed.
        TestSupport.waitFor(() -> mList.findViewHolderForAdapterPosition(position) != null
                && button(position).getText().toString().equals(buttonText));
    }

    @Test
    public void listShowsEnabledDisabledIneligibleAndUnavailableSpeakers() throws Exception {
        openVoiceControl("Kitchen", "Office", "Garage", "Patio");
        // Five rows: four devices on the network plus Garage. Kitchen appears once, although it is
        // both registered and on the network.
        assertEquals(5, mList.getAdapter().getItemCount());
        assertEquals("Kitchen", text(0, R.id.voice_control_item_title).getText().toString());
        assertEquals("Disable", button(0).getText().toString());
        assertEquals("Voice control is enabled.", text(0, R.id.voice_control_item_description).getText().toString());
        assertEquals("Enable", button(1).getText().toString());
        assertEquals("Voice control is disabled.", text(1, R.id.voice_control_item_description).getText().toString());
        // A disabled row uses the plain speaker icon, while the unavailable Garage row keeps the
        // voice-control icon.
        assertEquals(R.drawable.icon_speaker, icon(1));
        assertEquals(android.view.View.GONE, button(3).getVisibility());
        assertEquals("This speaker does not support voice control.", text(3, R.id.voice_control_item_description).getText().toString());
        assertEquals("Garage", text(4, R.id.voice_control_item_title).getText().toString());
        assertEquals("Remove", button(4).getText().toString());
        assertEquals("This speaker responds to voice commands but is not on the network.",
                text(4, R.id.voice_control_item_description).getText().toString());
        assertEquals(R.drawable.icon_speake_vc, icon(4));
    }

    @Test
    public void aRecycledRowTakesTheLookOfItsNewSpeaker() throws Exception {
        openVoiceControl("Kitchen", "Office", "Garage", "Patio");
        int buttonColor = button(1).getCurrentTextColor();
        android.view.View garageRow = mList.findViewHolderForAdapterPosition(4).itemView;
        // Rebinds Garage's view holder with row 1's data, as RecyclerView does when it reuses a
        // view. Binding must set the title color, button color and icon filter for the new speaker
        // instead of keeping Garage's look.
        mList.getAdapter().bindViewHolder(mList.getChildViewHolder(garageRow), 1);
        assertEquals(0xFFFFFFFF, ((TextView) garageRow.findViewById(R.id.voice_control_item_title)).getCurrentTextColor());
        Button garageButton = (Button) garageRow.findViewById(R.id.voice_control_item_remove_button);
        assertEquals(buttonColor, garageButton.getCurrentTextColor());
        assertEquals(null, ((ImageView) garageRow.findViewById(R.id.voice_control_item_icon)).getColorFilter());
        android.view.View porchRow = mList.findViewHolderForAdapterPosition(3).itemView;
        // The reverse case: Porch's holder, whose button was hidden, must show the Remove button
        // once bound to Garage.
        mList.getAdapter().bindViewHolder(mList.getChildViewHolder(porchRow), 4);
        Button porchButton = (Button) porchRow.findViewById(R.id.voice_control_item_remove_button);
        assertEquals(android.view.View.VISIBLE, porchButton.getVisibility());
        assertEquals("Remove", porchButton.getText().toString());
    }

    @Test
    public void enablingAnAuthorizedNameRegistersTheSpeaker() throws Exception {
        openVoiceControl("Kitchen", "Office", "Garage", "Patio");
        // Row 1's speaker name is among the authorized names, so enabling registers it without
        // asking, and the button turns to Disable once the server answers.
        button(1).performClick();
        waitForRefresh(1, "Disable");
    }

    @Test
    public void enablingAnotherNameRegistersItUnderAPickedUnusedName() throws Exception {
        openVoiceControl("Kitchen", "Office", "Garage", "Patio");
        // Den's name is not authorized, so enabling opens a picker of names instead.
        button(2).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", picker.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ListView names = (ListView) picker.findViewById(R.id.voice_control_proposal_name_listview);
        List<Object> proposed = new ArrayList<>();
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            proposed.add(names.getAdapter().getItem(i));
        }
        // Of the four authorized names, the picker proposes exactly Garage and Patio, in that
        // order.
        assertEquals(java.util.Arrays.asList("Garage", "Patio"), proposed);
        // Picking index 1 registers Den's MAC address "mac-d" under the name Patio, while the row
        // keeps the title Den.
        names.performItemClick(null, 1, 1);
        waitForRefresh(2, "Disable");
        assertEquals("Den", text(2, R.id.voice_control_item_title).getText().toString());
        boolean isPatioDen = false;
        for (RegisteredPlayer player : VoiceControlRequestManager.getRegisteredPlayerList()) {
            isPatioDen |= player.getPlayerName().equals("Patio") && player.getPlayerMACaddress().equals("mac-d");
        }
        assertTrue(isPatioDen);
    }

    @Test
    public void disablingAndRemovingWithYesDeleteTheSpeakers() throws Exception {
        openVoiceControl("Kitchen", "Office", "Garage", "Patio");
        // Disabling asks first, in a dialog titled with the speaker name; Yes is the positive
        // button.
        button(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Kitchen?", ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A disabled row stays in the list and switches back to Enable.
        waitForRefresh(0, "Enable");
        // the progress loader showed until the answer came
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Removing the unavailable Garage drops its row, leaving four rows and no registered
        // speakers.
        button(4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> mList.getAdapter().getItemCount() == 4);
        assertTrue(VoiceControlRequestManager.getRegisteredPlayerList().isEmpty());
    }

    private static String popUpMessage() {
        // The failure pop-ups put their text in the standard android.R.id.message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withNoAuthorizedNamesEnablingShowsTheFailurePopUp() throws Exception {
        openVoiceControl();
        button(1).performClick();
        // Read right after the click, with no waiting, so with no authorized names the failure
        // must already show when the click returns.
        assertEquals("Could not add the speaker. Please try again.", popUpMessage());
    }

    @Test
    public void aRemovalTheServerDoesNotAnswerShowsTheFailurePopUp() throws Exception {
        openVoiceControl("Kitchen", "Office", "Garage", "Patio");
        // With the server stopped, the removal request fails and the pop-up comes later, hence
        // waitFor.
        mServer.stop();
        button(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> popUpMessage().equals("Could not remove the speaker. Please try again."));
    }
}
