/*
 * Robolectric tests that start and stop the Nearby manager, once directly and once through the
 * settings screen's switch, and expect the "Nearby is not available." toast each time. After a
 * stop, no Google API client may still be connecting or connected. The awaitToast helper waits for
 * that toast, which arrives asynchronously.
 */
package com.zaldavia.shimeji.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zaldavia.shimeji.AppHost;
import com.zaldavia.shimeji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyManagerTest {

    /** Play services checks its availability on its own thread, then posts the failure to the main looper. */
    private static String awaitToast() throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and returns null if no
        // toast appeared in that time.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            // Idling runs the tasks posted to the main looper, so a posted toast is shown before
            // the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void stopDisconnectsAndStartEndsInNotAvailable() throws Exception {
        NearbyManager manager = NearbyManager.getInstance(RuntimeEnvironment.getApplication());
        manager.start();
        manager.stop();
        // Checks every client the library tracks, not just one held by the manager.
        for (GoogleApiClient client : GoogleApiClient.getAllClients()) {
            assertFalse(client.isConnecting() || client.isConnected());
        }
        // Starting again after stop must still reach the same unavailable result.
        manager.start();
        assertEquals("Nearby is not available.", awaitToast());
    }

    @Test
    public void settingsNearbySwitchStartsAndStopsNearby() throws Exception {
        View root = AppHost.startApp(true).get().getWindow().getDecorView();
        AppHost.click(root, R.id.settings_button);
        CompoundButton nearbySwitch = root.findViewById(R.id.nearby_switch);
        // Checking the switch is expected to start Nearby, which shows the same toast as a direct
        // start.
        nearbySwitch.setChecked(true);
        assertEquals("Nearby is not available.", awaitToast());
        nearbySwitch.setChecked(false);
    }
}
