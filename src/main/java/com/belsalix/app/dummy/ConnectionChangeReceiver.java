/*
 * Turns connectivity broadcasts into a status string passed to a single registered listener: "0"
 * means no network, "1" Wi-Fi, "2" cellular and "3" ethernet. On Android 6.0 and later it checks
 * the active network's transports; on older versions it reads the active NetworkInfo.
 */
package com.belsalix.app.dummy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络变化广播   需要添加权限 android.permission.ACCESS_NETWORK_STATE
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; setNetworkChangedListener replaces it, and setting null stops
     * delivery.
     */
    private NetworkChangedListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a ConnectivityManager the broadcast is ignored and the listener hears nothing.
        if (null == connectMgr) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectMgr.getActiveNetwork();
            NetworkCapabilities cap = connectMgr.getNetworkCapabilities(network);
            if (null != cap) {
                // Cellular is tested first, so a network with both cellular and Wi-Fi transports
                // reports "2"; a network with none of the three transports reports nothing.
                boolean isNetWork = cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                if (isNetWork) {
                    netStatusChange("2"); //cellular
                } else {
                    isNetWork = cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    if (isNetWork) {
                        netStatusChange("1"); //wifi
                    } else {
                        isNetWork = cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                        if (isNetWork) {
                            netStatusChange("3"); //ethernet
                        }
                    }
                }
            } else {
                // Null capabilities, such as when there is no active network, count as no network.
                netStatusChange("0");  //0 无网络
            }
        } else {
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (info != null) {
                // On this older path, a network that is present but not connected, or one whose
                // type is neither Wi-Fi nor mobile, sends nothing, and ethernet is never reported.
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        netStatusChange("1");  //WIFI
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netStatusChange("2");  //Cellular
                    }
                }
            } else {
                netStatusChange("0");  //0 无网络
            }
        }
    }

    public void setNetworkChangedListener(NetworkChangedListener l) {
        mListener = l;
    }

    /**
     * 告诉网络变化Unity
     *
     * @param netStatus
     */
    public void netStatusChange(String netStatus) {
        if (mListener != null) {
            mListener.onNetChanged(netStatus);
        }
    }
}
