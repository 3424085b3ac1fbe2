/*
 * Walks a user through two setup screens for one speaker brand, then hands over to onboarding.
 * Each screen is a fresh instance of this activity. The first is started with a brand-name extra,
 * which onCreate maps to that brand's step-1 mode, and its next button starts another instance
 * that carries the matching step-2 mode as a serializable extra. configrureView fills the shared
 * step views for the current mode, and step-2 modes start a handler-driven frame cycle that runs
 * until onDestroy clears it.
 */
package com.mivitro.SetupAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.activities.OnBoardingActivity;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.mivitro.util.CustomAppLog;

import java.util.List;

public class NewDeviceSetupActivity extends AppCompatActivity implements View.OnClickListener
{

  private static final String TAG = "NewDevice_SetupActivity";
  /**
   * Extra key that tells OnBoardingActivity it was opened by this flow.
   */
  private static final String IS_SETUP_ASSISTANT = "setup_assistant_key";
  /**
   * Brand text, matched by substring against the names in DevicesBrandList; it is empty when the
   * intent has extras but no brand.
   */
  private String mDeviceBrand;
  private Button mNextButton;
  private TextView mTitle, mStepLine1, mStepLine2, mStepLine3;
  private ImageView mStepImageView1, mStepImageView2, mStepImageView3, mStepImageView4, mStepImageViewCentered;
  
  /**
   * Each two-frame array is cycled by gifCreator on a step-2 screen, and gifCreator wraps its
   * index after two frames.
   */
  int ArpeggioImageArray[] = { R.drawable.setup_assistant_ws200_white_dstream, R.drawable.setup_assistant_ws200_cyan_dstream };
  int Wamp200ImageArray[] = { R.drawable.setup_assistant_wamp200_white, R.drawable.setup_assistant_wamp200_cyan };
  int Wamp100ImageArray[] = { R.drawable.setup_assistant_wamp_100_grey, R.drawable.setup_assistant_wamp_100_yellow };
  int PrimoHDImageArray[] = { R.drawable.setup_assistant_primo_hd_yellow, R.drawable.setup_assistant_primo_hd_white };

  /**
   * Enum constants are Serializable, which lets a mode travel between instances as an Intent
   * extra; each brand has a step-1 and a step-2 mode.
   */
  @SuppressWarnings("unused")
  public enum ViewMode
  {
    //Min 0
    ViewMode_Step_1_Arpeggio,
    ViewMode_Step_2_Arpeggio,
    ViewMode_Step_1_Wamp200,
    ViewMode_Step_2_Wamp200,
    ViewMode_Step_1_Wamp100,
    ViewMode_Step_2_Wamp100,
    ViewMode_Step_1_PrimoHD,
    ViewMode_Step_2_PrimoHD
    //Max 7
  }; // enum(s)

  /**
   * Null until onCreate sets it from the intent or the brand; onCreate then passes it to
   * configrureView.
   */
  private ViewMode mViewMode = null;

  /**
   * Runs the frame cycling of gifCreator until the activity is destroyed.
   */
  private final Handler mGifHandler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The new screen slides in from the right; onPause uses the reverse pair.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    setContentView(R.layout.activity_new_device_setup);
    // Read first so it can serve as the fallback brand below.
    String theSetupAssistantBrand = CustomAllPlayApplication.getSetupAssistantBrandName();
    try
    {
      // When the intent carries no extras at all, getExtras returns null and this call throws,
      // which sends control to the fallback. When extras exist but lack this key, the brand
      // becomes empty instead; this is the case for step-2 screens.
      mDeviceBrand = getIntent().getExtras().getString("speaker_brand", ""); //Say Arpeggio, PrimoHD etc...
    }
    catch (Exception e)
    {
      /*
       * If the Intent carries no extras then we use the
       * Setup Assistant brand known to the application
       */
      mDeviceBrand = theSetupAssistantBrand;
    }
    CustomAppLog.Log("e", "NewDevice_SetupActivity", "----> DeviceBrand :" + mDeviceBrand + " - theSetupAssistantBrand: "
                     + theSetupAssistantBrand + " - ViewMode : " + mViewMode);
    try
    {
      // A step-2 screen finds its mode here. If extras exist but lack the key, the result is null
      // without an exception, and the brand check below must supply the mode.
      mViewMode = (ViewMode) getIntent().getExtras().getSerializable("setup_assistant_step");
    }
    catch (Exception e)
    {
      // Reached only when the intent has no extras, so the brand at this point is the
      // application's brand.
      setupViwModeIfViewModeNull();
    }
    final DevicesBrandList brandsList = new DevicesBrandList();
    final List<Brand> mBrandList = brandsList.getBrandList();
    CustomAppLog.Log("i", "NewDevice_SetupActivity", "DeviceBrand :" + mDeviceBrand + "ViewMode :" + mViewMode);

