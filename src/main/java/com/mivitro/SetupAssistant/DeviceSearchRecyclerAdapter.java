/*
 * Shows a list of players as rows with a single-choice radio button, an icon and a now-playing
 * subtitle. The adapter holds the player list given by its creator and the index of the checked
 * row. A click on a row or its radio button stores that row's position and rebinds every row, so
 * only the clicked row shows as checked. Callers read the choice with getSelectedItem and can
 * preset it with setDefaultSelectedItem.
 */
package com.mivitro.SetupAssistant;

import android.app.Activity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.allplay.application.R;
import com.mivitro.playermanager.playbackmanager.CurrentTrackInfo;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.mivitro.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.mivitro.playermanager.utils.ControllerUtils;
import com.mivitro.util.CustomAppLog;

import java.util.List;

public class DeviceSearchRecyclerAdapter extends RecyclerView.Adapter<DeviceSearchRecyclerAdapter.PlayerListViewHolder> {
 
    /**
     * Log tag used when reading a player's track info fails.
     */
    public static String TAG = "DeviceSearchRecyclerAdapter";

	/**
	 * The adapter keeps the caller's list itself, not a copy, so changes the caller makes to it
	 * show on the next bind.
	 */
	private List<PlayBackManagerPlayer> mPlayerList;
    private LayoutInflater    mLayoutInflater;
    private Activity          mActivity;
    /**
     * Index of the checked row. It starts at 0, so the first row is checked until a click or
     * setDefaultSelectedItem changes it; a value outside the list checks no row.
     */
    public int mSelectedItem = 0;

	public DeviceSearchRecyclerAdapter(Activity activity,List<PlayBackManagerPlayer> playerList)
	{
        this.mActivity = activity;
        
        if(mPlayerList!=null)mPlayerList.clear();
		mPlayerList = playerList;
        
        mLayoutInflater = LayoutInflater.from(activity);
	}

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return mPlayerList.size();
    }
    
    @Override
    public PlayerListViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = mLayoutInflater.inflate(R.layout.device_search_list_element, parent, false);
           return new PlayerListViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(PlayerListViewHolder holder,int position) {

      // A position past the list's end leaves the recycled holder's views unchanged.
      if(position<mPlayerList.size()){
        // This is set on every bind, so a recycled holder that was checked earlier is unchecked
        // when it is reused for another row.
        holder.mRadioButton.setChecked(position==mSelectedItem);
        PlayBackManagerPlayer MyPlayer = mPlayerList.get(position);
        if(MyPlayer!=null){
          holder.mTitleText.setText(MyPlayer.getPlayerName());
          
          
          // Native players get a tablet or phone icon, chosen by the device running the app. Every
          // other player type is cast to the controller player and gets the group icon when it is
          // grouped.
          if(MyPlayer.getPlayerType().equals("NATIVEANDROIDPLAYER"))
          { 
            boolean isTablet = ControllerUtils.isThisATablet(mActivity.getApplicationContext());
            if(isTablet)
            {
              holder.mPlayerImage.setImageResource(R.drawable.icon_android_tablet);
            }
            else
            {
              holder.mPlayerImage.setImageResource(R.drawable.icon_android_phone);
            }
          }
          else
          {
            boolean isGrouped = ((PlayBackManagerControllerPlayer)MyPlayer).isGrouped();
            if(isGrouped)
            {
              holder.mPlayerImage.setImageResource(R.drawable.icon_speaker_group);
            }
            else
            {
              holder.mPlayerImage.setImageResource(R.drawable.icon_speaker);
            }
          }
          
        }
        // A failure while reading track info is logged. A null player also ends up here, because
        // the call throws and is caught. In both cases the subtitle shows the nothing-playing text.
        CurrentTrackInfo trackInfo = null;
        try{
            trackInfo = MyPlayer.getCurrentTrackInfo();
        }
        catch(Exception e)
        {
            CustomAppLog.Log("i",TAG,"Exception when retreiving CurrentTrackInfo :"+e.getMessage());
        }      
        // A non-empty channel wins; otherwise "title - artist" is shown when both are non-empty,
        // else the nothing-playing text. Artist and title must both be non-null even for the
        // channel to show. Example: with an empty channel, title Song and artist Band, the
        // subtitle is "Song - Band"; with channel Radio One and the same fields, it is "Radio
        // One".
        if(trackInfo !=null)
        {
            String artistName = trackInfo.mArtistName;
            String trackTitle = trackInfo.mTrackTitle;
            String channel    = trackInfo.mChannel;
            if(artistName!=null && trackTitle!=null)
            {
                if(channel!=null && channel.length()>0)
                {
                    /*
                     * Once the Channel is set we show it, else the track and artist are displayed
                     */
                    holder.mSubText.setText(channel);
                }
                else
                {
                    if(artistName.length()>0 && trackTitle.length()>0)
                        holder.mSubText.setText(trackTitle+" - "+artistName);
                    else
                        holder.mSubText.setText(mActivity.getText(R.string.playerlistdialogfragment_nothingplaying));
                }
            }
            else
            {
              holder.mSubText.setText(mActivity.getText(R.string.playerlistdialogfragment_nothingplaying));
            }
        }
        else
        {
            holder.mSubText.setText(mActivity.getText(R.string.playerlistdialogfragment_nothingplaying));
        }
      }
    }
    
    /**
     * Swaps the list without telling the RecyclerView, so the caller must request a refresh for
     * the new rows to appear. mSelectedItem is kept as it is, so it may now point at a different
     * player.
     */
    public void setPlayerList(List<PlayBackManagerPlayer> playerList) {
    	mPlayerList = playerList;
    }
    
    public int getSelectedItem(){
        return mSelectedItem;
    }
    
    /**
     * Sets the checked row without rebinding, so it takes effect on the next bind; call it before
     * the list is shown or follow it with a refresh.
     */
    public void setDefaultSelectedItem(int position){
        mSelectedItem = position;
    }
   
  /**
   * It is an inner class, not a static one, so its click listener can write the adapter's
   * mSelectedItem and call notifyDataSetChanged.
   */
  class PlayerListViewHolder extends RecyclerView.ViewHolder  {
    
    ImageView mPlayerImage;
    TextView mTitleText;
    TextView mSubText;
    AppCompatRadioButton mRadioButton;
    
    PlayerListViewHolder(View view) {
            super(view);
            mPlayerImage = (ImageView) view.findViewById(R.id.device_search_list_element_icon);
            mTitleText = (TextView) view.findViewById(R.id.device_search_list_element_title);
            mSubText = (TextView) view.findViewById(R.id.device_search_list_element_sub_title);
            mRadioButton = (AppCompatRadioButton) view.findViewById(R.id.device_search_list_element_radio_button);
            
            
            View.OnClickListener selectRowListener = new View.OnClickListener() {
                public void onClick(View v) {
                	// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has
                	// no bound position; storing that value checks no row.
                	mSelectedItem = getAdapterPosition();
                	// A full rebind is needed because the row that was checked before must also be
                	// redrawn unchecked.
                	notifyDataSetChanged();
                }
             };
    
            view.setOnClickListener(selectRowListener);
    	    // The radio button gets the same listener, so a tap on it also records the row and
    	    // rebinds the list.
    	    mRadioButton.setOnClickListener(selectRowListener);
    }
   }
}
