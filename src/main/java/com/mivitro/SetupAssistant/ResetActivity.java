/*
 * Shows a reset screen whose picture depends on the speaker brand saved in the default shared
 * preferences. Its button moves on to OnBoardingActivity and closes this screen, while the help
 * text opens a one-button popup through SetupAssistantPopUp.
 */
package com.mivitro.SetupAssistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.activities.OnBoardingActivity;
import com.mivitro.allplay.application.R;

import java.util.List;

public class ResetActivity extends AppCompatActivity implements View.OnClickListener {

  private Button mButton;
  private ImageView mProductImageView;
  private TextView mNeedMoreTextView;
  private static final String IS_SETUP_ASSISTANT = "setup_assistant_key";
  private static final String IS_DEVICE_RESET = "device_reset_key";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset);
    mButton = (Button) findViewById(R.id.reset_activity_button);
    mProductImageView = (ImageView) findViewById(R.id.reset_activity_image_view);
    mNeedMoreTextView = (TextView) findViewById(R.id.reset_activity_need_more_text_view);
    mButton.setOnClickListener(this);
    mNeedMoreTextView.setOnClickListener(this);

    
     // The stored brand is matched by substring against entries 1 to 3 of DevicesBrandList. A
     // match on entry 0, or an empty or unmatched brand, leaves the layout's picture. For example,
     // a stored "Wamp 100" does not contain entry 1, "Wamp 200", and matches entry 3.
     final String theSetupAssistantBrand = getProductBrand();
     final DevicesBrandList brandsList = new DevicesBrandList();
     final List<Brand> mBrandList = brandsList.getBrandList();
     
     if (theSetupAssistantBrand != null && !theSetupAssistantBrand.isEmpty()) {
       // If not empty then we have a brand value
       if (theSetupAssistantBrand.contains(mBrandList.get(1).getBrandName())) {
         mProductImageView.setImageResource(R.drawable.setup_assistant_wamp200_reset);
       } else if (theSetupAssistantBrand.contains(mBrandList.get(2).getBrandName())) {
         mProductImageView.setImageResource(R.drawable.setup_assistant_primo_hd_reset);
       }else if (theSetupAssistantBrand.contains(mBrandList.get(3).getBrandName())) {
         mProductImageView.setImageResource(R.drawable.setup_assistant_dstream_wamp100_reset);
       }
     }     
    
  } // End of onCreate() Activity Method

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Sets the reverse slide as this screen leaves.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  public void onClick(View v) {
    int click = v.getId();
    if (click == R.id.reset_activity_button) {
      // Start OnBoarding Step from here
      final Intent mIntent = new Intent(this, OnBoardingActivity.class);
      startActivity(mIntent);
      finish();
    } else if (click == R.id.reset_activity_need_more_text_view) {
      String mMessage = getString(R.string.reset_popup_description);
      String mTitle = getString(R.string.reset_popup_title);
      // An empty first text makes the popup show only the OK button.
      String mButtonOne = "";
      String mButtonTwo = getString(R.string.ok);
      SetupAssistantPopUp.simpleMessage(this, mTitle, mMessage, R.drawable.ic_phone_green, mButtonOne,
                                        mButtonTwo);
    }
  }//End of onClick( Click) Method
  
  private String getProductBrand() {
    final SharedPreferences mBrandPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // Returns an empty string when nothing was saved under this key, and the brand check treats
    // that as no brand.
    return mBrandPreference.getString("speaker_brand", "");
  } //End of getProductBrand() Method

} //End of Class( ResetActivity )
