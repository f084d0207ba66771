/*
 * Rule: the connectivity codes of ConnectionChangeReceiver: "0" no network, "1" Wi-Fi,
 * "2" cellular (tested first, so it wins over Wi-Fi), "3" ethernet; a network with none of these
 * transports reports nothing.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
    /**
     * Collects every code the receiver reports, in the order the broadcasts were delivered.
     */
    private final List<String> codes = new ArrayList<>();

    /**
     * Sets up the active network and then calls onReceive directly, so each call yields at most
     * one code.
     */
    private void network(int... transports) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty transport list clears the active network info, which is the "no network" case.
        if (transports.length == 0) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            // The legacy type is always TYPE_WIFI, yet the cellular call must give "2", so the
            // code comes from the transports and not from this type.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            for (int t : transports) shadowOf(caps).addTransportType(t);
            // The capabilities are keyed by the active network, so they can only be attached after
            // the info above is set.
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        }
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void transportsMapToCodes() {
        receiver.setNetworkChangedListener(codes::add);
        network(NetworkCapabilities.TRANSPORT_WIFI);
        network(NetworkCapabilities.TRANSPORT_CELLULAR);
        network(NetworkCapabilities.TRANSPORT_ETHERNET);
        // This call gives "0".
        network();
        // With both Wi-Fi and cellular present, the code is "2".
        network(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR);
        // Bluetooth alone reports nothing, so six broadcasts give five codes.
        network(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        assertEquals(List.of("1", "2", "3", "0", "2"), codes);
    }
}
