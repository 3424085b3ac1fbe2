/*
 * Runs the app's main screen under Robolectric and prints each side-drawer row. Before the
 * activity is built, it seeds the default shared preferences with a signed-in user and the URL of
 * a locally started VoiceControlServer, and adds two devices to the SDK's device list. Both must
 * be in place first, because onCreate already sends the linked-account request. The test then
 * pumps the main looper until the voice-control flag turns on or the wait runs out. Finally it
 * reads the drawer adapter and prints each row's title next to its item.
 */
package example;

import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitro.activities.SkideevActivity;
import com.mivitro.allplay.application.CustomAllPlayApplication;
import com.mivitro.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import voicecontrolserver.VoiceControlServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: a signed-in user whose account is linked on the
 * voice-control server stand-in, and two speakers found by the SDK stand-in. Prints the main
 * screen's drawer rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        VoiceControlServer server = new VoiceControlServer(0, Arrays.asList("user-1"), Arrays.asList("Kitchen", "Living room"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_name", "Alex")
                .putString("user_id", "user-1")
                .putString("voice_control_server_url", server.getUrl())
                .commit();
        // Devices go straight into the SDK's list, which PlayBackManager.getPlayers walks to make
        // one player per device.
        List<Device> devices = CustomAllPlayApplication.getPlayerManager().getmPlayerManager().getAllDevices();
        devices.add(new Device("Kitchen", "00:11:22:33:44:01"));
        devices.add(new Device("Bedroom", "00:11:22:33:44:02"));

        // setup() drives the activity through onCreate to onResume, so the linked-account request
        // is already on its way here.
        SkideevActivity activity = Robolectric.buildActivity(SkideevActivity.class).setup().get();
        // The server's answer on the linked account comes back on the main thread.
        for (int i = 0; i < 250 && !CustomAllPlayApplication.isVoiceControlEnabled(); i++) {
            // At most 250 rounds of 20 ms, about five seconds, after which the drawer is read
            // whatever the answer.
            Thread.sleep(20);
            // Idling runs what the callback executor posted to the main looper, which can set the
            // flag and rebuild the drawer adapter.
            shadowOf(getMainLooper()).idle();
        }

        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        ListAdapter rows = drawer.getAdapter();
        System.out.println(activity.getTitle() + " - side drawer:");
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            TextView title = (TextView) rows.getView(i, null, drawer).findViewById(R.id.sideDrawerTitle);
            System.out.println("  " + title.getText() + "  (" + rows.getItem(i) + ")");
        }
        // Stopped only after the output, since callbacks may still reach the server while the
        // looper is pumped.
        server.stop();
    }
}
