/*
 * Shows the voice-control server's speakers in a RecyclerView and sends the user's add and remove
 * requests. Each onStart fetches the list; the first answer creates the VoiceControlAdapter and
 * later answers hand it the new list. After an add or remove, the progress loader is hidden and a
 * failure dialog shows when the answer was null. The list is then fetched again either way. Each
 * callback stops early once the fragment has no activity.
 */
package com.mivitro.VoiceContol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Device;

/**
 * Voice-control setup: the speakers on the network and those registered on the voice-control
 * server, each of which the user enables, disables or removes.
 */
public class VoiceControlFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private VoiceControlAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Cleared with each new view, so the next answer builds an adapter for this RecyclerView
        // instead of updating one attached to an old view.
        mAdapter = null;
        return mRecyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateRegisteredPlayerList();
    }

    // fetch the registered players and show them with the available ones
    private void updateRegisteredPlayerList() {
        VoiceControlRequestManager.getSpeakers(new VoiceControlRequestManager.Listener() {
            @Override
            public void onAnswer(VoiceControlServerResponse anAnswer) {
                // Answers arrive asynchronously and may come after the fragment left its activity,
                // when there is no context for views or dialogs.
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter == null) {
                    // The adapter gets the manager's list object itself; send replaces that object
                    // on each answer with speakers, which is why later answers pass the list
                    // again.
                    mAdapter = new VoiceControlAdapter(VoiceControlFragment.this, VoiceControlRequestManager.getRegisteredPlayerList());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setRegisteredPlayerList(VoiceControlRequestManager.getRegisteredPlayerList());
                }
            }
        });
    }

    // register the device under aName, or under its display name when aName is ""
    void addToRegisteredPlayer(Device aDevice, String aName) {
        // aName must not be null, as isEmpty is called on it.
        VoiceControlRequestManager.addSpeaker(aDevice, aName.isEmpty() ? aDevice.getDisplayName() : aName, afterChange("add"));
    }

    void removeFromRegisteredPlayer(String aName, String aMACaddress) {
        VoiceControlRequestManager.deleteSpeaker(aName, aMACaddress, afterChange("remove"));
    }

    private VoiceControlRequestManager.Listener afterChange(final String anAction) {
        return new VoiceControlRequestManager.Listener() {
            @Override
            public void onAnswer(VoiceControlServerResponse anAnswer) {
                // Hidden before the detached check, so the loader is dismissed even when the
                // fragment is gone.
                CustomAllPlayApplication.getPlayerManager().hideProgressLoaderDialog();
                if (getActivity() == null) {
                    return;
                }
                if (anAnswer == null) {
                    failurePopUp(anAction);
                }
                // Refreshed after a failure too, so the rows match the server's state.
                updateRegisteredPlayerList();
            }
        };
    }

    // tell the user which action failed
    void failurePopUp(String anAction) {
        // anAction, "add" or "remove", fills the string's format argument.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.voice_control_failure_popup, anAction))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