    mTitle = (TextView) findViewById(R.id.new_device_setup_activity_step_title);
    mNextButton = (Button) findViewById(R.id.new_device_setup_activity_next_button);
    // Must run before configrureView, which writes to the views it looks up.
    initUI();

    if (mNextButton != null)
    {
      mNextButton.setOnClickListener(this);
    }

    // A non-empty brand means a step-1 launch, and its step-1 mode replaces whatever was read from
    // the extras. Names are tested in list order and the first contained name wins: for example,
    // "Primo HD Black" contains neither entry 0 nor entry 1, matches entry 2 and gives
    // ViewMode_Step_1_PrimoHD. A brand that matches no name keeps the earlier mode.
    if (mDeviceBrand != null && !mDeviceBrand.isEmpty())
    {
      //Get DeviceBrand from Bundle then set it
      if (mDeviceBrand.contains(mBrandList.get(0).getBrandName()))
      {
        mViewMode = ViewMode.ViewMode_Step_1_Arpeggio;
      }
      else if (mDeviceBrand.contains(mBrandList.get(1).getBrandName()))
      {
        mViewMode = ViewMode.ViewMode_Step_1_Wamp200;
      }
      else if (mDeviceBrand.contains(mBrandList.get(2).getBrandName()))
      {
        mViewMode = ViewMode.ViewMode_Step_1_PrimoHD;
      }
      else if (mDeviceBrand.contains(mBrandList.get(3).getBrandName()))
      {
        mViewMode = ViewMode.ViewMode_Step_1_Wamp100;
      }
      configrureView(mViewMode);
    }
    else
    {
      // With an empty or null brand, the mode read from the step extra, such as a step-2 mode, is
      // shown.
      configrureView(mViewMode);
    }
  } //End of onCreate()

  /**
   * Applies the same name-to-mode mapping as onCreate to the fallback brand, and leaves mViewMode
   * unchanged when no name matches.
   */
  private void setupViwModeIfViewModeNull()
  {
    final DevicesBrandList brandsList = new DevicesBrandList();
    final List<Brand> mBrandList = brandsList.getBrandList();
    
    if (mDeviceBrand.contains(mBrandList.get(0).getBrandName()))
    {
      mViewMode = ViewMode.ViewMode_Step_1_Arpeggio;
    }
    else if (mDeviceBrand.contains(mBrandList.get(1).getBrandName()))
    {
      mViewMode = ViewMode.ViewMode_Step_1_Wamp200;
    }
    else if (mDeviceBrand.contains(mBrandList.get(2).getBrandName()))
    {
      mViewMode = ViewMode.ViewMode_Step_1_PrimoHD;
    }
    else if (mDeviceBrand.contains(mBrandList.get(3).getBrandName()))
    {
      mViewMode = ViewMode.ViewMode_Step_1_Wamp100;
    }
  }//End of setupViwModeIfViewModeNull Method()

  private void initUI()
  {
    mStepLine1 = (TextView) findViewById(R.id.new_device_setup_activity_step_Line1); 
    mStepLine2 = (TextView) findViewById(R.id.new_device_setup_activity_step_Line2); 
    mStepLine3 = (TextView) findViewById(R.id.new_device_setup_activity_step_Line3);
    mStepImageViewCentered = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView_centred);
    mStepImageView1 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView1);
    mStepImageView2 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView2);
    mStepImageView3 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView3);
    mStepImageView4 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView4);
  } // End of initUI()

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onBackPressed()
  {
    // Back from either step opens brand selection in a new activity and closes this one, instead
    // of returning to the previous step.
    Intent mBackNavigationIntent = new Intent(this, DeviceBrandActivity.class);
    startActivity(mBackNavigationIntent);
    finish();
  }

  @Override
  public void onClick(View v)
  {
    int ClickID = v.getId();
    CustomAppLog.Log("i", "NewDevice_SetupActivity", "Click :" + ClickID);
    if (ClickID == R.id.new_device_setup_activity_next_button)
    {

      // A step-1 mode opens a new instance of this activity for that brand's step 2; this screen
      // is not finished, so it stays on the back stack.
      if (mViewMode == ViewMode.ViewMode_Step_1_Arpeggio)
      {
        //Start New Activity with ViewMode set
        final Intent mNextActivityIntent = new Intent(this, NewDeviceSetupActivity.class);
        mNextActivityIntent.putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_Arpeggio);
        startActivity(mNextActivityIntent);
      }
      else if (mViewMode == ViewMode.ViewMode_Step_1_Wamp200)
      {
        final Intent mNextActivityIntent = new Intent(this, NewDeviceSetupActivity.class);
        mNextActivityIntent.putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_Wamp200);
        startActivity(mNextActivityIntent);
      }
      else if (mViewMode == ViewMode.ViewMode_Step_1_Wamp100)
      {
        final Intent mNextActivityIntent = new Intent(this, NewDeviceSetupActivity.class);
        mNextActivityIntent.putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_Wamp100);
        startActivity(mNextActivityIntent);
      }
      else if (mViewMode == ViewMode.ViewMode_Step_1_PrimoHD)
      {
        final Intent mNextActivityIntent = new Intent(this, NewDeviceSetupActivity.class);
        mNextActivityIntent.putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_PrimoHD);
        startActivity(mNextActivityIntent);
      }
      else
      {
        /*
         * Finish Set Up Step
         * Start OnBoarding Activity here
         */
        CustomAppLog.Log("i", "NewDevice_SetupActivity", "OnBoardingActivity Call");
        // Every step-2 mode ends the flow here.
        final Intent mOnBoardingIntent = new Intent(this, OnBoardingActivity.class);
        //Flag telling OnBoardingActivity that it is launched from the Setup Assistant
        mOnBoardingIntent.putExtra(IS_SETUP_ASSISTANT, true);
        startActivity(mOnBoardingIntent);

      }

    }

  }//End of onClick() Method

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Removes every pending frame runnable; without this, the self-reposting cycle would keep
    // running and keep this activity's views alive after destruction.
    mGifHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Sets the reverse slide as this activity leaves the screen.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  /**
   * The parameter shadows the field, so the switch uses the value passed in. Step-1 modes show two
   * text lines and two pictures in image slots 3 and 4, while step-2 modes start a frame cycle in
   * one image view. Views not made visible here keep the state the layout gives them.
   */
  public void configrureView(final ViewMode mViewMode)
  {
    CustomAppLog.Log("i", "NewDevice_SetupActivity", "configrureView :" + mViewMode);
    switch (mViewMode)
    {
      case ViewMode_Step_1_Arpeggio:
        //Start Setup Assistant Guide
        mTitle.setText(R.string.powering_up);
        mStepLine1.setText(R.string.setup_assistant_powering_up1);
        mStepLine1.setVisibility(View.VISIBLE);
        mStepLine3.setText(R.string.setup_assistant_powering_up2);
        mStepLine3.setVisibility(View.VISIBLE);
        mStepImageView3.setImageResource(R.drawable.setup_assistant_dstream_back);
        mStepImageView3.setVisibility(View.VISIBLE);
        mStepImageView4.setImageResource(R.drawable.setup_assistant_wall_plug_black);
        mStepImageView4.setVisibility(View.VISIBLE);

        break;
      case ViewMode_Step_2_Arpeggio:
        mTitle.setText(R.string.starting_product);
        mStepLine1.setText(R.string.press_power_button);
        mStepImageView1.setImageResource(R.drawable.setup_assistant_arpeggio_power);
        mStepLine2.setVisibility(View.VISIBLE);
        mStepImageView1.setVisibility(View.VISIBLE);
        mStepImageView2.setVisibility(View.VISIBLE);
        // Frames swap every 800 ms, starting 800 ms after this call; until that first swap, image
        // view 2 shows whatever it already held.
        gifCreator(ArpeggioImageArray, 800, mStepImageView2);
        break;
      case ViewMode_Step_1_Wamp200:
        mTitle.setText(R.string.powering_up);
        mStepLine1.setText(R.string.setup_assistant_powering_up1);
        mStepLine1.setVisibility(View.VISIBLE);
        mStepLine3.setText(R.string.setup_assistant_powering_up2);
        mStepLine3.setVisibility(View.VISIBLE);
        mStepImageView3.setImageResource(R.drawable.setup_assistant_wamp200_back);
        mStepImageView3.setVisibility(View.VISIBLE);
        mStepImageView4.setImageResource(R.drawable.setup_assistant_wall_plug_black);
        mStepImageView4.setVisibility(View.VISIBLE);
        break;
      case ViewMode_Step_2_Wamp200:
        mTitle.setText(R.string.starting_product);
        mStepLine1.setText(R.string.press_power_button);
        mStepImageView3.setImageResource(R.drawable.setup_assistant_wamp_200_power_button);
        mStepLine3.setText(R.string.setup_assistant_led_blink_blue);
        mStepLine3.setVisibility(View.VISIBLE);
        mStepImageView3.setVisibility(View.VISIBLE);
        mStepImageView4.setVisibility(View.VISIBLE);
        // The starting image is the same as the first frame, so the first visible change is to the
        // cyan frame at 1600 ms.
        mStepImageView4.setImageResource(R.drawable.setup_assistant_wamp200_white);
        gifCreator(Wamp200ImageArray, 800, mStepImageView4);
        break;
      
      case ViewMode_Step_1_Wamp100:
      {
        mTitle.setText(R.string.powering_up);
        mStepLine1.setText(R.string.setup_assistant_powering_up1);
        mStepLine1.setVisibility(View.VISIBLE);
        mStepLine3.setText(R.string.setup_assistant_powering_up2);
        mStepLine3.setVisibility(View.VISIBLE);
        mStepImageView3.setImageResource(R.drawable.setup_assistant_wamp_100_back);
        mStepImageView3.setVisibility(View.VISIBLE);
        mStepImageView4.setImageResource(R.drawable.setup_assistant_wall_plug_black);
        mStepImageView4.setVisibility(View.VISIBLE);
        break;
      }
      case ViewMode_Step_2_Wamp100:
      {
        mTitle.setText(R.string.starting_product);
        mStepLine1.setText(R.string.setup_assistant_led_blink_yellow);
        mStepImageViewCentered.setVisibility(View.VISIBLE);
        // Starts on the yellow picture; the cycle then shows grey at 800 ms and yellow again at
        // 1600 ms.
        mStepImageViewCentered.setImageResource(R.drawable.setup_assistant_wamp_100_yellow);
        gifCreator(Wamp100ImageArray, 800, mStepImageViewCentered);
        // Hides the line and side images that other step-2 screens use, which leaves the centred
        // image alone on screen.
        mStepLine2.setVisibility(View.GONE);
        mStepImageView1.setVisibility(View.GONE);
        mStepImageView2.setVisibility(View.GONE);        
        break;
      }
      case ViewMode_Step_1_PrimoHD:
      {
        mTitle.setText(R.string.powering_up);
        mStepLine1.setText(R.string.setup_assistant_powering_up1_primo_hd);
        mStepLine1.setVisibility(View.VISIBLE);
        mStepLine3.setText(R.string.setup_assistant_powering_up2_primo_hd);
        mStepLine3.setVisibility(View.VISIBLE);
        mStepImageView3.setImageResource(R.drawable.setup_assistant_primo_hd_back);
        mStepImageView3.setVisibility(View.VISIBLE);
        mStepImageView4.setImageResource(R.drawable.setup_assistant_primo_hd_usb);
        mStepImageView4.setVisibility(View.VISIBLE);
        break;
      }
      case ViewMode_Step_2_PrimoHD:
      {
        mTitle.setText(R.string.starting_product);
        mStepLine1.setText(R.string.setup_assistant_led_blink_yellow);
        mStepImageViewCentered.setVisibility(View.VISIBLE);
        mStepImageViewCentered.setImageResource(R.drawable.dstream_primohd);
        // Only this later resource stays in the view; at 800 ms the cycle replaces it with the
        // yellow frame.
        mStepImageViewCentered.setImageResource(R.drawable.setup_assistant_primo_hd_white);
        gifCreator(PrimoHDImageArray, 800, mStepImageViewCentered);
        mStepLine2.setVisibility(View.GONE);
        mStepImageView1.setVisibility(View.GONE);
        mStepImageView2.setVisibility(View.GONE);
        
        break;
      }
      default:
        break;
    }//End of Switch :( mViewMode )
  }//End of configrureView( ViewMode mViewMode ) Method

  /*
   * Cycles the given images on the ImageView every duration ms, like an animated gif
   */
  private void gifCreator(final int[] imageArray, final int duration, final ImageView imageView)
  {
    // The runnable reposts itself after each frame until onDestroy removes it. The first swap
    // happens after one delay.
    mGifHandler.postDelayed(new Runnable()
      {
        // The frame index is kept per runnable, so each call runs its own cycle on the shared
        // handler.
        int i = 0;

        @Override
        public void run()
        {
          // Trace with duration 800: at 800 ms frame 0 is shown and i becomes 1; at 1600 ms frame
          // 1 is shown, i becomes 2 and wraps to 0; at 2400 ms frame 0 is shown again.
          imageView.setImageResource(imageArray[i]);
          i++;
          // The wrap bound is the length of ArpeggioImageArray, two, which matches every array
          // passed in here.
          if (i > ArpeggioImageArray.length - 1)
          {
            i = 0;
          }
          // The handler is created with the activity on the main thread, so every frame update
          // runs on the UI thread.
          mGifHandler.postDelayed(this, duration);
        } //End of run() Method
      }, duration);
  } //End of gifCreator() Method

}//End of Class() NewDeviceSetupActivity
