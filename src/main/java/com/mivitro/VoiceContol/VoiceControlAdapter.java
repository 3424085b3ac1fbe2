package com.mivitro.VoiceContol;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.playermanager.playbackmanager.PlayBackManager;
import com.mivitro.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Device;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This adapter displays the available players and the registered players that are not available anymore,
 * each with a button to enable or disable voice control.
 */

public class VoiceControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //logcat marker
    public static String TAG = "VoiceControlAdapter";

    //static items in the adapter list
    private static final int PLAYER_TYPE = 1;
    private static final int NO_PLAYER_DETECTED_TYPE = 0;

    //player manager
    private PlayBackManager mPlaybackManager ;

    // no available player
    private class NoAvailablePlayer {
    }

    // all types of list items
    private ArrayList<Object> mList;

    //list of all registered players in the database
    private List<RegisteredPlayer> mRegisteredPlayerList ;

    //list of all available players
    private List<AvailablePlayer> mAvailablePlayerList ;

    //list of all player previously selected in the database and not available anymore
    private List<RegisteredPlayer> mPreviouslySelectedPlayerList ;

    private Resources mResources;
    private LayoutInflater mInflater;
    private VoiceControlFragment mFragment;


    /**
     * CONSTRUCTOR
     **/

    VoiceControlAdapter (VoiceControlFragment aFragment, List<RegisteredPlayer> aRegisteredPlayerList) {

        // the fragment context
        mFragment = aFragment;
        // The fragment must already be attached to an activity, or getActivity() returns null
        // here.
        mResources = mFragment.getActivity().getResources();
        mInflater = LayoutInflater.from(mFragment.getActivity().getBaseContext());
        mRegisteredPlayerList = aRegisteredPlayerList ;

        //PlaybackManager
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

        // Update and assign non-empty list
        updateList();
    }

    /** Override methods **/

    // return item count of the list view
    @Override
    public int getItemCount() {
        // Never zero after updateList, because an empty result still holds the placeholder item.
        return mList.size();
    }


    // handles different types of items
    @Override
    public int getItemViewType(int i) {

        // Both player kinds share one layout, and configurePlayerViewHolder tells them apart by
        // their class.
        if (mList.get(i) instanceof AvailablePlayer || mList.get(i) instanceof RegisteredPlayer) {
            return PLAYER_TYPE;
        } else if (mList.get(i) instanceof NoAvailablePlayer) {
            return NO_PLAYER_DETECTED_TYPE;
        } else {
            // Any other item type maps to -1, for which onCreateViewHolder returns null.
            return -1;
        }
    }


    // create different view holder relative to object type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {

        RecyclerView.ViewHolder viewHolder ;
        View v;

        switch (itemType) {

            case NO_PLAYER_DETECTED_TYPE:
                v = mInflater.inflate(R.layout.voice_control_no_available_player, viewGroup, false);
                viewHolder = new NoAvailablePlayerViewHolder(v);
                break;

            case PLAYER_TYPE:
                v = mInflater.inflate(R.layout.voice_control_item, viewGroup, false);
                viewHolder = new PlayerViewHolder(v);
                break;
            default:
                viewHolder = null;

        }

        return viewHolder;
    }


    // manage ViewHolder behavior
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Guards against the null holder created for an unknown item type.
        if (viewHolder == null) {
            CustomAppLog.Log("e", TAG, "null view holder !!");
            return;
        }

        // Only player rows need binding; the placeholder layout has nothing to fill in.
        switch (viewHolder.getItemViewType()) {
            case PLAYER_TYPE:
                configurePlayerViewHolder((PlayerViewHolder) viewHolder, i);
                break;
            default:
                break;
        }
    }


    // set the different view & callback for PLAYER_TYPE items
    private void configurePlayerViewHolder (final PlayerViewHolder thePlayerViewHolder, final int position) {

        //AVAILABLE PLAYER
        if(mList.get(position) instanceof AvailablePlayer) {

            // register a playerName
            thePlayerViewHolder.mTitle.setText(((AvailablePlayer) mList.get(position)).getPlayer().getDisplayName());
            thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker);
            // a recycled holder may carry the greyed look of an unavailable player
            thePlayerViewHolder.mTitle.setTextColor(mResources.getColor(R.color.white));
            thePlayerViewHolder.mRemoveButton.setTextColor(thePlayerViewHolder.mButtonTextColors);
            thePlayerViewHolder.mIcon.clearColorFilter();

            // manage speaker status
            if (((AvailablePlayer) mList.get(position)).getStatus()) {
                thePlayerViewHolder.mRemoveButton.setText(mResources.getString(R.string.voice_control_disable));
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_enabled_description));
                // The tag, not the button text, decides what a click does; it is lower-cased
                // before comparison.
                thePlayerViewHolder.mRemoveButton.setTag("disable");
            }else {

                thePlayerViewHolder.mRemoveButton.setText(mResources.getString(R.string.voice_control_enable));
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_disabled_description));
                thePlayerViewHolder.mRemoveButton.setTag("enable");
            }

            //show the enable button only for eligible speakers
            if(VoiceControlRequestManager.isSpeakerElligibleForVoiceControl(((AvailablePlayer) mList.get(position)).getPlayer())){
                thePlayerViewHolder.mRemoveButton.setVisibility(View.VISIBLE);
            }else{
                // An ineligible speaker loses its button, and its status description is replaced.
                thePlayerViewHolder.mRemoveButton.setVisibility(View.GONE);
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_eligible_speaker_description));
            }


            CustomAppLog.Log("i", TAG, "Current Linked Speaker" + VoiceControlRequestManager.getCurrentLinkedSpeaker().getPlayerName());
            //handle selected enabled speaker
            if(((AvailablePlayer) mList.get(position)).getPlayer().getWifiMacAddress().equals(VoiceControlRequestManager.getCurrentLinkedSpeaker().getPlayerMACaddress())){
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speake_vc);
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_respond_to_vc_description));
            }

            thePlayerViewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String aTag = thePlayerViewHolder.mRemoveButton.getTag().toString().toLowerCase();
                    CustomAppLog.Log("e", TAG, "the Button Tag : " +  aTag);

                    // remove a player --> call the function to display a popup which asks for confirmation
                    if (aTag.equals("disable")){

                        // Click handlers read mList at the bound position when clicked, not the
                        // object bound here.
                        removePlayerPopUp((AvailablePlayer) mList.get(position));
                    }
                    // add a player --> verify first if the player's name exists in the authorized name list
                    if (aTag.equals("enable")){

                        List<String> authorizedNameList = VoiceControlRequestManager.getAuthorizedNameList();
                        boolean isSAmePlayerName = false ;
                        CustomAppLog.Log("e", TAG, "***************************");
                        // A null or empty authorized list skips matching and goes to the name
                        // picker.
                        if(authorizedNameList!= null && authorizedNameList.size() > 0){


                            String aPlayerName ;
                            String aAuthorizedName ;

                            for(int i = 0 ; i<authorizedNameList.size() ; i++){

                                aPlayerName = ((AvailablePlayer) mList.get(position)).getPlayer().getDisplayName().toLowerCase();
                                aAuthorizedName  = authorizedNameList.get(i).toLowerCase();
                                CustomAppLog.Log("i", TAG, "thePlayerName : " + aPlayerName+ " Compared to : " + aAuthorizedName );

                                // Both sides are lower-cased, so "Kitchen" matches "kitchen".
                                if(aPlayerName.equals(aAuthorizedName)){

                                    CustomAppLog.Log("i", TAG, "Condition Satisfied!!");
                                    isSAmePlayerName =  true ;
                                    break ;
                                }
                            }
                        }

                        // the player name is already an authorized name
                        if(isSAmePlayerName) {
                            // An empty name is passed when the display name is already authorized,
                            // and no progress loader is shown on this path, unlike the name
                            // picker.
                            mFragment.addToRegisteredPlayer(((AvailablePlayer) mList.get(position)).getPlayer(), "");
                        }else{

                            //display a list of proposal for naming the speaker
                            choosePlayerNamePopUp(((AvailablePlayer) mList.get(position)));
                        }
                    }
                }
            });



        } else {
            // Not an AvailablePlayer, so this is a registered player missing from the current
            // devices.
            thePlayerViewHolder.mTitle.setText(((RegisteredPlayer) mList.get(position)).getPlayerName());
            thePlayerViewHolder.mTitle.setTextColor(mResources.getColor(R.color.voice_control_unavaible_color));
            thePlayerViewHolder.mRemoveButton.setTextColor(mResources.getColor(R.color.voice_control_unavaible_color));
            thePlayerViewHolder.mIcon.setColorFilter(mResources.getColor(R.color.voice_control_unavaible_color));
            // a recycled holder may carry the hidden button or the label of an available player
            thePlayerViewHolder.mRemoveButton.setText(mResources.getString(R.string.voice_control_remove));
            thePlayerViewHolder.mRemoveButton.setVisibility(View.VISIBLE);

            CustomAppLog.Log("e", TAG, "Linked : " + position + " - " + ((RegisteredPlayer) mList.get(position)).isLinked());

            if(((RegisteredPlayer) mList.get(position)).isLinked()){
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_unavailable_speaker_enabled_vc_description));
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speake_vc);

            }else{
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_unavailable_speaker_description));
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker);
            }
            thePlayerViewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removing an unavailable player shows no progress loader, unlike removing an
                    // available one.
                    removeRegisteredPlayerPopUp(((RegisteredPlayer) mList.get(position)));
                }
            });
        }
    }

    /** Various methods **/


    /**
     * update the view holder list with the available player(s), if there are any, and the previously selected players not available anymore,
     * which are placed at the end of the list.
     */
    private void updateList() {

        // The list is rebuilt from scratch on every update, and the whole data set is redrawn.
        mList = new ArrayList<>();

        // update both list of AvailablePlayer and PreviouslySelectedPlayerNotAvailable list
        initializeAvailablePlayerList();

        // Order is fixed: available players first, then registered players no longer present, and
        // the placeholder only when both are empty.
        if(mAvailablePlayerList.size() > 0) {
            mList.addAll(mAvailablePlayerList);
        }

        if (mPreviouslySelectedPlayerList.size() > 0)
            mList.addAll(mPreviouslySelectedPlayerList);

        if (mAvailablePlayerList.size() + mPreviouslySelectedPlayerList.size() == 0) {
            mList.add(new NoAvailablePlayer());
        }

        // The no-argument Handler binds to the calling thread's Looper, so this must run on such a
        // thread. The notify is posted rather than called directly, so it runs after the
        // constructor returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Process AvailablePlayerList based on the registered speakers list provided and the player manager.
     * Updates list of previously selected and available speaker on the playerList
     * Updates list of previously selected and NOT available speaker
     */
    private void initializeAvailablePlayerList() {

        // all Available devices in the player manager
        ArrayList<Device> devices = getDeviceList();

        mAvailablePlayerList = new ArrayList<>();

        mPreviouslySelectedPlayerList = new ArrayList<>();
        //start from all registered players, available ones are removed below
        mPreviouslySelectedPlayerList.addAll((mRegisteredPlayerList));

        Boolean newStatus ;

        // a device is enabled if it matches a registered player by MAC address

        for (int j = 0; j < devices.size(); j++) {

            String theDeviceMac = devices.get(j).getWifiMacAddress();

            newStatus = false ;

            for (int k = 0; k < mPreviouslySelectedPlayerList.size() ; k++) {

                    // Devices and registered players are matched only by Wi-Fi MAC string,
                    // case-sensitive; display names play no part.
                    if(theDeviceMac.equals(mPreviouslySelectedPlayerList.get(k).getPlayerMACaddress())){
                        newStatus = true ;
                        // Matched entries are removed, so whatever remains is a registered player
                        // not found among the current devices.
                        mPreviouslySelectedPlayerList.remove(k) ;
                    }
            }

            CustomAppLog.Log("i", TAG, "AvailablePlayer Status : " + newStatus );

            mAvailablePlayerList.add(new AvailablePlayer((devices.get(j)), newStatus));
        }

        CustomAppLog.Log("i", TAG, "AvailablePlayerList size : " + mAvailablePlayerList.size());
    }


    /**
     * Return devices list from the player manager
     */

    private ArrayList<Device> getDeviceList() {

        ArrayList<Device> myDeviceList = new ArrayList<>();

        if (mPlaybackManager != null) {
            // A null playback manager yields an empty list; a device that fails to load is logged
            // and skipped, not fatal.
            for (int j = 0; j < mPlaybackManager.getmPlayerManager().getAllDevices().size(); j++) {
                try {
                    myDeviceList.add(mPlaybackManager.getmPlayerManager().getAllDevices().get(j));
                } catch (Exception ex) {
                    CustomAppLog.Log("e", TAG, "Unable to get Device : " + ex.getMessage());
                }
            }
        }
        CustomAppLog.Log("i", TAG, "Devices List size : "+ myDeviceList.size());

        return myDeviceList;

    }

    //called by parent fragment & manage items on the adapter list
    void setRegisteredPlayerList(List<RegisteredPlayer> aRegisteredPlayerList) {
        // The given list is stored as it is, not copied, and the adapter is then rebuilt from it.
        this.mRegisteredPlayerList = aRegisteredPlayerList;
        updateList();
    }



    // display a remove pop-up for each speaker
    private void removeRegisteredPlayerPopUp(final RegisteredPlayer theRegisteredPlayer){

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mFragment.getActivity());

        final String thePlayerName = theRegisteredPlayer.getPlayerName();
        final String thePlayerMACaddress = theRegisteredPlayer.getPlayerMACaddress();

        builder.setTitle(mResources.getString(R.string.voice_control_remove_player_popup_title,thePlayerName));
        builder.setMessage(R.string.voice_control_remove_player_popup_descripion);

        builder.setPositiveButton(R.string.voice_control_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mFragment.removeFromRegisteredPlayer(thePlayerName,thePlayerMACaddress);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.voice_control_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false);

        builder.show();

    }



    // display remove pop-up for an available speaker
    private void removePlayerPopUp(final AvailablePlayer anAvailablePlayer){

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mFragment.getActivity());

        final String thePlayerName = anAvailablePlayer.getPlayer().getDisplayName();
        final String thePlayerMACaddress = anAvailablePlayer.getPlayer().getWifiMacAddress();

        builder.setTitle(mResources.getString(R.string.voice_control_remove_player_popup_title,thePlayerName));
        builder.setMessage(R.string.voice_control_remove_player_popup_descripion);

        builder.setPositiveButton(R.string.voice_control_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // display the progress bar
                mPlaybackManager.showProgressLoaderDialog();

                // perform REMOVE DELETE player request
                mFragment.removeFromRegisteredPlayer(thePlayerName,thePlayerMACaddress);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.voice_control_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.setCancelable(false);

        builder.show();

    }



    // display a pop-up with a list of proposals for naming the speaker
    private void choosePlayerNamePopUp(final AvailablePlayer anAvailablePlayer){

        List<String> authorizedNameList = VoiceControlRequestManager.getAuthorizedNameList();

        // create the builder for the alert dialog
        android.support.v7.app.AlertDialog.Builder mChooseNameBuilder = new android.support.v7.app.AlertDialog.Builder(mFragment.getActivity());
        final android.support.v7.app.AlertDialog mAlertDialog;

        LayoutInflater layoutInflater = mFragment.getActivity().getLayoutInflater();

        if(authorizedNameList != null && authorizedNameList.size()>0) {

            // create the full proposal ArrayStringAdapter
            final ArrayList<String> completePlayerNameList = createProposalNameList(( ArrayList<String>) authorizedNameList);

            View anAlertView = layoutInflater.inflate(R.layout.voice_control_list_proposal_name, null);

            mChooseNameBuilder.setView(anAlertView);
            mChooseNameBuilder.setTitle(R.string.voice_control_prposal_name_header);
            // search the ListView in the voice_control_list_proposal_name layout

            final ListView proposalNameListView = (ListView) anAlertView.findViewById(R.id.voice_control_proposal_name_listview);

            //create the ArrayAdapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mFragment.getActivity(), R.layout.voice_control_proposal_name_list_item, completePlayerNameList);

            // assign the adapter to the listView
            proposalNameListView.setAdapter(adapter);

            // Buttons must be set before show() builds the dialog.
            mChooseNameBuilder.setNegativeButton(mResources.getString(R.string.voice_control_proposal_name_cancel_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    dialog.dismiss();
                }
            });

            mChooseNameBuilder.setCancelable(true);

            // The dialog is kept from show() so the item click listener can dismiss it once a name
            // is chosen.
            mAlertDialog = mChooseNameBuilder.show();

            proposalNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {

                    // selected item --> get the selected item name
                    String theItemValue = (String) (proposalNameListView.getItemAtPosition(position));

                    CustomAppLog.Log("i", TAG, "the Selected Name :" + theItemValue);

                    //add registered player with the selected name
                    mPlaybackManager.showProgressLoaderDialog();

                    // The chosen entry is an authorized name that no current device is using.
                    mFragment.addToRegisteredPlayer(anAvailablePlayer.getPlayer(),theItemValue);

                    mAlertDialog.dismiss();

                }
            });

        }else{

            // A null or empty authorized list lands here, even though the button tag was "enable".
            mFragment.failurePopUp("add");
        }
    }


    /**
     * Create list of possible speakers' names
     * from the authorized names not already used by a device
     *
     * @return ArrayList<String>
     */

    private ArrayList<String> createProposalNameList(final ArrayList<String> anAuthorizedNameList){

        ArrayList<String> completeList = new ArrayList<String>();

        ArrayList<Device> allDeviceList;

        // Works on a copy so the authorized name list itself is left unchanged.
        completeList.addAll(anAuthorizedNameList);


        //get the player manager devices List
        allDeviceList = getDeviceList();


        // remove the names already used by a device
        for(int i = 0 ; i<completeList.size() ; i++){

            for(int j = 0 ; j<allDeviceList.size() ; j++){

                // Case-insensitive comparison: a device named "KITCHEN" removes the proposal
                // "Kitchen".
                if(completeList.get(i).toLowerCase().equals((allDeviceList.get(j).getDisplayName()).toLowerCase())){

                    // Stepping i back after the removal makes the next name, now shifted into
                    // index i, get checked; the break stops testing other devices against a name
                    // already removed. For example, names [A, B, C] and a device called "b" give
                    // [A, C].
                    completeList.remove(i);
                    i--;
                    break;
                }
            }
        }



        return  completeList;
    }

    /**
     * RECYCLER VIEW HOLDERS
     **/

    // holder for undetected available players message
    private class NoAvailablePlayerViewHolder extends RecyclerView.ViewHolder{
        public NoAvailablePlayerViewHolder(View itemView) {
            super(itemView);
        }
    }

    // holder for ALL types of players
    private class PlayerViewHolder extends RecyclerView.ViewHolder{

        TextView mTitle;
        TextView mDescription;
        Button mRemoveButton;
        ColorStateList mButtonTextColors;
        ImageView mIcon;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            mTitle = (TextView)itemView.findViewById(R.id.voice_control_item_title);
            mIcon = (ImageView)itemView.findViewById(R.id.voice_control_item_icon);
            mDescription = (TextView)itemView.findViewById(R.id.voice_control_item_description);
            mRemoveButton = (Button)itemView.findViewById(R.id.voice_control_item_remove_button);
            mButtonTextColors = mRemoveButton.getTextColors();
        }
    }


}
