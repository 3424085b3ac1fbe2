/*
 * Drives the setup assistant with Robolectric. A brand picked from the list is saved under
 * "speaker_brand", and each setup step and the reset screen choose their text and pictures from
 * that brand. The brand comes from the launching intent or, without extras, from the saved
 * preference. Robolectric only records started intents, so each test builds the next activity
 * itself from the intent that nextStarted takes from the previous one. The second step's blinking
 * light runs on main-looper timers, which the tests advance with idleFor instead of real time.
 */
package com.mivitro.SetupAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitro.activities.OnBoardingActivity;
import com.mivitro.allplay.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setup assistant from its brand list, and the reset guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupAssistantTest {

    /**
     * Takes the next intent the activity asked to start, fails unless it targets aClass, and
     * returns it so the caller can build that activity with the same extras. Each call consumes
     * one recorded intent, so calls must follow the order of the starts.
     */
    private static Intent nextStarted(Activity anActivity, Class<?> aClass) {
        Intent started = shadowOf(anActivity).getNextStartedActivity();
        assertEquals(aClass.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity anActivity, int anId) {
        return ((TextView) anActivity.findViewById(anId)).getText().toString();
    }

    /**
     * Returns the resource id the view's drawable was inflated from, so pictures are compared by
     * R.drawable constants instead of by bitmaps.
     */
    private static int image(Activity anActivity, int anId) {
        return shadowOf(((ImageView) anActivity.findViewById(anId)).getDrawable()).getCreatedFromResId();
    }

    private static String storedBrand() {
        // An empty string here means no brand was saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("speaker_brand", "");
    }

    @Test
    public void aBrandLeadsThroughBothStepsToOnboardingAndBackReturnsToTheBrands() {
        DeviceBrandActivity brands = Robolectric.buildActivity(DeviceBrandActivity.class).setup().get();
        ListView brandList = (ListView) brands.findViewById(R.id.device_brand_list);
        assertEquals("Wamp 200", ((TextView) brandList.getAdapter().getView(1, null, brandList)).getText().toString());
        // The one click must both save the row's brand and start the first step; the next two
        // statements check each in that order.
        brandList.performItemClick(null, 1, 1);
        assertEquals("Wamp 200", storedBrand());

        NewDeviceSetupActivity step1 = Robolectric.buildActivity(NewDeviceSetupActivity.class,
                nextStarted(brands, NewDeviceSetupActivity.class)).setup().get();
        assertEquals("Powering up", text(step1, R.id.new_device_setup_activity_step_title));
        assertEquals("Plug the power cable into the back of the speaker.", text(step1, R.id.new_device_setup_activity_step_Line1));
        assertEquals(R.drawable.setup_assistant_wamp200_back, image(step1, R.id.new_device_setup_activity_step_imageView3));
        assertEquals(R.drawable.setup_assistant_wall_plug_black, image(step1, R.id.new_device_setup_activity_step_imageView4));
        assertEquals(View.GONE, step1.findViewById(R.id.new_device_setup_activity_step_imageView1).getVisibility());

        step1.findViewById(R.id.new_device_setup_activity_next_button).performClick();
        ActivityController<NewDeviceSetupActivity> step2Controller = Robolectric.buildActivity(NewDeviceSetupActivity.class,
                nextStarted(step1, NewDeviceSetupActivity.class)).setup();
        NewDeviceSetupActivity step2 = step2Controller.get();
        assertEquals("Starting your speaker", text(step2, R.id.new_device_setup_activity_step_title));
        assertEquals("Wait until the light blinks blue.", text(step2, R.id.new_device_setup_activity_step_Line3));
        assertEquals(R.drawable.setup_assistant_wamp_200_power_button, image(step2, R.id.new_device_setup_activity_step_imageView3));
        // the light blinks: the frames swap every 800 ms
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Two swap periods have passed by now, and the cyan frame is the one expected after them.
        assertEquals(R.drawable.setup_assistant_wamp200_cyan, image(step2, R.id.new_device_setup_activity_step_imageView4));

        step2.findViewById(R.id.new_device_setup_activity_next_button).performClick();
        // The last step hands off to onboarding with "setup_assistant_key" set, the same flag
        // OnBoardingActivityTest sets when it opens that screen.
        assertTrue(nextStarted(step2, OnBoardingActivity.class).getBooleanExtra("setup_assistant_key", false));

        // Back from a step starts the brand list again and finishes the step.
        step2.onBackPressed();
        nextStarted(step2, DeviceBrandActivity.class);
        assertTrue(step2.isFinishing());
        // once gone, the step stops blinking
        step2Controller.pause().stop().destroy();
        // One more swap period after destroy; the image still showing cyan proves the timer
        // stopped, since a running one would have changed the frame.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(R.drawable.setup_assistant_wamp200_cyan, image(step2, R.id.new_device_setup_activity_step_imageView4));
    }

    @Test
    public void withoutExtrasTheStepsFollowTheStoredBrand() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("speaker_brand", "Primo HD").commit();
        // Built with no intent extras, so the step falls back to the stored "Primo HD", which
        // picks the USB cable line and picture instead of the power cable ones that Wamp 200 gets.
        NewDeviceSetupActivity step1 = Robolectric.buildActivity(NewDeviceSetupActivity.class).setup().get();
        assertEquals("Plug the USB cable into the back of the speaker.", text(step1, R.id.new_device_setup_activity_step_Line1));
        assertEquals(R.drawable.setup_assistant_primo_hd_usb, image(step1, R.id.new_device_setup_activity_step_imageView4));
    }

    @Test
    public void resetShowsTheStoredBrandsImageHelpAndLeadsToOnboarding() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("speaker_brand", "Wamp 100").commit();
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        // The reset picture follows the brand saved just above.
        assertEquals(R.drawable.setup_assistant_dstream_wamp100_reset, image(reset, R.id.reset_activity_image_view));

        reset.findViewById(R.id.reset_activity_need_more_text_view).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("Resetting your speaker", ((TextView) help.findViewById(R.id.popup_title)).getText().toString());
        assertEquals("Keep the speaker plugged in and hold the reset button for ten seconds.",
                ((TextView) help.findViewById(R.id.message_popup_content_textview)).getText().toString());
        // The help is an AlertDialog whose only visible button is the negative one labelled OK;
        // the positive button exists but is hidden.
        AlertDialog popUp = (AlertDialog) help;
        assertEquals("OK", popUp.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, popUp.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        popUp.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal goes through the main looper, so it is idled before checking that the
        // dialog closed.
        shadowOf(getMainLooper()).idle();
        assertFalse(popUp.isShowing());

        reset.findViewById(R.id.reset_activity_button).performClick();
        nextStarted(reset, OnBoardingActivity.class);
        // Reset finishes itself after starting onboarding, so back does not return to it.
        assertTrue(reset.isFinishing());
    }
}
