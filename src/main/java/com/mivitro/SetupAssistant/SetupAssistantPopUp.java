/*
 * Builds an alert dialog with a custom header of title and icon, a message body and at most one
 * closing button, then shows it. The static reference to the dialog is cleared when that dialog
 * closes.
 */
package com.mivitro.SetupAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.allplay.application.R;

/**
 * Shows at most one popup at a time by tracking the showing dialog in a static field.
 */
public class SetupAssistantPopUp {

  public static final String TAG = "SetupAssistantPopUp";
  /**
   * The dialog this class last showed, or null once it has closed; it is static, so it is shared
   * across activities.
   */
  private static AlertDialog mHelpBuilder;

  private static void DismissPopUp() {
    if (mHelpBuilder != null) {
      mHelpBuilder.dismiss();
    }
  } //End of DismissPopUp() Method
  
  public static void simpleMessage(Activity mActivity, String mTitle, String mMessage, int mImage, String mButtonText,
                                   String mButtonTextTwo) {
    // Closes any popup still showing from an earlier call before the field is pointed at the new
    // dialog.
    DismissPopUp();
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    
    LayoutInflater inflater = mActivity.getLayoutInflater();
    
    // Inflated without a parent because the dialog attaches the views itself.
    View titleView = inflater.inflate(R.layout.setup_assistant_message_popup_header_layout, null);
    final TextView titleTextView = (TextView) titleView.findViewById(R.id.popup_title);
    titleTextView.setText(mTitle);

    ImageView iconView = (ImageView) titleView.findViewById(R.id.popup_icon);
    iconView.setImageResource(mImage);


    builder.setCustomTitle(titleView);

    View contentView = inflater.inflate(R.layout.setup_assistant_message_popup_content_layout, null);
    TextView contentTextView = (TextView) contentView.findViewById(R.id.message_popup_content_textview);
    contentTextView.setText(mMessage);
 
    builder.setView(contentView);

    // Button texts must be non-null, and an empty text leaves that button out. Both texts use the
    // dialog's single negative slot, so when both are given only the second button appears.
    if (!mButtonText.isEmpty()) {
      builder.setNegativeButton(mButtonText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
      });
    }

    if (!mButtonTextTwo.isEmpty()) {
      builder.setNegativeButton(mButtonTextTwo, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Dismiss pop up.
          mHelpBuilder.dismiss();
        }
      });

    }
    mHelpBuilder = builder.create();
    // Forget the dialog once it closes, so it holds the activity no longer.
    mHelpBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // The identity check keeps the newer dialog's reference when an older dialog's dismiss
        // callback arrives after the field has been reassigned.
        if (mHelpBuilder == dialog) {
          mHelpBuilder = null;
        }
      }
    });
    mHelpBuilder.show();
  } // End of simpleMessage() Method

}//End of Class( SetupAssistantPopUp )
